/*
 * Holds one term of a prediction, a text value and an integer offset, copied to and from a
 * JSONObject. EntityPlacesAutocompleteTermArray builds one of these for each element it converts.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPlacesAutocompleteTerm {

    
    /**
     * Boxed so that an unread offset stays null and is left out of getJson output, while an offset
     * of 0 is still written.
     */
    private Integer mOffset;
    
    
    private String mValue;
    
    
    public EntityPlacesAutocompleteTerm() {
        
    }
    
    public EntityPlacesAutocompleteTerm(JSONObject json) throws JSONException {
        setJson(json);
    }
    
    
    public String checkMandatory() {
        return null;
    }
    
    
    public JSONObject getJson() throws JSONException {
        JSONObject json;
        
        String mandatoryKey = checkMandatory();
        if(mandatoryKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
        }
        
        json = new JSONObject();
        
        if(mOffset != null) {
            json.put("offset", mOffset);
        }
        if(mValue != null) {
            json.put("value", mValue);
        }
        
        return json;
    }

    
    public Integer getOffset() {
        return mOffset;
    }

    
    public String getValue() {
        return mValue;
    }

    
    /**
     * A value that getInt cannot read as an int raises JSONException. Keys missing from json leave
     * their fields as they were.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("offset")) {
            mOffset = json.getInt("offset");
        }
        if(json.has("value")) {
            mValue = json.getString("value");
        }
    }

    
    public void setOffset(Integer offset) {
        this.mOffset = offset;
    }

    
    public void setValue(String value) {
        this.mValue = value;
    }

    
}
