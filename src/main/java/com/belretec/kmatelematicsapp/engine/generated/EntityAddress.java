/*
 * Maps an address component with long and short name strings and a nested list of type strings to
 * and from a JSON object. setJson fills only the keys present and reuses an existing types list,
 * and getJson omits null fields and serializes the list through its own getJsonArray.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityAddress {
    private String mLong_name;
    private String mShort_name;
    /**
     * The nested list is held by reference, so changes made through the object returned by
     * getTypes show up in the next getJson.
     */
    private EntityStringArray mTypes;
    
    
    public EntityAddress() { }
    
    public EntityAddress(JSONObject json) throws JSONException {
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
        
        if (mLong_name != null) {
            json.put("long_name", mLong_name);
        }

        if (mShort_name != null) {
            json.put("short_name", mShort_name);
        }

        if (mTypes != null) {
            // The list is written as a JSON array, not an object, via the nested class's
            // getJsonArray.
            json.put("types", mTypes.getJsonArray());
        }

        
        return json;
    }
    
    public String getLong_name() {
        return mLong_name;
    }
    
    public String getShort_name() {
        return mShort_name;
    }
    
    public EntityStringArray getTypes() {
        return mTypes;
    }
    
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("long_name")) {
            mLong_name = json.getString("long_name");
        }
        
        if (json.has("short_name")) {
            mShort_name = json.getString("short_name");
        }
        
        if (json.has("types")) {
            // An existing mTypes instance is reused instead of replaced, so a reference taken
            // earlier from getTypes is the object that receives the new array.
            if (mTypes == null) {
                mTypes = new EntityStringArray();
            }
            mTypes.setJsonArray(json.getJSONArray("types"));
        }
        
    }
    
    public void setLong_name(String long_name) {
        mLong_name = long_name;
    }
    
    public void setShort_name(String short_name) {
        mShort_name = short_name;
    }
    
    public void setTypes(EntityStringArray types) {
        mTypes = types;
    }
    
}
