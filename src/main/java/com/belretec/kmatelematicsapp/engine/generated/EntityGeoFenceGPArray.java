/*
 * A JsonBackedList of EntityGeoFenceGP. The index-based getItem reads one JSONArray element into a
 * new EntityGeoFenceGP via setJson, and the entity-based getItem returns that entity's getJson
 * object for writing back.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityGeoFenceGPArray extends JsonBackedList<EntityGeoFenceGP> {
    public EntityGeoFenceGPArray() {
        super();
    }
    
    public EntityGeoFenceGPArray(JSONArray jsonList) throws JSONException {
        setJsonArray(jsonList);
    }
    
    @Override
    protected EntityGeoFenceGP getItem(JSONArray jsonList, int index) throws JSONException {
        EntityGeoFenceGP obj = new EntityGeoFenceGP();
        // Throws JSONException when the element is not a JSON object.
        JSONObject json = jsonList.getJSONObject(index);
        obj.setJson(json);
        return obj;
    }
    
    @Override
    protected Object getItem(EntityGeoFenceGP entity) throws JSONException {
        return entity.getJson();
    }
    
}
