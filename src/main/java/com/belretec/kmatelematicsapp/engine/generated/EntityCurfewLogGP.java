/*
 * Holds an optional curfew list and converts it to and from a JSONObject under the single key
 * "curfewList". The contents of the array are handed to EntityCurfewGPArray through its
 * setJsonArray and getJsonArray calls.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCurfewLogGP {
    private EntityCurfewGPArray mCurfewList;

    public EntityCurfewLogGP() {
    }

    public EntityCurfewLogGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public EntityCurfewGPArray getCurfewList() {
        return mCurfewList;
    }

    public JSONObject getJson() throws JSONException {
        String key = checkMandatory();
        if (null != key)
            throw new IllegalStateException("has not mandatory value key = " + key);

        JSONObject jObject = new JSONObject();
        if (null != mCurfewList)
            jObject.put("curfewList", mCurfewList.getJsonArray());

        return jObject;
    }

    public void setCurfewList(EntityCurfewGPArray curfewList) {
        mCurfewList = curfewList;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("curfewList")) {
            // A list already stored by setCurfewList or by an earlier setJson is reused rather
            // than replaced, so the incoming array goes into that same object. When the key is
            // absent, the field keeps its current value, which may be null.
            if (null == mCurfewList)
                mCurfewList = new EntityCurfewGPArray();
            mCurfewList.setJsonArray(json.getJSONArray("curfewList"));
        }
    }
}
