/*
 * Wraps one optional EntityDrivingArray under the JSON key "drivingInfo", reading it through the
 * array's setJsonArray and writing it through its getJsonArray. The array content is traced
 * through AppLog.logTrace on both the read path and the write path.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityTripHistory {
    private EntityDrivingArray mDrivingInfo;

    public EntityTripHistory() {
    }

    public EntityTripHistory(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public EntityDrivingArray getDrivingInfo() {
        return this.mDrivingInfo;
    }

    public JSONObject getJson() throws JSONException {
        String mandatoryValue = checkMandatory();
        if (mandatoryValue != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryValue);
        }
        // The null check keeps the trace from dereferencing an unset array; getJsonArray is called
        // again below to build the output.
        AppLog.logTrace("EntityTripHistory(getJson): " + (this.mDrivingInfo != null ? this.mDrivingInfo.getJsonArray() : null));
        JSONObject object = new JSONObject();
        if (this.mDrivingInfo != null) {
            object.put("drivingInfo", this.mDrivingInfo.getJsonArray());
        }
        return object;
    }

    public void setDrivingInfo(EntityDrivingArray drivingInfo) {
        this.mDrivingInfo = drivingInfo;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("drivingInfo")) {
            // An existing array, including one passed to setDrivingInfo, is reused and
            // setJsonArray is called on it, so any other holder of that same reference sees the
            // effect.
            if (this.mDrivingInfo == null) {
                this.mDrivingInfo = new EntityDrivingArray();
            }
            this.mDrivingInfo.setJsonArray(json.getJSONArray("drivingInfo"));
            AppLog.logTrace("EntityTripHistory(setJson): " + this.mDrivingInfo.getJsonArray());
        }
    }
}
