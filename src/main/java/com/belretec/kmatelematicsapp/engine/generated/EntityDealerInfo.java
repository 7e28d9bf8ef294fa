/*
 * Describes one dealer: identity, postal address, phone, status, website and coordinates, all as
 * strings that setJson reads and getJson writes under keys matching the field names without the m
 * prefix. Three further values never pass through JSON: an android Location, a checked flag and an
 * int hasTitle. These are reachable only through their getters and setters, so they are absent
 * whenever the object is rebuilt from JSON.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDealerInfo {
	private String mAddress;
	private String mAddress2;
	private String mCity;
	private String mId;
	
	/**
	 * Coordinates are kept as the strings received; nothing in this class parses them or keeps
	 * them in step with mLocation.
	 */
	private String mLat;
	private String mLon;
	
	private String mPhone;
	
	/**
	 * Set only through setLocation; neither setJson nor getJson touches it, so it is null on a
	 * fresh or JSON-built object until set.
	 */
	private Location mLocation;
	
	private String mName;
	private String mState;
	private String mStatus;
	private String mZip;
	
	/**
	 * In-memory flag, false by default, read by isChecked and left out of the JSON form.
	 */
	private boolean checked = false;
	
	/**
	 * Int defaulting to 0, read and written only through getHasTitle and setHasTitle and not part
	 * of the JSON form.
	 */
	private int hasTitle = 0;
	
	private String mWebsite;

    public EntityDealerInfo() {
    }

    public EntityDealerInfo(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public String getCity() {
        return mCity;
    }
    
    public int getHasTitle() {
        return hasTitle;
    }
    
    public String getId() {
        return mId;
    }

    public JSONObject getJson() throws JSONException {
        String key = checkMandatory();
        if (null != key)
            throw new IllegalStateException("has not mandatory value key = " + key);

        JSONObject jObject = new JSONObject();
        // Only non-null fields are written; for example, a dealer with id "7" and lat "40.1" and
        // nothing else serializes to {"id":"7","lat":"40.1"}, with lat and lon as JSON strings
        // rather than numbers.
        if (null != mId)
            jObject.put("id", mId);
        if (null != mName)
            jObject.put("name", mName);
        if (null != mAddress)
            jObject.put("address", mAddress);
        if (null != mAddress2)
            jObject.put("address2", mAddress2);
        if (null != mCity)
            jObject.put("city", mCity);
        if (null != mState)
            jObject.put("state", mState);
        if (null != mZip)
            jObject.put("zip", mZip);
        if (null != mPhone)
            jObject.put("phone", mPhone);
        if (null != mStatus)
            jObject.put("status", mStatus);
        if (null != mWebsite)
            jObject.put("website", mWebsite);
        if (null != mLat)
            jObject.put("lat", mLat);
        if (null != mLon)
            jObject.put("lon", mLon);

        return jObject;
    }

    public String getLat() {
        return mLat;
    }

    public Location getLocation() {
        return mLocation;
    }

    public String getLon() {
        return mLon;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }
    
    /**
     * Returns mStatus, the value stored by setStatus or read from the "status" key.
     */
    public String getSatus() {
        return mStatus;
    }
    
    public String getState() {
        return mState;
    }
    
    public String getWebsite() {
        return mWebsite;
    }
    
    public String getZip() {
        return mZip;
    }
    
    public boolean isChecked() {
        return checked;
    }
    
    public void setAddress(String address) {
        mAddress = address;
    }

    public void setAddress2(String address2) {
        mAddress2 = address2;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCity(String city) {
        mCity = city;
    }
    
    public void setHasTitle(int hasTitle) {
        this.hasTitle = hasTitle;
    }
    
    public void setId(String id) {
        mId = id;
    }

    /**
     * Absent keys leave the current field values, so reusing an instance merges data. A
     * JSONException on one key stops the remaining keys from being read, while the earlier ones
     * are already assigned.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("id"))
            mId = json.getString("id");
        if (json.has("name"))
            mName = json.getString("name");
        if (json.has("address"))
            mAddress = json.getString("address");
        if (json.has("address2"))
            mAddress2 = json.getString("address2");
        if (json.has("city"))
            mCity = json.getString("city");
        if (json.has("state"))
            mState = json.getString("state");
        if (json.has("zip"))
            mZip = json.getString("zip");
        if (json.has("phone"))
            mPhone = json.getString("phone");
        if (json.has("status"))
            mStatus = json.getString("status");
        if (json.has("website"))
            mWebsite = json.getString("website");
        if (json.has("lat"))
            mLat = json.getString("lat");
        if (json.has("lon"))
            mLon = json.getString("lon");
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setLon(String lon) {
        mLon = lon;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setState(String state) {
        mState = state;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }
    
    public void setZip(String zip) {
        mZip = zip;
    }
}
