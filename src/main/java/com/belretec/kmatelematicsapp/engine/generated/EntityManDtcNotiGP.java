package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries date, dtcCount, dtcInfo and mileage for JSON exchange. Every field may be null, and a
 * null field is left out of the JSON.
 */
public class EntityManDtcNotiGP {

    private String mDate;
    private Integer mDtcCount;
    private EntitySingleDtcInfoGPArray mDtcInfo;
    private Double mMileage;

    /**
     * コンストラクタ.
     */
    public EntityManDtcNotiGP() {

    }

    /**
     * コンストラクタ.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public EntityManDtcNotiGP(JSONObject json) throws JSONException {
        // The fields start out null, so any key missing from json stays null after this call.
        setJson(json);
    }

    /**
     * 必須項目チェック.
     *
     * @return 必須項目が未設定の場合、その項目名、設定済みの場合はnull
     */
    public String checkMandatory() {
        // Returns null in every state, so no field of this entity counts as mandatory.
        return null;
    }

    /**
     * date 取得.
     *
     * @return date
     */
    public String getDate() {
        return mDate;
    }

    /**
     * dtcCount 取得.
     *
     * @return dtcCount
     */
    public Integer getDtcCount() {
        return mDtcCount;
    }

    /**
     * dtcInfo 取得.
     *
     * @return dtcInfo
     */
    public EntitySingleDtcInfoGPArray getDtcInfo() {
        return mDtcInfo;
    }

    /**
     * JSONオブジェクトにする。
     *
     * @return JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public JSONObject getJson() throws JSONException {
        // The check runs before anything is built, so a missing mandatory key stops serialization
        // instead of yielding partial JSON.
        String missing = checkMandatory();
        if (missing != null) {
            throw (new IllegalStateException("has not mandatory value key = " + missing));
        }
        JSONObject json = new JSONObject();
        if (null != mDate) {
            json.put("date", mDate);
        }
        if (null != mDtcCount) {
            json.put("dtcCount", mDtcCount);
        }
        if (null != mDtcInfo) {
            json.put("dtcInfo", mDtcInfo.getJsonArray());
        }
        // A NaN or infinite mileage makes put throw JSONException.
        if (null != mMileage) {
            json.put("mileage", mMileage);
        }
        return json;
    }

    /**
     * mileage 取得.
     *
     * @return mileage
     */
    public Double getMileage() {
        return mMileage;
    }

    /**
     * date 設定.
     *
     * @param date date
     */
    public void setDate(String date) {
        mDate = date;
    }

    /**
     * dtcCount 設定.
     *
     * @param dtcCount dtcCount
     */
    public void setDtcCount(Integer dtcCount) {
        mDtcCount = dtcCount;
    }

    /**
     * dtcInfo 設定.
     *
     * @param dtcInfo dtcInfo
     */
    public void setDtcInfo(EntitySingleDtcInfoGPArray dtcInfo) {
        mDtcInfo = dtcInfo;
    }

    /**
     * JSONオブジェクトからの設定.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public void setJson(JSONObject json) throws JSONException {
        // Only keys present in json are copied. Absent keys keep their current values, so calling
        // this on a filled object merges rather than resets.
        if (json.has("date")) {
            mDate = json.getString("date");
        }
        if (json.has("dtcCount")) {
            // getInt truncates a fractional number, so "dtcCount": 3.7 reads as 3.
            mDtcCount = json.getInt("dtcCount");
        }
        if (json.has("dtcInfo")) {
            // An existing dtcInfo list is reused and filled from the new array instead of being
            // replaced.
            if (null == mDtcInfo) {
                mDtcInfo = new EntitySingleDtcInfoGPArray();
            }
            mDtcInfo.setJsonArray(json.getJSONArray("dtcInfo"));
        }
        if (json.has("mileage")) {
            mMileage = json.getDouble("mileage");
        }
    }

    /**
     * mileage 設定.
     *
     * @param mileage mileage
     */
    public void setMileage(Double mileage) {
        mMileage = mileage;
    }
}
