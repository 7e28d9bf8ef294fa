/*
 * Pairs a location string with one nested EntityServiceHistoryGP and maps both to and from a
 * JSONObject under the keys locationData and serviceHistoryList. The inner record's getJson and
 * setJson handle its three string keys, and this class only adds or reads the outer keys when they
 * are present.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityServiceHistoryPairListGP {

    private String mLocationData;
    /**
     * Holds one EntityServiceHistoryGP, which is read with getJSONObject and written as a JSON
     * object.
     */
    private EntityServiceHistoryGP mServiceHistoryList;

    public EntityServiceHistoryPairListGP() {
    }

    public EntityServiceHistoryPairListGP(JSONObject json)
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

        if (mLocationData != null) json.put("locationData", mLocationData);
        // Calls the nested getJson each time, so inner fields that are null are omitted from the
        // nested object as well.
        if (mServiceHistoryList != null) json.put("serviceHistoryList", mServiceHistoryList.getJson());

        return json;
    }

    public String getLocationData() {
        return mLocationData;
    }

    public EntityServiceHistoryGP getServiceHistoryList() {
        return mServiceHistoryList;
    }

    public void setJson(JSONObject json)
            throws JSONException {

        if (json.has("locationData")) mLocationData = json.getString("locationData");
        if (json.has("serviceHistoryList")) {
            // Reuses an existing nested record. Because that record's setJson only overwrites keys
            // that are present, an input of {"serviceHistoryList":{}} leaves its fields unchanged.
            if (mServiceHistoryList == null) mServiceHistoryList = new EntityServiceHistoryGP();
            mServiceHistoryList.setJson(json.getJSONObject("serviceHistoryList"));
        }
    }

    public void setLocationData(String value) {
        mLocationData = value;
    }

    /**
     * Stores the reference as given, so that object is shared and is later changed by setJson.
     */
    public void setServiceHistoryList(EntityServiceHistoryGP value) {
        mServiceHistoryList = value;
    }
}
