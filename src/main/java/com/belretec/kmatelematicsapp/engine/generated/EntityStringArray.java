/*
 * A JsonBackedList of plain strings, where each element converts without any wrapper object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityStringArray extends JsonBackedList<String> {
	public EntityStringArray(){}
	public EntityStringArray(JSONArray array) throws JSONException {
		setJsonArray(array);
	}
	protected Object getItem(String item) {
		return item;
	}
	protected String getItem(JSONArray jsonArray, int index) throws JSONException {
		// getString throws JSONException when index is outside the array.
		return jsonArray.getString(index);
	}
}
