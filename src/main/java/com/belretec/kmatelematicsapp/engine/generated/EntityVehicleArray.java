/*
 * Adapts JsonBackedList to EntityVehicle items, building a new vehicle from each JSONArray element
 * and converting a vehicle back into its JSONObject through getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityVehicleArray extends JsonBackedList<EntityVehicle> {
    @Override
    protected EntityVehicle getItem(JSONArray json, int index) throws JSONException {
        EntityVehicle item = new EntityVehicle();
        item.setJson(json.getJSONObject(index));
        return item;
    }

    /**
     * Returns the vehicle's own getJson result, which is a fresh JSONObject on every call.
     */
    @Override
    protected Object getItem(EntityVehicle object) throws JSONException {
        return object.getJson();
    }

    public EntityVehicleArray() {
    }

    public EntityVehicleArray(JSONArray json) throws JSONException {
        setJsonArray(json);
    }
}
