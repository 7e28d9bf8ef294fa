/*
 * Has the same shape as EntityTMSService, but the service history list uses
 * EntityServiceHistoryPairListGPArray. The JSON constructor calls setJson, which copies in only
 * the keys that are present. List-typed keys are passed to a wrapper's setJsonArray, and a new
 * wrapper is made only when the field is still null. getJson reverses this, calling getJsonArray
 * on each wrapper that is set and adding the plain values. Null fields produce no key in either
 * direction.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.IntegerJsonList;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityTMSServiceGP {
	private EntityStringArray mCurfewSet;
	private IntegerJsonList mGeoCirSet;
	private EntityStringArray mGeolocSet;
	private String mMasterPhoneNo;
	private EntityStringArray mPairedBtId;
	private EntityServiceHistoryPairListGPArray mServiceHistoryPairList;
	/**
	 * Boxed so that an unset speed is distinguishable from zero. While it is null, speedSet is
	 * left out of getJson.
	 */
	private Integer mSpeedSet;

	public EntityTMSServiceGP() {
	}

	public EntityTMSServiceGP(JSONObject json) throws JSONException {
		setJson(json);
	}

	public String checkMandatory() {
		return null;
	}

	public EntityStringArray getCurfewSet() {
		return mCurfewSet;
	}

	public IntegerJsonList getGeoCirSet() {
		return mGeoCirSet;
	}

	public EntityStringArray getGeolocSet() {
		return mGeolocSet;
	}

	/**
	 * Builds a fresh JSONObject each time, taking nested arrays from the wrappers' current
	 * contents. An instance with only mMasterPhoneNo set serializes to an object with just
	 * masterPhoneNo.
	 */
	public JSONObject getJson() throws JSONException {
		String key = checkMandatory();
		if (key != null) {
			throw new IllegalStateException("has not mandatory value key = "
					+ key);
		}

		JSONObject json = new JSONObject();

		if (mCurfewSet != null) {
			json.put("curfewSet", mCurfewSet.getJsonArray());
		}

		if (mGeoCirSet != null) {
			json.put("geoCirSet", mGeoCirSet.getJsonArray());
		}

		if (mGeolocSet != null) {
			json.put("geolocSet", mGeolocSet.getJsonArray());
		}

		if (mMasterPhoneNo != null) {
			json.put("masterPhoneNo", mMasterPhoneNo);
		}

		if (mPairedBtId != null) {
			json.put("pairedBtId", mPairedBtId.getJsonArray());
		}

		// Delegates to the GP array type, so its element layout is decided by that class and not
		// here.
		if (mServiceHistoryPairList != null) {
			json.put("serviceHistoryPairList",
					mServiceHistoryPairList.getJsonArray());
		}

		if (mSpeedSet != null) {
			json.put("speedSet", mSpeedSet);
		}

		return json;
	}

	public String getMasterPhoneNo() {
		return mMasterPhoneNo;
	}

	public EntityStringArray getPairedBtId() {
		return mPairedBtId;
	}

	public EntityServiceHistoryPairListGPArray getServiceHistoryPairList() {
		return mServiceHistoryPairList;
	}

	public Integer getSpeedSet() {
		return mSpeedSet;
	}

	public void setCurfewSet(EntityStringArray value) {
		mCurfewSet = value;
	}

	public void setGeoCirSet(IntegerJsonList value) {
		mGeoCirSet = value;
	}

	public void setGeolocSet(EntityStringArray value) {
		mGeolocSet = value;
	}

	public void setJson(JSONObject json) throws JSONException {
		if (json.has("curfewSet")) {
			// Creates a wrapper only on first use. An existing one, whether made by an earlier
			// setJson or passed to a setter, is filled in place rather than replaced.
			if (mCurfewSet == null) {
				mCurfewSet = new EntityStringArray();
			}
			mCurfewSet.setJsonArray(json.getJSONArray("curfewSet"));
		}
		if (json.has("geoCirSet")) {
			if (mGeoCirSet == null) {
				mGeoCirSet = new IntegerJsonList();
			}
			mGeoCirSet.setJsonArray(json.getJSONArray("geoCirSet"));
		}
		if (json.has("geolocSet")) {
			if (mGeolocSet == null) {
				mGeolocSet = new EntityStringArray();
			}
			mGeolocSet.setJsonArray(json.getJSONArray("geolocSet"));
		}
		if (json.has("masterPhoneNo")) {
			mMasterPhoneNo = json.getString("masterPhoneNo");
		}
		if (json.has("pairedBtId")) {
			if (mPairedBtId == null) {
				mPairedBtId = new EntityStringArray();
			}
			mPairedBtId.setJsonArray(json.getJSONArray("pairedBtId"));
		}
		if (json.has("serviceHistoryPairList")) {
			// Reuses any instance given to setServiceHistoryPairList, so outside references to it
			// see the newly read list.
			if (mServiceHistoryPairList == null) {
				mServiceHistoryPairList = new EntityServiceHistoryPairListGPArray();
			}
			mServiceHistoryPairList.setJsonArray(json
					.getJSONArray("serviceHistoryPairList"));
		}
		// Copies the number only when the key exists. Otherwise the prior value, possibly null, is
		// kept.
		if (json.has("speedSet")) {
			mSpeedSet = json.getInt("speedSet");
		}
	}

	public void setMasterPhoneNo(String value) {
		mMasterPhoneNo = value;
	}

	public void setPairedBtId(EntityStringArray value) {
		mPairedBtId = value;
	}

	public void setServiceHistoryPairList(
			EntityServiceHistoryPairListGPArray value) {
		mServiceHistoryPairList = value;
	}

	public void setSpeedSet(Integer value) {
		mSpeedSet = value;
	}

}
