/*
 * Carries three optional strings, auth, ecuInfo and masterPhone, to and from a JSONObject. The
 * JSON constructor delegates to setJson, and getJson writes back only the fields that are set.
 * Because of this, a value that arrived from JSON and was never changed serializes under the same
 * key.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySvcActResponseGP {
	private String mAuth;
	private String mEcuInfo;
	private String mMasterPhone;

	public EntitySvcActResponseGP() {
	}

	public EntitySvcActResponseGP(JSONObject json) throws JSONException {
		setJson(json);
	}

	public String checkMandatory() {
		return null;
	}

	public String getAuth() {
		return mAuth;
	}

	public String getEcuInfo() {
		return mEcuInfo;
	}

	/**
	 * Builds a new object on each call. With only mAuth set, the result is {"auth":…} and has no
	 * ecuInfo or masterPhone keys.
	 */
	public JSONObject getJson() throws JSONException {
		String key = checkMandatory();
		if (key != null) {
			throw new IllegalStateException("has not mandatory value key = "
					+ key);
		}

		JSONObject json = new JSONObject();

		if (mAuth != null) {
			json.put("auth", mAuth);
		}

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

	public void setAuth(String value) {
		mAuth = value;
	}

	public void setEcuInfo(String value) {
		mEcuInfo = value;
	}

	public void setJson(JSONObject json) throws JSONException {
		if (json.has("auth")) {
			mAuth = json.getString("auth");
		}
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
