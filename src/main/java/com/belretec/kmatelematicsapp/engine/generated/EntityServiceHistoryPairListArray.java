/*
 * A list of EntityServiceHistoryPairList items built on JsonBackedList. The JSONArray constructor
 * loads its elements through the inherited setJsonArray, and the two getItem overrides convert one
 * element in each direction.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityServiceHistoryPairListArray extends JsonBackedList<EntityServiceHistoryPairList> {

    public EntityServiceHistoryPairListArray() {
        super();
    }

    public EntityServiceHistoryPairListArray(JSONArray json)
            throws JSONException {

        super();
        setJsonArray(json);
    }

    @Override
    protected EntityServiceHistoryPairList getItem(JSONArray jsonArray, int index)
            throws JSONException {

        // Every element must be a JSON object, since getJSONObject throws JSONException otherwise;
        // each element gets a fresh item.
        EntityServiceHistoryPairList item = new EntityServiceHistoryPairList();
        item.setJson(jsonArray.getJSONObject(index));

        return item;
    }

    @Override
    protected Object getItem(EntityServiceHistoryPairList item)
            throws JSONException {

        // Returns the item's JSONObject, typed as Object by the override.
        return item.getJson();
    }
}
