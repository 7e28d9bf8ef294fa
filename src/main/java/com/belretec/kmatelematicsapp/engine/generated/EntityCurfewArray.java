/*
 * Binds EntityCurfew to the JsonBackedList base. One getItem builds an EntityCurfew from the JSON
 * object at an index through setJson; the other turns an item back into its JSON object through
 * getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityCurfewArray extends JsonBackedList<EntityCurfew> {

	public EntityCurfewArray() {
		super();
	}

	public EntityCurfewArray(JSONArray json) throws JSONException {
		super();
		this.setJsonArray(json);
	}

	@Override
	protected EntityCurfew getItem(JSONArray array, int index) throws JSONException {
		EntityCurfew item = new EntityCurfew();
		// getJSONObject throws JSONException when the element at index is not a JSON object.
		item.setJson(array.getJSONObject(index));
		return item;
	}
	
	@Override
	protected Object getItem(EntityCurfew item) throws JSONException {
		return item.getJson();
	}
}
