/*
 * A typed JsonBackedList whose two getItem overrides convert between JSON array entries and
 * EntityMntSumInfoGP objects. The JSONArray constructor fills the list at once through
 * setJsonArray.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityMntSumInfoGPArray extends JsonBackedList<EntityMntSumInfoGP>
{
    public EntityMntSumInfoGPArray()
    {
        super();
    }

    public EntityMntSumInfoGPArray(final JSONArray jsonArray) throws JSONException
    {
        super();
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityMntSumInfoGP getItem(final JSONArray jsonArray, final int index) throws JSONException
    {
        final EntityMntSumInfoGP item = new EntityMntSumInfoGP();
        // Each entry must be a JSON object; otherwise getJSONObject throws JSONException.
        item.setJson(jsonArray.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(final EntityMntSumInfoGP item) throws JSONException
    {
        return item.getJson();
    }
}
