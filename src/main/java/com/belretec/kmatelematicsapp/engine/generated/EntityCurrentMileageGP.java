/*
 * Wraps one optional Double under the JSON key "currentMileage", read with getDouble by setJson
 * and the JSON constructor and written by getJson only when non-null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCurrentMileageGP {
    private Double mCurrentMileage;

    public EntityCurrentMileageGP() {
    }

    public EntityCurrentMileageGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public Double getCurrentMileage() {
        return mCurrentMileage;
    }

    public JSONObject getJson() throws JSONException {
        String key = checkMandatory();
        if (null != key)
            throw new IllegalStateException("has not mandatory value key = " + key);

        JSONObject jObject = new JSONObject();
        // put rejects a NaN or infinite Double with JSONException, so only finite readings
        // serialize.
        if (null != mCurrentMileage)
            jObject.put("currentMileage", mCurrentMileage);

        return jObject;
    }

    public void setCurrentMileage(Double currentMileage) {
        mCurrentMileage = currentMileage;
    }

    public void setJson(JSONObject json) throws JSONException {
        // An integer such as 85 in the input is read as 85.0; an absent key leaves the field as it
        // was.
        if (json.has("currentMileage"))
            mCurrentMileage = json.getDouble("currentMileage");
    }
}
