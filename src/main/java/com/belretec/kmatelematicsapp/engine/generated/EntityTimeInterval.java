/*
 * Pairs an integer unit with an integer value, mapped to the JSON keys "unit" and "value". Both
 * are boxed Integers so that null can mean "not given": setJson reads only keys that are present,
 * getJson skips null fields, and an object with neither field set serializes to an empty
 * JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityTimeInterval {
    private Integer mUnit;
    private Integer mValue;

    public EntityTimeInterval() {
    }

    public EntityTimeInterval(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String mandatoryValue = checkMandatory();
        if (mandatoryValue != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryValue);
        }
        JSONObject object = new JSONObject();
        if (this.mUnit != null) {
            object.put("unit", this.mUnit);
        }
        if (this.mValue != null) {
            object.put("value", this.mValue);
        }
        return object;
    }

    public Integer getUnit() {
        return this.mUnit;
    }

    public Integer getValue() {
        return this.mValue;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("unit")) {
            this.mUnit = Integer.valueOf(json.getInt("unit"));
        }
        // If "value" is absent, mValue keeps its old content; if it is present but not convertible
        // to int, getInt throws JSONException after mUnit has already been set.
        if (json.has("value")) {
            this.mValue = Integer.valueOf(json.getInt("value"));
        }
    }

    public void setUnit(Integer unit) {
        this.mUnit = unit;
    }

    public void setValue(Integer value) {
        this.mValue = value;
    }
}
