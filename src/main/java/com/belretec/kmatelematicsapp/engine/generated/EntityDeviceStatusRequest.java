/*
 * Holds six optional device-status values and converts them to and from a flat JSONObject through
 * setJson and getJson. Null means absent in both directions: setJson skips keys that json lacks,
 * and getJson leaves out null fields rather than writing a JSON null. The object is mutable, and
 * each call overwrites only the fields it touches.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDeviceStatusRequest {
    private Integer mAdvDec;
    private String mExtTmuSwVersion;
    private String mHeadunitVersion;
    private String mMapVersion;
    private String mModemVersion;
    private Integer mVolteStatus;

    public EntityDeviceStatusRequest() {
    }
    /**
     * Fields whose keys json lacks stay null.
     */
    public EntityDeviceStatusRequest(JSONObject json) throws JSONException {
        setJson(json);
    }

    /**
     * Returns the first required key that is still unset, or null; no key is required here, so the
     * check in getJson passes unless a subclass overrides this.
     */
    public String checkMandatory() {
        return null;
    }

    public Integer getAdvDec() {
        return mAdvDec;
    }
    public String getExtTmuSwVersion() {
        return mExtTmuSwVersion;
    }
    public String getHeadunitVersion() {
        return mHeadunitVersion;
    }
    public JSONObject getJson() throws JSONException {

        String missedKey = checkMandatory();
        if (missedKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missedKey);
        }

        // Example: with only mMapVersion = "m1" and mVolteStatus = 1 set, this yields
        // {"mapVersion":"m1","volteStatus":1}.
        JSONObject json = new JSONObject();
        if (mAdvDec != null) {
            json.put("advDec", mAdvDec);
        }
        if (mExtTmuSwVersion != null) {
            json.put("extTmuSwVersion", mExtTmuSwVersion);
        }
        if (mHeadunitVersion != null) {
            json.put("headunitVersion", mHeadunitVersion);
        }
        if (mMapVersion != null) {
            json.put("mapVersion", mMapVersion);
        }
        if (mModemVersion != null) {
            json.put("modemVersion", mModemVersion);
        }
        if (mVolteStatus != null) {
            json.put("volteStatus", mVolteStatus);
        }

        return json;
    }
    public String getMapVersion() {
        return mMapVersion;
    }
    public String getModemVersion() {
        return mModemVersion;
    }
    public Integer getVolteStatus() {
        return mVolteStatus;
    }
    public void setAdvDec(Integer advDec) {
        mAdvDec = advDec;
    }
    public void setExtTmuSwVersion(String extTmuSwVersion) {
        mExtTmuSwVersion = extTmuSwVersion;
    }
    public void setHeadunitVersion(String headunitVersion) {
        mHeadunitVersion = headunitVersion;
    }
    /**
     * Merges rather than resets, so absent keys keep their old values. getInt truncates a
     * fractional number such as 2.9 to 2, and a value that can't be read as the needed type throws
     * JSONException after the earlier fields were already assigned.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("advDec")) {
            mAdvDec = json.getInt("advDec");
        }
        if (json.has("extTmuSwVersion")) {
            mExtTmuSwVersion = json.getString("extTmuSwVersion");
        }
        if (json.has("headunitVersion")) {
            mHeadunitVersion = json.getString("headunitVersion");
        }
        if (json.has("mapVersion")) {
            mMapVersion = json.getString("mapVersion");
        }
        if (json.has("modemVersion")) {
            mModemVersion = json.getString("modemVersion");
        }
        if (json.has("volteStatus")) {
            mVolteStatus = json.getInt("volteStatus");
        }
    }
    public void setMapVersion(String mapVersion) {
        mMapVersion = mapVersion;
    }
    public void setModemVersion(String modemVersion) {
        mModemVersion = modemVersion;
    }
    public void setVolteStatus(Integer volteStatus) {
        mVolteStatus = volteStatus;
    }
}
