/*
 * Holds one driving record of 28 optional values and converts it to and from a flat JSONObject.
 * setJson copies each key that is present into its field with getInt, getLong or getString, and
 * getJson writes each non-null field back under the same key. As a result, a fresh instance read
 * in and written out keeps the recognized keys it arrived with and drops any others. Mileage alone
 * is a Long, four fields are strings and the rest are Integers. Nothing here derives one field
 * from another, checks ranges or needs a call order.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDriving {
    /**
     * Integer fields such as this hold whatever whole number the JSON carried; no unit or range is
     * applied here.
     */
    private Integer mAverageMPG;
    private Integer mAverageSpeed;
    private Integer mDrivingTime;
    private Integer mFifthTime;
    private Integer mFirstTime;
    private Integer mFourthTime;
    /**
     * mGpsEngineOff, mGpsEngineOn, mStartTime and mStartTimeSrn are kept as raw strings; nothing
     * here parses them or checks their format.
     */
    private String mGpsEngineOff;
    private String mGpsEngineOn;
    private Integer mIdleTime;
    private Integer mMaxMPG;
    private Integer mMaxSpeed;
    /**
     * The only Long field. It is read with getLong, so a value such as 3000000000, beyond the int
     * maximum of 2147483647, is kept intact.
     */
    private Long mMileage;
    private Integer mOverSpeed;
    /**
     * Nine parallel Integer fields, rapidNum1 through rapidNum9, each have their own getter,
     * setter and JSON key; adding a tenth means editing the fields, getJson and setJson together.
     */
    private Integer mRapidNum1;
    private Integer mRapidNum2;
    private Integer mRapidNum3;
    private Integer mRapidNum4;
    private Integer mRapidNum5;
    private Integer mRapidNum6;
    private Integer mRapidNum7;
    private Integer mRapidNum8;
    private Integer mRapidNum9;
    private Integer mSecondTime;
    private String mStartTime;
    private String mStartTimeSrn;
    private Integer mThirdTime;
    private Integer mTotalDrivingTime;
    private Integer mWarmupTime;

    public EntityDriving() {
    }
    /**
     * Fields whose keys json lacks stay null, and a failing conversion throws JSONException out of
     * the constructor.
     */
    public EntityDriving(JSONObject json) throws JSONException {
        setJson(json);
    }

    /**
     * Returns the first required key that is unset, or null; none is required here, so the guard
     * in getJson passes unless a subclass overrides this.
     */
    public String checkMandatory() {
        return null;
    }
    /**
     * Getters return the stored wrapper as is, which is null for a value never set or read;
     * callers unboxing to int must check for null first.
     */
    public Integer getAverageMPG() {
        return mAverageMPG;
    }
    public Integer getAverageSpeed() {
        return mAverageSpeed;
    }
    public Integer getDrivingTime() {
        return mDrivingTime;
    }
    public Integer getFifthTime() {
        return mFifthTime;
    }
    public Integer getFirstTime() {
        return mFirstTime;
    }
    public Integer getFourthTime() {
        return mFourthTime;
    }
    public String getGpsEngineOff() {
        return mGpsEngineOff;
    }
    public String getGpsEngineOn() {
        return mGpsEngineOn;
    }
    public Integer getIdleTime() {
        return mIdleTime;
    }
    /**
     * Walks the fields in the same order setJson reads them and puts each non-null one under its
     * key. Example: averageSpeed = 40, mileage = 120000L and startTime = "s" with the rest null
     * gives a three-key object; zero values are written and only null ones are skipped.
     */
    public JSONObject getJson() throws JSONException {

        String missedKey = checkMandatory();
        if (missedKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missedKey);
        }

        JSONObject json = new JSONObject();
        if (mAverageMPG != null) {
            json.put("averageMPG", mAverageMPG);
        }
        if (mAverageSpeed != null) {
            json.put("averageSpeed", mAverageSpeed);
        }
        if (mDrivingTime != null) {
            json.put("drivingTime", mDrivingTime);
        }
        if (mFifthTime != null) {
            json.put("fifthTime", mFifthTime);
        }
        if (mFirstTime != null) {
            json.put("firstTime", mFirstTime);
        }
        if (mFourthTime != null) {
            json.put("fourthTime", mFourthTime);
        }
        if (mGpsEngineOff != null) {
            json.put("gpsEngineOff", mGpsEngineOff);
        }
        if (mGpsEngineOn != null) {
            json.put("gpsEngineOn", mGpsEngineOn);
        }
        if (mIdleTime != null) {
            json.put("idleTime", mIdleTime);
        }
        if (mMaxMPG != null) {
            json.put("maxMPG", mMaxMPG);
        }
        if (mMaxSpeed != null) {
            json.put("maxSpeed", mMaxSpeed);
        }
        if (mMileage != null) {
            json.put("mileage", mMileage);
        }
        if (mOverSpeed != null) {
            json.put("overSpeed", mOverSpeed);
        }
        if (mRapidNum1 != null) {
            json.put("rapidNum1", mRapidNum1);
        }
        if (mRapidNum2 != null) {
            json.put("rapidNum2", mRapidNum2);
        }
        if (mRapidNum3 != null) {
            json.put("rapidNum3", mRapidNum3);
        }
        if (mRapidNum4 != null) {
            json.put("rapidNum4", mRapidNum4);
        }
        if (mRapidNum5 != null) {
            json.put("rapidNum5", mRapidNum5);
        }
        if (mRapidNum6 != null) {
            json.put("rapidNum6", mRapidNum6);
        }
        if (mRapidNum7 != null) {
            json.put("rapidNum7", mRapidNum7);
        }
        if (mRapidNum8 != null) {
            json.put("rapidNum8", mRapidNum8);
        }
        if (mRapidNum9 != null) {
            json.put("rapidNum9", mRapidNum9);
        }
        if (mSecondTime != null) {
            json.put("secondTime", mSecondTime);
        }
        // String fields are written as given, including empty strings; only null suppresses the
        // key.
        if (mStartTime != null) {
            json.put("startTime", mStartTime);
        }
        if (mStartTimeSrn != null) {
            json.put("startTimeSrn", mStartTimeSrn);
        }
        if (mThirdTime != null) {
            json.put("thirdTime", mThirdTime);
        }
        if (mTotalDrivingTime != null) {
            json.put("totalDrivingTime", mTotalDrivingTime);
        }
        if (mWarmupTime != null) {
            json.put("warmupTime", mWarmupTime);
        }

        return json;
    }
    /**
     * Returns mMaxMPG unchanged; nothing here compares it with mAverageMPG, so the two are not
     * kept consistent.
     */
    public Integer getMaxMPG() {
        return mMaxMPG;
    }
    public Integer getMaxSpeed() {
        return mMaxSpeed;
    }
    public Long getMileage() {
        return mMileage;
    }
    public Integer getOverSpeed() {
        return mOverSpeed;
    }
    public Integer getRapidNum1() {
        return mRapidNum1;
    }
    public Integer getRapidNum2() {
        return mRapidNum2;
    }
    public Integer getRapidNum3() {
        return mRapidNum3;
    }
    public Integer getRapidNum4() {
        return mRapidNum4;
    }
    public Integer getRapidNum5() {
        return mRapidNum5;
    }
    public Integer getRapidNum6() {
        return mRapidNum6;
    }
    public Integer getRapidNum7() {
        return mRapidNum7;
    }
    public Integer getRapidNum8() {
        return mRapidNum8;
    }
    public Integer getRapidNum9() {
        return mRapidNum9;
    }
    public Integer getSecondTime() {
        return mSecondTime;
    }
    public String getStartTime() {
        return mStartTime;
    }
    public String getStartTimeSrn() {
        return mStartTimeSrn;
    }
    public Integer getThirdTime() {
        return mThirdTime;
    }
    /**
     * Returned as stored; it is not computed from mDrivingTime, mIdleTime or the numbered time
     * fields.
     */
    public Integer getTotalDrivingTime() {
        return mTotalDrivingTime;
    }
    public Integer getWarmupTime() {
        return mWarmupTime;
    }
    /**
     * Passing null clears the field and removes averageMPG from the next getJson output; every
     * setter in this class works the same way.
     */
    public void setAverageMPG(Integer averageMPG) {
        mAverageMPG = averageMPG;
    }
    public void setAverageSpeed(Integer averageSpeed) {
        mAverageSpeed = averageSpeed;
    }
    public void setDrivingTime(Integer drivingTime) {
        mDrivingTime = drivingTime;
    }
    public void setFifthTime(Integer fifthTime) {
        mFifthTime = fifthTime;
    }
    public void setFirstTime(Integer firstTime) {
        mFirstTime = firstTime;
    }
    public void setFourthTime(Integer fourthTime) {
        mFourthTime = fourthTime;
    }
    public void setGpsEngineOff(String gpsEngineOff) {
        mGpsEngineOff = gpsEngineOff;
    }
    public void setGpsEngineOn(String gpsEngineOn) {
        mGpsEngineOn = gpsEngineOn;
    }
    public void setIdleTime(Integer idleTime) {
        mIdleTime = idleTime;
    }
    /**
     * Merges json into the current values. Each key that is present overwrites its field and each
     * absent key leaves the field as it was, so calling this twice on one instance combines both
     * objects, with the second winning per key.
     */
    public void setJson(JSONObject json) throws JSONException {
        // getInt truncates a fractional number, so an averageMPG of 23.8 is stored as 23; a value
        // that can't be read as a number throws JSONException.
        if (json.has("averageMPG")) {
            mAverageMPG = json.getInt("averageMPG");
        }
        if (json.has("averageSpeed")) {
            mAverageSpeed = json.getInt("averageSpeed");
        }
        if (json.has("drivingTime")) {
            mDrivingTime = json.getInt("drivingTime");
        }
        if (json.has("fifthTime")) {
            mFifthTime = json.getInt("fifthTime");
        }
        if (json.has("firstTime")) {
            mFirstTime = json.getInt("firstTime");
        }
        if (json.has("fourthTime")) {
            mFourthTime = json.getInt("fourthTime");
        }
        // If a later key fails to convert, the fields assigned above stay changed, so a failed
        // call can leave a partly updated record.
        if (json.has("gpsEngineOff")) {
            mGpsEngineOff = json.getString("gpsEngineOff");
        }
        if (json.has("gpsEngineOn")) {
            mGpsEngineOn = json.getString("gpsEngineOn");
        }
        if (json.has("idleTime")) {
            mIdleTime = json.getInt("idleTime");
        }
        if (json.has("maxMPG")) {
            mMaxMPG = json.getInt("maxMPG");
        }
        if (json.has("maxSpeed")) {
            mMaxSpeed = json.getInt("maxSpeed");
        }
        // getLong keeps a large mileage such as 3000000000 whole instead of narrowing it to an
        // int.
        if (json.has("mileage")) {
            mMileage = json.getLong("mileage");
        }
        if (json.has("overSpeed")) {
            mOverSpeed = json.getInt("overSpeed");
        }
        if (json.has("rapidNum1")) {
            mRapidNum1 = json.getInt("rapidNum1");
        }
        if (json.has("rapidNum2")) {
            mRapidNum2 = json.getInt("rapidNum2");
        }
        if (json.has("rapidNum3")) {
            mRapidNum3 = json.getInt("rapidNum3");
        }
        if (json.has("rapidNum4")) {
            mRapidNum4 = json.getInt("rapidNum4");
        }
        if (json.has("rapidNum5")) {
            mRapidNum5 = json.getInt("rapidNum5");
        }
        if (json.has("rapidNum6")) {
            mRapidNum6 = json.getInt("rapidNum6");
        }
        if (json.has("rapidNum7")) {
            mRapidNum7 = json.getInt("rapidNum7");
        }
        if (json.has("rapidNum8")) {
            mRapidNum8 = json.getInt("rapidNum8");
        }
        if (json.has("rapidNum9")) {
            mRapidNum9 = json.getInt("rapidNum9");
        }
        if (json.has("secondTime")) {
            mSecondTime = json.getInt("secondTime");
        }
        if (json.has("startTime")) {
            mStartTime = json.getString("startTime");
        }
        if (json.has("startTimeSrn")) {
            mStartTimeSrn = json.getString("startTimeSrn");
        }
        if (json.has("thirdTime")) {
            mThirdTime = json.getInt("thirdTime");
        }
        if (json.has("totalDrivingTime")) {
            mTotalDrivingTime = json.getInt("totalDrivingTime");
        }
        if (json.has("warmupTime")) {
            // This is the last key read; reaching the end without an exception means every present
            // key converted.
            mWarmupTime = json.getInt("warmupTime");
        }
    }
    public void setMaxMPG(Integer maxMPG) {
        mMaxMPG = maxMPG;
    }
    public void setMaxSpeed(Integer maxSpeed) {
        mMaxSpeed = maxSpeed;
    }
    /**
     * Accepts any Long, including null, which drops mileage from the getJson output.
     */
    public void setMileage(Long mileage) {
        mMileage = mileage;
    }
    public void setOverSpeed(Integer overSpeed) {
        mOverSpeed = overSpeed;
    }
    public void setRapidNum1(Integer rapidNum1) {
        mRapidNum1 = rapidNum1;
    }
    public void setRapidNum2(Integer rapidNum2) {
        mRapidNum2 = rapidNum2;
    }
    public void setRapidNum3(Integer rapidNum3) {
        mRapidNum3 = rapidNum3;
    }
    public void setRapidNum4(Integer rapidNum4) {
        mRapidNum4 = rapidNum4;
    }
    public void setRapidNum5(Integer rapidNum5) {
        mRapidNum5 = rapidNum5;
    }
    public void setRapidNum6(Integer rapidNum6) {
        mRapidNum6 = rapidNum6;
    }
    public void setRapidNum7(Integer rapidNum7) {
        mRapidNum7 = rapidNum7;
    }
    public void setRapidNum8(Integer rapidNum8) {
        mRapidNum8 = rapidNum8;
    }
    public void setRapidNum9(Integer rapidNum9) {
        mRapidNum9 = rapidNum9;
    }
    public void setSecondTime(Integer secondTime) {
        mSecondTime = secondTime;
    }
    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }
    public void setStartTimeSrn(String startTimeSrn) {
        mStartTimeSrn = startTimeSrn;
    }
    public void setThirdTime(Integer thirdTime) {
        mThirdTime = thirdTime;
    }
    public void setTotalDrivingTime(Integer totalDrivingTime) {
        mTotalDrivingTime = totalDrivingTime;
    }
    public void setWarmupTime(Integer warmupTime) {
        mWarmupTime = warmupTime;
    }
}
