/*
 * Carries two optional strings, canID and dtc, and converts them to and from a JSONObject with the
 * same key names. Reading copies only the keys that are present, and writing includes only
 * non-null fields, so a missing key and a null field correspond in both directions.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySingleDtcInfoGP {

    private String mCanID;
    private String mDtc;

    public EntitySingleDtcInfoGP() {
    }

    public EntitySingleDtcInfoGP(JSONObject json)
            throws JSONException {

        setJson(json);
    }

    /**
     * Returns null, so no key is required and the IllegalStateException branch in getJson is not
     * taken.
     */
    public String checkMandatory() {
        return null;
    }

    public String getCanID() {
        return mCanID;
    }

    public String getDtc() {
        return mDtc;
    }

    public JSONObject getJson()
            throws JSONException {

        String mandatory = checkMandatory();
        if (mandatory != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        JSONObject json = new JSONObject();

        // Null fields are skipped, so after setDtc alone the output holds only the dtc key.
        if (mCanID != null) json.put("canID", mCanID);
        if (mDtc != null) json.put("dtc", mDtc);

        return json;
    }

    public void setCanID(String value) {
        mCanID = value;
    }

    public void setDtc(String value) {
        mDtc = value;
    }

    public void setJson(JSONObject json)
            throws JSONException {

        // Missing keys leave earlier values in place, so repeated calls merge their inputs.
        if (json.has("canID")) mCanID = json.getString("canID");
        if (json.has("dtc")) mDtc = json.getString("dtc");
    }
}
