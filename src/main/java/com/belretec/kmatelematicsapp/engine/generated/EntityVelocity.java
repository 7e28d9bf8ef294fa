/*
 * Holds an integer unit and value and maps them to and from a JSON object under the keys "unit"
 * and "value". setJson leaves a field unchanged when its key is absent, and getJson omits any
 * field that is null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVelocity {
	private Integer mUnit;
	private Integer mValue;

	public EntityVelocity(JSONObject json) throws JSONException{
		setJson(json);
	}

	public EntityVelocity() {
		super();
	}

	public String checkMandatory() {

		return null;
	}

	public JSONObject getJson() throws JSONException{
		JSONObject json;
		String notNull;
		notNull = checkMandatory();

		if(notNull != null)
			throw new IllegalStateException("has not mandatory value key = " + notNull);

		json = new JSONObject();
		if(mUnit != null)
			json.put("unit", mUnit);
		if(mValue != null)
			json.put("value", mValue);

		return json;
	}

	public Integer getUnit() {
		return mUnit;
	}

	public Integer getValue() {
		return mValue;
	}

	public void setJson(JSONObject obj) throws JSONException {
		if(obj.has("unit"))
			mUnit = obj.getInt("unit");
		if(obj.has("value"))
			mValue = obj.getInt("value");
	}

	public void setUnit(Integer unit) {
		mUnit = unit;
	}

	public void setValue(Integer value) {
		mValue = value;
	}

}
