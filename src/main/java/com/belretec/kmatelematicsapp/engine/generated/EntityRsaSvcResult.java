/*
 * Converts between a JSON object and twelve optional string fields, each mapped one to one to a
 * key with the same name. getJson adds a key only for fields that are non-null. setJson reads only
 * keys that are present, so fields missing from the input keep their earlier values. The two
 * methods visit the fields in the same fixed order, which matches the order of the field
 * declarations.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRsaSvcResult {

	private String mCallReasonName = null;
	private String mCaseComments = null;
	private String mColor = null;
	private String mDevicePlatform = null;
	private String mFuelType = null;
	/**
	 * Latitude and longitude are held as text, not numbers. getJson writes them as JSON strings,
	 * e.g. {"latitude":"37.5"}, and no numeric check or conversion happens here.
	 */
	private String mLatitude = null;
	private String mLongitude = null;
	private String mMobileDeviceID = null;
	/**
	 * mReqDTM and mSvcDTM are plain strings. This class does not parse or validate them and passes
	 * them through unchanged in both directions.
	 */
	private String mReqDTM = null;
	private String mRequestNumber = null;
	private String mSvcDTM = null;
	private String mVin = null;

	/**
	 * Always returns null, so no field is required and getJson never throws IllegalStateException
	 * for this type.
	 */
	public String checkMandatory() {
		return null;
	}

	public String getCallReasonName() {
		return mCallReasonName;
	}

	public String getCaseComments() {
		return mCaseComments;
	}

	public String getColor() {
		return mColor;
	}

	public String getDevicePlatform() {
		return mDevicePlatform;
	}

	public String getFuelType() {
		return mFuelType;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public String getMobileDeviceID() {
		return mMobileDeviceID;
	}

	public String getReqDTM() {
		return mReqDTM;
	}

	public String getRequestNumber() {
		return mRequestNumber;
	}

	public String getSvcDTM() {
		return mSvcDTM;
	}

	public String getVin() {
		return mVin;
	}

	public void setCallReasonName(String o) {
		mCallReasonName = o;
	}

	public void setCaseComments(String o) {
		mCaseComments = o;
	}

	public void setColor(String o) {
		mColor = o;
	}

	public void setDevicePlatform(String o) {
		mDevicePlatform = o;
	}

	public void setFuelType(String o) {
		mFuelType = o;
	}

	public void setLatitude(String o) {
		mLatitude = o;
	}

	public void setLongitude(String o) {
		mLongitude = o;
	}

	public void setMobileDeviceID(String o) {
		mMobileDeviceID = o;
	}

	public void setReqDTM(String o) {
		mReqDTM = o;
	}

	public void setRequestNumber(String o) {
		mRequestNumber = o;
	}

	public void setSvcDTM(String o) {
		mSvcDTM = o;
	}

	public void setVin(String o) {
		mVin = o;
	}

	public EntityRsaSvcResult() {}

	public EntityRsaSvcResult(JSONObject jsonObject) throws JSONException {
		setJson(jsonObject);
	}

	/**
	 * Builds a new JSONObject on every call. A fully unset instance gives {}, and one holding only
	 * mVin gives {"vin":...}.
	 */
	public JSONObject getJson() throws JSONException {
		String viewKey = checkMandatory();
		if (viewKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + viewKey);
		}
		JSONObject json = new JSONObject();

		if (mCallReasonName != null) {
			json.put("callReasonName", mCallReasonName);
		}
		if (mCaseComments != null) {
			json.put("caseComments", mCaseComments);
		}
		if (mColor != null) {
			json.put("color", mColor);
		}
		if (mDevicePlatform != null) {
			json.put("devicePlatform", mDevicePlatform);
		}
		if (mFuelType != null) {
			json.put("fuelType", mFuelType);
		}
		if (mLatitude != null) {
			json.put("latitude", mLatitude);
		}
		if (mLongitude != null) {
			json.put("longitude", mLongitude);
		}
		if (mMobileDeviceID != null) {
			json.put("mobileDeviceID", mMobileDeviceID);
		}
		if (mReqDTM != null) {
			json.put("reqDTM", mReqDTM);
		}
		if (mRequestNumber != null) {
			json.put("requestNumber", mRequestNumber);
		}
		if (mSvcDTM != null) {
			json.put("svcDTM", mSvcDTM);
		}
		if (mVin != null) {
			json.put("vin", mVin);
		}
		return json;
	}
	/**
	 * Each key is read independently, one after another. If one getString throws JSONException
	 * partway through, the fields read before it have already been updated and the ones after it
	 * have not. Given {"color":"red"}, only mColor changes.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("callReasonName")) {
			setCallReasonName(json.getString("callReasonName"));
		}
		if (json.has("caseComments")) {
			setCaseComments(json.getString("caseComments"));
		}
		if (json.has("color")) {
			setColor(json.getString("color"));
		}
		if (json.has("devicePlatform")) {
			setDevicePlatform(json.getString("devicePlatform"));
		}
		if (json.has("fuelType")) {
			setFuelType(json.getString("fuelType"));
		}
		if (json.has("latitude")) {
			setLatitude(json.getString("latitude"));
		}
		if (json.has("longitude")) {
			setLongitude(json.getString("longitude"));
		}
		if (json.has("mobileDeviceID")) {
			setMobileDeviceID(json.getString("mobileDeviceID"));
		}
		if (json.has("reqDTM")) {
			setReqDTM(json.getString("reqDTM"));
		}
		if (json.has("requestNumber")) {
			setRequestNumber(json.getString("requestNumber"));
		}
		if (json.has("svcDTM")) {
			setSvcDTM(json.getString("svcDTM"));
		}
		if (json.has("vin")) {
			setVin(json.getString("vin"));
		}
}

}
