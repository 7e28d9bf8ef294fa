/*
 * Combines an EntityPhoneCompatibilityResultGP and a list of EntityVehicleGP records into one
 * JSONObject under the keys phoneComRst and vehicleList. Reading and writing follow the same rules
 * as the other entities. Only present keys are read and only non-null fields are written. Nested
 * objects already held are reused and handed the new JSON.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVehiclesGP {

    private EntityPhoneCompatibilityResultGP mPhoneComRst;
    private EntityVehicleGPArray mVehicleList;

    public EntityVehiclesGP() {
    }

    public EntityVehiclesGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public JSONObject getJson() throws JSONException {
        String strCheckMand = checkMandatory();
        if(strCheckMand != null) {
            throw new IllegalStateException("has not mandatory value key = " + strCheckMand);
        }

        JSONObject json = new JSONObject();
        if(mPhoneComRst != null) {
            json.put("phoneComRst", mPhoneComRst.getJson());
        }
        if(mVehicleList != null) {
            json.put("vehicleList", mVehicleList.getJsonArray());
        }

        return json;
    }

    public EntityPhoneCompatibilityResultGP getPhoneComRst() {
        return mPhoneComRst;
    }

    /**
     * Returns the held list itself, so edits made to it appear in the next getJson.
     */
    public EntityVehicleGPArray getVehicleList() {
        return mVehicleList;
    }

    /**
     * phoneComRst is read before vehicleList. If the vehicleList value is not an array, the
     * JSONException comes after phoneComRst has already been updated.
     */
    public void setJson(JSONObject json) throws JSONException {

        if(json.has("phoneComRst")) {
            if(mPhoneComRst == null) {
                mPhoneComRst = new EntityPhoneCompatibilityResultGP();
            }
            mPhoneComRst.setJson(json.getJSONObject("phoneComRst"));
        }
        if(json.has("vehicleList")) {
            if(mVehicleList == null) {
                mVehicleList = new EntityVehicleGPArray();
            }
            mVehicleList.setJsonArray(json.getJSONArray("vehicleList"));
        }
    }

    public void setPhoneComRst(EntityPhoneCompatibilityResultGP phoneComRst) {
        this.mPhoneComRst = phoneComRst;
    }

    public void setVehicleList(EntityVehicleGPArray vehicleList) {
        this.mVehicleList = vehicleList;
    }

    public String checkMandatory() {
        return null;
    }
}
