/*
 * Holds six optional values, two nested entities, one entity list and three scalars, and converts
 * them to and from org.json objects under fixed keys. setJson copies each key that is present into
 * its field, building a nested entity or list the first time its key appears and handing it the
 * sub-object or sub-array. getJson walks the same fields back, writing only the non-null ones and
 * asking each nested value for its own JSON. An instance on which nothing was set serializes to an
 * empty object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityManDtcRSV {

    /**
     * Every field is a nullable wrapper, and null means the key was absent on input and will be
     * left out of getJson's output.
     */
    private EntityCommonObjRSV mCommonObj;
    private EntityDriverInfo mDriverInfo;
    private EntityDtcArrayRSVArray mDtcInfo;
    private Double mMileage;
    private Long mOffset;
    private String mRsvDate;

    /**
     * コンストラクタ.
     */
    public EntityManDtcRSV() {

    }

    /**
     * コンストラクタ.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public EntityManDtcRSV(JSONObject json) throws JSONException {
        // Fields are all null at this point, so each nested value found in json is freshly built;
        // a null json fails on its first has call with NullPointerException.
        setJson(json);
    }

    /**
     * 必須項目チェック.
     *
     * @return 必須項目が未設定の場合、その項目名、設定済みの場合はnull
     */
    public String checkMandatory() {
        // Returning a key name here makes getJson throw before building anything; as written it
        // returns null for every state, so no field is enforced.
        return null;
    }

    /**
     * commonObj 取得.
     *
     * @return commonObj
     */
    public EntityCommonObjRSV getCommonObj() {
        return mCommonObj;
    }

    /**
     * driverInfo 取得.
     *
     * @return driverInfo
     */
    public EntityDriverInfo getDriverInfo() {
        return mDriverInfo;
    }

    /**
     * dtcInfo 取得.
     *
     * @return dtcInfo
     */
    public EntityDtcArrayRSVArray getDtcInfo() {
        return mDtcInfo;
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
        if (null != mCommonObj) {
            json.put("commonObj", mCommonObj.getJson());
        }
        if (null != mDriverInfo) {
            json.put("driverInfo", mDriverInfo.getJson());
        }
        // The list builds its own array through getJsonArray; while mDtcInfo is unset the dtcInfo
        // key is simply omitted.
        if (null != mDtcInfo) {
            json.put("dtcInfo", mDtcInfo.getJsonArray());
        }
        if (null != mMileage) {
            json.put("mileage", mMileage);
        }
        if (null != mOffset) {
            json.put("offset", mOffset);
        }
        if (null != mRsvDate) {
            json.put("rsvDate", mRsvDate);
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
     * offset 取得.
     *
     * @return offset
     */
    public Long getOffset() {
        return mOffset;
    }

    /**
     * rsvDate 取得.
     *
     * @return rsvDate
     */
    public String getRsvDate() {
        return mRsvDate;
    }

    /**
     * commonObj 設定.
     *
     * @param commonObj commonObj
     */
    public void setCommonObj(EntityCommonObjRSV commonObj) {
        mCommonObj = commonObj;
    }

    /**
     * driverInfo 設定.
     *
     * @param driverInfo driverInfo
     */
    public void setDriverInfo(EntityDriverInfo driverInfo) {
        mDriverInfo = driverInfo;
    }

    /**
     * dtcInfo 設定.
     *
     * @param dtcInfo dtcInfo
     */
    public void setDtcInfo(EntityDtcArrayRSVArray dtcInfo) {
        mDtcInfo = dtcInfo;
    }

    /**
     * JSONオブジェクトからの設定.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("commonObj")) {
            if (null == mCommonObj) {
                // An existing nested instance is kept and refilled rather than replaced, so a
                // reference obtained earlier from getCommonObj is the object that receives the new
                // values.
                mCommonObj = new EntityCommonObjRSV();
            }
            mCommonObj.setJson(json.getJSONObject("commonObj"));
        }
        if (json.has("driverInfo")) {
            if (null == mDriverInfo) {
                mDriverInfo = new EntityDriverInfo();
            }
            mDriverInfo.setJson(json.getJSONObject("driverInfo"));
        }
        if (json.has("dtcInfo")) {
            if (null == mDtcInfo) {
                mDtcInfo = new EntityDtcArrayRSVArray();
            }
            mDtcInfo.setJsonArray(json.getJSONArray("dtcInfo"));
        }
        if (json.has("mileage")) {
            mMileage = json.getDouble("mileage");
        }
        // getLong on a fractional number keeps only the integer part, e.g. 12.9 gives 12; a
        // non-numeric value throws JSONException, leaving fields assigned earlier in this call
        // changed and later keys unread.
        if (json.has("offset")) {
            mOffset = json.getLong("offset");
        }
        if (json.has("rsvDate")) {
            mRsvDate = json.getString("rsvDate");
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
     * offset 設定.
     *
     * @param offset offset
     */
    public void setOffset(Long offset) {
        mOffset = offset;
    }

    /**
     * rsvDate 設定.
     *
     * @param rsvDate rsvDate
     */
    public void setRsvDate(String rsvDate) {
        mRsvDate = rsvDate;
    }
}
