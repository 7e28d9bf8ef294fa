/*
 * Holds nine optional values, three long mileages, four strings and two GP-typed lists, and
 * converts them to and from org.json objects with one key per field. setJson reads each present
 * key with the reader for its field's type, creates a list field only when its key appears, and
 * leaves fields whose keys are absent untouched. getJson writes back only the non-null fields.
 * Because every numeric field is a Long, fractional input is truncated on read, so a read followed
 * by a write can change values.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityMntInfoGP {

    /**
     * mIntervalMileage, mMileage and mMntMileage are all Long; mStatus is a string rather than a
     * number and is read with getString.
     */
    private Long mIntervalMileage;
    private Long mMileage;
    private String mMntDate;
    private Long mMntMileage;
    private String mMntNotes;
    private String mMntPlace;
    private EntityRecmInspectionInfoGPArray mRecmInspection;
    private EntityRecmServiceInfoGPArray mRecmService;
    private String mStatus;

    /**
     * コンストラクタ.
     */
    public EntityMntInfoGP() {

    }

    /**
     * コンストラクタ.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public EntityMntInfoGP(JSONObject json) throws JSONException {
        // Fields are all null at this point, so each list found in json is freshly built; a null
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
     * intervalMileage 取得.
     *
     * @return intervalMileage
     */
    public Long getIntervalMileage() {
        return mIntervalMileage;
    }

    /**
     * JSONオブジェクトにする。
     *
     * @return JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public JSONObject getJson() throws JSONException {
        // The check runs first, so a missing value aborts before any key is written; the
        // IllegalStateException is unchecked and not covered by the throws clause.
        String missing = checkMandatory();
        if (missing != null) {
            throw (new IllegalStateException("has not mandatory value key = " + missing));
        }
        JSONObject json = new JSONObject();
        if (null != mIntervalMileage) {
            json.put("intervalMileage", mIntervalMileage);
        }
        if (null != mMileage) {
            json.put("mileage", mMileage);
        }
        if (null != mMntDate) {
            json.put("mntDate", mMntDate);
        }
        if (null != mMntMileage) {
            json.put("mntMileage", mMntMileage);
        }
        if (null != mMntNotes) {
            json.put("mntNotes", mMntNotes);
        }
        if (null != mMntPlace) {
            json.put("mntPlace", mMntPlace);
        }
        if (null != mRecmInspection) {
            // Lists are written as the array their getJsonArray builds, and a null list leaves its
            // key out.
            json.put("recmInspection", mRecmInspection.getJsonArray());
        }
        if (null != mRecmService) {
            json.put("recmService", mRecmService.getJsonArray());
        }
        if (null != mStatus) {
            json.put("status", mStatus);
        }
        return json;
    }

    /**
     * mileage 取得.
     *
     * @return mileage
     */
    public Long getMileage() {
        return mMileage;
    }

    /**
     * mntDate 取得.
     *
     * @return mntDate
     */
    public String getMntDate() {
        return mMntDate;
    }

    /**
     * mntMileage 取得.
     *
     * @return mntMileage
     */
    public Long getMntMileage() {
        return mMntMileage;
    }

    /**
     * mntNotes 取得.
     *
     * @return mntNotes
     */
    public String getMntNotes() {
        return mMntNotes;
    }

    /**
     * mntPlace 取得.
     *
     * @return mntPlace
     */
    public String getMntPlace() {
        return mMntPlace;
    }

    /**
     * recmInspection 取得.
     *
     * @return recmInspection
     */
    public EntityRecmInspectionInfoGPArray getRecmInspection() {
        return mRecmInspection;
    }

    /**
     * recmService 取得.
     *
     * @return recmService
     */
    public EntityRecmServiceInfoGPArray getRecmService() {
        return mRecmService;
    }

    /**
     * status 取得.
     *
     * @return status
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * intervalMileage 設定.
     *
     * @param intervalMileage intervalMileage
     */
    public void setIntervalMileage(Long intervalMileage) {
        mIntervalMileage = intervalMileage;
    }

    /**
     * JSONオブジェクトからの設定.
     *
     * @param json JSONオブジェクト
     * @throws JSONException JSON例外
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("intervalMileage")) {
            // getLong keeps only the integer part of a number, e.g. 15000.8 becomes 15000, and
            // throws JSONException for a value it cannot read as a number, leaving later keys
            // unread.
            mIntervalMileage = json.getLong("intervalMileage");
        }
        if (json.has("mileage")) {
            mMileage = json.getLong("mileage");
        }
        if (json.has("mntDate")) {
            mMntDate = json.getString("mntDate");
        }
        if (json.has("mntMileage")) {
            mMntMileage = json.getLong("mntMileage");
        }
        if (json.has("mntNotes")) {
            mMntNotes = json.getString("mntNotes");
        }
        if (json.has("mntPlace")) {
            mMntPlace = json.getString("mntPlace");
        }
        if (json.has("recmInspection")) {
            if (null == mRecmInspection) {
                // An existing list is refilled rather than replaced, so a reference held by a
                // caller of getRecmInspection is updated in place.
                mRecmInspection = new EntityRecmInspectionInfoGPArray();
            }
            mRecmInspection.setJsonArray(json.getJSONArray("recmInspection"));
        }
        if (json.has("recmService")) {
            if (null == mRecmService) {
                mRecmService = new EntityRecmServiceInfoGPArray();
            }
            mRecmService.setJsonArray(json.getJSONArray("recmService"));
        }
        if (json.has("status")) {
            // Read last, so any earlier failure in this call leaves mStatus at its previous value.
            mStatus = json.getString("status");
        }
    }

    /**
     * mileage 設定.
     *
     * @param mileage mileage
     */
    public void setMileage(Long mileage) {
        mMileage = mileage;
    }

    /**
     * mntDate 設定.
     *
     * @param mntDate mntDate
     */
    public void setMntDate(String mntDate) {
        mMntDate = mntDate;
    }

    /**
     * mntMileage 設定.
     *
     * @param mntMileage mntMileage
     */
    public void setMntMileage(Long mntMileage) {
        mMntMileage = mntMileage;
    }

    /**
     * mntNotes 設定.
     *
     * @param mntNotes mntNotes
     */
    public void setMntNotes(String mntNotes) {
        mMntNotes = mntNotes;
    }

    /**
     * mntPlace 設定.
     *
     * @param mntPlace mntPlace
     */
    public void setMntPlace(String mntPlace) {
        mMntPlace = mntPlace;
    }

    /**
     * recmInspection 設定.
     *
     * @param recmInspection recmInspection
     */
    public void setRecmInspection(EntityRecmInspectionInfoGPArray recmInspection) {
        // Stores the reference as given, so later changes to the caller's list appear in the next
        // getJson output.
        mRecmInspection = recmInspection;
    }

    /**
     * recmService 設定.
     *
     * @param recmService recmService
     */
    public void setRecmService(EntityRecmServiceInfoGPArray recmService) {
        mRecmService = recmService;
    }

    /**
     * status 設定.
     *
     * @param status status
     */
    public void setStatus(String status) {
        mStatus = status;
    }
}
