/*
 * Converts between a JSON object and two optional fields: an integer "chargeIndex" and a nested
 * "reservChargeInfoDetail" object handled by EntityReservChargeInfoDetail. getJson writes only the
 * fields that are non-null and hands the nested value to the detail's own getJson. setJson reads
 * only the keys that are present and merges them into the current state.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityReservChargeInfo {

	private Integer mChargeIndex = null;
	private EntityReservChargeInfoDetail mReservChargeInfoDetail = null;

	/**
	 * Returns the key of a missing required value, or null. Here it always returns null, so the
	 * guard in getJson never throws.
	 */
	public String checkMandatory() {
		return null;
	}

	public Integer getChargeIndex() {
		return mChargeIndex;
	}

	public EntityReservChargeInfoDetail getReservChargeInfoDetail() {
		return mReservChargeInfoDetail;
	}

	public void setChargeIndex(Integer o) {
		mChargeIndex = o;
	}

	public void setReservChargeInfoDetail(EntityReservChargeInfoDetail o) {
		mReservChargeInfoDetail = o;
	}

	public EntityReservChargeInfo() {}

	public EntityReservChargeInfo(JSONObject jsonObject) throws JSONException {
		setJson(jsonObject);
	}

	public JSONObject getJson() throws JSONException {
		String viewKey = checkMandatory();
		if (viewKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + viewKey);
		}
		JSONObject json = new JSONObject();

		if (mChargeIndex != null) {
			json.put("chargeIndex", mChargeIndex);
		}
		if (mReservChargeInfoDetail != null) {
			json.put("reservChargeInfoDetail", mReservChargeInfoDetail.getJson());
		}
		return json;
	}
	/**
	 * Merges rather than replaces. Given {"chargeIndex":3} after an earlier input that also had a
	 * detail, the detail is kept and only the index changes. An existing detail object is updated
	 * in place.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("chargeIndex")) {
			setChargeIndex(json.getInt("chargeIndex"));
		}
		if (json.has("reservChargeInfoDetail")) {
			if (mReservChargeInfoDetail == null) {
				mReservChargeInfoDetail = new EntityReservChargeInfoDetail();
			}
			mReservChargeInfoDetail.setJson(json.getJSONObject("reservChargeInfoDetail"));
		}
}

}
