/*
 * Holds one page of place search output: attribution strings, a token for the next page, a list of
 * results and a status. setJson fills the nested lists through EntityStringArray and
 * EntityPlacesSearchResultArray. getJson asks those lists for their JSONArrays and adds the plain
 * strings. Fields are written only when non-null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPlacesSearchData {

    
    private EntityStringArray mHtml_attributions;
    
    
    /**
     * Because setJson merges, reading a later page that has no next_page_token key leaves the
     * token from the earlier page in place. Clear it with setNext_page_token(null) if that
     * matters.
     */
    private String mNext_page_token;
    
    
    private EntityPlacesSearchResultArray mResults;
    
    
    private String mStatus;
    
    
    public EntityPlacesSearchData() {
        
    }
    
    public EntityPlacesSearchData(JSONObject json) throws JSONException {
        setJson(json);
    }
    
    
    /**
     * Returns null, so getJson's IllegalStateException branch is not reached for this class.
     */
    public String checkMandatory() {
        return null;
    }
    
    
    public EntityStringArray getHtml_attributions() {
        return mHtml_attributions;
    }

    
    public JSONObject getJson() throws JSONException {
        JSONObject json;
        
        String mandatoryKey = checkMandatory();
        if(mandatoryKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
        }
        
        // Null fields are skipped, so for example a page with only results and status set produces
        // just those two keys.
        json = new JSONObject();
        
        if(mHtml_attributions != null) {
            json.put("html_attributions", mHtml_attributions.getJsonArray());
        }
        if(mNext_page_token != null) {
            json.put("next_page_token", mNext_page_token);
        }
        if(mResults != null) {
            json.put("results", mResults.getJsonArray());
        }
        if(mStatus != null) {
            json.put("status", mStatus);
        }
        
        return json;
    }

    
    public String getNext_page_token() {
        return mNext_page_token;
    }

    
    public EntityPlacesSearchResultArray getResults() {
        return mResults;
    }

    
    public String getStatus() {
        return mStatus;
    }

    
    public void setHtml_attributions(EntityStringArray html_attributions) {
        this.mHtml_attributions = html_attributions;
    }

    
    /**
     * Copies only keys that are present, and leaves the other fields unchanged. A value of the
     * wrong JSON type, such as an object under results, raises JSONException partway through.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("html_attributions")) {
            if(mHtml_attributions == null) {
            mHtml_attributions = new EntityStringArray();
            }
            mHtml_attributions.setJsonArray(json.getJSONArray("html_attributions"));
        }
        if(json.has("next_page_token")) {
            mNext_page_token = json.getString("next_page_token");
        }
        // The existing result list, if any, is reused and refilled from the new array.
        if(json.has("results")) {
            if(mResults == null) {
            mResults = new EntityPlacesSearchResultArray();
            }
            mResults.setJsonArray(json.getJSONArray("results"));
        }
        if(json.has("status")) {
            mStatus = json.getString("status");
        }
    }

    
    public void setNext_page_token(String next_page_token) {
        this.mNext_page_token = next_page_token;
    }

    
    public void setResults(EntityPlacesSearchResultArray results) {
        this.mResults = results;
    }

    
    public void setStatus(String status) {
        this.mStatus = status;
    }

    
}
