/*
 * Holds three battery scalars and two nested typed arrays, and maps them to and from a JSON
 * object. setJson fills each field whose key is present, creates an array wrapper the first time
 * one is needed and loads it through setJsonArray. getJson works the other way: it writes the
 * scalars directly, writes the arrays through getJsonArray, and leaves out any field that is null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityEVStatus {
 
    private Boolean mBatteryCharge;
    private Integer mBatteryPlugin;
    private Integer mBatteryStatus;
    private EntityDrvDistanceArray mDrvDistance;
    private EntityTimeIntervalArray mRemainTime;

    public EntityEVStatus() {
        super();
    }

    public EntityEVStatus(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    /**
     * Always returns null, so getJson never raises its IllegalStateException for this type.
     */
    public String checkMandatory() {
        return null;
    }

    public Boolean getBatteryCharge() {
        return mBatteryCharge;
    }

    public Integer getBatteryPlugin() {
        return mBatteryPlugin;
    }

    public Integer getBatteryStatus() {
        return mBatteryStatus;
    }

    public EntityDrvDistanceArray getDrvDistance() {
        return mDrvDistance;
    }

    /**
     * The output holds only non-null fields; an instance on which no setter has been called
     * serializes to {}.
     */
    public JSONObject getJson() throws JSONException {
        String notAcceptable = checkMandatory();
        if(notAcceptable != null) {
            throw new IllegalStateException("has not mandatory value key = " + notAcceptable);
        }
        JSONObject obj = new JSONObject();

        if(mBatteryCharge != null) {
            obj.put("batteryCharge", mBatteryCharge);
        }

        if(mBatteryPlugin != null) {
            obj.put("batteryPlugin", mBatteryPlugin);
        }

        if(mBatteryStatus != null) {
            obj.put("batteryStatus", mBatteryStatus);
        }

        // The wrapper's JSON array is stored here, not the wrapper object itself, so the key holds
        // a plain JSON array.
        if(mDrvDistance != null) {
            obj.put("drvDistance", mDrvDistance.getJsonArray());
 
        }

        if(mRemainTime != null) {
            obj.put("remainTime", mRemainTime.getJsonArray());
 
        }

        return obj;
    }

    public EntityTimeIntervalArray getRemainTime() {
        return mRemainTime;
    }

    public void setBatteryCharge(Boolean value) {
        mBatteryCharge = value;
    }

    public void setBatteryPlugin(Integer value) {
        mBatteryPlugin = value;
    }

    public void setBatteryStatus(Integer value) {
        mBatteryStatus = value;
    }

    public void setDrvDistance(EntityDrvDistanceArray value) {
        mDrvDistance = value;
    }

    /**
     * Keys are read in a fixed order, and a getter that throws stops the method partway through.
     * For example, a batteryPlugin value that getInt cannot read leaves batteryCharge already
     * assigned and everything after it unchanged.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("batteryCharge")) {
            mBatteryCharge = json.getBoolean("batteryCharge");

        }

        if(json.has("batteryPlugin")) {
            mBatteryPlugin = json.getInt("batteryPlugin");

        }

        if(json.has("batteryStatus")) {
            mBatteryStatus = json.getInt("batteryStatus");

        }

        if(json.has("drvDistance")) {
            // The wrapper is created only when none exists yet. An existing one, including one
            // handed to setDrvDistance, is reloaded in place, so any other holder of that
            // reference sees the new contents.
            if(mDrvDistance == null) {
                mDrvDistance = new EntityDrvDistanceArray();
 
            }
            mDrvDistance.setJsonArray(json.getJSONArray ("drvDistance"));
 
        }

        if(json.has("remainTime")) {
            // Follows the same create-once, reload-in-place rule as drvDistance, here for the
            // remainTime wrapper.
            if(mRemainTime == null) {
                mRemainTime = new EntityTimeIntervalArray();
 
            }
            mRemainTime.setJsonArray(json.getJSONArray ("remainTime"));
 
        }

    }

    public void setRemainTime(EntityTimeIntervalArray value) {
        mRemainTime = value;
    }

}
