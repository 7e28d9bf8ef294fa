/*
 * A list of autocomplete predictions built on JsonBackedList. This class only supplies the
 * per-element conversion in both directions and passes each element to
 * EntityPlacesAutocompletePrediction's setJson or getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityPlacesAutocompletePredictionArray extends JsonBackedList<EntityPlacesAutocompletePrediction> {

    
    public EntityPlacesAutocompletePredictionArray() {
        
    }
    
    public EntityPlacesAutocompletePredictionArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    
    /**
     * Builds a new prediction from the object at index. An element that is not a JSON object makes
     * getJSONObject raise JSONException.
     */
    @Override
    protected EntityPlacesAutocompletePrediction getItem(JSONArray jsonArray, int index) throws JSONException {
        EntityPlacesAutocompletePrediction entityPlacesAutocompletePrediction = new EntityPlacesAutocompletePrediction();
        entityPlacesAutocompletePrediction.setJson(jsonArray.getJSONObject(index));
        return entityPlacesAutocompletePrediction;
    }

    
    /**
     * Counterpart of the method above: turns a prediction back into its JSONObject, so null fields
     * are left out exactly as in its getJson.
     */
    @Override
    protected Object getItem(EntityPlacesAutocompletePrediction entityPlacesAutocompletePrediction) throws JSONException {
        return entityPlacesAutocompletePrediction.getJson();
    }

    
}
