/*
 * Holds six optional values, date, gps and mileage as scalars plus three GP-typed lists, and maps
 * them to and from org.json objects under the same keys on both sides. setJson merges: present
 * keys overwrite, absent keys leave fields alone, and list fields are created on first sight and
 * then filled through setJsonArray. getJson first consults checkMandatory and then writes every
 * non-null field, lists through their getJsonArray, so an instance built by the JSON constructor
 * without error writes back the same set of keys it read.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityMilOnDtcSetGP {

    /**
     * mDate and mGps are plain strings carried through as is; no format is checked on read or
     * write.
     */
    private String mDate;
    private EntitySingleDtcInfoGPArray mDtcInfo;
    private String mGps;
    private Double mMileage;
    private EntityPTDataGPArray mPtServiceInfo;
    private EntitySashServiceGPArray mSashServiceInfo;

    /**
     * コンストラクタ.
     */
    public EntityMilOnDtcSetGP() {

    }

    /**
     * コンストラクタ.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public EntityMilOnDtcSetGP(JSONObject json) throws JSONException {
        // Fields are all null at this point, so every list found in json is freshly built; a null
        // json fails on its first has call with NullPointerException.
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
     * date 取得.
     *
     * @return date
     */
    public String getDate() {
        return mDate;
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
        if (null != mDate) {
            json.put("date", mDate);
        }
        if (null != mDtcInfo) {
            // Each list serializes itself through getJsonArray, so how its elements become JSON is
            // decided by the list type, not here.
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
    public EntityPTDataGPArray getPtServiceInfo() {
        return mPtServiceInfo;
    }

    /**
     * sashServiceInfo 取得.
     *
     * @return sashServiceInfo
     */
    public EntitySashServiceGPArray getSashServiceInfo() {
        return mSashServiceInfo;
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
     * dtcInfo 設定.
     *
     * @param dtcInfo dtcInfo
     */
    public void setDtcInfo(EntitySingleDtcInfoGPArray dtcInfo) {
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
        if (json.has("date")) {
            mDate = json.getString("date");
        }
        if (json.has("dtcInfo")) {
            // The existing list is kept when present, so setJson on an object whose list was set
            // earlier refills that same instance through setJsonArray.
            if (null == mDtcInfo) {
                mDtcInfo = new EntitySingleDtcInfoGPArray();
            }
            mDtcInfo.setJsonArray(json.getJSONArray("dtcInfo"));
        }
        if (json.has("gps")) {
            mGps = json.getString("gps");
        }
        if (json.has("mileage")) {
            // Mileage is a Double here, so a fractional value such as 1234.5 survives a round
            // trip, unlike the Long mileage in EntityMntInfoGP.
            mMileage = json.getDouble("mileage");
        }
        if (json.has("ptServiceInfo")) {
            if (null == mPtServiceInfo) {
                mPtServiceInfo = new EntityPTDataGPArray();
            }
            mPtServiceInfo.setJsonArray(json.getJSONArray("ptServiceInfo"));
        }
        if (json.has("sashServiceInfo")) {
            if (null == mSashServiceInfo) {
                mSashServiceInfo = new EntitySashServiceGPArray();
            }
            // If getJSONArray throws because the value is not an array, the newly created list
            // stays in the field unfilled and the exception propagates.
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
    public void setPtServiceInfo(EntityPTDataGPArray ptServiceInfo) {
        mPtServiceInfo = ptServiceInfo;
    }

    /**
     * sashServiceInfo 設定.
     *
     * @param sashServiceInfo sashServiceInfo
     */
    public void setSashServiceInfo(EntitySashServiceGPArray sashServiceInfo) {
        // Stores the given list as is; passing null makes getJson omit the sashServiceInfo key.
        mSashServiceInfo = sashServiceInfo;
    }
}
