/*
 * Holds an address, a name, a key string and a coordinate entity. It is also the element type that
 * EntityLosPoiInfoGPArray builds from JSON objects and writes back to them. Null fields are
 * dropped from getJson output, and setJson fills only the keys it finds.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLosPoiInfoGP {
    private String        mAddress;
    private EntityCoordGP mCoord;
    private String        mName;
    private String        mPoiKey;

    public EntityLosPoiInfoGP() {
    }

    public EntityLosPoiInfoGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String getAddress() {
        return mAddress;
    }

    public EntityCoordGP getCoord() {
        return mCoord;
    }

    public String getName() {
        return mName;
    }

    public String getPoiKey() {
        return mPoiKey;
    }

    public String checkMandatory() {
        return null;
    }

    /**
     * Builds a fresh JSONObject from the current fields on each call, so editing the returned
     * object leaves this instance's text fields unchanged.
     */
    public JSONObject getJson() throws JSONException {
        String result = checkMandatory();
        if (result != null) {
            throw new IllegalStateException("has not mandatory value key = " + result);
        }
        JSONObject json = new JSONObject();
        if (mAddress != null) {
            json.put("address", mAddress);
        }
        if (mCoord != null) {
            json.put("coord", mCoord.getJson());
        }
        if (mName != null) {
            json.put("name", mName);
        }
        if (mPoiKey != null) {
            json.put("poiKey", mPoiKey);
        }
        return json;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setCoord(EntityCoordGP coord) {
        this.mCoord = coord;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPoiKey(String poiKey) {
        this.mPoiKey = poiKey;
    }

    /**
     * On a reused instance, a coord that is already set keeps its identity and is updated in
     * place. An instance that EntityLosPoiInfoGPArray creates for each element starts empty, so
     * every present key is simply copied in.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("address")) {
            mAddress = json.getString("address");
        }
        if (json.has("coord")) {
            if (mCoord == null) {
                mCoord = new EntityCoordGP();
            }
            mCoord.setJson(json.getJSONObject("coord"));
        }
        if (json.has("name")) {
            mName = json.getString("name");
        }
        if (json.has("poiKey")) {
            mPoiKey = json.getString("poiKey");
        }
    }
}
