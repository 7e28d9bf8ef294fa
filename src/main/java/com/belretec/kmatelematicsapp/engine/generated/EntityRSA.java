/*
 * Carries two optional strings, "gps" and "vin", between a JSONObject and Java fields. setJson,
 * also run by the JSON constructor, assigns each field only when its key exists, and getJson
 * returns a new object holding just the non-null fields. Both values are kept as plain strings,
 * with no parsing or validation.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRSA {

    private String mGps;
    private String mVin;

    public EntityRSA() {
        super();
    }

    public EntityRSA(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public String getGps() {
        return mGps;
    }

    public JSONObject getJson() throws JSONException {
        String missingKey = checkMandatory();
        if (missingKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missingKey);
        }

        JSONObject json = new JSONObject();

        // With only gps set, for example, the output has a single "gps" key and no "vin" key.
        if (mGps != null) {
            json.put("gps", mGps);
        }
        if (mVin != null) {
            json.put("vin", mVin);
        }

        return json;
    }

    public String getVin() {
        return mVin;
    }

    public void setGps(String _gps) {
        this.mGps = _gps;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("gps")) {
            mGps = json.getString("gps");
        }
        if (json.has("vin")) {
            mVin = json.getString("vin");
        }
    }

    public void setVin(String _vin) {
        this.mVin = _vin;
    }
}
