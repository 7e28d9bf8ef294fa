/*
 * Wraps one EntitySpeedLimitGPArray under the key speedLimitList, carried as a JSON array of
 * EntitySpeedLimitGP objects. Reading and writing pass through the list's inherited setJsonArray
 * and getJsonArray, and this class adds only the check for whether the outer key is present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySpeedLimitLogGP {

    private EntitySpeedLimitGPArray mSpeedLimitList;

    public EntitySpeedLimitLogGP() {
    }

    public EntitySpeedLimitLogGP(JSONObject json)
            throws JSONException {

        setJson(json);
    }

    /**
     * Returns null, so no key is required and the IllegalStateException branch in getJson is not
     * reached.
     */
    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson()
            throws JSONException {

        String mandatory = checkMandatory();
        if (mandatory != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        JSONObject json = new JSONObject();

        // Omitted when the field is null, so an object that was never filled serializes to an
        // empty JSONObject.
        if (mSpeedLimitList != null) json.put("speedLimitList", mSpeedLimitList.getJsonArray());

        return json;
    }

    public EntitySpeedLimitGPArray getSpeedLimitList() {
        return mSpeedLimitList;
    }

    public void setJson(JSONObject json)
            throws JSONException {

        if (json.has("speedLimitList")) {
            // Reuses any existing list instead of replacing it, so an instance passed to
            // setSpeedLimitList is filled in place.
            if (mSpeedLimitList == null) mSpeedLimitList = new EntitySpeedLimitGPArray();
            mSpeedLimitList.setJsonArray(json.getJSONArray("speedLimitList"));
        }
    }

    public void setSpeedLimitList(EntitySpeedLimitGPArray value) {
        mSpeedLimitList = value;
    }
}
