/*
 * Carries one curfew violation record as nine optional fields: eight strings and an Integer total
 * time. Each field maps to the JSON key of the same name without the m prefix. Values arrive
 * through the setters or through setJson, which the JSONObject constructor also calls. getJson
 * writes back only the fields that are non-null, so a record read from JSON and written again
 * keeps just the keys it had, plus any set since.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCurfewViolation {
    private String mBtID;
    private String mBtName;
    private String mEndDate;
    private String mFirstTime;
    private String mGpsEngineOff;
    private String mGpsEngineOn;
    private String mGpsViolation;
    private String mStartDate;
    /**
     * Boxed so that a missing "totalTime" stays null and getJson leaves it out, rather than
     * writing it as 0.
     */
    private Integer mTotalTime;

    public EntityCurfewViolation() {
    }

    public EntityCurfewViolation(JSONObject json) throws JSONException {
        setJson(json);
    }

    /**
     * Returns the name of a missing required key, or null; here it always returns null, so the
     * IllegalStateException in getJson is never reached.
     */
    public String checkMandatory() {
        return null;
    }

    public String getBtID() {
        return mBtID;
    }

    public String getBtName() {
        return mBtName;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getFirstTime() {
        return mFirstTime;
    }

    public String getGpsEngineOff() {
        return mGpsEngineOff;
    }

    public String getGpsEngineOn() {
        return mGpsEngineOn;
    }

    public String getGpsViolation() {
        return mGpsViolation;
    }

    public JSONObject getJson() throws JSONException {
        String key = checkMandatory();
        if (null != key)
            throw new IllegalStateException("has not mandatory value key = " + key);

        JSONObject jObject = new JSONObject();
        // Each field is written only when non-null; for example, a record with only btID "A1" and
        // totalTime 30 serializes to {"btID":"A1","totalTime":30}.
        if (null != mBtID)
            jObject.put("btID", mBtID);
        if (null != mBtName)
            jObject.put("btName", mBtName);
        if (null != mEndDate)
            jObject.put("endDate", mEndDate);
        if (null != mFirstTime)
            jObject.put("firstTime", mFirstTime);
        if (null != mGpsEngineOff)
            jObject.put("gpsEngineOff", mGpsEngineOff);
        if (null != mGpsEngineOn)
            jObject.put("gpsEngineOn", mGpsEngineOn);
        if (null != mGpsViolation)
            jObject.put("gpsViolation", mGpsViolation);
        if (null != mStartDate)
            jObject.put("startDate", mStartDate);
        // mTotalTime is put as an Integer, so it appears as a JSON number, while every other field
        // is a JSON string.
        if (null != mTotalTime)
            jObject.put("totalTime", mTotalTime);

        return jObject;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public Integer getTotalTime() {
        return mTotalTime;
    }

    public void setBtID(String btID) {
        mBtID = btID;
    }

    public void setBtName(String btName) {
        mBtName = btName;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setFirstTime(String firstTime) {
        mFirstTime = firstTime;
    }

    public void setGpsEngineOff(String gpsEngineOff) {
        mGpsEngineOff = gpsEngineOff;
    }

    public void setGpsEngineOn(String gpsEngineOn) {
        mGpsEngineOn = gpsEngineOn;
    }

    public void setGpsViolation(String gpsViolation) {
        mGpsViolation = gpsViolation;
    }

    /**
     * Only keys present in the input overwrite fields, and absent keys leave the current value, so
     * calling this on an already filled object merges rather than resets. getString and getInt
     * throw JSONException when a value can't be read as the expected type, and fields assigned
     * before that point keep their new values.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("btID"))
            mBtID = json.getString("btID");
        if (json.has("btName"))
            mBtName = json.getString("btName");
        if (json.has("endDate"))
            mEndDate = json.getString("endDate");
        if (json.has("firstTime"))
            mFirstTime = json.getString("firstTime");
        if (json.has("gpsEngineOff"))
            mGpsEngineOff = json.getString("gpsEngineOff");
        if (json.has("gpsEngineOn"))
            mGpsEngineOn = json.getString("gpsEngineOn");
        if (json.has("gpsViolation"))
            mGpsViolation = json.getString("gpsViolation");
        if (json.has("startDate"))
            mStartDate = json.getString("startDate");
        if (json.has("totalTime"))
            mTotalTime = json.getInt("totalTime");
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void setTotalTime(Integer totalTime) {
        mTotalTime = totalTime;
    }
}
