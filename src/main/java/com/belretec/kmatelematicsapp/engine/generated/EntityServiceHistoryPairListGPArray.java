/*
 * A list of EntityServiceHistoryPairListGP items built on JsonBackedList. The JSONArray
 * constructor fills it through the inherited setJsonArray, and the two getItem overrides turn an
 * indexed array element into an item and an item back into its JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityServiceHistoryPairListGPArray extends JsonBackedList<EntityServiceHistoryPairListGP> {

    public EntityServiceHistoryPairListGPArray() {
        super();
    }

    public EntityServiceHistoryPairListGPArray(JSONArray json)
            throws JSONException {

        super();
        setJsonArray(json);
    }

    @Override
    protected EntityServiceHistoryPairListGP getItem(JSONArray jsonArray, int index)
            throws JSONException {

        // A new item is made for each element, and getJSONObject throws JSONException if the
        // element is not a JSON object.
        EntityServiceHistoryPairListGP item = new EntityServiceHistoryPairListGP();
        item.setJson(jsonArray.getJSONObject(index));

        return item;
    }

    @Override
    protected Object getItem(EntityServiceHistoryPairListGP item)
            throws JSONException {

        // Returns the item's JSONObject, typed as Object by the override.
        return item.getJson();
    }
}
