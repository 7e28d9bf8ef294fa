/*
 * Carries an integer status and a result string, mapped to and from the JSON keys provStatus and
 * result. Fields stay null until set or read, and null fields are omitted when serializing.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityInVehicleProvResult {
    private Integer mProvStatus;
    private String  mResult;

    public EntityInVehicleProvResult() {
    }

    public EntityInVehicleProvResult(JSONObject json) throws JSONException {
        setJson(json);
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
        if (mProvStatus != null) {
            json.put("provStatus", mProvStatus);
        }
        if (mResult != null) {
            json.put("result", mResult);
        }
        return json;
    }

    public Integer getProvStatus() {
        return mProvStatus;
    }

    public String getResult() {
        return mResult;
    }

    public void setJson(JSONObject json) throws JSONException {
        // getInt also accepts a numeric string such as "3". It throws JSONException for a value it
        // can't convert, and mResult is then left unread.
        if (json.has("provStatus")) {
            mProvStatus = json.getInt("provStatus");
        }
        if (json.has("result")) {
            mResult = json.getString("result");
        }
    }

    public void setProvStatus(Integer provStatus) {
        this.mProvStatus = provStatus;
    }

    public void setResult(String result) {
        this.mResult = result;
    }
}
