/*
 * Holds one history entry of three strings (an event date-time, a result code and a service type)
 * and converts it to and from a JSON object with the keys eventDateTime, resultCode and
 * serviceType.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityServiceHistory {

    /**
     * Kept as raw text; this class does no date parsing or time-zone handling.
     */
    private String mEventDateTime;
    /**
     * Held as a string, so a textual code such as "007" keeps its leading zeros.
     */
    private String mResultCode;
    private String mServiceType;

    public EntityServiceHistory() {
    }

    public EntityServiceHistory(JSONObject jsonObject) throws JSONException {
        this.setJson(jsonObject);
    }

    public String checkMandatory() {
        return null;
    }

    public String getEventDateTime() {
        return mEventDateTime;
    }

    public JSONObject getJson() throws JSONException {
        String fieldName = this.checkMandatory();
        // checkMandatory always returns null, so getJson never throws at this check.
        if (fieldName != null) {throw new IllegalStateException("has not mandatory value key = " + fieldName); }

        JSONObject jsonObject = new JSONObject();
        if (this.mEventDateTime != null) {
            jsonObject.put("eventDateTime", this.mEventDateTime);
        }
        if (this.mResultCode != null) {
            jsonObject.put("resultCode", this.mResultCode);
        }
        if (this.mServiceType != null) {
            jsonObject.put("serviceType", this.mServiceType);
        }
        return jsonObject;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public void setEventDateTime(String eventDateTime) {
        mEventDateTime = eventDateTime;
    }

    public void setJson(JSONObject jsonObject) throws JSONException {
        // Keys absent from the input leave their fields unchanged, so calling setJson with only
        // serviceType keeps the earlier eventDateTime and resultCode.
        if (jsonObject.has("eventDateTime")) {this.mEventDateTime = jsonObject.getString("eventDateTime"); }
        if (jsonObject.has("resultCode")) {this.mResultCode = jsonObject.getString("resultCode"); }
        if (jsonObject.has("serviceType")) {this.mServiceType = jsonObject.getString("serviceType"); }
    }

    public void setResultCode(String resultCode) {
        mResultCode = resultCode;
    }

    public void setServiceType(String serviceType) {
        mServiceType = serviceType;
    }
}
