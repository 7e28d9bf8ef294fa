/*
 * Stores a point as optional longitude, latitude and altitude in double precision plus an integer
 * type, and converts it to and from a JSON object with the keys lon, lat, alt and type. setJson
 * fills only the keys that are present, and getJson emits only the non-null fields. A fresh
 * instance read from JSON and written back therefore has the same keys it was read with.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCoord {
	private Double mLon;
	private Double mLat;
	private Double mAlt;
	/**
	 * Read with getInt, so a fractional JSON value such as 2.9 is stored as 2.
	 */
	private Integer mType;
	
	public EntityCoord() {
		super();
	}

	public EntityCoord(JSONObject json) throws JSONException {
		super();
		this.setJson(json);
	}

	public String checkMandatory() {
		return null;
	}	
	
	public Double getAlt() {
		return mAlt;
	}
	 
	public JSONObject getJson() throws JSONException {
		String mandatoryKey = checkMandatory();
		if (mandatoryKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
		}
		
		JSONObject json = new JSONObject();
		if (mAlt != null) {
			json.put("alt", mAlt);
		}
		if (mLat != null) {
			json.put("lat", mLat);
		}
		if (mLon != null) {
			json.put("lon", mLon);
		}
		if (mType != null) {
			json.put("type", mType);
		}
		return json;
	}

	public Double getLat() {
		return mLat;
	}
	 
	public Double getLon() {
		return mLon;
	}
	 
	public Integer getType() {
		return mType;
	}
	 
	public void setAlt(Double alt) {
		mAlt = alt;
	}
	 
	/**
	 * Merges into the current values: a missing key keeps the earlier coordinate, so one instance
	 * reused for several readings can mix fields from different readings.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("alt")) {
			mAlt = json.getDouble("alt");
		}
		
		if (json.has("lat")) {
			mLat = json.getDouble("lat");
		}
		
		if (json.has("lon")) {
			mLon = json.getDouble("lon");
		}
		
		if (json.has("type")) {
			mType = json.getInt("type");
		}
	}

	public void setLat(Double lat) {
		mLat = lat;
	}
	 
	public void setLon(Double lon) {
		mLon = lon;
	}
	 
	public void setType(Integer type) {
		mType = type;
	}
}
