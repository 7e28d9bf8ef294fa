/*
 * Maps four optional strings and one nested EntityVehiclesGP to a JSONObject and back. The strings
 * are copied directly. The nested value is handled by its own getJson and setJson, stored under
 * the key vinList. Reading and writing skip any key or field that is absent, so a partial input
 * fills only part of the object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySvcActResponseSimGP {
	private String mAuth;
	private String mDlrCd;
	private String mEcuInfo;
	private String mMasterPhone;
	private EntityVehiclesGP mVinList;

	public EntitySvcActResponseSimGP() {
	}

	public EntitySvcActResponseSimGP(JSONObject json) throws JSONException {
		setJson(json);
	}

	public String checkMandatory() {
		return null;
	}

	public String getAuth() {
		return mAuth;
	}

	public String getDlrCd() {
		return mDlrCd;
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

		if (mAuth != null) {
			json.put("auth", mAuth);
		}

		if (mDlrCd != null) {
			json.put("dlrCd", mDlrCd);
		}

		if (mEcuInfo != null) {
			json.put("ecuInfo", mEcuInfo);
		}

		if (mMasterPhone != null) {
			json.put("masterPhone", mMasterPhone);
		}

		if (mVinList != null) {
			// The nested object is serialized at call time, so the result reflects its state when
			// getJson runs, not when it was assigned.
			json.put("vinList", mVinList.getJson());
		}

		return json;
	}

	public String getMasterPhone() {
		return mMasterPhone;
	}

	public EntityVehiclesGP getVinList() {
		return mVinList;
	}

	public void setAuth(String value) {
		mAuth = value;
	}

	public void setDlrCd(String value) {
		mDlrCd = value;
	}

	public void setEcuInfo(String value) {
		mEcuInfo = value;
	}

	public void setJson(JSONObject json) throws JSONException {
		if (json.has("auth")) {
			mAuth = json.getString("auth");
		}
		if (json.has("dlrCd")) {
			mDlrCd = json.getString("dlrCd");
		}
		if (json.has("ecuInfo")) {
			mEcuInfo = json.getString("ecuInfo");
		}
		if (json.has("masterPhone")) {
			mMasterPhone = json.getString("masterPhone");
		}
		if (json.has("vinList")) {
			// An instance that already exists is reused rather than replaced. An EntityVehiclesGP
			// passed earlier to setVinList is the one whose setJson receives the new vinList
			// object, so every holder of that reference sees the update.
			if (mVinList == null) {
				mVinList = new EntityVehiclesGP();
			}
			mVinList.setJson(json.getJSONObject("vinList"));
		}
	}

	public void setMasterPhone(String value) {
		mMasterPhone = value;
	}

	public void setVinList(EntityVehiclesGP value) {
		mVinList = value;
	}

}
