/*
 * Carries nine optional scalar values (integers, longs and strings) and maps each one to a
 * same-named JSON key in both directions. setJson is a partial update: each key present overwrites
 * its field, and absent keys leave the field as it was, so two calls merge two objects with the
 * later one winning. getJson emits only non-null fields, so a field that was never set produces no
 * key. EntityManHistDetailsArray builds and emits these instances one array element at a time.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityManHistDetails {

    /**
     * mChangeCheckClass, mChangeCheckCondition and mStatFlag are read with getInt, the two longs
     * with getLong and the rest as strings; changing a field's type here must be matched in both
     * setJson and getJson.
     */
    private Integer mChangeCheckClass;
    private Integer mChangeCheckCondition;
    private String mChangeCheckDate;
    private Long mChangeCheckMileage;
    private Long mCycle;
    private String mMaintenanceID;
    private String mNote;
    private String mPlaceOfWork;
    private Integer mStatFlag;

    /**
     * コンストラクタ.
     */
    public EntityManHistDetails() {

    }

    /**
     * コンストラクタ.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public EntityManHistDetails(JSONObject json) throws JSONException {
        // Fields are all null at this point, so the result holds exactly the keys found in json; a
        // null json fails on its first has call with NullPointerException.
        setJson(json);
    }

    /**
     * 必須項目チェック.
     *
     * @return 必須項目が未設定の場合、その項目名、設定済みの場合はnull
     */
    public String checkMandatory() {
        // Returning a key name here makes getJson throw IllegalStateException; as written it
        // returns null for every state, so no field is enforced.
        return null;
    }

    /**
     * changeCheckClass 取得.
     *
     * @return changeCheckClass
     */
    public Integer getChangeCheckClass() {
        return mChangeCheckClass;
    }

    /**
     * changeCheckCondition 取得.
     *
     * @return changeCheckCondition
     */
    public Integer getChangeCheckCondition() {
        return mChangeCheckCondition;
    }

    /**
     * changeCheckDate 取得.
     *
     * @return changeCheckDate
     */
    public String getChangeCheckDate() {
        return mChangeCheckDate;
    }

    /**
     * changeCheckMileage 取得.
     *
     * @return changeCheckMileage
     */
    public Long getChangeCheckMileage() {
        return mChangeCheckMileage;
    }

    /**
     * cycle 取得.
     *
     * @return cycle
     */
    public Long getCycle() {
        return mCycle;
    }

    /**
     * JSONオブジェクトにする。
     *
     * @return JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public JSONObject getJson() throws JSONException {
        // The check runs before the JSONObject is created, so a failure builds nothing; the
        // exception is unchecked, unlike the declared JSONException.
        String missing = checkMandatory();
        if (missing != null) {
            throw (new IllegalStateException("has not mandatory value key = " + missing));
        }
        JSONObject json = new JSONObject();
        if (null != mChangeCheckClass) {
            json.put("changeCheckClass", mChangeCheckClass);
        }
        if (null != mChangeCheckCondition) {
            json.put("changeCheckCondition", mChangeCheckCondition);
        }
        if (null != mChangeCheckDate) {
            json.put("changeCheckDate", mChangeCheckDate);
        }
        if (null != mChangeCheckMileage) {
            json.put("changeCheckMileage", mChangeCheckMileage);
        }
        if (null != mCycle) {
            json.put("cycle", mCycle);
        }
        if (null != mMaintenanceID) {
            json.put("maintenanceID", mMaintenanceID);
        }
        if (null != mNote) {
            json.put("note", mNote);
        }
        if (null != mPlaceOfWork) {
            json.put("placeOfWork", mPlaceOfWork);
        }
        if (null != mStatFlag) {
            json.put("statFlag", mStatFlag);
        }
        return json;
    }

    /**
     * maintenanceID 取得.
     *
     * @return maintenanceID
     */
    public String getMaintenanceID() {
        return mMaintenanceID;
    }

    /**
     * note 取得.
     *
     * @return note
     */
    public String getNote() {
        return mNote;
    }

    /**
     * placeOfWork 取得.
     *
     * @return placeOfWork
     */
    public String getPlaceOfWork() {
        return mPlaceOfWork;
    }

    /**
     * statFlag 取得.
     *
     * @return statFlag
     */
    public Integer getStatFlag() {
        return mStatFlag;
    }

    /**
     * changeCheckClass 設定.
     *
     * @param changeCheckClass changeCheckClass
     */
    public void setChangeCheckClass(Integer changeCheckClass) {
        // Stores the value as given; passing null removes the changeCheckClass key from the next
        // getJson output.
        mChangeCheckClass = changeCheckClass;
    }

    /**
     * changeCheckCondition 設定.
     *
     * @param changeCheckCondition changeCheckCondition
     */
    public void setChangeCheckCondition(Integer changeCheckCondition) {
        mChangeCheckCondition = changeCheckCondition;
    }

    /**
     * changeCheckDate 設定.
     *
     * @param changeCheckDate changeCheckDate
     */
    public void setChangeCheckDate(String changeCheckDate) {
        mChangeCheckDate = changeCheckDate;
    }

    /**
     * changeCheckMileage 設定.
     *
     * @param changeCheckMileage changeCheckMileage
     */
    public void setChangeCheckMileage(Long changeCheckMileage) {
        mChangeCheckMileage = changeCheckMileage;
    }

    /**
     * cycle 設定.
     *
     * @param cycle cycle
     */
    public void setCycle(Long cycle) {
        mCycle = cycle;
    }

    /**
     * JSONオブジェクトからの設定.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("changeCheckClass")) {
            // getInt truncates fractional numbers, so 2.7 becomes 2; a value that cannot be read
            // as a number throws JSONException, leaving fields already assigned in this call
            // changed and the rest untouched.
            mChangeCheckClass = json.getInt("changeCheckClass");
        }
        if (json.has("changeCheckCondition")) {
            mChangeCheckCondition = json.getInt("changeCheckCondition");
        }
        if (json.has("changeCheckDate")) {
            mChangeCheckDate = json.getString("changeCheckDate");
        }
        if (json.has("changeCheckMileage")) {
            // Read as a long, so a mileage such as 45000.5 is stored as 45000 and written back
            // without the fraction.
            mChangeCheckMileage = json.getLong("changeCheckMileage");
        }
        if (json.has("cycle")) {
            mCycle = json.getLong("cycle");
        }
        // The key is spelled with a capital ID on both sides, matching the field; a payload using
        // a different case is not found by has and the field is left unchanged.
        if (json.has("maintenanceID")) {
            mMaintenanceID = json.getString("maintenanceID");
        }
        if (json.has("note")) {
            mNote = json.getString("note");
        }
        if (json.has("placeOfWork")) {
            mPlaceOfWork = json.getString("placeOfWork");
        }
        if (json.has("statFlag")) {
            // statFlag is read last, so if any earlier key throws, this field keeps its previous
            // value.
            mStatFlag = json.getInt("statFlag");
        }
    }

    /**
     * maintenanceID 設定.
     *
     * @param maintenanceID maintenanceID
     */
    public void setMaintenanceID(String maintenanceID) {
        mMaintenanceID = maintenanceID;
    }

    /**
     * note 設定.
     *
     * @param note note
     */
    public void setNote(String note) {
        mNote = note;
    }

    /**
     * placeOfWork 設定.
     *
     * @param placeOfWork placeOfWork
     */
    public void setPlaceOfWork(String placeOfWork) {
        mPlaceOfWork = placeOfWork;
    }

    /**
     * statFlag 設定.
     *
     * @param statFlag statFlag
     */
    public void setStatFlag(Integer statFlag) {
        mStatFlag = statFlag;
    }
}
