/*
 * Holds a UTC time string and an integer offset, mapped to and from the JSON keys "utc" and
 * "offset". setJson copies only keys that are present, so it can update one field and keep the
 * other, and getJson omits null fields.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityUtcOffsetTime {
    private Integer mOffset;
    private String mUtc;

    public EntityUtcOffsetTime() {
    }

    public EntityUtcOffsetTime(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String mandatoryValue = checkMandatory();
        if (mandatoryValue != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryValue);
        }
        JSONObject object = new JSONObject();
        if (this.mOffset != null) {
            object.put("offset", this.mOffset);
        }
        if (this.mUtc != null) {
            object.put("utc", this.mUtc);
        }
        return object;
    }

    public Integer getOffset() {
        return this.mOffset;
    }

    public String getUtc() {
        return this.mUtc;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("offset")) {
            // getInt throws JSONException when the value cannot be read as a number, and in that
            // case "utc" is never read.
            this.mOffset = Integer.valueOf(json.getInt("offset"));
        }
        if (json.has("utc")) {
            this.mUtc = json.getString("utc");
        }
    }

    public void setOffset(Integer offset) {
        this.mOffset = offset;
    }

    public void setUtc(String utc) {
        this.mUtc = utc;
    }
}
