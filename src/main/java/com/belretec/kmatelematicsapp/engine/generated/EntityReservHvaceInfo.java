/*
 * Converts between a JSON object and an optional integer "climateIndex" plus an optional nested
 * "reservHvacInfoDetail" handled by EntityReservHvacInfoDetail. getJson writes only the non-null
 * fields. setJson merges the keys that are present into the existing state and updates the nested
 * detail in place.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityReservHvaceInfo {

	private Integer mClimateIndex = null;
	private EntityReservHvacInfoDetail mReservHvacInfoDetail = null;

	public String checkMandatory() {
		return null;
	}

	public Integer getClimateIndex() {
		return mClimateIndex;
	}

	public EntityReservHvacInfoDetail getReservHvacInfoDetail() {
		return mReservHvacInfoDetail;
	}

	public void setClimateIndex(Integer o) {
		mClimateIndex = o;
	}

	public void setReservHvacInfoDetail(EntityReservHvacInfoDetail o) {
		mReservHvacInfoDetail = o;
	}

	public EntityReservHvaceInfo() {}

	public EntityReservHvaceInfo(JSONObject jsonObject) throws JSONException {
		setJson(jsonObject);
	}

	/**
	 * The checkMandatory guard cannot fire here because checkMandatory always returns null. Absent
	 * fields simply give a smaller object, e.g. {"climateIndex":1}.
	 */
	public JSONObject getJson() throws JSONException {
		String viewKey = checkMandatory();
		if (viewKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + viewKey);
		}
		JSONObject json = new JSONObject();

		if (mClimateIndex != null) {
			json.put("climateIndex", mClimateIndex);
		}
		if (mReservHvacInfoDetail != null) {
			json.put("reservHvacInfoDetail", mReservHvacInfoDetail.getJson());
		}
		return json;
	}
	/**
	 * If the input has "reservHvacInfoDetail" but no "climateIndex", the old index stays. The
	 * nested detail then merges its own keys the same way, so partial updates reach down into
	 * nested levels.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("climateIndex")) {
			setClimateIndex(json.getInt("climateIndex"));
		}
		if (json.has("reservHvacInfoDetail")) {
			if (mReservHvacInfoDetail == null) {
				mReservHvacInfoDetail = new EntityReservHvacInfoDetail();
			}
			mReservHvacInfoDetail.setJson(json.getJSONObject("reservHvacInfoDetail"));
		}
}

}
