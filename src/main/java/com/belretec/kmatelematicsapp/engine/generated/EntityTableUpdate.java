/*
 * Holds one table-update record of four optional string fields and converts it to and from a
 * JSONObject whose keys match the field names without the m prefix. setJson, which the JSON
 * constructor also uses, copies only keys that are present. getJson writes only fields that are
 * non-null, so an absent key and a null field map onto each other. A record can be built empty and
 * filled through setters, or loaded from JSON, in either order.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityTableUpdate {
    private String mCategory;
    private String mCurrentValue;
    private String mParameter;
    private String mValue;

    public EntityTableUpdate() {
    }

    public EntityTableUpdate(JSONObject json) throws JSONException {
        setJson(json);
    }

    /**
     * Returns the name of a missing required key, or null when none is missing; here it returns
     * null, so the guard in getJson does not throw its IllegalStateException.
     */
    public String checkMandatory() {
        return null;
    }

    public String getCategory() {
        return this.mCategory;
    }

    public String getCurrentValue() {
        return this.mCurrentValue;
    }

    public JSONObject getJson() throws JSONException {
        String mandatoryValue = checkMandatory();
        if (mandatoryValue != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryValue);
        }
        JSONObject object = new JSONObject();
        if (this.mCategory != null) {
            object.put("category", this.mCategory);
        }
        if (this.mCurrentValue != null) {
            object.put("currentValue", this.mCurrentValue);
        }
        if (this.mParameter != null) {
            object.put("parameter", this.mParameter);
        }
        if (this.mValue != null) {
            object.put("value", this.mValue);
        }
        return object;
    }

    public String getParameter() {
        return this.mParameter;
    }

    public String getValue() {
        return this.mValue;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setCurrentValue(String currentValue) {
        this.mCurrentValue = currentValue;
    }

    /**
     * Keys absent from the input leave their fields untouched, so calling this on an already
     * filled record merges into it rather than replacing it.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("category")) {
            this.mCategory = json.getString("category");
        }
        if (json.has("currentValue")) {
            this.mCurrentValue = json.getString("currentValue");
        }
        if (json.has("parameter")) {
            this.mParameter = json.getString("parameter");
        }
        if (json.has("value")) {
            this.mValue = json.getString("value");
        }
    }

    public void setParameter(String parameter) {
        this.mParameter = parameter;
    }

    public void setValue(String value) {
        this.mValue = value;
    }
}
