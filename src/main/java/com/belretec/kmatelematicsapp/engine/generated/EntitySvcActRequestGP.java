/*
 * Moves nine string values between Java fields and a JSONObject, with one JSON key per field.
 * setJson copies each key that is present into its field, and the JSON constructor calls it.
 * getJson builds a new object that holds only the fields that are not null. The fields do not
 * depend on each other, so setters, getters and both JSON methods can be called in any order. A
 * later setJson overwrites only the keys it carries.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySvcActRequestGP {
	private String mDeviceID;
	private String mDevicePw;
	private String mDeviceType;
	private String mDeviceVer;
	private String mLaunchType;
	private String mNaviAvailable;
	private String mPhoneMac;
	private String mTmuVer;
	private String mVin;

	public EntitySvcActRequestGP() {
	}

	public EntitySvcActRequestGP(JSONObject json) throws JSONException {
		setJson(json);
	}

	/**
	 * Returns the name of a missing required key, or null when none is missing. Here it always
	 * returns null, so the guard at the top of getJson never throws for this class.
	 */
	public String checkMandatory() {
		return null;
	}

	public String getDeviceID() {
		return mDeviceID;
	}

	public String getDevicePw() {
		return mDevicePw;
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	public String getDeviceVer() {
		return mDeviceVer;
	}

	/**
	 * Each call builds a fresh JSONObject from the current fields. A null field is left out
	 * instead of being written as a JSON null, so an object read from {"vin":"X"} writes back
	 * exactly that one key.
	 */
	public JSONObject getJson() throws JSONException {
		String key = checkMandatory();
		if (key != null) {
			throw new IllegalStateException("has not mandatory value key = "
					+ key);
		}

		JSONObject json = new JSONObject();

		if (mDeviceID != null) {
			json.put("deviceID", mDeviceID);
		}

		if (mDevicePw != null) {
			json.put("devicePw", mDevicePw);
		}

		if (mDeviceType != null) {
			json.put("deviceType", mDeviceType);
		}

		if (mDeviceVer != null) {
			json.put("deviceVer", mDeviceVer);
		}

		if (mLaunchType != null) {
			json.put("launchType", mLaunchType);
		}

		if (mNaviAvailable != null) {
			json.put("naviAvailable", mNaviAvailable);
		}

		if (mPhoneMac != null) {
			json.put("phoneMac", mPhoneMac);
		}

		if (mTmuVer != null) {
			json.put("tmuVer", mTmuVer);
		}

		if (mVin != null) {
			json.put("vin", mVin);
		}

		return json;
	}

	public String getLaunchType() {
		return mLaunchType;
	}

	public String getNaviAvailable() {
		return mNaviAvailable;
	}

	public String getPhoneMac() {
		return mPhoneMac;
	}

	public String getTmuVer() {
		return mTmuVer;
	}

	public String getVin() {
		return mVin;
	}

	public void setDeviceID(String value) {
		mDeviceID = value;
	}

	public void setDevicePw(String value) {
		mDevicePw = value;
	}

	public void setDeviceType(String value) {
		mDeviceType = value;
	}

	public void setDeviceVer(String value) {
		mDeviceVer = value;
	}

	/**
	 * A field whose key is absent keeps its current value, so calling this on an object that is
	 * already filled merges rather than resets. For example, {"tmuVer":"2"} changes only mTmuVer
	 * and leaves the other eight fields alone.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("deviceID")) {
			mDeviceID = json.getString("deviceID");
		}
		if (json.has("devicePw")) {
			mDevicePw = json.getString("devicePw");
		}
		if (json.has("deviceType")) {
			mDeviceType = json.getString("deviceType");
		}
		if (json.has("deviceVer")) {
			mDeviceVer = json.getString("deviceVer");
		}
		if (json.has("launchType")) {
			mLaunchType = json.getString("launchType");
		}
		if (json.has("naviAvailable")) {
			mNaviAvailable = json.getString("naviAvailable");
		}
		if (json.has("phoneMac")) {
			mPhoneMac = json.getString("phoneMac");
		}
		if (json.has("tmuVer")) {
			mTmuVer = json.getString("tmuVer");
		}
		if (json.has("vin")) {
			mVin = json.getString("vin");
		}
	}

	public void setLaunchType(String value) {
		mLaunchType = value;
	}

	public void setNaviAvailable(String value) {
		mNaviAvailable = value;
	}

	public void setPhoneMac(String value) {
		mPhoneMac = value;
	}

	public void setTmuVer(String value) {
		mTmuVer = value;
	}

	public void setVin(String value) {
		mVin = value;
	}

}
