/*
 * Groups a coordinate entity, a key string and a radius, and converts them to and from JSON under
 * coord, poiKey and radius. setJson touches only the keys that are present and getJson emits only
 * the non-null fields, so a partly filled instance round-trips with the same set of keys.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLosDetailInfoGP {
    private EntityCoordGP mCoord;
    private String        mPoiKey;
    private Double        mRadius;

    public EntityLosDetailInfoGP() {
    }

    public EntityLosDetailInfoGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public EntityCoordGP getCoord() {
        return mCoord;
    }

    public String getPoiKey() {
        return mPoiKey;
    }

    public Double getRadius() {
        return mRadius;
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
        if (mCoord != null) {
            json.put("coord", mCoord.getJson());
        }
        if (mPoiKey != null) {
            json.put("poiKey", mPoiKey);
        }
        if (mRadius != null) {
            json.put("radius", mRadius);
        }
        return json;
    }

    public void setCoord(EntityCoordGP coord) {
        this.mCoord = coord;
    }

    public void setPoiKey(String poiKey) {
        this.mPoiKey = poiKey;
    }

    public void setRadius(Double radius) {
        this.mRadius = radius;
    }

    /**
     * The coord child is reused if one is already set, so reading JSON into an instance whose
     * coordinate came from setCoord also updates the caller's object.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("coord")) {
            if (mCoord == null) {
                mCoord = new EntityCoordGP();
            }
            mCoord.setJson(json.getJSONObject("coord"));
        }
        if (json.has("poiKey")) {
            mPoiKey = json.getString("poiKey");
        }
        if (json.has("radius")) {
            // getDouble accepts any JSON number, so an integer radius like 500 is stored as 500.0.
            mRadius = json.getDouble("radius");
        }
    }
}
