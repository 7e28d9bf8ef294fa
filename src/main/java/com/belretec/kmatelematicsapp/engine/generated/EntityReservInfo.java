/*
 * Converts between a JSON object and two optional parts. "day" is a JSON array held in an
 * EntityStringArray and handled with getJsonArray and setJsonArray. "time" is a nested object held
 * in an EntityTime. Output leaves out null parts, and input fills only the keys present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityReservInfo {

	private EntityStringArray mDay = null;
	private EntityTime mTime = null;

	public String checkMandatory() {
		return null;
	}

	public EntityStringArray getDay() {
		return mDay;
	}

	public EntityTime getTime() {
		return mTime;
	}

	public void setDay(EntityStringArray o) {
		mDay = o;
	}

	public void setTime(EntityTime o) {
		mTime = o;
	}

	public EntityReservInfo() {}

	public EntityReservInfo(JSONObject jsonObject) throws JSONException {
		setJson(jsonObject);
	}

	/**
	 * "day" is written as the array itself, not wrapped in an object, so the output has the form
	 * {"day":[...],"time":{...}}.
	 */
	public JSONObject getJson() throws JSONException {
		String viewKey = checkMandatory();
		if (viewKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + viewKey);
		}
		JSONObject json = new JSONObject();

		if (mDay != null) {
			json.put("day", mDay.getJsonArray());
		}
		if (mTime != null) {
			json.put("time", mTime.getJson());
		}
		return json;
	}
	/**
	 * When mDay or mTime already exist, the same instances receive the new values. A missing key
	 * leaves that part as it was.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("day")) {
			if (mDay == null) {
				mDay = new EntityStringArray();
			}
			mDay.setJsonArray(json.getJSONArray("day"));
		}
		if (json.has("time")) {
			if (mTime == null) {
				mTime = new EntityTime();
			}
			mTime.setJson(json.getJSONObject("time"));
		}
}

}
