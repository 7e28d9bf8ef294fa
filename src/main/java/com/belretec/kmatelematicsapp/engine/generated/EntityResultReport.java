/*
 * Converts between a JSON object and a single optional integer "result". getJson leaves the key
 * out when it is unset, and setJson reads it only when present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityResultReport {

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

	public EntityResultReport() {}

	public EntityResultReport(JSONObject jsonObject) throws JSONException {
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
	 * With no "result" key, mResult keeps its value, which is null on a fresh instance. Unboxing
	 * getResult() as an int in that state throws NullPointerException.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("result")) {
			setResult(json.getInt("result"));
		}
}

}
