/*
 * Carries a previous and a current VIN string under the JSON keys "oldVin" and "vin". setJson
 * reads only the keys that are present, and getJson writes only the fields that are not null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVinUpdate {
	private String mOldVin;
	private String mVin;

	public EntityVinUpdate(JSONObject json) throws JSONException{
		setJson(json);
	}

	public EntityVinUpdate() {
		super();
	}

	public String checkMandatory() {

		return null;
	}

	public JSONObject getJson() throws JSONException{
		JSONObject json;
		String notNull;
		// checkMandatory always returns null here, so the IllegalStateException below is never
		// raised in this class.
		notNull = checkMandatory();

		if(notNull != null)
			throw new IllegalStateException("has not mandatory value key = " + notNull);

		json = new JSONObject();
		if(mOldVin != null)
			json.put("oldVin", mOldVin);
		if(mVin != null)
			json.put("vin", mVin);

		return json;
	}

	public String getOldVin() {
		return mOldVin;
	}

	public String getVin() {
		return mVin;
	}

	public void setJson(JSONObject obj) throws JSONException {
		if(obj.has("oldVin"))
			mOldVin = obj.getString("oldVin");
		if(obj.has("vin"))
			mVin = obj.getString("vin");
	}

	public void setOldVin(String oldVin) {
		mOldVin = oldVin;
	}

	public void setVin(String vin) {
		mVin = vin;
	}

}
