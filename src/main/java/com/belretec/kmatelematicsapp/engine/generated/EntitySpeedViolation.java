/*
 * Holds one record of sixteen nullable fields, thirteen strings and three integers, and copies it
 * to and from an org.json object whose keys are the field names without the m prefix. JSON comes
 * in through setJson, which the JSONObject constructor also calls. It goes out through getJson,
 * which first asks checkMandatory for a missing key. Setters and getters work on the same fields,
 * so a record can be filled by hand, from JSON, or both in either order.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySpeedViolation {
	/**
	 * A null field means the key was never read or set, and getJson leaves that key out of its
	 * output.
	 */
	private String mBtID;
	private String mBtName;
	private String mEndDate;
	private String mFirstTime;
	private String mGpsEngineOff;
	private String mGpsEngineOn;
	private String mGpsViolation;
	private String mLastEndGps;
	private String mLastEndTime;
	private String mLastTime;
	/**
	 * Boxed Integer rather than int, so an unset value stays null instead of being written out as
	 * 0.
	 */
	private Integer mMaxSpeed;
	private String mMaxSpeedGps;
	private String mMaxSpeedTime;
	private Integer mNumber;
	private String mStartDate;
	private Integer mTotalTime;
	
	public EntitySpeedViolation(){}
	public EntitySpeedViolation(JSONObject obj) throws JSONException {
		setJson(obj);
	}
	
	public String getBtID() {
		return mBtID;
	}
	
	public String getBtName() {
		return mBtName;
	}
	
	public String getEndDate() {
		return mEndDate;
	}
	
	public String getFirstTime() {
		return mFirstTime;
	}
	
	public String getGpsEngineOff() {
		return mGpsEngineOff;
	}
	
	public String getGpsEngineOn() {
		return mGpsEngineOn;
	}
	
	public String getGpsViolation() {
		return mGpsViolation;
	}
	
	public String getLastEndGps() {
		return mLastEndGps;
	}
	
	public String getLastEndTime() {
		return mLastEndTime;
	}
	
	public String getLastTime() {
		return mLastTime;
	}
	
	public Integer getMaxSpeed() {
		return mMaxSpeed;
	}
	
	public String getMaxSpeedGps() {
		return mMaxSpeedGps;
	}
	
	public String getMaxSpeedTime() {
		return mMaxSpeedTime;
	}
	
	public Integer getNumber() {
		return mNumber;
	}
	
	public String getStartDate() {
		return mStartDate;
	}
	
	public Integer getTotalTime() {
		return mTotalTime;
	}
	
	/**
	 * Builds a new JSONObject on every call, so edits to the returned object never reach the
	 * fields. Null fields are skipped, so a record read from {"btID":"A"} alone writes back
	 * exactly {"btID":"A"}.
	 */
	public JSONObject getJson() throws JSONException {
		String nullvalue = null;
		nullvalue = checkMandatory();
		// A non-null key name from checkMandatory stops the whole conversion with
		// IllegalStateException before any key is written.
		if( nullvalue != null ) {
			throw new IllegalStateException("has not mandatory value key = " + nullvalue);
		}
		
		JSONObject obj = null;
		obj = new JSONObject();
		
		if(mBtID != null) {
			obj.put("btID", mBtID);
		}
		if(mBtName != null) {
			obj.put("btName", mBtName);
		}
		if(mEndDate != null) {
			obj.put("endDate", mEndDate);
		}
		if(mFirstTime != null) {
			obj.put("firstTime", mFirstTime);
		}
		if(mGpsEngineOff != null) {
			obj.put("gpsEngineOff", mGpsEngineOff);
		}
		if(mGpsEngineOn != null) {
			obj.put("gpsEngineOn", mGpsEngineOn);
		}
		if(mGpsViolation != null) {
			obj.put("gpsViolation", mGpsViolation);
		}
		if(mLastEndGps != null) {
			obj.put("lastEndGps", mLastEndGps);
		}
		if(mLastEndTime != null) {
			obj.put("lastEndTime", mLastEndTime);
		}
		if(mLastTime != null) {
			obj.put("lastTime", mLastTime);
		}
		if(mMaxSpeed != null) {
			// Stored as a JSON number, which setJson reads back with getInt.
			obj.put("maxSpeed", mMaxSpeed);
		}
		if(mMaxSpeedGps != null) {
			obj.put("maxSpeedGps", mMaxSpeedGps);
		}
		if(mMaxSpeedTime != null) {
			obj.put("maxSpeedTime", mMaxSpeedTime);
		}
		if(mNumber != null) {
			obj.put("number", mNumber);
		}
		if(mStartDate != null) {
			obj.put("startDate", mStartDate);
		}
		if(mTotalTime != null) {
			obj.put("totalTime", mTotalTime);
		}
		
		return obj;
	}
	
	/**
	 * getJson treats a non-null result as the name of a missing required key. This version checks
	 * no field and returns null whatever the fields hold, so every key is optional.
	 */
	public String checkMandatory() {
		String nullvalue = null;
		
		return nullvalue;
	}
	
	public void setBtID(String value) {
		mBtID = value;
	}
	
	public void setBtName(String value) {
		mBtName = value;
	}
	
	public void setEndDate(String value) {
		mEndDate = value;
	}
	
	public void setFirstTime(String value) {
		mFirstTime = value;
	}
	
	public void setGpsEngineOff(String value) {
		mGpsEngineOff = value;
	}
	
	public void setGpsEngineOn(String value) {
		mGpsEngineOn = value;
	}
	
	public void setGpsViolation(String value) {
		mGpsViolation = value;
	}
	
	public void setLastEndGps(String value) {
		mLastEndGps = value;
	}
	
	public void setLastEndTime(String value) {
		mLastEndTime = value;
	}
	
	public void setLastTime(String value) {
		mLastTime = value;
	}
	
	public void setMaxSpeed(Integer value) {
		mMaxSpeed = value;
	}
	
	public void setMaxSpeedGps(String value) {
		mMaxSpeedGps = value;
	}
	
	public void setMaxSpeedTime(String value) {
		mMaxSpeedTime = value;
	}
	
	public void setNumber(Integer value) {
		mNumber = value;
	}
	
	public void setStartDate(String value) {
		mStartDate = value;
	}
	
	public void setTotalTime(Integer value) {
		mTotalTime = value;
	}
	
	/**
	 * Copies only the keys present in obj. Absent keys leave their field as it was, so calling
	 * this on a filled record merges rather than replaces. Keys are read in the order below. A
	 * value that cannot be read as the needed type throws JSONException partway through, and
	 * fields assigned before that point keep their new values.
	 */
	public void setJson(JSONObject obj) throws JSONException {
		String check;
		if(obj.has("btID")) {
			check = obj.getString("btID");
			mBtID = check;
		}
		if(obj.has("btName")) {
			check = obj.getString("btName");
			mBtName = check;
		}
		if(obj.has("endDate")) {
			check = obj.getString("endDate");
			mEndDate = check;
		}
		if(obj.has("firstTime")) {
			check = obj.getString("firstTime");
			mFirstTime = check;
		}
		if(obj.has("gpsEngineOff")) {
			check = obj.getString("gpsEngineOff");
			mGpsEngineOff = check;
		}
		if(obj.has("gpsEngineOn")) {
			check = obj.getString("gpsEngineOn");
			mGpsEngineOn = check;
		}
		if(obj.has("gpsViolation")) {
			check = obj.getString("gpsViolation");
			mGpsViolation = check;
		}
		if(obj.has("lastEndGps")) {
			check = obj.getString("lastEndGps");
			mLastEndGps = check;
		}
		if(obj.has("lastEndTime")) {
			check = obj.getString("lastEndTime");
			mLastEndTime = check;
		}
		if(obj.has("lastTime")) {
			check = obj.getString("lastTime");
			mLastTime = check;
		}
		if(obj.has("maxSpeed")) {
			// getInt truncates a fractional number, so a maxSpeed of 72.9 is stored as 72.
			int tmp = obj.getInt("maxSpeed");
			mMaxSpeed = tmp;
		}
		if(obj.has("maxSpeedGps")) {
			check = obj.getString("maxSpeedGps");
			mMaxSpeedGps = check;
		}
		if(obj.has("maxSpeedTime")) {
			check = obj.getString("maxSpeedTime");
			mMaxSpeedTime = check;
		}
		if(obj.has("number")) {
			// Boxing the int into the Integer field means getNumber is non-null from here on.
			int tmp = obj.getInt("number");
			mNumber = tmp;
		}
		if(obj.has("startDate")) {
			check = obj.getString("startDate");
			mStartDate = check;
		}
		if(obj.has("totalTime")) {
			int tmp = obj.getInt("totalTime");
			mTotalTime = tmp;
		}
	}
}
