/*
 * A JsonBackedList of EntityGeoFenceViolation. Reading, the index-based getItem builds a fresh
 * EntityGeoFenceViolation from the JSONArray element through setJson; writing, the entity-based
 * getItem hands back the entity's getJson result.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityGeoFenceViolationArray extends JsonBackedList<EntityGeoFenceViolation> {
    public EntityGeoFenceViolationArray() {
        super();
    }
    
    public EntityGeoFenceViolationArray(JSONArray jsonList) throws JSONException {
        setJsonArray(jsonList);
    }
    
    @Override
    protected EntityGeoFenceViolation getItem(JSONArray jsonList, int index) throws JSONException {
        EntityGeoFenceViolation obj = new EntityGeoFenceViolation();
        // getJSONObject throws JSONException if the element at this index is not an object.
        JSONObject json = jsonList.getJSONObject(index);
        obj.setJson(json);
        return obj;
    }
    
    @Override
    protected Object getItem(EntityGeoFenceViolation entity) throws JSONException {
        return entity.getJson();
    }
    
}
