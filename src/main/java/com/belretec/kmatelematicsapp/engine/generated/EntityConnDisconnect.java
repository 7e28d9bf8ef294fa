/*
 * Carries one optional reason string between a field and the JSON key "reason". getJson omits the
 * key while the field is null, and setJson changes the field only when the key is present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityConnDisconnect {
	
	private String mReason;
	
	public EntityConnDisconnect() {
		super();
	}

	public EntityConnDisconnect(JSONObject json) throws JSONException {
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
		if (mReason != null) {
			json.put("reason", mReason);
		}
		return json;
	}

	public String getReason() {
		return mReason;
	}
	 
	/**
	 * A missing "reason" leaves any earlier value in place; a non-string value may make getString
	 * throw JSONException.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("reason")) {
			mReason = json.getString("reason");
		}
	}

	public void setReason(String reason) {
		mReason = reason;
	}
}
