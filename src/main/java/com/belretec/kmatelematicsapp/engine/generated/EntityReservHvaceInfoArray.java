/*
 * Holds a typed list of EntityReservHvaceInfo built on JsonBackedList. The getItem overrides map
 * each JSONArray element to an entity through setJson, and each entity back to JSON through
 * getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityReservHvaceInfoArray extends JsonBackedList<EntityReservHvaceInfo> {
	public EntityReservHvaceInfoArray() {
		super();
	}

	public EntityReservHvaceInfoArray(JSONArray jsonArray) throws JSONException {
		super();
		setJsonArray(jsonArray);
	}

	/**
	 * Each element gets a new entity. A non-object element makes getJSONObject throw
	 * JSONException.
	 */
	@Override
	protected EntityReservHvaceInfo getItem(JSONArray array, int i) throws JSONException {
		EntityReservHvaceInfo object = new EntityReservHvaceInfo();
		object.setJson(array.getJSONObject(i));
		return object;
	}

	@Override
	protected Object getItem(EntityReservHvaceInfo item) throws JSONException {
		return item.getJson();
	}

}
