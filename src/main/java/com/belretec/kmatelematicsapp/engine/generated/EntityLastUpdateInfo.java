/*
 * Pairs a timestamp entity with a vehicle status entity and converts both to and from nested JSON
 * objects under lastUpdateTime and vehicleStatus. getJson delegates to each child's getJson, so
 * any exception a child raises passes straight out of this one.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLastUpdateInfo {
    private EntityUtcOffsetTime mLastUpdateTime;
    private EntityVehicleStatus mVehicleStatus;

    public EntityLastUpdateInfo() {
    }

    public EntityLastUpdateInfo(JSONObject json) throws JSONException {
        setJson(json);
    }

    public EntityUtcOffsetTime getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public EntityVehicleStatus getVehicleStatus() {
        return mVehicleStatus;
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String result = checkMandatory();
        if (result != null) {
            throw new IllegalStateException("has not mandatory value key = " + result);
        }
        JSONObject json = new JSONObject();
        if (mLastUpdateTime != null) {
            json.put("lastUpdateTime", mLastUpdateTime.getJson());
        }
        if (mVehicleStatus != null) {
            json.put("vehicleStatus", mVehicleStatus.getJson());
        }
        return json;
    }

    public void setLastUpdateTime(EntityUtcOffsetTime lastUpdateTime) {
        this.mLastUpdateTime = lastUpdateTime;
    }

    public void setVehicleStatus(EntityVehicleStatus vehicleStatus) {
        this.mVehicleStatus = vehicleStatus;
    }

    /**
     * Each nested key is read into the existing child, which is created only on first use. A value
     * that is not a JSON object makes getJSONObject throw JSONException, and a failure on
     * lastUpdateTime leaves vehicleStatus unread.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("lastUpdateTime")) {
            if (mLastUpdateTime == null) {
                mLastUpdateTime = new EntityUtcOffsetTime();
            }
            mLastUpdateTime.setJson(json.getJSONObject("lastUpdateTime"));
        }
        if (json.has("vehicleStatus")) {
            if (mVehicleStatus == null) {
                mVehicleStatus = new EntityVehicleStatus();
            }
            mVehicleStatus.setJson(json.getJSONObject("vehicleStatus"));
        }
    }
}
