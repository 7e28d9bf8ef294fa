/*
 * Carries one optional device identifier between a JSONObject and Java code: setJson, also reached
 * through the JSON constructor, copies the "deviceID" key into the field, and getJson writes it
 * back out. A key absent from the input leaves the field as it was, and a null field is left out
 * of the output, so {"deviceID":"A1"} round-trips unchanged while a fresh entity yields {}.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPreviousDeviceInformation {

    private String mDeviceID;

    public EntityPreviousDeviceInformation() {
        super();
    }

    public EntityPreviousDeviceInformation(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    /**
     * Returns the name of a missing required key, or null when none is missing; here it always
     * returns null, so getJson does not throw unless a subclass overrides this.
     */
    public String checkMandatory() {
        return null;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public JSONObject getJson() throws JSONException {
        String missingKey = checkMandatory();
        if (missingKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missingKey);
        }

        JSONObject json = new JSONObject();

        if (mDeviceID != null) {
            json.put("deviceID", mDeviceID);
        }

        return json;
    }

    public void setDeviceID(String _deviceID) {
        this.mDeviceID = _deviceID;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("deviceID")) {
            mDeviceID = json.getString("deviceID");
        }
    }
}
