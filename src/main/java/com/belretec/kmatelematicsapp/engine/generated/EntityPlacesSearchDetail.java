/*
 * Models a place detail response: attribution strings, one nested result object and a status. The
 * result is read and written through EntityPlacesSearchDetailResult's own setJson and getJson, so
 * the object is handled as a two-level tree. Fields are written only when non-null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPlacesSearchDetail {

    
    private EntityStringArray mHtml_attributions;
    
    
    private EntityPlacesSearchDetailResult mResult;
    
    
    private String mStatus;
    
    
    public EntityPlacesSearchDetail() {
        
    }
    
    public EntityPlacesSearchDetail(JSONObject json) throws JSONException {
        setJson(json);
    }
    
    
    /**
     * Returns null, so getJson proceeds straight to building its output.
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
        
        // The nested result is written as a JSONObject built by its own getJson. Null fields at
        // either level are omitted.
        json = new JSONObject();
        
        if(mHtml_attributions != null) {
            json.put("html_attributions", mHtml_attributions.getJsonArray());
        }
        if(mResult != null) {
            json.put("result", mResult.getJson());
        }
        if(mStatus != null) {
            json.put("status", mStatus);
        }
        
        return json;
    }

    
    public EntityPlacesSearchDetailResult getResult() {
        return mResult;
    }

    
    public String getStatus() {
        return mStatus;
    }

    
    public void setHtml_attributions(EntityStringArray html_attributions) {
        this.mHtml_attributions = html_attributions;
    }

    
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("html_attributions")) {
            if(mHtml_attributions == null) {
            mHtml_attributions = new EntityStringArray();
            }
            mHtml_attributions.setJsonArray(json.getJSONArray("html_attributions"));
        }
        // An existing result object is reused, and its setJson merges too. Fields of an earlier
        // result that the new one lacks therefore survive: reading a result with no website after
        // one that had it keeps the old website.
        if(json.has("result")) {
            if(mResult == null) {
            mResult = new EntityPlacesSearchDetailResult();
            }
            mResult.setJson(json.getJSONObject("result"));
        }
        if(json.has("status")) {
            mStatus = json.getString("status");
        }
    }

    
    public void setResult(EntityPlacesSearchDetailResult result) {
        this.mResult = result;
    }

    
    public void setStatus(String status) {
        this.mStatus = status;
    }

    
}
