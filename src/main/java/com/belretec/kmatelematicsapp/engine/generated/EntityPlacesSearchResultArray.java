/*
 * A list of search results built on JsonBackedList. It only supplies the per-element conversion,
 * delegating to EntityPlacesSearchResult's setJson and getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityPlacesSearchResultArray extends JsonBackedList<EntityPlacesSearchResult> {

    
    public EntityPlacesSearchResultArray() {
        
    }
    
    public EntityPlacesSearchResultArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    
    /**
     * Creates a result from the object at index. A non-object element raises JSONException from
     * getJSONObject.
     */
    @Override
    protected EntityPlacesSearchResult getItem(JSONArray jsonArray, int index) throws JSONException {
        EntityPlacesSearchResult entityPlacesSearchResult = new EntityPlacesSearchResult();
        entityPlacesSearchResult.setJson(jsonArray.getJSONObject(index));
        return entityPlacesSearchResult;
    }

    
    /**
     * Reverse of the method above: returns the result's JSONObject form, without keys for its null
     * fields.
     */
    @Override
    protected Object getItem(EntityPlacesSearchResult entityPlacesSearchResult) throws JSONException {
        return entityPlacesSearchResult.getJson();
    }

    
}
