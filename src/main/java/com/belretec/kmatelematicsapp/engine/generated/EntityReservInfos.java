/*
 * Converts between a JSON object and two optional lists: "reservChargeInfo" as an
 * EntityReservChargeInfoArray and "reservHvacInfo" as an EntityReservHvaceInfoArray. getJson turns
 * each list into a JSONArray through getJsonArray. setJson passes each JSONArray that is present
 * to its list's setJsonArray, creating the list the first time it is needed.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityReservInfos {

	private EntityReservChargeInfoArray mReservChargeInfo = null;
	private EntityReservHvaceInfoArray mReservHvacInfo = null;

	public String checkMandatory() {
		return null;
	}

	public EntityReservChargeInfoArray getReservChargeInfo() {
		return mReservChargeInfo;
	}

	public EntityReservHvaceInfoArray getReservHvacInfo() {
		return mReservHvacInfo;
	}

	public void setReservChargeInfo(EntityReservChargeInfoArray o) {
		mReservChargeInfo = o;
	}

	public void setReservHvacInfo(EntityReservHvaceInfoArray o) {
		mReservHvacInfo = o;
	}

	public EntityReservInfos() {}

	public EntityReservInfos(JSONObject jsonObject) throws JSONException {
		setJson(jsonObject);
	}

	/**
	 * A list that was never set gives no key at all. A list that is set but empty still gives its
	 * key, written from getJsonArray.
	 */
	public JSONObject getJson() throws JSONException {
		String viewKey = checkMandatory();
		if (viewKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + viewKey);
		}
		JSONObject json = new JSONObject();

		if (mReservChargeInfo != null) {
			json.put("reservChargeInfo", mReservChargeInfo.getJsonArray());
		}
		if (mReservHvacInfo != null) {
			json.put("reservHvacInfo", mReservHvacInfo.getJsonArray());
		}
		return json;
	}
	/**
	 * Only keys that are present are read, so input holding just "reservHvacInfo" leaves
	 * mReservChargeInfo as it was. Each list instance, once created, is reused on later calls.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("reservChargeInfo")) {
			if (mReservChargeInfo == null) {
				mReservChargeInfo = new EntityReservChargeInfoArray();
			}
			mReservChargeInfo.setJsonArray(json.getJSONArray("reservChargeInfo"));
		}
		if (json.has("reservHvacInfo")) {
			if (mReservHvacInfo == null) {
				mReservHvacInfo = new EntityReservHvaceInfoArray();
			}
			mReservHvacInfo.setJsonArray(json.getJSONArray("reservHvacInfo"));
		}
}

}
