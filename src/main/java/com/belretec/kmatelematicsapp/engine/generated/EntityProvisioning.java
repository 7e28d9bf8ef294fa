/*
 * Groups a list of table updates and a VIN update and converts both to and from nested JSON.
 * getJson delegates to EntityTableUpdateArray.getJsonArray and EntityVinUpdate.getJson for the
 * "updateList" and "vinUpdate" keys. setJson creates each child on first use, then passes it the
 * matching JSONArray or JSONObject. EntityProvisioningMsg reads and writes this class as its
 * "provision" child.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityProvisioning {

    private EntityTableUpdateArray mUpdateList;
    private EntityVinUpdate mVinUpdate;

    public EntityProvisioning() {
        super();
    }

    public EntityProvisioning(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String missingKey = checkMandatory();
        if (missingKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missingKey);
        }

        JSONObject json = new JSONObject();

        if (mUpdateList != null) {
            json.put("updateList", mUpdateList.getJsonArray());
        }
        if (mVinUpdate != null) {
            json.put("vinUpdate", mVinUpdate.getJson());
        }

        return json;
    }

    public EntityTableUpdateArray getUpdateList() {
        return mUpdateList;
    }

    public EntityVinUpdate getVinUpdate() {
        return mVinUpdate;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("updateList")) {
            // An existing child is reused, so the incoming array is applied to the same
            // EntityTableUpdateArray instance that setUpdateList may have shared with a caller.
            if (mUpdateList == null) {
                mUpdateList = new EntityTableUpdateArray();
            }

            // getJSONArray throws JSONException when the value under "updateList" is not an array;
            // by then the child may already have been created.
            mUpdateList.setJsonArray(json.getJSONArray("updateList"));
        }
        if (json.has("vinUpdate")) {
            if (mVinUpdate == null) {
                mVinUpdate = new EntityVinUpdate();
            }

            mVinUpdate.setJson(json.getJSONObject("vinUpdate"));
        }
    }

    public void setUpdateList(EntityTableUpdateArray _updateList) {
        this.mUpdateList = _updateList;
    }

    public void setVinUpdate(EntityVinUpdate _vinUpdate) {
        this.mVinUpdate = _vinUpdate;
    }
}
