/*
 * Holds two optional string values and converts them to and from a JSONObject under the keys
 * ecuInfo and masterPhone. getJson omits null fields, and setJson updates only the keys it finds.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySvcActResponse {
	private String mEcuInfo;
	private String mMasterPhone;

	public EntitySvcActResponse() {
	}

	public EntitySvcActResponse(JSONObject json) throws JSONException {
		setJson(json);
	}

	public String checkMandatory() {
		return null;
	}

	public String getEcuInfo() {
		return mEcuInfo;
	}

	public JSONObject getJson() throws JSONException {
		String key = checkMandatory();
		if (key != null) {
			throw new IllegalStateException("has not mandatory value key = "
					+ key);
		}

		JSONObject json = new JSONObject();

		if (mEcuInfo != null) {
			json.put("ecuInfo", mEcuInfo);
		}

		if (mMasterPhone != null) {
			json.put("masterPhone", mMasterPhone);
		}

		return json;
	}

	public String getMasterPhone() {
		return mMasterPhone;
	}

	public void setEcuInfo(String value) {
		mEcuInfo = value;
	}

	/**
	 * An absent key leaves its field unchanged, so an input that lacks masterPhone keeps whatever
	 * mMasterPhone held before the call.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("ecuInfo")) {
			mEcuInfo = json.getString("ecuInfo");
		}
		if (json.has("masterPhone")) {
			mMasterPhone = json.getString("masterPhone");
		}
	}

	public void setMasterPhone(String value) {
		mMasterPhone = value;
	}

}
