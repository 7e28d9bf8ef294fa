/*
 * Wraps a single vehicleList key that holds an EntityEvVehicleArray. setJson fills the typed list
 * from the JSON array, creating the wrapper on first use, and getJson writes the list back out as
 * a JSON array.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityEvVehiclesInfo {
 
    private EntityEvVehicleArray mVehicleList;

    public EntityEvVehiclesInfo() {
        super();
    }

    public EntityEvVehiclesInfo(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    /**
     * Always returns null, so getJson never throws its IllegalStateException.
     */
    public String checkMandatory() {
        return null;
    }

    /**
     * With no list set, the result is {}; with a list set, vehicleList is a JSON array of vehicle
     * objects.
     */
    public JSONObject getJson() throws JSONException {
        String notAcceptable = checkMandatory();
        if(notAcceptable != null) {
            throw new IllegalStateException("has not mandatory value key = " + notAcceptable);
        }
        JSONObject obj = new JSONObject();

        if(mVehicleList != null) {
            obj.put("vehicleList", mVehicleList.getJsonArray());
 
        }

        return obj;
    }

    public EntityEvVehicleArray getVehicleList() {
        return mVehicleList;
    }

    /**
     * When vehicleList is absent, any list already held stays untouched.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("vehicleList")) {
            // The wrapper is created only once. A list passed earlier to setVehicleList is
            // reloaded in place, so any caller holding it sees the new vehicles.
            if(mVehicleList == null) {
                mVehicleList = new EntityEvVehicleArray();
 
            }
            mVehicleList.setJsonArray(json.getJSONArray ("vehicleList"));
 
        }

    }

    public void setVehicleList(EntityEvVehicleArray value) {
        mVehicleList = value;
    }

}
