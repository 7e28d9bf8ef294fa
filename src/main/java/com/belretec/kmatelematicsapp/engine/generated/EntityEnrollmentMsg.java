/*
 * Holds an enrollment record made of two date strings, an integer type and a nested
 * EntityProvisioning object, and maps it to and from JSON. The dates stay as raw strings and are
 * never parsed. setJson delegates the provision key to the nested object's own setJson, and
 * getJson nests that object's getJson output under the same key.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityEnrollmentMsg {
 
    private String mEndDate;
    private Integer mProvType;
    private EntityProvisioning mProvision;
    private String mStartDate;

    public EntityEnrollmentMsg() {
        super();
    }

    public EntityEnrollmentMsg(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    /**
     * Always returns null, so getJson never raises its IllegalStateException here.
     */
    public String checkMandatory() {
        return null;
    }

    public String getEndDate() {
        return mEndDate;
    }

    /**
     * Writes only the fields that are set, so an empty instance produces {}.
     */
    public JSONObject getJson() throws JSONException {
        String notAcceptable = checkMandatory();
        if(notAcceptable != null) {
            throw new IllegalStateException("has not mandatory value key = " + notAcceptable);
        }
        JSONObject obj = new JSONObject();

        if(mEndDate != null) {
            obj.put("endDate", mEndDate);
        }

        if(mProvType != null) {
            obj.put("provType", mProvType);
        }

        if(mProvision != null) {
            // Serializes the nested object recursively; any exception it throws propagates out of
            // this call.
            obj.put("provision", mProvision.getJson());
 
        }

        if(mStartDate != null) {
            obj.put("startDate", mStartDate);
        }

        return obj;
    }

    public Integer getProvType() {
        return mProvType;
    }

    public EntityProvisioning getProvision() {
        return mProvision;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setEndDate(String value) {
        mEndDate = value;
    }

    /**
     * Copies only the keys that are present. The date strings are taken as they stand, with no
     * format check.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("endDate")) {
            mEndDate = json.getString("endDate");

        }

        if(json.has("provType")) {
            mProvType = json.getInt("provType");

        }

        if(json.has("provision")) {
            // The nested object is created only when missing. An existing one, for example one
            // passed to setProvision, is updated in place, and keys absent from the new provision
            // JSON keep their old values.
            if(mProvision == null) {
                mProvision = new EntityProvisioning();
 
            }
            mProvision.setJson(json.getJSONObject("provision"));
 
        }

        if(json.has("startDate")) {
            mStartDate = json.getString("startDate");

        }

    }

    public void setProvType(Integer value) {
        mProvType = value;
    }

    public void setProvision(EntityProvisioning value) {
        mProvision = value;
    }

    public void setStartDate(String value) {
        mStartDate = value;
    }

}
