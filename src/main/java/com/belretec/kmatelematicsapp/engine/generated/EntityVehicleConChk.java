/*
 * Holds one vehicle condition check as thirteen optional parts and maps them to and from a JSON
 * object under fixed key names: two plain strings and eleven nested entities, four of which are
 * written as JSON arrays. setJson, also run by the JSON constructor, reads each key that is
 * present and passes nested values to that part's own setJson or setJsonArray, creating the part
 * first when its field is null. getJson goes the other way: it asks each non-null part for its
 * JSON and puts it under the same key, so keys that were read in are written back under the same
 * names. Every field starts null and stays null until a setter or a matching key fills it. Getters
 * and setters pass references straight through without copying.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vehicle condition check data, converted to and from JSON.
 */
public class EntityVehicleConChk {

	private EntityAdditional mAddInfo;

	private EntityCurfewLog mCurfewInfo;

	/**
	 * Kept as the raw string from the "dateTime" key; this class does no parsing or format check
	 * on it.
	 */
	private String mDateTime;

	/**
	 * One of the four array-shaped parts: it is read with setJsonArray and written with
	 * getJsonArray, unlike the single-object parts.
	 */
	private EntityDrivingArray mDrivingInfo;

	private EntityGeoFenceLog mGeoFenceInfo;

	private EntityManHistDetailsArray mMaintenanceInfo;

	private EntityPTActiveDTC mPtActiveDTC;

	private EntityPTDataArray mPtServiceInfo;

	private EntitySashActiveDTC mSashActiveDTC;

	private EntitySashServiceArray mSashServiceInfo;

	private EntitySpeedLimitLog mSpeedInfo;

	/**
	 * Raw string from the "spotInfo" key, stored and written back unchanged.
	 */
	private String mSpotInfo;

	private EntityTMSService mTmsServiceInfo;

	/**
	 * Leaves every part null, so getJson on a fresh instance returns an empty JSON object.
	 */
	public EntityVehicleConChk() {
    }

	/**
	 * Same as the no-arg constructor followed by setJson. A JSONException from a value of the
	 * wrong type escapes the constructor, so the caller never gets a half-filled instance.
	 */
	public EntityVehicleConChk(JSONObject json) throws JSONException {
        setJson(json);
    }

	/**
     * if have any mandatory key value null return that key, else return null
     * @return String mandatory key
     **/
    public String checkMandatory() {
        // Checks nothing: it returns null for any field state, so getJson never takes its
        // IllegalStateException branch in this class.
        return null;
    }

	/**
     *  @return the mAddInfo
     */
    public EntityAdditional getAddInfo() {
        return mAddInfo;
    }

	/**
     *  @return the mCurfewInfo
     */
    public EntityCurfewLog getCurfewInfo() {
        return mCurfewInfo;
    }

	/**
     *  @return the mDateTime
     */
    public String getDateTime() {
        return mDateTime;
    }

	/**
     *  @return the mDrivingInfo
     */
    public EntityDrivingArray getDrivingInfo() {
        return mDrivingInfo;
    }

	/**
     *  @return the mGeoFenceInfo
     */
    public EntityGeoFenceLog getGeoFenceInfo() {
        return mGeoFenceInfo;
    }

	/**
     * **ATTENTION**<br />
     * have any mandatory key , it tried occurs An IllegalStateException <br />
     * **ATTENTION**<br />
     * @return JsonObject
     */
    public JSONObject getJson() throws JSONException {
        String mKey = null;

        // The mandatory check runs before any JSON is built, so a reported key stops serialization
        // without producing a partial object.
        if ((mKey = checkMandatory())!= null)
            throw new IllegalStateException("has not mandatory value key = " + mKey);

        // Each part is put only when its field is non-null, so absent parts become missing keys
        // rather than JSON nulls. For example, with only mDateTime set to "x", the result is
        // {"dateTime":"x"}.
        JSONObject json = new JSONObject();

        // A JSONException thrown by a nested getJson propagates out of this method, and the partly
        // built object is discarded.
        if (mAddInfo != null)
            json.put("addInfo", mAddInfo.getJson());

        if (mCurfewInfo != null)
            json.put("curfewInfo", mCurfewInfo.getJson());

        if (mDateTime != null)
            json.put("dateTime", mDateTime);

        // Array-typed parts go through getJsonArray and become JSON arrays; the object-typed parts
        // use getJson.
        if (mDrivingInfo != null)
            json.put("drivingInfo", mDrivingInfo.getJsonArray());

        if (mGeoFenceInfo != null)
            json.put("geoFenceInfo", mGeoFenceInfo.getJson());

        if (mMaintenanceInfo != null)
            json.put("maintenanceInfo", mMaintenanceInfo.getJsonArray());

        if (mPtActiveDTC != null)
            json.put("ptActiveDTC", mPtActiveDTC.getJson());

        if (mPtServiceInfo != null)
            json.put("ptServiceInfo", mPtServiceInfo.getJsonArray());

        if (mSashActiveDTC != null)
            json.put("sashActiveDTC", mSashActiveDTC.getJson());

        if (mSashServiceInfo != null)
            json.put("sashServiceInfo", mSashServiceInfo.getJsonArray());

        if (mSpeedInfo != null)
            json.put("speedInfo", mSpeedInfo.getJson());

        if (mSpotInfo != null)
            json.put("spotInfo", mSpotInfo);

        if (mTmsServiceInfo != null)
            json.put("tmsServiceInfo", mTmsServiceInfo.getJson());

		return json;
    }

	/**
     *  @return the mMaintenanceInfo
     */
    public EntityManHistDetailsArray getMaintenanceInfo() {
        return mMaintenanceInfo;
    }

	/**
     *  @return the mPtActiveDTC
     */
    public EntityPTActiveDTC getPtActiveDTC() {
        return mPtActiveDTC;
    }

	/**
     *  @return the mPtServiceInfo
     */
    public EntityPTDataArray getPtServiceInfo() {
        return mPtServiceInfo;
    }

	/**
     *  @return the mSashActiveDTC
     */
    public EntitySashActiveDTC getSashActiveDTC() {
        return mSashActiveDTC;
    }

	/**
     *  @return the mSashServiceInfo
     */
    public EntitySashServiceArray getSashServiceInfo() {
        return mSashServiceInfo;
    }

	/**
     *  @return the mSpeedInfo
     */
    public EntitySpeedLimitLog getSpeedInfo() {
        return mSpeedInfo;
    }

	/**
     *  @return the mSpotInfo
     */
    public String getSpotInfo() {
        return mSpotInfo;
    }

	/**
     *  @return the mTmsServiceInfo
     */
    public EntityTMSService getTmsServiceInfo() {
        return mTmsServiceInfo;
    }

	/**
     *  @param pAddInfo the mAddInfo to set
     */
    public void setAddInfo(EntityAdditional pAddInfo) {
        // Stores the caller's reference. A later setJson call containing "addInfo" refills this
        // same instance in place, so the caller sees those changes too.
        mAddInfo = pAddInfo;
    }

	/**
     *  @param pCurfewInfo the mCurfewInfo to set
     */
    public void setCurfewInfo(EntityCurfewLog pCurfewInfo) {
        mCurfewInfo = pCurfewInfo;
    }

	/**
     *  @param pDateTime the mDateTime to set
     */
    public void setDateTime(String pDateTime) {
        mDateTime = pDateTime;
    }

	/**
     *  @param pDrivingInfo the mDrivingInfo to set
     */
    public void setDrivingInfo(EntityDrivingArray pDrivingInfo) {
        mDrivingInfo = pDrivingInfo;
    }

	/**
     *  @param pGeoFenceInfo the mGeoFenceInfo to set
     */
    public void setGeoFenceInfo(EntityGeoFenceLog pGeoFenceInfo) {
        mGeoFenceInfo = pGeoFenceInfo;
    }

    public void setJson(JSONObject json) throws JSONException {

        // Keys missing from json leave their fields untouched, so this merges into the current
        // state rather than replacing it. Call it on a fresh instance to get only what the JSON
        // holds.
        if (json.has("addInfo")) {
            // An existing part is reused and refilled, not swapped for a new one; a new part is
            // created only when the field is null.
            if (mAddInfo == null)
                mAddInfo = new EntityAdditional();
            // getJSONObject throws JSONException if the value is not a JSON object. Parts handled
            // before that point keep their new values, since nothing is rolled back.
            mAddInfo.setJson(json.getJSONObject("addInfo"));
        }

        if (json.has("curfewInfo")) {
            if (mCurfewInfo == null)
                mCurfewInfo = new EntityCurfewLog();
            mCurfewInfo.setJson(json.getJSONObject("curfewInfo"));
        }

        // String fields are overwritten outright, unlike the nested parts, which are refilled.
        if (json.has("dateTime"))
            mDateTime = json.getString("dateTime");

        if (json.has("drivingInfo")) {
            if (mDrivingInfo == null)
                mDrivingInfo = new EntityDrivingArray();
            // The array part receives the whole JSON array in one setJsonArray call.
            mDrivingInfo.setJsonArray(json.getJSONArray("drivingInfo"));
        }

        if (json.has("geoFenceInfo")) {
            if (mGeoFenceInfo == null)
                mGeoFenceInfo = new EntityGeoFenceLog();
            mGeoFenceInfo.setJson(json.getJSONObject("geoFenceInfo"));
        }

        if (json.has("maintenanceInfo")) {
            if (mMaintenanceInfo == null)
                mMaintenanceInfo = new EntityManHistDetailsArray();
            mMaintenanceInfo.setJsonArray(json.getJSONArray("maintenanceInfo"));
        }

        if (json.has("ptActiveDTC")) {
            if (mPtActiveDTC == null)
                mPtActiveDTC = new EntityPTActiveDTC();
            mPtActiveDTC.setJson(json.getJSONObject("ptActiveDTC"));
        }

        if (json.has("ptServiceInfo")) {
            if (mPtServiceInfo == null)
                mPtServiceInfo = new EntityPTDataArray();
            mPtServiceInfo.setJsonArray(json.getJSONArray("ptServiceInfo"));
        }

        if (json.has("sashActiveDTC")) {
            if (mSashActiveDTC == null)
                mSashActiveDTC = new EntitySashActiveDTC();
            mSashActiveDTC.setJson(json.getJSONObject("sashActiveDTC"));
        }

        if (json.has("sashServiceInfo")) {
            if (mSashServiceInfo == null)
                mSashServiceInfo = new EntitySashServiceArray();
            mSashServiceInfo.setJsonArray(json.getJSONArray("sashServiceInfo"));
        }

        if (json.has("speedInfo")) {
            if (mSpeedInfo == null)
                mSpeedInfo = new EntitySpeedLimitLog();
            mSpeedInfo.setJson(json.getJSONObject("speedInfo"));
        }

        // Like dateTime, this replaces any earlier value only when the key is present.
        if (json.has("spotInfo"))
            mSpotInfo = json.getString("spotInfo");

        if (json.has("tmsServiceInfo")) {
            if (mTmsServiceInfo == null)
                mTmsServiceInfo = new EntityTMSService();
            mTmsServiceInfo.setJson(json.getJSONObject("tmsServiceInfo"));
        }
    }

	/**
     *  @param pMaintenanceInfo the mMaintenanceInfo to set
     */
    public void setMaintenanceInfo(EntityManHistDetailsArray pMaintenanceInfo) {
        mMaintenanceInfo = pMaintenanceInfo;
    }

	/**
     *  @param pPtActiveDTC the mPtActiveDTC to set
     */
    public void setPtActiveDTC(EntityPTActiveDTC pPtActiveDTC) {
        mPtActiveDTC = pPtActiveDTC;
    }

	/**
     *  @param pPtServiceInfo the mPtServiceInfo to set
     */
    public void setPtServiceInfo(EntityPTDataArray pPtServiceInfo) {
        mPtServiceInfo = pPtServiceInfo;
    }

	/**
     *  @param pSashActiveDTC the mSashActiveDTC to set
     */
    public void setSashActiveDTC(EntitySashActiveDTC pSashActiveDTC) {
        mSashActiveDTC = pSashActiveDTC;
    }

	/**
     *  @param pSashServiceInfo the mSashServiceInfo to set
     */
    public void setSashServiceInfo(EntitySashServiceArray pSashServiceInfo) {
        mSashServiceInfo = pSashServiceInfo;
    }

	/**
     *  @param pSpeedInfo the mSpeedInfo to set
     */
    public void setSpeedInfo(EntitySpeedLimitLog pSpeedInfo) {
        mSpeedInfo = pSpeedInfo;
    }

	/**
     *  @param pSpotInfo the mSpotInfo to set
     */
    public void setSpotInfo(String pSpotInfo) {
        mSpotInfo = pSpotInfo;
    }

	/**
     *  @param pTmsServiceInfo the mTmsServiceInfo to set
     */
    public void setTmsServiceInfo(EntityTMSService pTmsServiceInfo) {
        mTmsServiceInfo = pTmsServiceInfo;
    }

}
