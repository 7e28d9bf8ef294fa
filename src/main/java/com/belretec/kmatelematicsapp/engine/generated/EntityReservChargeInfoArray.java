/*
 * Holds a typed list of EntityReservChargeInfo backed by JsonBackedList. The two getItem overrides
 * turn each JSONArray element into an entity through setJson, and each entity back into JSON
 * through getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityReservChargeInfoArray extends JsonBackedList<EntityReservChargeInfo> {
	public EntityReservChargeInfoArray() {
		super();
	}

	public EntityReservChargeInfoArray(JSONArray jsonArray) throws JSONException {
		super();
		setJsonArray(jsonArray);
	}

	/**
	 * Builds a fresh entity for each element. If element i is not a JSON object, getJSONObject
	 * throws JSONException.
	 */
	@Override
	protected EntityReservChargeInfo getItem(JSONArray array, int i) throws JSONException {
		EntityReservChargeInfo object = new EntityReservChargeInfo();
		object.setJson(array.getJSONObject(i));
		return object;
	}

	@Override
	protected Object getItem(EntityReservChargeInfo item) throws JSONException {
		return item.getJson();
	}

}
