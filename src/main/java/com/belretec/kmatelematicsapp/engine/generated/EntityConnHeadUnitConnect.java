/*
 * Holds ten optional connection values (deviceID, devicePw, deviceType, deviceVer, launchType,
 * mileage, naviAvailable, sessionId, tmuVersion and vin) and converts them to and from a JSON
 * object. setJson copies whichever keys are present into the fields. getJson emits only the
 * non-null fields and, before it returns, logs a second copy of that JSON through AppLog.logTrace
 * with the password replaced. The returned object and the logged text differ only in devicePw.
 * Because every call to getJson logs, serializing the same instance twice logs twice.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityConnHeadUnitConnect {
	
	private String mDeviceID;
	private String mDevicePw;
	private String mDeviceType;
	private String mDeviceVer;
	private String mLaunchType;
	/**
	 * Kept as text, read with getString and written back as a string, unlike the Double mileage in
	 * EntityCommonObjRSV.
	 */
	private String mMileage;
	private String mNaviAvailable;
	/**
	 * Read with getInt, so a JSON value with a fraction, such as 3.7, is stored as 3.
	 */
	private Integer mSessionId;
	private String mTmuVersion;
	private String mVin;
	
	public EntityConnHeadUnitConnect() {
		super();
	}

	public EntityConnHeadUnitConnect(JSONObject json) throws JSONException {
		super();
		this.setJson(json);
	}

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
	 * Builds the JSON from the non-null fields, then logs a masked copy of it and returns the
	 * unmasked original.
	 */
	public JSONObject getJson() throws JSONException {
		String mandatoryKey = checkMandatory();
		if (mandatoryKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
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
		if (mMileage != null) {
			json.put("mileage", mMileage);
		}
		if (mNaviAvailable != null) {
			json.put("naviAvailable", mNaviAvailable);
		}
		if (mSessionId != null) {
			json.put("sessionId", mSessionId);
		}
		if (mTmuVersion != null) {
			json.put("tmuVersion", mTmuVersion);
		}
		if (mVin != null) {
			json.put("vin", mVin);
		}
		
		// the device password is masked before logging
		JSONObject logged = new JSONObject(json.toString());
		// The copy is made by reparsing json's text, so masking it leaves the returned json with
		// the real devicePw. Writing the mask into json itself would send "***" to the caller.
		if (logged.has("devicePw")) {
			logged.put("devicePw", "***");
		}
		// Logs only when devicePw was set; an instance without a password is logged exactly as it
		// is returned.
		AppLog.logTrace("EntityConnHeadUnitConnect: " + logged.toString());
		
		return json;
	}

	public String getLaunchType() {
		return mLaunchType;
	}
	 
	public String getMileage() {
		return mMileage;
	}
	 
	public String getNaviAvailable() {
		return mNaviAvailable;
	}
	 
	public Integer getSessionId() {
		return mSessionId;
	}
	 
	public String getTmuVersion() {
		return mTmuVersion;
	}
	 
	public String getVin() {
		return mVin;
	}
	 
	public void setDeviceID(String deviceID) {
		mDeviceID = deviceID;
	}
	 
	public void setDevicePw(String devicePw) {
		mDevicePw = devicePw;
	}
	 
	public void setDeviceType(String deviceType) {
		mDeviceType = deviceType;
	}
	 
	public void setDeviceVer(String deviceVer) {
		mDeviceVer = deviceVer;
	}
	 
	/**
	 * Fills only the fields whose keys are present and leaves the rest untouched. A JSONException
	 * from any getter stops the loop part-way, after the keys read before it were already stored.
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
		
		if (json.has("mileage")) {
			mMileage = json.getString("mileage");
		}
		
		if (json.has("naviAvailable")) {
			mNaviAvailable = json.getString("naviAvailable");
		}
		
		if (json.has("sessionId")) {
			mSessionId = json.getInt("sessionId");
		}
		
		if (json.has("tmuVersion")) {
			mTmuVersion = json.getString("tmuVersion");
		}
		
		if (json.has("vin")) {
			mVin = json.getString("vin");
		}
	}

	public void setLaunchType(String launchType) {
		mLaunchType = launchType;
	}
	 
	public void setMileage(String mileage) {
		mMileage = mileage;
	}
	 
	public void setNaviAvailable(String naviAvailable) {
		mNaviAvailable = naviAvailable;
	}
	 
	public void setSessionId(Integer sessionId) {
		mSessionId = sessionId;
	}
	 
	public void setTmuVersion(String tmuVersion) {
		mTmuVersion = tmuVersion;
	}
	 
	public void setVin(String vin) {
		mVin = vin;
	}
}
