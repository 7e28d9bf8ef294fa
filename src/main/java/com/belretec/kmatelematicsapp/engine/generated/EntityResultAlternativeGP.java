/*
 * Converts between a JSON object and an optional double "confidence" and an optional string
 * "transcript". getJson writes only the non-null fields, and setJson reads only the keys that are
 * present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityResultAlternativeGP {

	private Double mConfidence = null;
	private String mTranscript = null;

	public String checkMandatory() {
		return null;
	}

	public Double getConfidence() {
		return mConfidence;
	}

	public String getTranscript() {
		return mTranscript;
	}

	public void setConfidence(Double o) {
		mConfidence = o;
	}

	public void setTranscript(String o) {
		mTranscript = o;
	}

	public EntityResultAlternativeGP() {}

	public EntityResultAlternativeGP(JSONObject jsonObject) throws JSONException {
		setJson(jsonObject);
	}


	public JSONObject getJson() throws JSONException {
		String viewKey = checkMandatory();
		if (viewKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + viewKey);
		}
		JSONObject json = new JSONObject();

		// A Double is written as a JSON number, so confidence 0.87 gives {"confidence":0.87}.
		if (mConfidence != null) {
			json.put("confidence", mConfidence);
		}
		if (mTranscript != null) {
			json.put("transcript", mTranscript);
		}
		return json;
	}
	/**
	 * An integer JSON value such as 1 is read back by getDouble as 1.0. Missing keys leave the
	 * current values, which are null on a new instance.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("confidence")) {
			setConfidence(json.getDouble("confidence"));
		}
		if (json.has("transcript")) {
			setTranscript(json.getString("transcript"));
		}
}

}
