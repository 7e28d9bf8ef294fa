/*
 * Maps three optional device strings (identifier, device version and TMU version) to and from the
 * "deviceID", "deviceVer" and "tmuVer" keys of a JSONObject. setJson, called by the JSON
 * constructor, fills only the fields whose keys are present. getJson emits only the non-null
 * fields, so a partly filled entity produces a partial JSON object rather than null entries.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPreviousDeviceInformationGP {

    private String mDeviceID;
    private String mDeviceVer;
    private String mTmuVer;

    public EntityPreviousDeviceInformationGP() {
        super();
    }

    public EntityPreviousDeviceInformationGP(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    /**
     * getJson checks this before serialising; returning null means no key is missing, so no
     * IllegalStateException is raised here.
     */
    public String checkMandatory() {
        return null;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getDeviceVer() {
        return mDeviceVer;
    }

    public JSONObject getJson() throws JSONException {
        String missingKey = checkMandatory();
        if (missingKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missingKey);
        }

        // A new object is built on each call, so edits to the returned JSON do not reach this
        // entity's fields.
        JSONObject json = new JSONObject();

        if (mDeviceID != null) {
            json.put("deviceID", mDeviceID);
        }
        if (mDeviceVer != null) {
            json.put("deviceVer", mDeviceVer);
        }
        if (mTmuVer != null) {
            json.put("tmuVer", mTmuVer);
        }

        return json;
    }

    public String getTmuVer() {
        return mTmuVer;
    }

    public void setDeviceID(String _deviceID) {
        this.mDeviceID = _deviceID;
    }

    public void setDeviceVer(String _deviceVer) {
        this.mDeviceVer = _deviceVer;
    }

    /**
     * Merges rather than resets: calling it with {"tmuVer":"2"} after {"deviceID":"A1"} keeps
     * deviceID as A1 and adds tmuVer 2.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("deviceID")) {
            mDeviceID = json.getString("deviceID");
        }
        if (json.has("deviceVer")) {
            mDeviceVer = json.getString("deviceVer");
        }
        if (json.has("tmuVer")) {
            mTmuVer = json.getString("tmuVer");
        }
    }

    public void setTmuVer(String _tmuVer) {
        this.mTmuVer = _tmuVer;
    }
}
