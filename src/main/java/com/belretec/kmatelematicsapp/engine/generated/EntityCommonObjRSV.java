/*
 * Holds five optional values (dealer code, dealer contact, mileage, notes and RSV status) and
 * converts them to and from a JSON object. setJson copies whichever keys are present into the
 * fields, the setters change single fields, and getJson writes back only the fields that are
 * non-null. A null field and an absent key therefore mean the same thing in both directions.
 * Beyond these five fields the object keeps no state, so either way of filling it can be used in
 * any order.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCommonObjRSV {
	
	private String mDealerCode;
	private String mDealerContact;
	private Double mMileage;
	private String mNotes;
	private String mRsvStatus;
	
	public EntityCommonObjRSV() {
		super();
	}

	public EntityCommonObjRSV(JSONObject json) throws JSONException {
		super();
		this.setJson(json);
	}

	/**
	 * Returns the name of a required key that has no value, or null when nothing is missing; no
	 * key is required here, so it always returns null and the guard in getJson never throws.
	 */
	public String checkMandatory() {
		return null;
	}	
	
	public String getDealerCode() {
		return mDealerCode;
	}
	 
	public String getDealerContact() {
		return mDealerContact;
	}
	 
	public JSONObject getJson() throws JSONException {
		String mandatoryKey = checkMandatory();
		if (mandatoryKey != null) {
			throw new IllegalStateException("has not mandatory value key = " + mandatoryKey);
		}
		
		JSONObject json = new JSONObject();
		if (mDealerCode != null) {
			json.put("dealerCode", mDealerCode);
		}
		if (mDealerContact != null) {
			json.put("dealerContact", mDealerContact);
		}
		if (mMileage != null) {
			json.put("mileage", mMileage);
		}
		if (mNotes != null) {
			json.put("notes", mNotes);
		}
		if (mRsvStatus != null) {
			json.put("rsvStatus", mRsvStatus);
		}
		return json;
	}

	public Double getMileage() {
		return mMileage;
	}
	 
	public String getNotes() {
		return mNotes;
	}
	 
	public String getRsvStatus() {
		return mRsvStatus;
	}
	 
	public void setDealerCode(String dealerCode) {
		mDealerCode = dealerCode;
	}
	 
	public void setDealerContact(String dealerContact) {
		mDealerContact = dealerContact;
	}
	 
	/**
	 * Merges rather than replaces: a missing key leaves its field as it was. If a value can't be
	 * read as the field's type, the getter throws JSONException part-way, after the earlier keys
	 * in this order have already been stored.
	 */
	public void setJson(JSONObject json) throws JSONException {
		if (json.has("dealerCode")) {
			mDealerCode = json.getString("dealerCode");
		}
		
		if (json.has("dealerContact")) {
			mDealerContact = json.getString("dealerContact");
		}
		
		if (json.has("mileage")) {
			mMileage = json.getDouble("mileage");
		}
		
		if (json.has("notes")) {
			mNotes = json.getString("notes");
		}
		
		if (json.has("rsvStatus")) {
			mRsvStatus = json.getString("rsvStatus");
		}
	}

	public void setMileage(Double mileage) {
		mMileage = mileage;
	}
	 
	public void setNotes(String notes) {
		mNotes = notes;
	}
	 
	public void setRsvStatus(String rsvStatus) {
		mRsvStatus = rsvStatus;
	}
}
