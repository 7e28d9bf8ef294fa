/*
 * Pairs a Double value with an Integer unit and moves both to and from a JSONObject under the keys
 * value and unit, skipping whichever is null on output or absent on input.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDistanceType {
    private Integer mUnit;
    private Double mValue;

    public EntityDistanceType() {
    }
    public EntityDistanceType(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    /**
     * checkMandatory returns null, so only the two null checks decide which keys appear; an
     * instance with neither field set yields an empty object.
     */
    public JSONObject getJson() throws JSONException {

        String missedKey = checkMandatory();
        if (missedKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missedKey);
        }

        JSONObject json = new JSONObject();
        if (mUnit != null) {
            json.put("unit", mUnit);
        }
        if (mValue != null) {
            json.put("value", mValue);
        }

        return json;
    }
    public Integer getUnit() {
        return mUnit;
    }
    public Double getValue() {
        return mValue;
    }
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("unit")) {
            mUnit = json.getInt("unit");
        }
        // getDouble also accepts an integer JSON number, so {"value":5} stores 5.0 as a Double.
        if (json.has("value")) {
            mValue = json.getDouble("value");
        }
    }
    public void setUnit(Integer unit) {
        mUnit = unit;
    }
    public void setValue(Double value) {
        mValue = value;
    }
}
