/*
 * Holds one GPS reading made of four nested objects (accuracy, coord, speed, time) and an integer
 * heading, and maps it to and from JSON. setJson hands each nested key to that object's own
 * setJson, creating the object the first time. getJson assembles the output from each nested
 * object's getJson together with the heading, and omits anything that is null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityGPSDetail {
 
    private EntityAccuracy mAccuracy;
    private EntityCoord mCoord;
    private Integer mHead;
    private EntityVelocity mSpeed;
    private EntityUtcOffsetTime mTime;

    public EntityGPSDetail() {
        super();
    }

    public EntityGPSDetail(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    /**
     * Returns null, so getJson never raises its IllegalStateException.
     */
    public String checkMandatory() {
        return null;
    }

    public EntityAccuracy getAccuracy() {
        return mAccuracy;
    }

    public EntityCoord getCoord() {
        return mCoord;
    }

    public Integer getHead() {
        return mHead;
    }

    /**
     * Each nested value is serialized through its own getJson, so a failure in any one of them
     * aborts the whole result.
     */
    public JSONObject getJson() throws JSONException {
        String notAcceptable = checkMandatory();
        if(notAcceptable != null) {
            throw new IllegalStateException("has not mandatory value key = " + notAcceptable);
        }
        JSONObject obj = new JSONObject();

        if(mAccuracy != null) {
            obj.put("accuracy", mAccuracy.getJson());
 
        }

        if(mCoord != null) {
            obj.put("coord", mCoord.getJson());
 
        }

        if(mHead != null) {
            obj.put("head", mHead);
        }

        if(mSpeed != null) {
            obj.put("speed", mSpeed.getJson());
 
        }

        if(mTime != null) {
            obj.put("time", mTime.getJson());
 
        }

        return obj;
    }

    public EntityVelocity getSpeed() {
        return mSpeed;
    }

    public EntityUtcOffsetTime getTime() {
        return mTime;
    }

    public void setAccuracy(EntityAccuracy value) {
        mAccuracy = value;
    }

    public void setCoord(EntityCoord value) {
        mCoord = value;
    }

    public void setHead(Integer value) {
        mHead = value;
    }

    /**
     * Keys are handled in a fixed order, and the first exception stops the method with the earlier
     * fields already updated. A missing key leaves its field as it was.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("accuracy")) {
            // A nested object is created only when absent. An existing one, including one set
            // through setAccuracy, is updated in place and keeps any subkeys that the new JSON
            // leaves out.
            if(mAccuracy == null) {
                mAccuracy = new EntityAccuracy();
 
            }
            mAccuracy.setJson(json.getJSONObject("accuracy"));
 
        }

        if(json.has("coord")) {
            if(mCoord == null) {
                mCoord = new EntityCoord();
 
            }
            mCoord.setJson(json.getJSONObject("coord"));
 
        }

        if(json.has("head")) {
            // getInt truncates a fractional heading, so 45.9 is stored as 45.
            mHead = json.getInt("head");

        }

        if(json.has("speed")) {
            // The speed key loads into an EntityVelocity, created here on first use.
            if(mSpeed == null) {
                mSpeed = new EntityVelocity();
 
            }
            mSpeed.setJson(json.getJSONObject("speed"));
 
        }

        if(json.has("time")) {
            // The time key loads into an EntityUtcOffsetTime, following the same create-once rule
            // as the other nested objects.
            if(mTime == null) {
                mTime = new EntityUtcOffsetTime();
 
            }
            mTime.setJson(json.getJSONObject("time"));
 
        }

    }

    public void setSpeed(EntityVelocity value) {
        mSpeed = value;
    }

    public void setTime(EntityUtcOffsetTime value) {
        mTime = value;
    }

}
