/*
 * Stores a point as optional longitude, latitude and altitude in double precision plus an integer
 * type, the same layout as EntityCoord, and converts it to and from JSON with the keys lon, lat,
 * alt and type. getJson emits only the non-null fields. setJson fills only the keys it finds and
 * keeps the other fields unchanged.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCoordGP {
	private Double mLon;
	private Double mLat;
	private Double mAlt;
	private Integer mType;
	
	public EntityCoordGP() {
		super();
	}

	public EntityCoordGP(JSONObject json) throws JSONException {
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
	 * A missing key keeps the value already in that field. A value that can't be read as a number
	 * makes getDouble or getInt throw JSONException after the earlier keys were already stored.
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
