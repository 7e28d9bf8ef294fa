/*
 * Holds an optional start time and end time as strings, together with an
 * EntityCurfewViolationArray under "curfewObjectDaily", and converts them to and from a JSON
 * object. The nested list is read and written through its own setJsonArray and getJsonArray, so
 * this class only places its array in the JSON and takes it back out. getJson emits only non-null
 * parts, and setJson changes only the parts whose keys are present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCurfew {
	
	private String mStartTime;
	private EntityCurfewViolationArray mCurfewObjectDaily;
	private String mEndTime;
	
	public EntityCurfew() {
		super();
	}

	public EntityCurfew(JSONObject json) throws JSONException {
		super();
		this.setJson(json);
	}

	public String checkMandatory() {
		return null;
	}	
	
	public EntityCurfewViolationArray getCurfewObjectDaily() {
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
		if (mCurfewObjectDaily != null) {
			// The list is serialized by its own getJsonArray and placed as a JSON array under
			// curfewObjectDaily.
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
	 
	public void setCurfewObjectDaily(EntityCurfewViolationArray curfewObjectDaily) {
		mCurfewObjectDaily = curfewObjectDaily;
	}
	 
	public void setEndTime(String endTime) {
		mEndTime = endTime;
	}
	 
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("curfewObjectDaily")) {
			// An existing list object is reused and handed the new array, so a reference taken
			// earlier from getCurfewObjectDaily is the one that receives it. A new list is created
			// only when none was set.
			if (mCurfewObjectDaily == null) {
				mCurfewObjectDaily = new EntityCurfewViolationArray();
			}
			// getJSONArray throws JSONException when the value under this key is not an array.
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
