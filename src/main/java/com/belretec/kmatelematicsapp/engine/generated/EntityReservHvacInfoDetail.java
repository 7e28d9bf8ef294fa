/*
 * Converts between a JSON object and four optional fields: a nested "airTemp" object
 * (EntityAirTemp), booleans "climateSet" and "defrost", and a nested "reservInfo" object
 * (EntityReservInfo). Nested values are serialized through their own getJson and filled through
 * their own setJson. Parsing merges into the current state, and it only creates a nested instance
 * when none exists yet.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityReservHvacInfoDetail {

	private EntityAirTemp mAirTemp = null;
	private Boolean mClimateSet = null;
	private Boolean mDefrost = null;
	private EntityReservInfo mReservInfo = null;

	public String checkMandatory() {
		return null;
	}

	public EntityAirTemp getAirTemp() {
		return mAirTemp;
	}

	public Boolean getClimateSet() {
		return mClimateSet;
	}

	public Boolean getDefrost() {
		return mDefrost;
	}

	public EntityReservInfo getReservInfo() {
		return mReservInfo;
	}

	public void setAirTemp(EntityAirTemp o) {
		mAirTemp = o;
	}

	public void setClimateSet(Boolean o) {
		mClimateSet = o;
	}

	public void setDefrost(Boolean o) {
		mDefrost = o;
	}

	public void setReservInfo(EntityReservInfo o) {
		mReservInfo = o;
	}

	public EntityReservHvacInfoDetail() {}

	public EntityReservHvacInfoDetail(JSONObject jsonObject) throws JSONException {
		setJson(jsonObject);
	}


	/**
	 * Null fields produce no key. A detail holding only defrost=false serializes to
	 * {"defrost":false}, because false is a value and is written.
	 */
	public JSONObject getJson() throws JSONException {
		String viewKey = checkMandatory();
		if (viewKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + viewKey);
		}
		JSONObject json = new JSONObject();

		if (mAirTemp != null) {
			json.put("airTemp", mAirTemp.getJson());
		}
		if (mClimateSet != null) {
			json.put("climateSet", mClimateSet);
		}
		if (mDefrost != null) {
			json.put("defrost", mDefrost);
		}
		if (mReservInfo != null) {
			json.put("reservInfo", mReservInfo.getJson());
		}
		return json;
	}
	/**
	 * Keys absent from json leave fields untouched. When mAirTemp or mReservInfo already exist,
	 * the same instance is refilled, including one handed in through a setter.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("airTemp")) {
			if (mAirTemp == null) {
				mAirTemp = new EntityAirTemp();
			}
			mAirTemp.setJson(json.getJSONObject("airTemp"));
		}
		// getBoolean throws JSONException for values other than a boolean or "true"/"false".
		// Fields read before the failing key have already been updated at that point.
		if (json.has("climateSet")) {
			setClimateSet(json.getBoolean("climateSet"));
		}
		if (json.has("defrost")) {
			setDefrost(json.getBoolean("defrost"));
		}
		if (json.has("reservInfo")) {
			if (mReservInfo == null) {
				mReservInfo = new EntityReservInfo();
			}
			mReservInfo.setJson(json.getJSONObject("reservInfo"));
		}
}

}
