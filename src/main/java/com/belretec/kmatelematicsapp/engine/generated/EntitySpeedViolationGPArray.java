/*
 * A typed list of EntitySpeedViolationGP records on JsonBackedList, with each element parsed and
 * written by the record itself.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySpeedViolationGPArray extends JsonBackedList<EntitySpeedViolationGP> {
	public EntitySpeedViolationGPArray(){}
	public EntitySpeedViolationGPArray(JSONArray array) throws JSONException {
		setJsonArray(array);
	}
	protected EntitySpeedViolationGP getItem(JSONArray jsonArray, int index) throws JSONException {
		EntitySpeedViolationGP item = new EntitySpeedViolationGP();
		item.setJson(jsonArray.getJSONObject(index));
		return item;
	}
	/**
	 * Calls getJson, so its IllegalStateException check runs once per element.
	 */
	protected Object getItem(EntitySpeedViolationGP item) throws JSONException {
		return item.getJson();
	}
}
