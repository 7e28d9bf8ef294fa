/*
 * Pairs a location string with one nested EntityServiceHistory and maps both to and from a
 * JSONObject under the keys locationData and serviceHistoryList. This class only checks whether
 * each key or field is present; the nested object's own getJson and setJson do the inner
 * conversion.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityServiceHistoryPairList {

    private String mLocationData;
    /**
     * Holds a single EntityServiceHistory, which is read with getJSONObject and written as a JSON
     * object.
     */
    private EntityServiceHistory mServiceHistoryList;

    public EntityServiceHistoryPairList() {
    }

    public EntityServiceHistoryPairList(JSONObject json)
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
        // The nested object is serialized again on every call, so the output reflects its state at
        // call time.
        if (mServiceHistoryList != null) json.put("serviceHistoryList", mServiceHistoryList.getJson());

        return json;
    }

    public String getLocationData() {
        return mLocationData;
    }

    public EntityServiceHistory getServiceHistoryList() {
        return mServiceHistoryList;
    }

    public void setJson(JSONObject json)
            throws JSONException {

        if (json.has("locationData")) mLocationData = json.getString("locationData");
        if (json.has("serviceHistoryList")) {
            // An existing nested instance is reused and updated in place, so an object passed in
            // through setServiceHistoryList is changed by this call.
            if (mServiceHistoryList == null) mServiceHistoryList = new EntityServiceHistory();
            mServiceHistoryList.setJson(json.getJSONObject("serviceHistoryList"));
        }
    }

    public void setLocationData(String value) {
        mLocationData = value;
    }

    /**
     * Stores the reference as given, so later changes to that object appear in getJson output.
     */
    public void setServiceHistoryList(EntityServiceHistory value) {
        mServiceHistoryList = value;
    }
}
