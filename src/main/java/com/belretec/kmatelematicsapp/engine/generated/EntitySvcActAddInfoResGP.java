/*
 * Holds three string fields, dlrCd, reason and success, and moves them between those JSON keys and
 * the fields. The same getJson, setJson and checkMandatory pattern applies: absent keys are
 * skipped on read and null fields are skipped on write.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySvcActAddInfoResGP {
	private String mDlrCd;
	private String mReason;
	/**
	 * success is kept as a string; nothing here turns it into a boolean, so callers compare its
	 * text.
	 */
	private String mSuccess;
	
	public EntitySvcActAddInfoResGP(){}
	public EntitySvcActAddInfoResGP(JSONObject obj) throws JSONException {
		setJson(obj);
	}
	
	public String getDlrCd() {
		return mDlrCd;
	}
	
	public String getReason() {
		return mReason;
	}
	
	public String getSuccess() {
		return mSuccess;
	}
	
	public JSONObject getJson() throws JSONException {
		String nullvalue = null;
		nullvalue = checkMandatory();
		if( nullvalue != null ) {
			throw new IllegalStateException("has not mandatory value key = " + nullvalue);
		}
		
		JSONObject obj = null;
		obj = new JSONObject();
		
		if(mDlrCd != null) {
			obj.put("dlrCd", mDlrCd);
		}
		if(mReason != null) {
			obj.put("reason", mReason);
		}
		if(mSuccess != null) {
			obj.put("success", mSuccess);
		}
		
		return obj;
	}
	
	/**
	 * Returns null whatever the fields hold, so getJson never throws IllegalStateException for
	 * this class.
	 */
	public String checkMandatory() {
		String nullvalue = null;
		
		return nullvalue;
	}
	
	public void setDlrCd(String value) {
		mDlrCd = value;
	}
	
	public void setReason(String value) {
		mReason = value;
	}
	
	public void setSuccess(String value) {
		mSuccess = value;
	}
	
	/**
	 * Fields for keys missing from obj keep their earlier values, so a reused instance can carry a
	 * stale reason from a previous parse.
	 */
	public void setJson(JSONObject obj) throws JSONException {
		String check;
		if(obj.has("dlrCd")) {
			check = obj.getString("dlrCd");
			mDlrCd = check;
		}
		if(obj.has("reason")) {
			check = obj.getString("reason");
			mReason = check;
		}
		if(obj.has("success")) {
			check = obj.getString("success");
			mSuccess = check;
		}
	}
}
