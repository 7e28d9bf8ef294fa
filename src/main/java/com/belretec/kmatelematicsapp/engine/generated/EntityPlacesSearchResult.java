/*
 * Holds one entry from a place search: formatted address, geometry, icon, name, identifiers, types
 * and vicinity text. It is converted to and from a JSONObject. setJson copies present keys,
 * delegating geometry to EntityGeometry and types to EntityStringArray. getJson writes every
 * non-null field back under the same key names it reads. EntityPlacesSearchResultArray builds one
 * of these per array element.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPlacesSearchResult {

    
    private String mFormatted_address;
    
    
    private EntityGeometry mGeometry;
    
    
    private String mIcon;
    
    
    private String mName;
    
    
    private String mPlace_id;
    
    
    private String mReference;
    
    
    /**
     * Filled from the "types" array. It stays null when that key was never read or set, and it is
     * then left out of getJson output.
     */
    private EntityStringArray mTypes;
    
    
    private String mVicinity;
    
    
    public EntityPlacesSearchResult() {
        
    }
    
    public EntityPlacesSearchResult(JSONObject json) throws JSONException {
        setJson(json);
    }
    
    
    /**
     * Returns null, so getJson does not throw here.
     */
    public String checkMandatory() {
        return null;
    }
    
    
    public String getFormatted_address() {
        return mFormatted_address;
    }

    
    public EntityGeometry getGeometry() {
        return mGeometry;
    }

    
    public String getIcon() {
        return mIcon;
    }

    
    public JSONObject getJson() throws JSONException {
        JSONObject json;
        
        String mandatoryKey = checkMandatory();
        if(mandatoryKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
        }
        
        // A new object per call. Only non-null fields get keys, so a result with only name and
        // geometry set yields those two keys.
        json = new JSONObject();
        
        if(mFormatted_address != null) {
            json.put("formatted_address", mFormatted_address);
        }
        if(mGeometry != null) {
            json.put("geometry", mGeometry.getJson());
        }
        if(mIcon != null) {
            json.put("icon", mIcon);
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
        // Written as "vicinity", the same key setJson reads, so a round trip through this class
        // keeps the value.
        if(mVicinity != null) {
            json.put("vicinity", mVicinity);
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

    
    public String getVicinity() {
        return mVicinity;
    }

    
    public void setFormatted_address(String formatted_address) {
        this.mFormatted_address = formatted_address;
    }

    
    public void setGeometry(EntityGeometry geometry) {
        this.mGeometry = geometry;
    }

    
    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    
    /**
     * Only keys present in json overwrite fields, and the rest keep prior values. A value
     * getString or getJSONObject cannot read raises JSONException.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("formatted_address")) {
            mFormatted_address = json.getString("formatted_address");
        }
        // An existing geometry object is reused and filled again from the new JSON.
        if(json.has("geometry")) {
            if(mGeometry == null) {
            mGeometry = new EntityGeometry();
            }
            mGeometry.setJson(json.getJSONObject("geometry"));
        }
        if(json.has("icon")) {
            mIcon = json.getString("icon");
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
        // Only the "vicinity" spelling is read here, and a "vincinity" key is ignored.
        if(json.has("vicinity")) {
            mVicinity = json.getString("vicinity");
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

    
    public void setVicinity(String vicinity) {
        this.mVicinity = vicinity;
    }

    
}
