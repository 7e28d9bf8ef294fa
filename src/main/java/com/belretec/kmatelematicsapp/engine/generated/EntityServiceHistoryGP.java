/*
 * Holds one service-history record made of three optional strings. It converts the record to and
 * from a JSONObject under the keys eventDateTime, resultCode and serviceType. setJson copies only
 * the keys that are present, and getJson writes only the fields that are non-null, so a missing
 * key and a null field stand for each other.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityServiceHistoryGP {

    private String mEventDateTime;
    private String mResultCode;
    private String mServiceType;

    public EntityServiceHistoryGP() {
    }

    public EntityServiceHistoryGP(JSONObject json)
            throws JSONException {

        setJson(json);
    }

    /**
     * Returns null, so no key is required and the IllegalStateException branch in getJson is never
     * taken.
     */
    public String checkMandatory() {
        return null;
    }

    public String getEventDateTime() {
        return mEventDateTime;
    }

    public JSONObject getJson()
            throws JSONException {

        String mandatory = checkMandatory();
        if (mandatory != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        JSONObject json = new JSONObject();

        // Null fields are left out rather than written, so a record read from {"resultCode":"00"}
        // serializes back to just {"resultCode":"00"}.
        if (mEventDateTime != null) json.put("eventDateTime", mEventDateTime);
        if (mResultCode != null) json.put("resultCode", mResultCode);
        if (mServiceType != null) json.put("serviceType", mServiceType);

        return json;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public void setEventDateTime(String value) {
        mEventDateTime = value;
    }

    public void setJson(JSONObject json)
            throws JSONException {

        // A key missing from the input leaves that field's earlier value in place, so calling this
        // on a filled object merges the input into it instead of replacing it.
        if (json.has("eventDateTime")) mEventDateTime = json.getString("eventDateTime");
        if (json.has("resultCode")) mResultCode = json.getString("resultCode");
        if (json.has("serviceType")) mServiceType = json.getString("serviceType");
    }

    public void setResultCode(String value) {
        mResultCode = value;
    }

    public void setServiceType(String value) {
        mServiceType = value;
    }
}
