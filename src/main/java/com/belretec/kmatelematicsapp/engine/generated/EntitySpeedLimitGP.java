/*
 * Holds an optional integer speed and an optional EntitySpeedViolationGPArray, mapping them to and
 * from a JSONObject under the keys speed and speedDetail. The speed goes straight through put and
 * getInt, while the list is carried as a JSON array through its inherited getJsonArray and
 * setJsonArray.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySpeedLimitGP {

    /**
     * Declared as Integer so that null marks an absent speed, which getJson leaves out.
     */
    private Integer mSpeed;
    private EntitySpeedViolationGPArray mSpeedDetail;

    public EntitySpeedLimitGP() {
    }

    public EntitySpeedLimitGP(JSONObject json)
            throws JSONException {

        setJson(json);
    }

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

        if (mSpeed != null) json.put("speed", mSpeed);
        // The list is serialized on every call, so the output follows its current contents.
        if (mSpeedDetail != null) json.put("speedDetail", mSpeedDetail.getJsonArray());

        return json;
    }

    public Integer getSpeed() {
        return mSpeed;
    }

    public EntitySpeedViolationGPArray getSpeedDetail() {
        return mSpeedDetail;
    }

    public void setJson(JSONObject json)
            throws JSONException {

        // getInt throws JSONException if the value is not readable as an int.
        if (json.has("speed")) mSpeed = json.getInt("speed");
        if (json.has("speedDetail")) {
            // Reuses any existing list instead of replacing it, so an instance given to
            // setSpeedDetail is filled in place.
            if (mSpeedDetail == null) mSpeedDetail = new EntitySpeedViolationGPArray();
            mSpeedDetail.setJsonArray(json.getJSONArray("speedDetail"));
        }
    }

    public void setSpeed(Integer value) {
        mSpeed = value;
    }

    public void setSpeedDetail(EntitySpeedViolationGPArray value) {
        mSpeedDetail = value;
    }
}
