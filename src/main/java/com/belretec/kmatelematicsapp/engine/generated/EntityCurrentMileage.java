/*
 * Wraps a single optional Double reading under the JSON key "currentMileage". setJson and the JSON
 * constructor read it with getDouble, and getJson writes it back only when it is non-null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCurrentMileage {
    private Double mCurrentMileage;

    public EntityCurrentMileage() {
    }

    public EntityCurrentMileage(JSONObject json) throws JSONException {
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
        // A NaN or infinite value makes put throw JSONException, so such a reading can be set but
        // not serialized.
        if (null != mCurrentMileage)
            jObject.put("currentMileage", mCurrentMileage);

        return jObject;
    }

    public void setCurrentMileage(Double currentMileage) {
        mCurrentMileage = currentMileage;
    }

    public void setJson(JSONObject json) throws JSONException {
        // getDouble accepts any JSON number, so an integer 1200 is stored as 1200.0; the field
        // stays null when the key is missing.
        if (json.has("currentMileage"))
            mCurrentMileage = json.getDouble("currentMileage");
    }
}
