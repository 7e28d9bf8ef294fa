/*
 * Holds one autocomplete prediction and converts it to and from org.json objects. setJson copies
 * each of six known keys that is present into its field, filling nested list objects for the three
 * array keys. getJson rebuilds a JSONObject from whichever fields are non-null. The setters and
 * getters let a prediction be filled from a response or built by hand before it is serialised.
 * Keys other than the six are ignored on read and never written.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPlacesAutocompletePrediction {

    
    private String mDescription;
    
    
    private EntityPlacesAutocompleteMatchedArray mMatched_substrings;
    
    
    private String mPlace_id;
    
    
    private String mReference;
    
    
    private EntityPlacesAutocompleteTermArray mTerms;
    
    
    private EntityStringArray mTypes;
    
    
    public EntityPlacesAutocompletePrediction() {
        
    }
    
    public EntityPlacesAutocompletePrediction(JSONObject json) throws JSONException {
        setJson(json);
    }
    
    
    /**
     * Meant to name the first missing required key, or return null when none is missing. As
     * written it returns null, so the guard in getJson never throws for this class. A subclass
     * override that returned a key would make getJson throw IllegalStateException before any
     * output is built.
     */
    public String checkMandatory() {
        return null;
    }
    
    
    public String getDescription() {
        return mDescription;
    }

    
    public JSONObject getJson() throws JSONException {
        JSONObject json;
        
        String mandatoryKey = checkMandatory();
        if(mandatoryKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
        }
        
        // A new object is built on each call, and each field is written only when non-null, so an
        // unset field drops its key instead of writing a JSON null. With only place_id set, the
        // result has exactly one key.
        json = new JSONObject();
        
        if(mDescription != null) {
            json.put("description", mDescription);
        }
        if(mMatched_substrings != null) {
            json.put("matched_substrings", mMatched_substrings.getJsonArray());
        }
        if(mPlace_id != null) {
            json.put("place_id", mPlace_id);
        }
        if(mReference != null) {
            json.put("reference", mReference);
        }
        if(mTerms != null) {
            json.put("terms", mTerms.getJsonArray());
        }
        if(mTypes != null) {
            json.put("types", mTypes.getJsonArray());
        }
        
        return json;
    }

    
    public EntityPlacesAutocompleteMatchedArray getMatched_substrings() {
        return mMatched_substrings;
    }

    
    public String getPlace_id() {
        return mPlace_id;
    }

    
    public String getReference() {
        return mReference;
    }

    
    public EntityPlacesAutocompleteTermArray getTerms() {
        return mTerms;
    }

    
    public EntityStringArray getTypes() {
        return mTypes;
    }

    
    public void setDescription(String description) {
        this.mDescription = description;
    }

    
    /**
     * Merges rather than replaces: only keys present in json overwrite fields, and fields whose
     * key is absent keep their earlier values. Calling it with {"place_id":"a"} after a full read
     * changes place_id alone. A key holding a value of the wrong JSON type raises JSONException,
     * and any fields assigned before that point stay changed.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("description")) {
            mDescription = json.getString("description");
        }
        if(json.has("matched_substrings")) {
            // An existing list object is refilled from the array instead of being replaced,
            // including one handed in through setMatched_substrings.
            if(mMatched_substrings == null) {
            mMatched_substrings = new EntityPlacesAutocompleteMatchedArray();
            }
            mMatched_substrings.setJsonArray(json.getJSONArray("matched_substrings"));
        }
        if(json.has("place_id")) {
            mPlace_id = json.getString("place_id");
        }
        if(json.has("reference")) {
            mReference = json.getString("reference");
        }
        if(json.has("terms")) {
            if(mTerms == null) {
            mTerms = new EntityPlacesAutocompleteTermArray();
            }
            mTerms.setJsonArray(json.getJSONArray("terms"));
        }
        if(json.has("types")) {
            if(mTypes == null) {
            mTypes = new EntityStringArray();
            }
            mTypes.setJsonArray(json.getJSONArray("types"));
        }
    }

    
    public void setMatched_substrings(EntityPlacesAutocompleteMatchedArray matched_substrings) {
        this.mMatched_substrings = matched_substrings;
    }

    
    public void setPlace_id(String place_id) {
        this.mPlace_id = place_id;
    }

    
    public void setReference(String reference) {
        this.mReference = reference;
    }

    
    public void setTerms(EntityPlacesAutocompleteTermArray terms) {
        this.mTerms = terms;
    }

    
    public void setTypes(EntityStringArray types) {
        this.mTypes = types;
    }

    
}
