/*
 * Stores a latitude and longitude as Float and maps them to the JSON keys lat and lng, leaving out
 * either one that is null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLocation {
    private Float mLat;
    private Float mLng;

    public EntityLocation() {
    }

    public EntityLocation(JSONObject json) throws JSONException {
        setJson(json);
    }

    public Float getLat() {
        return mLat;
    }

    public Float getLng() {
        return mLng;
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String result = checkMandatory();
        if (result != null) {
            throw new IllegalStateException("has not mandatory value key = " + result);
        }
        JSONObject json = new JSONObject();
        if (mLat != null) {
            json.put("lat", mLat);
        }
        if (mLng != null) {
            json.put("lng", mLng);
        }
        return json;
    }

    public void setLat(Float lat) {
        this.mLat = lat;
    }

    public void setLng(Float lng) {
        this.mLng = lng;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("lat")) {
            // JSON numbers arrive as double and are narrowed to float, which keeps only about
            // seven significant digits. In 37.12345678 only about the first five decimals survive,
            // so writing the value back won't reproduce the input digits.
            mLat = (float) json.getDouble("lat");
        }
        if (json.has("lng")) {
            mLng = (float) json.getDouble("lng");
        }
    }
}
