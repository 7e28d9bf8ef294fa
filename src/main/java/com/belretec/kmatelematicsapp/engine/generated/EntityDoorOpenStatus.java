/*
 * Keeps one Integer per door position and converts them to and from a JSONObject with the keys
 * frontLeft, frontRight, backLeft and backRight. Each field stays null until its setter or setJson
 * assigns it, and getJson writes only the non-null ones, so a partial report round-trips without
 * gaining keys. Nothing here interprets or range-checks the values.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDoorOpenStatus {
    private Integer mBackLeft;
    private Integer mBackRight;
    private Integer mFrontLeft;
    private Integer mFrontRight;

    public EntityDoorOpenStatus() {
    }
    public EntityDoorOpenStatus(JSONObject json) throws JSONException {
        setJson(json);
    }

    /**
     * Required-key check used by getJson; it returns null, so no door key is required.
     */
    public String checkMandatory() {
        return null;
    }
    public Integer getBackLeft() {
        return mBackLeft;
    }
    public Integer getBackRight() {
        return mBackRight;
    }
    public Integer getFrontLeft() {
        return mFrontLeft;
    }
    public Integer getFrontRight() {
        return mFrontRight;
    }
    public JSONObject getJson() throws JSONException {

        String missedKey = checkMandatory();
        if (missedKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missedKey);
        }

        // Example: frontLeft = 1 and backRight = 0 with the others null gives an object with just
        // those two keys; 0 is written because only null is skipped, not zero.
        JSONObject json = new JSONObject();
        if (mBackLeft != null) {
            json.put("backLeft", mBackLeft);
        }
        if (mBackRight != null) {
            json.put("backRight", mBackRight);
        }
        if (mFrontLeft != null) {
            json.put("frontLeft", mFrontLeft);
        }
        if (mFrontRight != null) {
            json.put("frontRight", mFrontRight);
        }

        return json;
    }
    public void setBackLeft(Integer backLeft) {
        mBackLeft = backLeft;
    }
    public void setBackRight(Integer backRight) {
        mBackRight = backRight;
    }
    public void setFrontLeft(Integer frontLeft) {
        mFrontLeft = frontLeft;
    }
    public void setFrontRight(Integer frontRight) {
        mFrontRight = frontRight;
    }
    /**
     * Reads each key only if present, so filling one instance from two objects merges them, with
     * the later object winning per key.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("backLeft")) {
            mBackLeft = json.getInt("backLeft");
        }
        if (json.has("backRight")) {
            mBackRight = json.getInt("backRight");
        }
        if (json.has("frontLeft")) {
            mFrontLeft = json.getInt("frontLeft");
        }
        if (json.has("frontRight")) {
            mFrontRight = json.getInt("frontRight");
        }
    }
}
