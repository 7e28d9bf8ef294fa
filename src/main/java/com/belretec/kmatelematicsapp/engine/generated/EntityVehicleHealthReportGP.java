/*
 * Holds one health report entry: a systemID, a systemStatus and a dtcDesc list of strings. It is
 * read from and written to JSON with the same rules as the other entities, reading only keys that
 * are present and writing only fields that are non-null. The list is kept as an EntityStringArray
 * and passes in and out of JSON through its setJsonArray and getJsonArray.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVehicleHealthReportGP {

    private EntityStringArray mDtcDesc;
    private String mSystemID;
    private String mSystemStatus;

    public EntityVehicleHealthReportGP() {
    }

    public EntityVehicleHealthReportGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public EntityStringArray getDtcDesc() {
        return mDtcDesc;
    }

    /**
     * The dtcDesc list is written as whatever JSONArray its getJsonArray returns.
     */
    public JSONObject getJson() throws JSONException {
        String strCheckMand = checkMandatory();
        if(strCheckMand != null) {
            throw new IllegalStateException("has not mandatory value key = " + strCheckMand);
        }

        JSONObject json = new JSONObject();
        if(mDtcDesc != null) {
            json.put("dtcDesc", mDtcDesc.getJsonArray());
        }
        if(mSystemID != null) {
            json.put("systemID", mSystemID);
        }
        if(mSystemStatus != null) {
            json.put("systemStatus", mSystemStatus);
        }

        return json;
    }

    public String getSystemID() {
        return mSystemID;
    }

    public String getSystemStatus() {
        return mSystemStatus;
    }

    public void setDtcDesc(EntityStringArray dtcDesc) {
        this.mDtcDesc = dtcDesc;
    }

    /**
     * dtcDesc is read first and reuses any existing EntityStringArray, so a list supplied through
     * setDtcDesc receives the new array instead of being replaced. If dtcDesc holds something
     * other than an array, getJSONArray throws JSONException before systemID and systemStatus are
     * read.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("dtcDesc")) {
            if(mDtcDesc == null) {
                mDtcDesc = new EntityStringArray();
            }
            mDtcDesc.setJsonArray(json.getJSONArray("dtcDesc"));
        }
        if(json.has("systemID")) {
            mSystemID = json.getString("systemID");
        }
        if(json.has("systemStatus")) {
            mSystemStatus = json.getString("systemStatus");
        }
    }

    public void setSystemID(String systemID) {
        this.mSystemID = systemID;
    }

    public void setSystemStatus(String systemStatus) {
        this.mSystemStatus = systemStatus;
    }

    public String checkMandatory() {
        return null;
    }
}
