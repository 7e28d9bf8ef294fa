/*
 * Holds one string under the key gps and converts it to and from a JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityGpsValue {

    private String mGps;

    public EntityGpsValue() {
        super();
    }

    public EntityGpsValue(JSONObject json) throws JSONException {
        this();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public String getGps() {
        return mGps;
    }

    /**
     * Returns a new object on each call, with the gps key only when the field is non-null, so a
     * fresh instance gives {}.
     */
    public JSONObject getJson() throws JSONException {
        String keyname = checkMandatory();
        if (keyname != null) {
            throw new IllegalStateException("has not mandatory value key = " + keyname);
        }
        JSONObject json = new JSONObject();
        if (mGps != null) {
            json.put("gps", mGps);
        }
        return json;
    }

    public void setGps(String gps) {
        mGps = gps;
    }

    public void setJson(JSONObject json) throws JSONException {
        // A missing gps key leaves the field unchanged rather than clearing it.
        if (json.has("gps")) {
            this.mGps = json.getString("gps");
        }
    }

}
