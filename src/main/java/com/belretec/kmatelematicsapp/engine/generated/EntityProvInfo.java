/*
 * Wraps a single optional "meid" string for JSON exchange. The JSON constructor delegates to
 * setJson, which reads the key only when it is present, and getJson builds a new object that holds
 * the value only when the field is non-null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityProvInfo {

    private String mMeid;

    public EntityProvInfo() {
        super();
    }

    public EntityProvInfo(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String missingKey = checkMandatory();
        if (missingKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missingKey);
        }

        JSONObject json = new JSONObject();

        // Skipping null leaves the key absent instead of writing an explicit null, so an entity
        // never given a meid serialises to {}.
        if (mMeid != null) {
            json.put("meid", mMeid);
        }

        return json;
    }

    public String getMeid() {
        return mMeid;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("meid")) {
            mMeid = json.getString("meid");
        }
    }

    public void setMeid(String _meid) {
        this.mMeid = _meid;
    }
}
