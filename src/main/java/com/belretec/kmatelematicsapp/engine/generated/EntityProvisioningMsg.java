/*
 * Models a provisioning message made of a text message, two integer codes, a nested EntityProvNum
 * and a nested EntityProvisioning, all optional. getJson assembles a new JSONObject from the
 * non-null fields and calls each child's getJson for the nested keys. setJson walks the input key
 * by key, reads the integers with getInt, and passes nested objects to children it creates only
 * when they are still null. Through EntityProvisioning the nesting reaches down to its update list
 * and VIN update.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityProvisioningMsg {

    private String mProvMsg;
    private EntityProvNum mProvNum;
    /**
     * Boxed Integer rather than int, so an unset status can be told apart from zero and left out
     * of the JSON.
     */
    private Integer mProvStatus;
    private Integer mProvType;
    private EntityProvisioning mProvision;

    public EntityProvisioningMsg() {
        super();
    }

    public EntityProvisioningMsg(JSONObject json) throws JSONException {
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

        if (mProvMsg != null) {
            json.put("provMsg", mProvMsg);
        }
        if (mProvNum != null) {
            json.put("provNum", mProvNum.getJson());
        }
        // A status of 0 is still written, since only null is skipped.
        if (mProvStatus != null) {
            json.put("provStatus", mProvStatus);
        }
        if (mProvType != null) {
            json.put("provType", mProvType);
        }
        if (mProvision != null) {
            json.put("provision", mProvision.getJson());
        }

        return json;
    }

    public String getProvMsg() {
        return mProvMsg;
    }

    public EntityProvNum getProvNum() {
        return mProvNum;
    }

    public Integer getProvStatus() {
        return mProvStatus;
    }

    public Integer getProvType() {
        return mProvType;
    }

    public EntityProvisioning getProvision() {
        return mProvision;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("provMsg")) {
            mProvMsg = json.getString("provMsg");
        }
        // Because an existing EntityProvNum is reused, a partial "provNum" object overwrites only
        // the keys it contains.
        if (json.has("provNum")) {
            if (mProvNum == null) {
                mProvNum = new EntityProvNum();
            }

            mProvNum.setJson(json.getJSONObject("provNum"));
        }
        if (json.has("provStatus")) {
            // getInt throws JSONException if the value cannot be converted to an int; fields read
            // before this key are already updated when that happens.
            mProvStatus = json.getInt("provStatus");
        }
        if (json.has("provType")) {
            mProvType = json.getInt("provType");
        }
        if (json.has("provision")) {
            if (mProvision == null) {
                mProvision = new EntityProvisioning();
            }

            mProvision.setJson(json.getJSONObject("provision"));
        }
    }

    public void setProvMsg(String _provMsg) {
        this.mProvMsg = _provMsg;
    }

    public void setProvNum(EntityProvNum _provNum) {
        this.mProvNum = _provNum;
    }

    public void setProvStatus(Integer _provStatus) {
        this.mProvStatus = _provStatus;
    }

    public void setProvType(Integer _provType) {
        this.mProvType = _provType;
    }

    public void setProvision(EntityProvisioning _provision) {
        this.mProvision = _provision;
    }
}
