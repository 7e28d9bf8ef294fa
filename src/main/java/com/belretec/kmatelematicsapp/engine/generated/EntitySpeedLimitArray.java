/*
 * A list of EntitySpeedLimit items built on JsonBackedList. The JSONArray constructor loads it
 * through the inherited setJsonArray, and the two getItem overrides convert one element each way.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySpeedLimitArray extends JsonBackedList<EntitySpeedLimit> {

    public EntitySpeedLimitArray() {
        super();
    }

    public EntitySpeedLimitArray(JSONArray json)
            throws JSONException {

        super();
        setJsonArray(json);
    }

    @Override
    protected EntitySpeedLimit getItem(JSONArray jsonArray, int index)
            throws JSONException {

        // Each element gets a new item; getJSONObject throws JSONException if the element is not a
        // JSON object.
        EntitySpeedLimit item = new EntitySpeedLimit();
        item.setJson(jsonArray.getJSONObject(index));

        return item;
    }

    @Override
    protected Object getItem(EntitySpeedLimit item)
            throws JSONException {

        // Returns the item's JSONObject, typed as Object.
        return item.getJson();
    }
}
