/*
 * Wraps one EntityVehicleArray, reading it from and writing it to the vehicleList key of a
 * JSONObject. The list object is created on the first read that carries the key, unless one was
 * set earlier, and is reused after that. If the key never appears, the list stays null and getJson
 * returns an empty object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVehicles {

    private EntityVehicleArray mVehicleList;

    public EntityVehicles() {
    }

    public EntityVehicles(JSONObject json) throws JSONException {
        setJson(json);
    }

    public JSONObject getJson() throws JSONException {
        String strCheckMand = checkMandatory();
        if(strCheckMand != null) {
            throw new IllegalStateException("has not mandatory value key = " + strCheckMand);
        }

        JSONObject json = new JSONObject();
        if(mVehicleList != null) {
            json.put("vehicleList", mVehicleList.getJsonArray());
        }

        return json;
    }

    /**
     * Returns null until a vehicleList key has been read or setVehicleList has been called.
     */
    public EntityVehicleArray getVehicleList() {
        return mVehicleList;
    }

    public void setJson(JSONObject json) throws JSONException {

        if(json.has("vehicleList")) {
            if(mVehicleList == null) {
                mVehicleList = new EntityVehicleArray();
            }
            mVehicleList.setJsonArray(json.getJSONArray("vehicleList"));
        }
    }

    public void setVehicleList(EntityVehicleArray vehicleList) {
        this.mVehicleList = vehicleList;
    }

    public String checkMandatory() {
        return null;
    }
}
