/*
 * Carries an area name, id, gps string, length and an EntityGeoFenceViolationGPArray, and maps
 * them to and from a JSONObject under the keys areaName, geoId, geofenceViolationList, gps and
 * length. setJson fills fields from the keys present, and getJson emits only the non-null ones.
 * The JSONObject constructor runs setJson on a fresh instance, so every field missing from that
 * input stays null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityGeoFenceGP {

    private Integer mLength;

    private String mAreaName;

    private EntityGeoFenceViolationGPArray mGeofenceViolationList;

    private String mGps;

    private Integer mGeoId;

    public EntityGeoFenceGP() {
        super();
    }

    public EntityGeoFenceGP(JSONObject json) throws JSONException {
        this();
        setJson(json);
    }

    /**
     * Returns null, so no key counts as required; a returned key name would stop getJson with
     * IllegalStateException.
     */
    public String checkMandatory() {
        return null;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public Integer getGeoId() {
        return mGeoId;
    }

    public EntityGeoFenceViolationGPArray getGeofenceViolationList() {
        return mGeofenceViolationList;
    }

    public String getGps() {
        return mGps;
    }

    /**
     * Each call creates a new JSONObject. Example: with geoId 7 and gps set and all else null, the
     * result has only the geoId and gps keys, and getLength on an object rebuilt from it stays
     * null.
     */
    public JSONObject getJson() throws JSONException {
        String keyname = checkMandatory();
        if (keyname != null) {
            throw new IllegalStateException("has not mandatory value key = " + keyname);
        }
        JSONObject json = new JSONObject();
        if (mAreaName != null) {
            json.put("areaName", mAreaName);
        }
        if (mGeoId != null) {
            json.put("geoId", mGeoId);
        }
        if (mGeofenceViolationList != null) {
            json.put("geofenceViolationList", mGeofenceViolationList.getJsonArray());
        }
        if (mGps != null) {
            json.put("gps", mGps);
        }
        if (mLength != null) {
            json.put("length", mLength);
        }
        return json;
    }

    public Integer getLength() {
        return mLength;
    }

    public void setAreaName(String areaName) {
        mAreaName = areaName;
    }

    public void setGeoId(Integer geoId) {
        mGeoId = geoId;
    }

    public void setGeofenceViolationList(EntityGeoFenceViolationGPArray geofenceViolationList) {
        mGeofenceViolationList = geofenceViolationList;
    }

    public void setGps(String gps) {
        mGps = gps;
    }

    /**
     * Keys are read one after another, so a wrong-typed value throws JSONException with the keys
     * before it already applied. Absent keys keep their current values.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("areaName")) {
            this.mAreaName = json.getString("areaName");
        }
        if (json.has("geoId")) {
            this.mGeoId = json.getInt("geoId");
        }
        if (json.has("geofenceViolationList")) {
            // Reuses an existing list and refills it through setJsonArray.
            if (mGeofenceViolationList == null) {
                mGeofenceViolationList = new EntityGeoFenceViolationGPArray();
            }
            mGeofenceViolationList.setJsonArray(json.getJSONArray("geofenceViolationList"));
        }
        if (json.has("gps")) {
            this.mGps = json.getString("gps");
        }
        if (json.has("length")) {
            this.mLength = json.getInt("length");
        }
    }

    public void setLength(Integer length) {
        mLength = length;
    }

}
