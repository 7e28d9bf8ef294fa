/*
 * Pairs an EntityCoord under the key coord with an EntityUtcOffsetTime under the key time, and
 * converts both to and from a JSONObject. Each nested value is delegated to its own getJson or
 * setJson. setJson creates a nested instance only when its key is present and none exists yet.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityGpsSimple {
    
    private EntityCoord mCoord;
    
    private EntityUtcOffsetTime mTime;
    
    public EntityGpsSimple() {
        super();
    }
    
    public EntityGpsSimple(JSONObject json) throws JSONException {
        this();
        setJson(json);
    }
    
    public String checkMandatory() {
        return null;
    }
    
    public EntityCoord getCoord() {
        return mCoord;
    }
    
    public JSONObject getJson() throws JSONException {
        String keyname = checkMandatory();
        if (keyname != null) {
            throw new IllegalStateException("has not mandatory value key = " + keyname);
        }
        // A null coord or time is left out, so an empty instance gives {}.
        JSONObject json = new JSONObject();
        if (mCoord != null) {
            json.put("coord", mCoord.getJson());
        }
        if (mTime != null) {
            json.put("time", mTime.getJson());
        }
        return json;
    }
    
    public EntityUtcOffsetTime getTime() {
        return mTime;
    }
    
    public void setCoord(EntityCoord coord) {
        mCoord = coord;
    }
    
    public void setJson(JSONObject json) throws JSONException {
        // coord is handled before time, so a JSONException from the time part leaves coord already
        // updated.
        if (json.has("coord")) {
            if (mCoord == null) {
                mCoord = new EntityCoord();
            }
            mCoord.setJson(json.getJSONObject("coord"));
        }
        if (json.has("time")) {
            if (mTime == null) {
                mTime = new EntityUtcOffsetTime();
            }
            mTime.setJson(json.getJSONObject("time"));
        }
    }
    
    public void setTime(EntityUtcOffsetTime time) {
        mTime = time;
    }
    
}
