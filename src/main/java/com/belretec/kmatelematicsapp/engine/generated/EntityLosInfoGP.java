/*
 * Holds a coordinate entity, a query string and a radius, and converts them to and from JSON under
 * coord, query and radius. Only non-null fields are written. Only keys present in the input
 * overwrite fields, so values set earlier survive a setJson call with fewer keys.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLosInfoGP {
    private EntityCoordGP mCoord;
    private String        mQuery;
    private Double        mRadius;

    public EntityLosInfoGP() {
    }

    public EntityLosInfoGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public EntityCoordGP getCoord() {
        return mCoord;
    }

    public String getQuery() {
        return mQuery;
    }

    public Double getRadius() {
        return mRadius;
    }

    public String checkMandatory() {
        return null;
    }

    /**
     * The coordinate is written by its own getJson as a nested object, so its keys stay apart from
     * query and radius.
     */
    public JSONObject getJson() throws JSONException {
        String result = checkMandatory();
        if (result != null) {
            throw new IllegalStateException("has not mandatory value key = " + result);
        }
        JSONObject json = new JSONObject();
        if (mCoord != null) {
            json.put("coord", mCoord.getJson());
        }
        if (mQuery != null) {
            json.put("query", mQuery);
        }
        if (mRadius != null) {
            json.put("radius", mRadius);
        }
        return json;
    }

    public void setCoord(EntityCoordGP coord) {
        this.mCoord = coord;
    }

    public void setQuery(String query) {
        this.mQuery = query;
    }

    public void setRadius(Double radius) {
        this.mRadius = radius;
    }

    /**
     * json must be non-null. Keys are read in the order coord, query, radius, and a JSONException
     * on one leaves the later fields unchanged.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("coord")) {
            if (mCoord == null) {
                mCoord = new EntityCoordGP();
            }
            mCoord.setJson(json.getJSONObject("coord"));
        }
        if (json.has("query")) {
            mQuery = json.getString("query");
        }
        if (json.has("radius")) {
            mRadius = json.getDouble("radius");
        }
    }
}
