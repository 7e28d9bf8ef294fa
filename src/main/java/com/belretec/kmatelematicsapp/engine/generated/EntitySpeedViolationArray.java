/*
 * A typed list of EntitySpeedViolation records built on JsonBackedList. Each element converts
 * through the record's own setJson and getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySpeedViolationArray extends JsonBackedList<EntitySpeedViolation> {
	public EntitySpeedViolationArray(){}
	public EntitySpeedViolationArray(JSONArray array) throws JSONException {
		setJsonArray(array);
	}
	/**
	 * getJSONObject throws JSONException when the slot at index is not an object.
	 */
	protected EntitySpeedViolation getItem(JSONArray jsonArray, int index) throws JSONException {
		EntitySpeedViolation item = new EntitySpeedViolation();
		item.setJson(jsonArray.getJSONObject(index));
		return item;
	}
	protected Object getItem(EntitySpeedViolation item) throws JSONException {
		return item.getJson();
	}
}
