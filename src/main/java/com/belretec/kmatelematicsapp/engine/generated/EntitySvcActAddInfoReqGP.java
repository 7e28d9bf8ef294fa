/*
 * Holds one customer id, a VIN and a latitude and longitude pair, and converts them to and from a
 * JSON object with keys customerId, latitude, longitude and vin. setJson reads only the keys
 * present. getJson writes only the non-null fields, after checkMandatory, which returns null here,
 * so every field is optional.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySvcActAddInfoReqGP {
	private String mCustomerId;
	/**
	 * Boxed Double, so an unset coordinate stays null and is left out, rather than sent as 0.0.
	 */
	private Double mLatitude;
	private Double mLongitude;
	private String mVin;
	
	public EntitySvcActAddInfoReqGP(){}
	public EntitySvcActAddInfoReqGP(JSONObject obj) throws JSONException {
		setJson(obj);
	}
	
	public String getCustomerId() {
		return mCustomerId;
	}
	
	public Double getLatitude() {
		return mLatitude;
	}
	
	public Double getLongitude() {
		return mLongitude;
	}
	
	public String getVin() {
		return mVin;
	}
	
	public JSONObject getJson() throws JSONException {
		String nullvalue = null;
		nullvalue = checkMandatory();
		if( nullvalue != null ) {
			throw new IllegalStateException("has not mandatory value key = " + nullvalue);
		}
		
		JSONObject obj = null;
		obj = new JSONObject();
		
		if(mCustomerId != null) {
			obj.put("customerId", mCustomerId);
		}
		if(mLatitude != null) {
			// org.json rejects NaN and infinite numbers, so such a coordinate makes getJson throw
			// JSONException.
			obj.put("latitude", mLatitude);
		}
		if(mLongitude != null) {
			obj.put("longitude", mLongitude);
		}
		if(mVin != null) {
			obj.put("vin", mVin);
		}
		
		return obj;
	}
	
	public String checkMandatory() {
		String nullvalue = null;
		
		return nullvalue;
	}
	
	public void setCustomerId(String value) {
		mCustomerId = value;
	}
	
	public void setLatitude(Double value) {
		mLatitude = value;
	}
	
	public void setLongitude(Double value) {
		mLongitude = value;
	}
	
	public void setVin(String value) {
		mVin = value;
	}
	
	public void setJson(JSONObject obj) throws JSONException {
		String check;
		if(obj.has("customerId")) {
			check = obj.getString("customerId");
			mCustomerId = check;
		}
		if(obj.has("latitude")) {
			// getDouble also accepts a JSON integer, so "latitude": 37 is stored as 37.0.
			double tmp = obj.getDouble("latitude");
			mLatitude = tmp;
		}
		if(obj.has("longitude")) {
			double tmp = obj.getDouble("longitude");
			mLongitude = tmp;
		}
		if(obj.has("vin")) {
			check = obj.getString("vin");
			mVin = check;
		}
	}
}
