/*
 * A typed JsonBackedList of EntityVehicleGP that supplies both per-element conversions: a
 * JSONArray element into a new entity, and an entity back into its JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityVehicleGPArray extends JsonBackedList<EntityVehicleGP> {

    public EntityVehicleGPArray() {
    }

    public EntityVehicleGPArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityVehicleGP getItem(JSONArray jsonArray, int position) throws JSONException {
        EntityVehicleGP item = new EntityVehicleGP();
        item.setJson(jsonArray.getJSONObject(position));
        return item;
    }

    @Override
    protected Object getItem(EntityVehicleGP item) throws JSONException {
        return item.getJson();
    }
}
