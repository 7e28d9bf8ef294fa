/*
 * Pairs an optional integer unit with an optional nested hex-binary value and converts both to and
 * from a JSON object. setJson assigns only the keys it finds, creating the nested value on first
 * use, and getJson writes the value as a nested object built by its own getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityAirTemp {
    private Integer mUnit;
    /**
     * Held by reference: the instance passed to setValue is the one later filled by setJson and
     * written by getJson.
     */
    private EntityHexBinary mValue;
    
    
    public EntityAirTemp() { }
    
    public EntityAirTemp(JSONObject json) throws JSONException {
        super();
        
        setJson(json);
    }
    
    
    
    
    public String checkMandatory() {
    
        return null;
    }
    
    public JSONObject getJson() throws JSONException {
        
        String chk = checkMandatory();
        if (chk != null) {
            throw new IllegalStateException("has not mandatory value key = " + chk);
        }
        
        JSONObject json = new JSONObject();
        
        if (mUnit != null) {
            json.put("unit", mUnit);
        }

        if (mValue != null) {
            // The nested value's getJson runs at this point, so any exception it throws escapes
            // from this method.
            json.put("value", mValue.getJson());
        }

        
        return json;
    }
    
    public Integer getUnit() {
        return mUnit;
    }
    
    public EntityHexBinary getValue() {
        return mValue;
    }
    
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("unit")) {
            mUnit = json.getInt("unit");
        }
        
        if (json.has("value")) {
            // The nested object is created only on the first "value" key and reused afterwards, so
            // getValue keeps returning the same instance.
            if (mValue == null) {
                mValue = new EntityHexBinary();
            }
            mValue.setJson(json.getJSONObject("value"));
        }
        
    }
    
    public void setUnit(Integer unit) {
        mUnit = unit;
    }
    
    public void setValue(EntityHexBinary value) {
        mValue = value;
    }
    
}
