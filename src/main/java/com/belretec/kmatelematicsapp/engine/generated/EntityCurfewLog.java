/*
 * Wraps one optional EntityCurfewArray under the JSON key "curfewList". getJson writes the list's
 * JSON array only while the list is set. setJson reads the array into the list, and leaves the
 * field untouched when the key is absent.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCurfewLog {
	
	private EntityCurfewArray mCurfewList;
	
	public EntityCurfewLog() {
		super();
	}

	public EntityCurfewLog(JSONObject json) throws JSONException {
		super();
		this.setJson(json);
	}

	public String checkMandatory() {
		return null;
	}	
	
	public EntityCurfewArray getCurfewList() {
		return mCurfewList;
	}
	 
	public JSONObject getJson() throws JSONException {
		String mandatoryKey = checkMandatory();
		if (mandatoryKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
		}
		
		JSONObject json = new JSONObject();
		if (mCurfewList != null) {
			json.put("curfewList", mCurfewList.getJsonArray());
		}
		return json;
	}

	public void setCurfewList(EntityCurfewArray curfewList) {
		mCurfewList = curfewList;
	}
	 
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("curfewList")) {
			// The existing list instance is kept and given the new array, so callers holding it
			// from getCurfewList see the update. A new list is created only when none was set;
			// getJSONArray throws JSONException if the value is not an array.
			if (mCurfewList == null) {
				mCurfewList = new EntityCurfewArray();
			}
			mCurfewList.setJsonArray(json.getJSONArray("curfewList"));
		}
	}
}
