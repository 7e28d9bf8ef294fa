/*
 * Groups optional curfew, geofence and speed limit log entries and converts them to and from
 * nested JSON objects. setJson hands each sub-object present in the input to the matching child's
 * own setJson. getJson calls each child's getJson, so a child's checkMandatory failure surfaces
 * here as IllegalStateException. Missing keys on input and null fields on output are simply
 * skipped.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityViolationLog {
	private EntityCurfewLog mCurfewInfo;
	private EntityGeoFenceLog mGeoFenceInfo;
	private EntitySpeedLimitLog mSpeedInfo;

	public EntityViolationLog(JSONObject json) throws JSONException{
		setJson(json);
	}

	public EntityViolationLog() {
		super();
	}

	public String checkMandatory() {

		return null;
	}

	public EntityCurfewLog getCurfewInfo() {
		return mCurfewInfo;
	}

	public EntityGeoFenceLog getGeoFenceInfo() {
		return mGeoFenceInfo;
	}

	public JSONObject getJson() throws JSONException{
		JSONObject json;
		String notNull;
		notNull = checkMandatory();

		if(notNull != null)
			throw new IllegalStateException("has not mandatory value key = " + notNull);

		json = new JSONObject();
		// Each child is serialized by its own getJson, so the output nests one JSON object per
		// non-null log entry.
		if(mCurfewInfo != null)
			json.put("curfewInfo", mCurfewInfo.getJson());
		if(mGeoFenceInfo != null)
			json.put("geoFenceInfo", mGeoFenceInfo.getJson());
		if(mSpeedInfo != null)
			json.put("speedInfo", mSpeedInfo.getJson());

		return json;
	}

	public EntitySpeedLimitLog getSpeedInfo() {
		return mSpeedInfo;
	}

	public void setCurfewInfo(EntityCurfewLog curfewInfo) {
		mCurfewInfo = curfewInfo;
	}

	public void setGeoFenceInfo(EntityGeoFenceLog geoFenceInfo) {
		mGeoFenceInfo = geoFenceInfo;
	}

	public void setJson(JSONObject obj) throws JSONException {
		// getJSONObject throws JSONException if the key exists but holds something other than an
		// object, for example a JSON null. Any child already updated before that point keeps its
		// new values.
		if(obj.has("curfewInfo")){
			if(mCurfewInfo == null)
				mCurfewInfo = new EntityCurfewLog();
			// The existing child is refilled rather than replaced, so fields the incoming object
			// lacks may keep their earlier values, depending on the child's setJson.
			mCurfewInfo.setJson(obj.getJSONObject("curfewInfo"));
		}
		if(obj.has("geoFenceInfo")){
			if(mGeoFenceInfo == null)
				mGeoFenceInfo = new EntityGeoFenceLog();
			mGeoFenceInfo.setJson(obj.getJSONObject("geoFenceInfo"));
		}
		if(obj.has("speedInfo")){
			if(mSpeedInfo == null)
				mSpeedInfo = new EntitySpeedLimitLog();
			mSpeedInfo.setJson(obj.getJSONObject("speedInfo"));
		}
	}

	public void setSpeedInfo(EntitySpeedLimitLog speedInfo) {
		mSpeedInfo = speedInfo;
	}

}
