/*
 * Holds a phone compatibility result and a vehicle list and converts them to and from org.json
 * objects. setJson copies only the keys present in its input and leaves the other fields as they
 * were. getJson first calls checkMandatory, which here always returns null, so it never throws; it
 * then writes only the fields that are not null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVehiclesGPO {
	private EntityPhoneCompatibilityResultGP mPhoneComRst;
	private EntityVehicleGPArray mVehicleList;

	public EntityVehiclesGPO(JSONObject json) throws JSONException{
		setJson(json);
	}

	public EntityVehiclesGPO() {
		super();
	}

	public String checkMandatory() {

		return null;
	}

	public JSONObject getJson() throws JSONException{
		JSONObject json;
		String notNull;
		notNull = checkMandatory();

		if(notNull != null)
			throw new IllegalStateException("has not mandatory value key = " + notNull);

		json = new JSONObject();
		if(mPhoneComRst != null)
			json.put("phoneComRst", mPhoneComRst.getJson());
		if(mVehicleList != null)
			json.put("vehicleList", mVehicleList.getJsonArray());

		return json;
	}

	public EntityPhoneCompatibilityResultGP getPhoneComRst() {
		return mPhoneComRst;
	}

	public EntityVehicleGPArray getVehicleList() {
		return mVehicleList;
	}

	public void setJson(JSONObject obj) throws JSONException {
		if(obj.has("phoneComRst")){
			if(mPhoneComRst == null)
				mPhoneComRst = new EntityPhoneCompatibilityResultGP();
			// The existing child object is reused rather than replaced, so a reference returned
			// earlier by getPhoneComRst still points at the object being filled.
			mPhoneComRst.setJson(obj.getJSONObject("phoneComRst"));
		}
		if(obj.has("vehicleList")){
			if(mVehicleList == null)
				mVehicleList = new EntityVehicleGPArray();
			mVehicleList.setJsonArray(obj.getJSONArray("vehicleList"));
		}
	}

	public void setPhoneComRst(EntityPhoneCompatibilityResultGP phoneComRst) {
		mPhoneComRst = phoneComRst;
	}

	public void setVehicleList(EntityVehicleGPArray vehicleList) {
		mVehicleList = vehicleList;
	}

}
