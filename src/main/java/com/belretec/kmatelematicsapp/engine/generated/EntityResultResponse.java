/*
 * Converts between a JSON object and one optional integer "result". Output leaves out an unset
 * value, and input changes the field only when the key exists.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityResultResponse {

	private Integer mResult = null;

	public String checkMandatory() {
		return null;
	}

	public Integer getResult() {
		return mResult;
	}

	public void setResult(Integer o) {
		mResult = o;
	}

	public EntityResultResponse() {}

	public EntityResultResponse(JSONObject jsonObject) throws JSONException {
		setJson(jsonObject);
	}

	public JSONObject getJson() throws JSONException {
		String viewKey = checkMandatory();
		if (viewKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + viewKey);
		}
		JSONObject json = new JSONObject();

		if (mResult != null) {
			json.put("result", mResult);
		}
		return json;
	}
	/**
	 * Input without "result" keeps the earlier value, which is null on a new instance. A value
	 * that cannot be read as an int makes getInt throw JSONException.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("result")) {
			setResult(json.getInt("result"));
		}
}

}
