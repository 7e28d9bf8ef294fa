/*
 * Carries a count, an EntitySingleDtcInfoArray list and a mileage value, and converts them to and
 * from JSON under dtcCount, dtcInfo and mileage. Null fields are omitted on write, and absent keys
 * leave fields unchanged on read.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityManDtcNoti {
    /**
     * Stored apart from mDtcInfo: neither the setter nor setJson checks that it equals the list's
     * length, so the two can disagree.
     */
    private Integer                        mDtcCount;
    private EntitySingleDtcInfoArray       mDtcInfo;
    private Double                         mMileage;

    public EntityManDtcNoti() {
    }

    public EntityManDtcNoti(JSONObject json) throws JSONException {
        setJson(json);
    }

    public Integer getDtcCount() {
        return mDtcCount;
    }

    public EntitySingleDtcInfoArray getDtcInfo() {
        return mDtcInfo;
    }

    public Double getMileage() {
        return mMileage;
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String result = checkMandatory();
        if (result != null) {
            throw new IllegalStateException("has not mandatory value key = " + result);
        }
        JSONObject json = new JSONObject();
        if (mDtcCount != null) {
            json.put("dtcCount", mDtcCount);
        }
        if (mDtcInfo != null) {
            json.put("dtcInfo", mDtcInfo.getJsonArray());
        }
        if (mMileage != null) {
            json.put("mileage", mMileage);
        }
        return json;
    }

    public void setDtcCount(Integer dtcCount) {
        this.mDtcCount = dtcCount;
    }

    public void setDtcInfo(EntitySingleDtcInfoArray dtcInfo) {
        this.mDtcInfo = dtcInfo;
    }

    public void setMileage(Double mileage) {
        this.mMileage = mileage;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("dtcCount")) {
            // getInt truncates a fractional number, so 3.7 becomes 3. A value it can't convert
            // throws JSONException before dtcInfo and mileage are read.
            mDtcCount = json.getInt("dtcCount");
        }
        if (json.has("dtcInfo")) {
            if (mDtcInfo == null) {
                mDtcInfo = new EntitySingleDtcInfoArray();
            }
            mDtcInfo.setJsonArray(json.getJSONArray("dtcInfo"));
        }
        if (json.has("mileage")) {
            // A whole-number mileage such as 12000 is read as 12000.0.
            mMileage = json.getDouble("mileage");
        }
    }
}
