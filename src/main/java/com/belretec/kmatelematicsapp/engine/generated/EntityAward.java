/*
 * Holds one award as three optional strings and converts it to and from a JSONObject. setJson
 * copies only the keys "name", "description" and "imageUrl" that are present, and getJson writes
 * back only the fields that are not null, so a parsed object yields the same keys again.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One award of the account: its name, text and image address, all optional.
 */
public class EntityAward {

    private String mName;
    private String mDescription;
    private String mImageUrl;

    public EntityAward() {
        super();
    }

    public EntityAward(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String checkKey = checkMandatory();
        if(checkKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + checkKey);
        }
        JSONObject json = new JSONObject();
        if(mName != null) {
            json.put("name", mName);
        }
        if(mDescription != null) {
            json.put("description", mDescription);
        }
        if(mImageUrl != null) {
            json.put("imageUrl", mImageUrl);
        }
        return json;
    }

    public String getmDescription() {
        return mDescription;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public String getmName() {
        return mName;
    }

    /**
     * A missing key leaves its field as it was, so calling setJson on a filled object merges the
     * new values into it rather than replacing it. The JSON constructor relies on all fields
     * starting as null.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("name")) {
            mName = json.getString("name");
        }
        if(json.has("description")) {
            mDescription = json.getString("description");
        }
        if(json.has("imageUrl")) {
            mImageUrl = json.getString("imageUrl");
        }
    }
}
