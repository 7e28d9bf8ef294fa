/*
 * A list of autocomplete terms built on JsonBackedList. It only supplies the element conversion,
 * delegating to EntityPlacesAutocompleteTerm.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityPlacesAutocompleteTermArray extends JsonBackedList<EntityPlacesAutocompleteTerm> {

    
    public EntityPlacesAutocompleteTermArray() {
        
    }
    
    public EntityPlacesAutocompleteTermArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    
    /**
     * Creates a term from the object at index. A non-object element raises JSONException from
     * getJSONObject.
     */
    @Override
    protected EntityPlacesAutocompleteTerm getItem(JSONArray jsonArray, int index) throws JSONException {
        EntityPlacesAutocompleteTerm entityPlacesAutocompleteTerm = new EntityPlacesAutocompleteTerm();
        entityPlacesAutocompleteTerm.setJson(jsonArray.getJSONObject(index));
        return entityPlacesAutocompleteTerm;
    }

    
    /**
     * Reverse of the method above: returns the term's JSONObject form, without keys for its null
     * fields.
     */
    @Override
    protected Object getItem(EntityPlacesAutocompleteTerm entityPlacesAutocompleteTerm) throws JSONException {
        return entityPlacesAutocompleteTerm.getJson();
    }

    
}
