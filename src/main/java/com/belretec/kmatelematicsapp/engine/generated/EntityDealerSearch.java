/*
 * Builds and reads dealer-search criteria, all held as strings: city, state code, zip code and a
 * latitude/longitude pair. getJson sends city, stateCode and zipCode only when non-null and
 * non-empty, but puts lat and lon unconditionally.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDealerSearch {
	private String mCity;
	
	private String mStateCode;
	
	private String mLat;
	private String mLon;
	
	private String mZipCode;
	
	/**
	 * These defaults make a fresh search serialize as {"lat":"0.0","lon":"0.0"}: the empty city
	 * and state code are skipped, and mZipCode starts null.
	 */
	public EntityDealerSearch() {
		mCity = "";
		mStateCode = "";
		mLat = "0.0";
		mLon = "0.0";
	}

	public EntityDealerSearch(JSONObject json) throws JSONException {
		setJson(json);
	}

	public String checkMandatory() {
		return null;
	}

	public String getCity() {
		return mCity;
	}

	public JSONObject getJson() throws JSONException {
		String key = checkMandatory();
		if (null != key)
			throw new IllegalStateException("has not mandatory value key = " + key);

		JSONObject jObject = new JSONObject();
		if (null != mCity && !mCity.isEmpty())
			jObject.put("city", mCity);
		
		if (null != mStateCode && !mStateCode.isEmpty())
			jObject.put("stateCode", mStateCode);
		
		if (null != mZipCode && !mZipCode.isEmpty())
			jObject.put("zipCode", mZipCode);
		
		// These puts have no null check; with org.json a null value removes the key, so an object
		// built from JSON that lacks "lat" or "lon" omits them instead of sending "0.0".
		jObject.put("lat", mLat);
		jObject.put("lon", mLon);
		
		return jObject;
	}
	
	public String getLat() {
	    return mLat;
	}
	
	public String getLon() {
	    return mLon;
	}
	
	public String getStateCode() {
	    return mStateCode;
	}
	
	public String getZipCode() {
	    return mZipCode;
	}

	public void setCity(String city) {
		mCity = city;
	}

	/**
	 * Unlike the no-argument constructor, the JSON constructor applies no defaults, so any key
	 * missing from the input leaves its field null.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("city"))
			mCity = json.getString("city");
		
		if (json.has("stateCode"))
			mStateCode = json.getString("stateCode");
		
		if (json.has("zipCode"))
			mZipCode = json.getString("zipCode");
		
		if (json.has("lat"))
			mLat = json.getString("lat");
		
		if (json.has("lon"))
			mLon = json.getString("lon");
	}
	
	public void setLat(String lat) {
	    mLat = lat;
	}
	
	public void setLon(String lon) {
	    mLon = lon;
	}
	
	public void setStateCode(String stateCode) {
	    mStateCode = stateCode;
	}

	public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }
}
