/*
 * Stores one string under the key hexValue and moves it to and from a JSONObject, without checking
 * or converting its contents.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityHexBinary {
    
    private String mHexValue;
    
    public EntityHexBinary() {
        super();
    }
    
    public EntityHexBinary(JSONObject json) throws JSONException {
        this();
        setJson(json);
    }
    
    public String checkMandatory() {
        return null;
    }
    
    public String getHexValue() {
        return mHexValue;
    }
    
    /**
     * hexValue is copied as given; a null field means the key is absent from the result.
     */
    public JSONObject getJson() throws JSONException {
        String keyname = checkMandatory();
        if (keyname != null) {
            throw new IllegalStateException("has not mandatory value key = " + keyname);
        }
        JSONObject json = new JSONObject();
        if (mHexValue != null) {
            json.put("hexValue", mHexValue);
        }
        return json;
    }
    
    public void setHexValue(String hexValue) {
        mHexValue = hexValue;
    }
    
    public void setJson(JSONObject json) throws JSONException {
        // The value is read with getString and is not validated; an absent key leaves the field as
        // it was.
        if (json.has("hexValue")) {
            this.mHexValue = json.getString("hexValue");
        }
    }
    
}
