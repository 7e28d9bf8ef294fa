/*
 * Does the same job as EntityViolationLog but for the GP variants of the curfew, geofence and
 * speed limit log types. setJson creates or reuses each child and passes it the matching nested
 * object. getJson nests each non-null child's own JSON. Absent keys and null fields are skipped in
 * both directions.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityViolationLogGP {
	private EntityCurfewLogGP mCurfewInfo;
	private EntityGeoFenceLogGP mGeoFenceInfo;
	private EntitySpeedLimitLogGP mSpeedInfo;

	public EntityViolationLogGP(JSONObject json) throws JSONException{
		setJson(json);
	}

	public EntityViolationLogGP() {
		super();
	}

	public String checkMandatory() {

		return null;
	}

	public EntityCurfewLogGP getCurfewInfo() {
		return mCurfewInfo;
	}

	public EntityGeoFenceLogGP getGeoFenceInfo() {
		return mGeoFenceInfo;
	}

	public JSONObject getJson() throws JSONException{
		JSONObject json;
		String notNull;
		// This class's checkMandatory always returns null, but each child's getJson below runs its
		// own check and may throw.
		notNull = checkMandatory();

		if(notNull != null)
			throw new IllegalStateException("has not mandatory value key = " + notNull);

		json = new JSONObject();
		if(mCurfewInfo != null)
			json.put("curfewInfo", mCurfewInfo.getJson());
		if(mGeoFenceInfo != null)
			json.put("geoFenceInfo", mGeoFenceInfo.getJson());
		if(mSpeedInfo != null)
			json.put("speedInfo", mSpeedInfo.getJson());

		return json;
	}

	public EntitySpeedLimitLogGP getSpeedInfo() {
		return mSpeedInfo;
	}

	public void setCurfewInfo(EntityCurfewLogGP curfewInfo) {
		mCurfewInfo = curfewInfo;
	}

	public void setGeoFenceInfo(EntityGeoFenceLogGP geoFenceInfo) {
		mGeoFenceInfo = geoFenceInfo;
	}

	public void setJson(JSONObject obj) throws JSONException {
		// A present key whose value is not a JSON object makes getJSONObject throw JSONException,
		// leaving any earlier children already updated.
		if(obj.has("curfewInfo")){
			if(mCurfewInfo == null)
				mCurfewInfo = new EntityCurfewLogGP();
			// Reusing the existing child keeps earlier references valid, but it also means a
			// second setJson call merges into the old values instead of starting fresh.
			mCurfewInfo.setJson(obj.getJSONObject("curfewInfo"));
		}
		if(obj.has("geoFenceInfo")){
			if(mGeoFenceInfo == null)
				mGeoFenceInfo = new EntityGeoFenceLogGP();
			mGeoFenceInfo.setJson(obj.getJSONObject("geoFenceInfo"));
		}
		if(obj.has("speedInfo")){
			if(mSpeedInfo == null)
				mSpeedInfo = new EntitySpeedLimitLogGP();
			mSpeedInfo.setJson(obj.getJSONObject("speedInfo"));
		}
	}

	public void setSpeedInfo(EntitySpeedLimitLogGP speedInfo) {
		mSpeedInfo = speedInfo;
	}

}
