/*
 * Models an autocomplete response as a predictions list plus a status string, read from and
 * written to org.json objects. On read, the predictions array goes through
 * EntityPlacesAutocompletePredictionArray, which builds each prediction. On write, the list
 * supplies its JSONArray and status is added beside it.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPlacesAutocompleteResult {

    
    private EntityPlacesAutocompletePredictionArray mPredictions;
    
    
    private String mStatus;
    
    
    public EntityPlacesAutocompleteResult() {
        
    }
    
    public EntityPlacesAutocompleteResult(JSONObject json) throws JSONException {
        setJson(json);
    }
    
    
    /**
     * Returns null, so the guard in getJson does not throw for this class.
     */
    public String checkMandatory() {
        return null;
    }
    
    
    public JSONObject getJson() throws JSONException {
        JSONObject json;
        
        String mandatoryKey = checkMandatory();
        if(mandatoryKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
        }
        
        // Keys for null fields are omitted, so a result with nothing set serialises to {}.
        json = new JSONObject();
        
        if(mPredictions != null) {
            json.put("predictions", mPredictions.getJsonArray());
        }
        if(mStatus != null) {
            json.put("status", mStatus);
        }
        
        return json;
    }

    
    public EntityPlacesAutocompletePredictionArray getPredictions() {
        return mPredictions;
    }

    
    public String getStatus() {
        return mStatus;
    }

    
    /**
     * Only keys that are present overwrite fields, and absent ones keep their prior values. An
     * existing predictions list is refilled rather than replaced.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("predictions")) {
            if(mPredictions == null) {
            mPredictions = new EntityPlacesAutocompletePredictionArray();
            }
            mPredictions.setJsonArray(json.getJSONArray("predictions"));
        }
        if(json.has("status")) {
            mStatus = json.getString("status");
        }
    }

    
    public void setPredictions(EntityPlacesAutocompletePredictionArray predictions) {
        this.mPredictions = predictions;
    }

    
    public void setStatus(String status) {
        this.mStatus = status;
    }

    
}
