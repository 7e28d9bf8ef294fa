/*
 * Holds two optional number strings under the keys "clearedNum" and "dummyNum" and converts them
 * to and from a JSONObject. Each key is handled on its own in both directions: setJson, also used
 * by the JSON constructor, copies only the keys present in the input, and getJson writes only the
 * non-null fields into a newly created object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityProvNum {

    private String mClearedNum;
    private String mDummyNum;

    public EntityProvNum() {
        super();
    }

    public EntityProvNum(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public String getClearedNum() {
        return mClearedNum;
    }

    public String getDummyNum() {
        return mDummyNum;
    }

    public JSONObject getJson() throws JSONException {
        String missingKey = checkMandatory();
        if (missingKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missingKey);
        }

        JSONObject json = new JSONObject();

        if (mClearedNum != null) {
            json.put("clearedNum", mClearedNum);
        }
        if (mDummyNum != null) {
            json.put("dummyNum", mDummyNum);
        }

        return json;
    }

    public void setClearedNum(String _clearedNum) {
        this.mClearedNum = _clearedNum;
    }

    public void setDummyNum(String _dummyNum) {
        this.mDummyNum = _dummyNum;
    }

    /**
     * Fields absent from the input keep their earlier values, so applying {"dummyNum":"5"} to an
     * entity that already has a clearedNum leaves that clearedNum in place.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("clearedNum")) {
            mClearedNum = json.getString("clearedNum");
        }
        if (json.has("dummyNum")) {
            mDummyNum = json.getString("dummyNum");
        }
    }
}
