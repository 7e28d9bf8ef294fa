/*
 * A JsonBackedList of EntityGeoFence. One getItem override turns the JSONArray element at an index
 * into a new EntityGeoFence through setJson, and the other turns an entity back into its getJson
 * object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityGeoFenceArray extends JsonBackedList<EntityGeoFence> {
    public EntityGeoFenceArray() {
        super();
    }
    
    public EntityGeoFenceArray(JSONArray jsonList) throws JSONException {
        setJsonArray(jsonList);
    }
    
    @Override
    protected EntityGeoFence getItem(JSONArray jsonList, int index) throws JSONException {
        EntityGeoFence obj = new EntityGeoFence();
        // A non-object element makes this throw JSONException.
        JSONObject json = jsonList.getJSONObject(index);
        obj.setJson(json);
        return obj;
    }
    
    @Override
    protected Object getItem(EntityGeoFence entity) throws JSONException {
        return entity.getJson();
    }
    
}
