/*
 * Holds the full record for one place: address parts, formatted address and phone numbers,
 * geometry, attributions, icon, name, identifiers, types, url, vicinity text and website. setJson
 * copies each known key that is present, delegating nested values to EntityAddressArray,
 * EntityGeometry and EntityStringArray. getJson writes back every non-null field. The vicinity
 * text is read under either of two spellings but written under one, which affects round trips with
 * other classes here.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPlacesSearchDetailResult {

    
    private EntityAddressArray mAddress_components;
    
    
    private String mFormatted_address;
    
    
    private String mFormatted_phone_number;
    
    
    private EntityGeometry mGeometry;
    
    
    private EntityStringArray mHtml_attributions;
    
    
    private String mIcon;
    
    
    private String mInternational_phone_number;
    
    
    private String mName;
    
    
    private String mPlace_id;
    
    
    private String mReference;
    
    
    private EntityStringArray mTypes;
    
    
    private String mUrl;
    
    
    /**
     * Filled from a "vicinity" key or, failing that, a "vincinity" key. It is written back only as
     * "vincinity".
     */
    private String mVincinity;
    
    
    private String mWebsite;
    
    
    public EntityPlacesSearchDetailResult() {
        
    }
    
    public EntityPlacesSearchDetailResult(JSONObject json) throws JSONException {
        setJson(json);
    }
    
    
    /**
     * Returns null, so the guard at the start of getJson does not throw for this class.
     */
    public String checkMandatory() {
        return null;
    }
    
    
    public EntityAddressArray getAddress_components() {
        return mAddress_components;
    }

    
    public String getFormatted_address() {
        return mFormatted_address;
    }

    
    public String getFormatted_phone_number() {
        return mFormatted_phone_number;
    }

    
    public EntityGeometry getGeometry() {
        return mGeometry;
    }

    
    public EntityStringArray getHtml_attributions() {
        return mHtml_attributions;
    }

    
    public String getIcon() {
        return mIcon;
    }

    
    public String getInternational_phone_number() {
        return mInternational_phone_number;
    }

    
    public JSONObject getJson() throws JSONException {
        JSONObject json;
        
        String mandatoryKey = checkMandatory();
        if(mandatoryKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
        }
        
        // Built fresh on each call. Each of the fourteen fields is added only when non-null, so
        // absent data produces no key rather than a JSON null.
        json = new JSONObject();
        
        if(mAddress_components != null) {
            json.put("address_components", mAddress_components.getJsonArray());
        }
        if(mFormatted_address != null) {
            json.put("formatted_address", mFormatted_address);
        }
        if(mFormatted_phone_number != null) {
            json.put("formatted_phone_number", mFormatted_phone_number);
        }
        // Geometry is serialised through its own getJson, so its null handling applies one level
        // down.
        if(mGeometry != null) {
            json.put("geometry", mGeometry.getJson());
        }
        if(mHtml_attributions != null) {
            json.put("html_attributions", mHtml_attributions.getJsonArray());
        }
        if(mIcon != null) {
            json.put("icon", mIcon);
        }
        if(mInternational_phone_number != null) {
            json.put("international_phone_number", mInternational_phone_number);
        }
        if(mName != null) {
            json.put("name", mName);
        }
        if(mPlace_id != null) {
            json.put("place_id", mPlace_id);
        }
        if(mReference != null) {
            json.put("reference", mReference);
        }
        if(mTypes != null) {
            json.put("types", mTypes.getJsonArray());
        }
        if(mUrl != null) {
            json.put("url", mUrl);
        }
        // The output key is "vincinity". This class's setJson reads it back through its fallback,
        // but EntityPlacesSearchResult.setJson looks only for "vicinity" and would leave its field
        // unset.
        if(mVincinity != null) {
            json.put("vincinity", mVincinity);
        }
        if(mWebsite != null) {
            json.put("website", mWebsite);
        }
        
        return json;
    }

    
    public String getName() {
        return mName;
    }

    
    public String getPlace_id() {
        return mPlace_id;
    }

    
    public String getReference() {
        return mReference;
    }

    
    public EntityStringArray getTypes() {
        return mTypes;
    }

    
    public String getUrl() {
        return mUrl;
    }

    
    public String getVincinity() {
        return mVincinity;
    }

    
    public String getWebsite() {
        return mWebsite;
    }

    
    public void setAddress_components(EntityAddressArray address_components) {
        this.mAddress_components = address_components;
    }

    
    public void setFormatted_address(String formatted_address) {
        this.mFormatted_address = formatted_address;
    }

    
    public void setFormatted_phone_number(String formatted_phone_number) {
        this.mFormatted_phone_number = formatted_phone_number;
    }

    
    public void setGeometry(EntityGeometry geometry) {
        this.mGeometry = geometry;
    }

    
    public void setHtml_attributions(EntityStringArray html_attributions) {
        this.mHtml_attributions = html_attributions;
    }

    
    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    
    public void setInternational_phone_number(String international_phone_number) {
        this.mInternational_phone_number = international_phone_number;
    }

    
    /**
     * Merges: each present key overwrites its field, and absent keys leave earlier values intact.
     * A value of the wrong JSON type raises JSONException after the fields before it have already
     * been assigned.
     */
    public void setJson(JSONObject json) throws JSONException {
        // Existing nested objects, here and for geometry, attributions and types, are refilled in
        // place rather than recreated.
        if(json.has("address_components")) {
            if(mAddress_components == null) {
            mAddress_components = new EntityAddressArray();
            }
            mAddress_components.setJsonArray(json.getJSONArray("address_components"));
        }
        if(json.has("formatted_address")) {
            mFormatted_address = json.getString("formatted_address");
        }
        if(json.has("formatted_phone_number")) {
            mFormatted_phone_number = json.getString("formatted_phone_number");
        }
        if(json.has("geometry")) {
            if(mGeometry == null) {
            mGeometry = new EntityGeometry();
            }
            mGeometry.setJson(json.getJSONObject("geometry"));
        }
        if(json.has("html_attributions")) {
            if(mHtml_attributions == null) {
            mHtml_attributions = new EntityStringArray();
            }
            mHtml_attributions.setJsonArray(json.getJSONArray("html_attributions"));
        }
        if(json.has("icon")) {
            mIcon = json.getString("icon");
        }
        if(json.has("international_phone_number")) {
            mInternational_phone_number = json.getString("international_phone_number");
        }
        if(json.has("name")) {
            mName = json.getString("name");
        }
        if(json.has("place_id")) {
            mPlace_id = json.getString("place_id");
        }
        if(json.has("reference")) {
            mReference = json.getString("reference");
        }
        if(json.has("types")) {
            if(mTypes == null) {
            mTypes = new EntityStringArray();
            }
            mTypes.setJsonArray(json.getJSONArray("types"));
        }
        if(json.has("url")) {
            mUrl = json.getString("url");
        }
        // "vicinity" wins when both keys exist, so {"vicinity":"A","vincinity":"B"} sets "A". With
        // neither key present, the field keeps its old value.
        if(json.has("vicinity")) {
            mVincinity = json.getString("vicinity");
        } else if(json.has("vincinity")) {
            mVincinity = json.getString("vincinity");
        }
        if(json.has("website")) {
            mWebsite = json.getString("website");
        }
    }

    
    public void setName(String name) {
        this.mName = name;
    }

    
    public void setPlace_id(String place_id) {
        this.mPlace_id = place_id;
    }

    
    public void setReference(String reference) {
        this.mReference = reference;
    }

    
    public void setTypes(EntityStringArray types) {
        this.mTypes = types;
    }

    
    public void setUrl(String url) {
        this.mUrl = url;
    }

    
    public void setVincinity(String vincinity) {
        this.mVincinity = vincinity;
    }

    
    public void setWebsite(String website) {
        this.mWebsite = website;
    }

    
}
