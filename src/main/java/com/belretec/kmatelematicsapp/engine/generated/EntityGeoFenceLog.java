/*
 * Wraps a single EntityGeoFenceArray under the key geoFenceList and converts it to and from a
 * JSONObject. setJson passes the array to the list's setJsonArray, and getJson nests the list's
 * getJsonArray output under the same key.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityGeoFenceLog {
    
    private EntityGeoFenceArray mGeoFenceList;
    
    public EntityGeoFenceLog() {
        super();
    }
    
    public EntityGeoFenceLog(JSONObject json) throws JSONException {
        this();
        setJson(json);
    }
    
    public String checkMandatory() {
        return null;
    }
    
    public EntityGeoFenceArray getGeoFenceList() {
        return mGeoFenceList;
    }
    
    /**
     * With a null list the result is an empty object, not one holding a null geoFenceList.
     */
    public JSONObject getJson() throws JSONException {
        String keyname = checkMandatory();
        if (keyname != null) {
            throw new IllegalStateException("has not mandatory value key = " + keyname);
        }
        JSONObject json = new JSONObject();
        if (mGeoFenceList != null) {
            json.put("geoFenceList", mGeoFenceList.getJsonArray());
        }
        return json;
    }
    
    public void setGeoFenceList(EntityGeoFenceArray geoFenceList) {
        mGeoFenceList = geoFenceList;
    }
    
    public void setJson(JSONObject json) throws JSONException {
        // A missing key leaves the current list as it is. A present key refills an existing list
        // in place, or creates a list first when none is set.
        if (json.has("geoFenceList")) {
            if (mGeoFenceList == null) {
                mGeoFenceList = new EntityGeoFenceArray();
            }
            mGeoFenceList.setJsonArray(json.getJSONArray("geoFenceList"));
        }
    }
    
}
