/*
 * Holds eight values read from and written to a JSONObject: seven strings (btID, btName,
 * startDate, startTime, endTime, gpsViolationOn, gpsViolationOff) and the integer totalTime.
 * setJson copies each key that is present, and getJson writes each field that is non-null.
 * Instances are what EntityGeoFenceViolationArray creates for each array element.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityGeoFenceViolation {

    private String mStartTime;

    private String mGpsViolationOn;

    private String mGpsViolationOff;

    private String mStartDate;

    private String mBtID;

    private String mEndTime;

    private Integer mTotalTime;

    private String mBtName;

    public EntityGeoFenceViolation() {
        super();
    }

    public EntityGeoFenceViolation(JSONObject json) throws JSONException {
        this();
        setJson(json);
    }

    /**
     * Returns null: no key is required, so getJson goes straight to building the object.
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

    public String getEndTime() {
        return mEndTime;
    }

    public String getGpsViolationOff() {
        return mGpsViolationOff;
    }

    public String getGpsViolationOn() {
        return mGpsViolationOn;
    }

    /**
     * Only non-null fields are written; totalTime goes out as a number while the other seven go
     * out as strings. Example: startDate, startTime and totalTime 90 set, with the rest null, give
     * an object with just those three keys.
     */
    public JSONObject getJson() throws JSONException {
        String keyname = checkMandatory();
        if (keyname != null) {
            throw new IllegalStateException("has not mandatory value key = " + keyname);
        }
        JSONObject json = new JSONObject();
        if (mBtID != null) {
            json.put("btID", mBtID);
        }
        if (mBtName != null) {
            json.put("btName", mBtName);
        }
        if (mEndTime != null) {
            json.put("endTime", mEndTime);
        }
        if (mGpsViolationOff != null) {
            json.put("gpsViolationOff", mGpsViolationOff);
        }
        if (mGpsViolationOn != null) {
            json.put("gpsViolationOn", mGpsViolationOn);
        }
        if (mStartDate != null) {
            json.put("startDate", mStartDate);
        }
        if (mStartTime != null) {
            json.put("startTime", mStartTime);
        }
        if (mTotalTime != null) {
            json.put("totalTime", mTotalTime);
        }
        return json;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getStartTime() {
        return mStartTime;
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

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public void setGpsViolationOff(String gpsViolationOff) {
        mGpsViolationOff = gpsViolationOff;
    }

    public void setGpsViolationOn(String gpsViolationOn) {
        mGpsViolationOn = gpsViolationOn;
    }

    /**
     * Merges into the current state: an absent key leaves its field alone, so calling this twice
     * with partial objects accumulates values. A value that getString or getInt cannot read throws
     * JSONException midway, and the assignments already made for keys checked earlier in this
     * order are kept.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("btID")) {
            this.mBtID = json.getString("btID");
        }
        if (json.has("btName")) {
            this.mBtName = json.getString("btName");
        }
        if (json.has("endTime")) {
            this.mEndTime = json.getString("endTime");
        }
        if (json.has("gpsViolationOff")) {
            this.mGpsViolationOff = json.getString("gpsViolationOff");
        }
        if (json.has("gpsViolationOn")) {
            this.mGpsViolationOn = json.getString("gpsViolationOn");
        }
        if (json.has("startDate")) {
            this.mStartDate = json.getString("startDate");
        }
        if (json.has("startTime")) {
            this.mStartTime = json.getString("startTime");
        }
        // totalTime goes through getInt, so it lands in an Integer; the date and time fields stay
        // as the strings given, with no parsing.
        if (json.has("totalTime")) {
            this.mTotalTime = json.getInt("totalTime");
        }
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public void setTotalTime(Integer totalTime) {
        mTotalTime = totalTime;
    }

}
