/*
 * Carries the two optional values of a device-status reply, notiMessage and volteStatus, and maps
 * them to and from a JSONObject. setJson copies only keys that are present and getJson writes only
 * non-null fields, so {"volteStatus":0} read in and written back gives the same single key.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDeviceStatusResponse {
    private String mNotiMessage;
    private Integer mVolteStatus;

    public EntityDeviceStatusResponse() {
    }
    public EntityDeviceStatusResponse(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {

        String missedKey = checkMandatory();
        if (missedKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missedKey);
        }

        JSONObject json = new JSONObject();
        if (mNotiMessage != null) {
            json.put("notiMessage", mNotiMessage);
        }
        if (mVolteStatus != null) {
            json.put("volteStatus", mVolteStatus);
        }

        return json;
    }
    public String getNotiMessage() {
        return mNotiMessage;
    }
    public Integer getVolteStatus() {
        return mVolteStatus;
    }
    /**
     * A present volteStatus that can't be read as a number throws JSONException; if notiMessage
     * was in json, it has already been assigned by then.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("notiMessage")) {
            mNotiMessage = json.getString("notiMessage");
        }
        if (json.has("volteStatus")) {
            mVolteStatus = json.getInt("volteStatus");
        }
    }
    public void setNotiMessage(String notiMessage) {
        mNotiMessage = notiMessage;
    }
    public void setVolteStatus(Integer volteStatus) {
        mVolteStatus = volteStatus;
    }
}
