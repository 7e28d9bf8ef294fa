/*
 * Converts between a JSON object and four optional fields: integers "chargeRatio" and
 * "reservType", a boolean "resvChargeSet", and a nested "reservInfo" object parsed by
 * EntityReservInfo. getJson leaves out any field that is null and calls EntityReservInfo.getJson
 * for the nested value. setJson copies only the keys present in its input, and it reuses an
 * EntityReservInfo that already exists instead of making a new one.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityReservChargeInfoDetail {

	private Integer mChargeRatio = null;
	private EntityReservInfo mReservInfo = null;
	private Integer mReservType = null;
	private Boolean mResvChargeSet = null;

	public String checkMandatory() {
		return null;
	}

	public Integer getChargeRatio() {
		return mChargeRatio;
	}

	public EntityReservInfo getReservInfo() {
		return mReservInfo;
	}

	public Integer getReservType() {
		return mReservType;
	}

	public Boolean getResvChargeSet() {
		return mResvChargeSet;
	}

	public void setChargeRatio(Integer o) {
		mChargeRatio = o;
	}

	public void setReservInfo(EntityReservInfo o) {
		mReservInfo = o;
	}

	public void setReservType(Integer o) {
		mReservType = o;
	}

	public void setResvChargeSet(Boolean o) {
		mResvChargeSet = o;
	}

	public EntityReservChargeInfoDetail() {}

	public EntityReservChargeInfoDetail(JSONObject jsonObject) throws JSONException {
		setJson(jsonObject);
	}

	/**
	 * Unset fields are left out rather than written as JSON null, so a default-constructed
	 * instance serializes to {}.
	 */
	public JSONObject getJson() throws JSONException {
		String viewKey = checkMandatory();
		if (viewKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + viewKey);
		}
		JSONObject json = new JSONObject();

		if (mChargeRatio != null) {
			json.put("chargeRatio", mChargeRatio);
		}
		if (mReservInfo != null) {
			json.put("reservInfo", mReservInfo.getJson());
		}
		if (mReservType != null) {
			json.put("reservType", mReservType);
		}
		if (mResvChargeSet != null) {
			json.put("resvChargeSet", mResvChargeSet);
		}
		return json;
	}
	/**
	 * Reading {"reservType":2} sets only mReservType, and the other three fields keep their
	 * earlier values. A reservInfo object supplied earlier through setReservInfo is mutated here,
	 * so anyone still holding it sees the change.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("chargeRatio")) {
			setChargeRatio(json.getInt("chargeRatio"));
		}
		if (json.has("reservInfo")) {
			if (mReservInfo == null) {
				mReservInfo = new EntityReservInfo();
			}
			mReservInfo.setJson(json.getJSONObject("reservInfo"));
		}
		if (json.has("reservType")) {
			setReservType(json.getInt("reservType"));
		}
		// org.json's getBoolean accepts true/false or the strings "true"/"false", and throws
		// JSONException for anything else.
		if (json.has("resvChargeSet")) {
			setResvChargeSet(json.getBoolean("resvChargeSet"));
		}
}

}
