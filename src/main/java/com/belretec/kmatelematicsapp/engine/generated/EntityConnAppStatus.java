/*
 * Carries one optional status string between a field and the JSON key "status". getJson leaves the
 * key out while the field is null, and setJson touches the field only when the key is present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityConnAppStatus {
	
	private String mStatus;
	
	public EntityConnAppStatus() {
		super();
	}

	public EntityConnAppStatus(JSONObject json) throws JSONException {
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
		if (mStatus != null) {
			json.put("status", mStatus);
		}
		return json;
	}

	public String getStatus() {
		return mStatus;
	}
	 
	/**
	 * An object without "status" keeps the earlier value instead of clearing it; calling
	 * setStatus(null) is the only way to clear it.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("status")) {
			mStatus = json.getString("status");
		}
	}

	public void setStatus(String status) {
		mStatus = status;
	}
}
