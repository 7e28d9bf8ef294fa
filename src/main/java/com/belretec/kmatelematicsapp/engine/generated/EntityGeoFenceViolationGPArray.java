/*
 * A JsonBackedList of EntityGeoFenceViolationGP. Its getItem for a JSONArray and index creates an
 * EntityGeoFenceViolationGP and loads it with setJson, and its getItem for an entity returns the
 * JSONObject from that entity's getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityGeoFenceViolationGPArray extends JsonBackedList<EntityGeoFenceViolationGP> {
    public EntityGeoFenceViolationGPArray() {
        super();
    }
    
    public EntityGeoFenceViolationGPArray(JSONArray jsonList) throws JSONException {
        setJsonArray(jsonList);
    }
    
    @Override
    protected EntityGeoFenceViolationGP getItem(JSONArray jsonList, int index) throws JSONException {
        EntityGeoFenceViolationGP obj = new EntityGeoFenceViolationGP();
        // An element that is not a JSON object makes getJSONObject throw JSONException here.
        JSONObject json = jsonList.getJSONObject(index);
        obj.setJson(json);
        return obj;
    }
    
    @Override
    protected Object getItem(EntityGeoFenceViolationGP entity) throws JSONException {
        return entity.getJson();
    }
    
}
