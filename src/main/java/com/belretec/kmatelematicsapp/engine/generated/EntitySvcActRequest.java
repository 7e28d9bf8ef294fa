/*
 * Holds seven string fields: a device id, password, type and version, a navigation flag, a phone
 * MAC and a VIN. It maps each one to a JSON key of the same name without the m prefix. setJson,
 * also reached through the JSONObject constructor, copies the keys present. getJson returns a new
 * object that holds only the non-null fields, once checkMandatory has reported no missing key.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySvcActRequest {
	/**
	 * All seven fields are strings, including naviAvailable, so any flag value is carried as text
	 * with no check or conversion.
	 */
	private String mDeviceID;
	private String mDevicePw;
	private String mDeviceType;
	private String mDeviceVer;
	private String mNaviAvailable;
	private String mPhoneMac;
	private String mVin;
	
	public EntitySvcActRequest(){}
	public EntitySvcActRequest(JSONObject obj) throws JSONException {
		setJson(obj);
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
	
	public String getNaviAvailable() {
		return mNaviAvailable;
	}
	
	public String getPhoneMac() {
		return mPhoneMac;
	}
	
	public String getVin() {
		return mVin;
	}
	
	/**
	 * Each call builds a new object. With deviceID "D1" and vin set to "V1" and everything else
	 * null, the result holds just those two keys.
	 */
	public JSONObject getJson() throws JSONException {
		String nullvalue = null;
		nullvalue = checkMandatory();
		// Thrown before any put, so a failed check never yields a partial object.
		if( nullvalue != null ) {
			throw new IllegalStateException("has not mandatory value key = " + nullvalue);
		}
		
		JSONObject obj = null;
		obj = new JSONObject();
		
		if(mDeviceID != null) {
			obj.put("deviceID", mDeviceID);
		}
		if(mDevicePw != null) {
			obj.put("devicePw", mDevicePw);
		}
		if(mDeviceType != null) {
			obj.put("deviceType", mDeviceType);
		}
		if(mDeviceVer != null) {
			obj.put("deviceVer", mDeviceVer);
		}
		if(mNaviAvailable != null) {
			obj.put("naviAvailable", mNaviAvailable);
		}
		if(mPhoneMac != null) {
			obj.put("phoneMac", mPhoneMac);
		}
		if(mVin != null) {
			obj.put("vin", mVin);
		}
		
		return obj;
	}
	
	/**
	 * Returns null in every case, so none of the seven keys is enforced when getJson runs.
	 */
	public String checkMandatory() {
		String nullvalue = null;
		
		return nullvalue;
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
	
	public void setNaviAvailable(String value) {
		mNaviAvailable = value;
	}
	
	public void setPhoneMac(String value) {
		mPhoneMac = value;
	}
	
	public void setVin(String value) {
		mVin = value;
	}
	
	/**
	 * Keys are read in the order below, and a key absent from obj leaves its field untouched. A
	 * value that cannot be read as a string throws JSONException, leaving fields set earlier in
	 * this call changed.
	 */
	public void setJson(JSONObject obj) throws JSONException {
		String check;
		if(obj.has("deviceID")) {
			check = obj.getString("deviceID");
			mDeviceID = check;
		}
		if(obj.has("devicePw")) {
			check = obj.getString("devicePw");
			mDevicePw = check;
		}
		if(obj.has("deviceType")) {
			check = obj.getString("deviceType");
			mDeviceType = check;
		}
		if(obj.has("deviceVer")) {
			check = obj.getString("deviceVer");
			mDeviceVer = check;
		}
		if(obj.has("naviAvailable")) {
			check = obj.getString("naviAvailable");
			mNaviAvailable = check;
		}
		if(obj.has("phoneMac")) {
			check = obj.getString("phoneMac");
			mPhoneMac = check;
		}
		if(obj.has("vin")) {
			check = obj.getString("vin");
			mVin = check;
		}
	}
}
