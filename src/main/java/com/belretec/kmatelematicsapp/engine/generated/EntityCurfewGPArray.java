/*
 * Binds EntityCurfewGP to the JsonBackedList base. One getItem reads the JSON object at an index
 * into a new EntityCurfewGP through setJson; the other writes an item back out as its JSON object
 * through getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityCurfewGPArray extends JsonBackedList<EntityCurfewGP> {

	public EntityCurfewGPArray() {
		super();
	}

	public EntityCurfewGPArray(JSONArray json) throws JSONException {
		super();
		this.setJsonArray(json);
	}

	@Override
	protected EntityCurfewGP getItem(JSONArray array, int index) throws JSONException {
		EntityCurfewGP item = new EntityCurfewGP();
		// Throws JSONException if the element at index is not a JSON object.
		item.setJson(array.getJSONObject(index));
		return item;
	}
	
	@Override
	protected Object getItem(EntityCurfewGP item) throws JSONException {
		return item.getJson();
	}
}
