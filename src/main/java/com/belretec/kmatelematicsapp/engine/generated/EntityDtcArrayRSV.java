/*
 * Holds two string values, canID and dtc, and converts them to and from a JSON object with those
 * same keys. getJson writes only the fields that are set, and setJson reads only the keys that are
 * present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDtcArrayRSV {
 
    private String mCanID;
    private String mDtc;

    public EntityDtcArrayRSV() {
        super();
    }

    public EntityDtcArrayRSV(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    /**
     * Returns the name of a missing required key, or null when nothing is missing; it always
     * returns null here, so the guard in getJson never throws.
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

    /**
     * Fields that are null are left out of the object rather than written as JSON null, so
     * {"canID":"7E8"} round-trips with dtc still absent.
     */
    public JSONObject getJson() throws JSONException {
        String notAcceptable = checkMandatory();
        if(notAcceptable != null) {
            throw new IllegalStateException("has not mandatory value key = " + notAcceptable);
        }
        JSONObject obj = new JSONObject();

        if(mCanID != null) {
            obj.put("canID", mCanID);
        }

        if(mDtc != null) {
            obj.put("dtc", mDtc);
        }

        return obj;
    }

    public void setCanID(String value) {
        mCanID = value;
    }

    public void setDtc(String value) {
        mDtc = value;
    }

    /**
     * A key that is absent leaves the field's earlier value in place, so calling this again on a
     * used instance can mix old and new data.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("canID")) {
            mCanID = json.getString("canID");

        }

        if(json.has("dtc")) {
            mDtc = json.getString("dtc");

        }

    }

}
