/*
 * A list of EntitySpeedLimitGP items built on JsonBackedList. The JSONArray constructor fills it
 * via the inherited setJsonArray, and the getItem overrides map an indexed element to an item and
 * an item back to its JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySpeedLimitGPArray extends JsonBackedList<EntitySpeedLimitGP> {

    public EntitySpeedLimitGPArray() {
        super();
    }

    public EntitySpeedLimitGPArray(JSONArray json)
            throws JSONException {

        super();
        setJsonArray(json);
    }

    @Override
    protected EntitySpeedLimitGP getItem(JSONArray jsonArray, int index)
            throws JSONException {

        // Each element gets a fresh item, and getJSONObject throws JSONException for any element
        // that is not an object.
        EntitySpeedLimitGP item = new EntitySpeedLimitGP();
        item.setJson(jsonArray.getJSONObject(index));

        return item;
    }

    @Override
    protected Object getItem(EntitySpeedLimitGP item)
            throws JSONException {

        // Returns the item's JSONObject, typed as Object.
        return item.getJson();
    }
}
