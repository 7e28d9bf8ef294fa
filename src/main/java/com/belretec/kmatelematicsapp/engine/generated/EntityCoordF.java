/*
 * Same structure as EntityCoord, but the longitude, latitude and altitude are held as Float.
 * setJson reads each value as a double and narrows it to float, and getJson writes the narrowed
 * value back. As a result, a round trip through this class can change the digits of a coordinate.
 * Only non-null fields are written, and only present keys are read.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCoordF {
	
	private Float mAlt;
	private Float mLat;
	private Float mLon;
	private Integer mType;
	
	public EntityCoordF() {
		super();
	}

	public EntityCoordF(JSONObject json) throws JSONException {
		super();
		this.setJson(json);
	}

	public String checkMandatory() {
		return null;
	}	
	
	public Float getAlt() {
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

	public Float getLat() {
		return mLat;
	}
	 
	public Float getLon() {
		return mLon;
	}
	 
	public Integer getType() {
		return mType;
	}
	 
	public void setAlt(Float alt) {
		mAlt = alt;
	}
	 
	/**
	 * Each coordinate passes through (float), which keeps only about seven significant digits. A
	 * latitude of 37.123456789, for example, is stored as a float close to 37.12346, and that
	 * value is what getJson later writes.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("alt")) {
			mAlt = (float)json.getDouble("alt");
		}
		
		if (json.has("lat")) {
			mLat = (float)json.getDouble("lat");
		}
		
		if (json.has("lon")) {
			mLon = (float)json.getDouble("lon");
		}
		
		if (json.has("type")) {
			// The type is read with getInt, so a fraction is dropped: 1.8 becomes 1.
			mType = json.getInt("type");
		}
	}

	public void setLat(Float lat) {
		mLat = lat;
	}
	 
	public void setLon(Float lon) {
		mLon = lon;
	}
	 
	public void setType(Integer type) {
		mType = type;
	}
}
