/*
 * Holds one matched range as an optional length and offset. Both are parsed with getInt and
 * written back only when set. Only the offset has a getter; the length is kept so that getJson can
 * write it.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One matched substring of a prediction: where the match starts and how long it is.
 */
public class EntityPlacesAutocompleteMatched {

    /**
     * A boxed Integer lets a missing key stay null, and getJson then leaves it out. An int would
     * default to 0 and would always be written.
     */
    private Integer mLength;

    private Integer mOffset;

    public EntityPlacesAutocompleteMatched() {
    }

    public EntityPlacesAutocompleteMatched(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String mandatoryKey = checkMandatory();
        if(mandatoryKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
        }

        JSONObject json = new JSONObject();
        if(mLength != null) {
            json.put("length", mLength);
        }
        if(mOffset != null) {
            json.put("offset", mOffset);
        }
        return json;
    }

    public Integer getOffset() {
        return mOffset;
    }

    public void setJson(JSONObject json) throws JSONException {
        if(json.has("length")) {
            mLength = json.getInt("length");
        }
        if(json.has("offset")) {
            mOffset = json.getInt("offset");
        }
    }
}
