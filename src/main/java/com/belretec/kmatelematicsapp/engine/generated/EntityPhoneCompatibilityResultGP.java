/*
 * Carries three optional string results of a phone check and maps them to and from JSON under the
 * keys osVersionResult, appVersion and phoneModelNameResult. setJson reads only the keys that are
 * present, and getJson writes only the fields that are not null, so a value that is absent stays
 * absent in both directions.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The center's verdict on this phone at login: one result per checked item, "Y" when it is
 * supported.
 */
public class EntityPhoneCompatibilityResultGP {

    private String mOsVersionResult;
    private String mAppVersion;
    private String mPhoneModelNameResult;

    public EntityPhoneCompatibilityResultGP() {
    }

    public EntityPhoneCompatibilityResultGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    /**
     * With no field set, the result is an empty JSONObject rather than one holding null values.
     */
    public JSONObject getJson() throws JSONException {
        String checkKey = checkMandatory();
        if(checkKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + checkKey);
        }
        JSONObject json = new JSONObject();
        if(mOsVersionResult != null) {
            json.put("osVersionResult", mOsVersionResult);
        }
        if(mAppVersion != null) {
            json.put("appVersion", mAppVersion);
        }
        if(mPhoneModelNameResult != null) {
            json.put("phoneModelNameResult", mPhoneModelNameResult);
        }
        return json;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getOsVersionResult() {
        return mOsVersionResult;
    }

    public String getPhoneModelNameResult() {
        return mPhoneModelNameResult;
    }

    /**
     * Keys missing from the input leave earlier values in place, so a second call adds to the
     * first rather than clearing it.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("osVersionResult")) {
            mOsVersionResult = json.getString("osVersionResult");
        }
        if(json.has("appVersion")) {
            mAppVersion = json.getString("appVersion");
        }
        if(json.has("phoneModelNameResult")) {
            mPhoneModelNameResult = json.getString("phoneModelNameResult");
        }
    }
}
