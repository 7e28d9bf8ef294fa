/*
 * Wraps one optional EntityDrivingGPArray under the JSON key "drivingInfo", read through
 * setJsonArray and written through getJsonArray, in the same way as the trip history wrapper but
 * without trace logging.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityTripHistoryGP {
    private EntityDrivingGPArray mDrivingInfo;

    public EntityTripHistoryGP() {
    }

    public EntityTripHistoryGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public EntityDrivingGPArray getDrivingInfo() {
        return this.mDrivingInfo;
    }

    /**
     * An unset array yields an empty JSONObject rather than a "drivingInfo" key holding null.
     */
    public JSONObject getJson() throws JSONException {
        String mandatoryValue = checkMandatory();
        if (mandatoryValue != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryValue);
        }
        JSONObject object = new JSONObject();
        if (this.mDrivingInfo != null) {
            object.put("drivingInfo", this.mDrivingInfo.getJsonArray());
        }
        return object;
    }

    public void setDrivingInfo(EntityDrivingGPArray drivingInfo) {
        this.mDrivingInfo = drivingInfo;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("drivingInfo")) {
            // The array is created lazily on the first read and reused on later calls, so a
            // reference passed earlier to setDrivingInfo receives the parsed data.
            if (this.mDrivingInfo == null) {
                this.mDrivingInfo = new EntityDrivingGPArray();
            }
            this.mDrivingInfo.setJsonArray(json.getJSONArray("drivingInfo"));
        }
    }
}
