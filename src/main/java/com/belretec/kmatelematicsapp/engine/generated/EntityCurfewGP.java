/*
 * Holds optional start and end time strings and an EntityCurfewViolationGPArray under
 * "curfewObjectDaily", converting them to and from a JSON object with the same keys and rules as
 * EntityCurfew, but with the GP list type. The nested list reads and writes its own array, getJson
 * emits only the non-null parts, and setJson updates only the parts whose keys are present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCurfewGP {
	
	private String mStartTime;
	private EntityCurfewViolationGPArray mCurfewObjectDaily;
	private String mEndTime;
	
	public EntityCurfewGP() {
		super();
	}

	public EntityCurfewGP(JSONObject json) throws JSONException {
		super();
		this.setJson(json);
	}

	public String checkMandatory() {
		return null;
	}	
	
	public EntityCurfewViolationGPArray getCurfewObjectDaily() {
		return mCurfewObjectDaily;
	}
	 
	public String getEndTime() {
		return mEndTime;
	}
	 
	public JSONObject getJson() throws JSONException {
		String mandatoryKey = checkMandatory();
		if (mandatoryKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
		}
		
		JSONObject json = new JSONObject();
		// The list is serialized by its own getJsonArray and stored as a JSON array.
		if (mCurfewObjectDaily != null) {
			json.put("curfewObjectDaily", mCurfewObjectDaily.getJsonArray());
		}
		if (mEndTime != null) {
			json.put("endTime", mEndTime);
		}
		if (mStartTime != null) {
			json.put("startTime", mStartTime);
		}
		return json;
	}

	public String getStartTime() {
		return mStartTime;
	}
	 
	public void setCurfewObjectDaily(EntityCurfewViolationGPArray curfewObjectDaily) {
		mCurfewObjectDaily = curfewObjectDaily;
	}
	 
	public void setEndTime(String endTime) {
		mEndTime = endTime;
	}
	 
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("curfewObjectDaily")) {
			// Reuses the current list when there is one, so an instance returned earlier by
			// getCurfewObjectDaily is the one that receives the new array. A list is created only
			// when the field was null.
			if (mCurfewObjectDaily == null) {
				mCurfewObjectDaily = new EntityCurfewViolationGPArray();
			}
			mCurfewObjectDaily.setJsonArray(json.getJSONArray("curfewObjectDaily"));
		}
		
		if (json.has("endTime")) {
			mEndTime = json.getString("endTime");
		}
		
		if (json.has("startTime")) {
			mStartTime = json.getString("startTime");
		}
	}

	public void setStartTime(String startTime) {
		mStartTime = startTime;
	}
}
