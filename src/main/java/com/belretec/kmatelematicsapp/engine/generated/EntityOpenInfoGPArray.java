/*
 * A typed JsonBackedList of EntityOpenInfoGP. Its overrides convert each JSON array entry to an
 * element and each element back to a JSONObject, and the JSONArray constructor loads the list
 * immediately.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityOpenInfoGPArray extends JsonBackedList<EntityOpenInfoGP>
{
    public EntityOpenInfoGPArray()
    {
        super();
    }

    public EntityOpenInfoGPArray(final JSONArray jsonArray) throws JSONException
    {
        super();
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityOpenInfoGP getItem(final JSONArray jsonArray, final int index) throws JSONException
    {
        final EntityOpenInfoGP item = new EntityOpenInfoGP();
        // An entry that is not a JSON object makes getJSONObject throw JSONException.
        item.setJson(jsonArray.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(final EntityOpenInfoGP item) throws JSONException
    {
        return item.getJson();
    }
}
