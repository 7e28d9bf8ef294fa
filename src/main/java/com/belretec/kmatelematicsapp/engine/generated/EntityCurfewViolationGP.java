/*
 * Mirrors EntityCurfewViolation field for field: eight optional strings and an Integer total time,
 * each under the JSON key of its name without the m prefix. setJson, which the JSONObject
 * constructor also uses, copies over only the keys that are present. getJson emits only the
 * non-null fields, so an object reads back and re-serializes to the same key set unless a setter
 * changed something in between.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCurfewViolationGP {
    private String mBtID;
    private String mBtName;
    private String mEndDate;
    private String mFirstTime;
    private String mGpsEngineOff;
    private String mGpsEngineOn;
    private String mGpsViolation;
    private String mStartDate;
    /**
     * Boxed so that the absence of "totalTime" can be told apart from a value of 0; null keeps the
     * key out of getJson.
     */
    private Integer mTotalTime;

    public EntityCurfewViolationGP() {
    }

    public EntityCurfewViolationGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    /**
     * Always returns null here, so getJson's mandatory-key guard never throws.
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
        // Null fields are skipped; for example, with only startDate "S" and endDate "E" set, the
        // result is {"endDate":"E","startDate":"S"} and nothing else.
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
        // Written as a JSON number, unlike the string-valued keys above.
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
     * Missing keys leave fields untouched, so a reused instance keeps values from earlier calls.
     * If getString or getInt throws JSONException partway through, the keys handled before it have
     * already been assigned and the rest are not read.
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
