/*
 * Converts a set of service settings to and from a JSONObject. One field is a string, one is an
 * Integer, and five are list wrappers: three EntityStringArray, one IntegerJsonList and one
 * EntityServiceHistoryPairListArray. Each list wrapper is written through its getJsonArray and
 * read through its setJsonArray. setJson creates a wrapper only when its key is present and no
 * wrapper exists yet. getJson includes only the fields that are not null, so absent keys stay
 * absent when data is read and written again.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.IntegerJsonList;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityTMSService {
	private EntityStringArray mCurfewSet;
	private IntegerJsonList mGeoCirSet;
	private EntityStringArray mGeolocSet;
	private String mMasterPhoneNo;
	private EntityStringArray mPairedBtId;
	private EntityServiceHistoryPairListArray mServiceHistoryPairList;
	/**
	 * Boxed so that null can mean "not set". getJson omits speedSet in that case, and setJson
	 * leaves this field null unless the key is present.
	 */
	private Integer mSpeedSet;

	public EntityTMSService() {
	}

	public EntityTMSService(JSONObject json) throws JSONException {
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
	 * Each list field is turned into a JSON array when this method runs. Later changes to a
	 * wrapper affect only the next call, not an object already returned.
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

		if (mServiceHistoryPairList != null) {
			json.put("serviceHistoryPairList",
					mServiceHistoryPairList.getJsonArray());
		}

		// Autoboxed back into the JSON value, so a stored 30 becomes "speedSet":30.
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

	public EntityServiceHistoryPairListArray getServiceHistoryPairList() {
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
			// Lazily creates the wrapper only when the key is present. If the wrapper already
			// exists, the same instance is filled, so one set through setCurfewSet is the object
			// setJsonArray acts on. The other wrapper fields follow the same pattern.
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
			if (mServiceHistoryPairList == null) {
				mServiceHistoryPairList = new EntityServiceHistoryPairListArray();
			}
			mServiceHistoryPairList.setJsonArray(json
					.getJSONArray("serviceHistoryPairList"));
		}
		if (json.has("speedSet")) {
			// getInt yields a primitive that is boxed into mSpeedSet. If speedSet is missing, the
			// previous value stays, including null.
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
			EntityServiceHistoryPairListArray value) {
		mServiceHistoryPairList = value;
	}

	public void setSpeedSet(Integer value) {
		mSpeedSet = value;
	}

}
