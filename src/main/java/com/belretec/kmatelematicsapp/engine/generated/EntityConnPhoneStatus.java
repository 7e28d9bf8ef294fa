/*
 * Pairs an optional phoneId with an optional status string and converts them to and from a JSON
 * object with the keys "phoneId" and "status". getJson writes only the fields that are non-null.
 * setJson changes only the fields whose keys appear, so a message carrying just "status" updates
 * the status and keeps the phoneId that was already there.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityConnPhoneStatus {
	
	private String mPhoneId;
	private String mStatus;
	
	public EntityConnPhoneStatus() {
		super();
	}

	public EntityConnPhoneStatus(JSONObject json) throws JSONException {
		super();
		this.setJson(json);
	}

	public String checkMandatory() {
		return null;
	}	
	
	public JSONObject getJson() throws JSONException {
		String mandatoryKey = checkMandatory();
		if (mandatoryKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
		}
		
		JSONObject json = new JSONObject();
		if (mPhoneId != null) {
			json.put("phoneId", mPhoneId);
		}
		if (mStatus != null) {
			json.put("status", mStatus);
		}
		return json;
	}

	public String getPhoneId() {
		return mPhoneId;
	}
	 
	public String getStatus() {
		return mStatus;
	}
	 
	/**
	 * The two keys are read on their own, so either may be absent without affecting the other.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("phoneId")) {
			mPhoneId = json.getString("phoneId");
		}
		
		if (json.has("status")) {
			mStatus = json.getString("status");
		}
	}

	public void setPhoneId(String phoneId) {
		mPhoneId = phoneId;
	}
	 
	public void setStatus(String status) {
		mStatus = status;
	}
}
