/*
 * Holds five optional values, mileage and gps as scalars plus three typed lists, and converts them
 * to and from org.json objects. Each list field is created the first time setJson finds its key
 * and is then filled from the sub-array through setJsonArray; getJson asks each non-null list for
 * getJsonArray and writes scalars directly. Unlike EntityMilOnDtcSetGP it has no date field and
 * uses the non-GP list types.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityMilOnDtcSet {

    /**
     * The list setters store the reference passed in, so the caller and this object share one list
     * instance.
     */
    private EntitySingleDtcInfoArray mDtcInfo;
    private String mGps;
    private Double mMileage;
    private EntityPTDataArray mPtServiceInfo;
    private EntitySashServiceArray mSashServiceInfo;

    /**
     * コンストラクタ.
     */
    public EntityMilOnDtcSet() {

    }

    /**
     * コンストラクタ.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public EntityMilOnDtcSet(JSONObject json) throws JSONException {
        setJson(json);
    }

    /**
     * 必須項目チェック.
     *
     * @return 必須項目が未設定の場合、その項目名、設定済みの場合はnull
     */
    public String checkMandatory() {
        // Returning a key name here makes getJson throw; as written it returns null for every
        // state, so no field is enforced.
        return null;
    }

    /**
     * dtcInfo 取得.
     *
     * @return dtcInfo
     */
    public EntitySingleDtcInfoArray getDtcInfo() {
        return mDtcInfo;
    }

    /**
     * gps 取得.
     *
     * @return gps
     */
    public String getGps() {
        return mGps;
    }

    /**
     * JSONオブジェクトにする。
     *
     * @return JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public JSONObject getJson() throws JSONException {
        String missing = checkMandatory();
        if (missing != null) {
            throw (new IllegalStateException("has not mandatory value key = " + missing));
        }
        JSONObject json = new JSONObject();
        if (null != mDtcInfo) {
            // A list that has no elements is still written, as whatever getJsonArray returns; only
            // a null field omits the key.
            json.put("dtcInfo", mDtcInfo.getJsonArray());
        }
        if (null != mGps) {
            json.put("gps", mGps);
        }
        if (null != mMileage) {
            json.put("mileage", mMileage);
        }
        if (null != mPtServiceInfo) {
            json.put("ptServiceInfo", mPtServiceInfo.getJsonArray());
        }
        if (null != mSashServiceInfo) {
            json.put("sashServiceInfo", mSashServiceInfo.getJsonArray());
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
     * ptServiceInfo 取得.
     *
     * @return ptServiceInfo
     */
    public EntityPTDataArray getPtServiceInfo() {
        return mPtServiceInfo;
    }

    /**
     * sashServiceInfo 取得.
     *
     * @return sashServiceInfo
     */
    public EntitySashServiceArray getSashServiceInfo() {
        return mSashServiceInfo;
    }

    /**
     * dtcInfo 設定.
     *
     * @param dtcInfo dtcInfo
     */
    public void setDtcInfo(EntitySingleDtcInfoArray dtcInfo) {
        mDtcInfo = dtcInfo;
    }

    /**
     * gps 設定.
     *
     * @param gps gps
     */
    public void setGps(String gps) {
        mGps = gps;
    }

    /**
     * JSONオブジェクトからの設定.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("dtcInfo")) {
            // The null check reuses an existing list instead of building a new one, so a list
            // passed to setDtcInfo earlier is the one refilled by setJsonArray.
            if (null == mDtcInfo) {
                mDtcInfo = new EntitySingleDtcInfoArray();
            }
            mDtcInfo.setJsonArray(json.getJSONArray("dtcInfo"));
        }
        if (json.has("gps")) {
            mGps = json.getString("gps");
        }
        if (json.has("mileage")) {
            // getDouble accepts integral numbers too, so a mileage of 1200 is stored as 1200.0.
            mMileage = json.getDouble("mileage");
        }
        if (json.has("ptServiceInfo")) {
            if (null == mPtServiceInfo) {
                mPtServiceInfo = new EntityPTDataArray();
            }
            // getJSONArray throws JSONException when the value is not an array; by then a new
            // mPtServiceInfo may already have been created and is left in the field unfilled.
            mPtServiceInfo.setJsonArray(json.getJSONArray("ptServiceInfo"));
        }
        if (json.has("sashServiceInfo")) {
            if (null == mSashServiceInfo) {
                mSashServiceInfo = new EntitySashServiceArray();
            }
            mSashServiceInfo.setJsonArray(json.getJSONArray("sashServiceInfo"));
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

    /**
     * ptServiceInfo 設定.
     *
     * @param ptServiceInfo ptServiceInfo
     */
    public void setPtServiceInfo(EntityPTDataArray ptServiceInfo) {
        mPtServiceInfo = ptServiceInfo;
    }

    /**
     * sashServiceInfo 設定.
     *
     * @param sashServiceInfo sashServiceInfo
     */
    public void setSashServiceInfo(EntitySashServiceArray sashServiceInfo) {
        mSashServiceInfo = sashServiceInfo;
    }
}
