/*
 * Holds one dealer code string and converts it to and from JSON under the key "dlrCd".
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDealerCd {
	private String mDlrCd;

	/**
	 * Starting from an empty string means a default-built object serializes as {"dlrCd":""}, while
	 * one built from JSON without that key keeps null and omits it.
	 */
	public EntityDealerCd() {
		mDlrCd = "";
	}

	public EntityDealerCd(JSONObject json) throws JSONException {
		setJson(json);
	}

	public String checkMandatory() {
		return null;
	}

	public String getDlrCd() {
		return mDlrCd;
	}

	public JSONObject getJson() throws JSONException {
		String key = checkMandatory();
		if (null != key)
			throw new IllegalStateException("has not mandatory value key = " + key);

		JSONObject jObject = new JSONObject();
		if (null != mDlrCd)
			jObject.put("dlrCd", mDlrCd);

		return jObject;
	}

	public void setDlrCd(String dlrCd) {
		mDlrCd = dlrCd;
	}

	public void setJson(JSONObject json) throws JSONException {
		if (json.has("dlrCd"))
			mDlrCd = json.getString("dlrCd");
	}
}
