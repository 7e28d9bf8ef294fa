/*
 * Holds an air-temperature entity and a defrost flag and converts them to and from org.json
 * objects. setJson reads only the keys present and fills the fields in place. getJson writes only
 * the non-null fields, so an unset field is left out rather than written as null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityHvacInfo {
    private EntityAirTemp mAirTemp;
    private Boolean       mDefrost;

    public EntityHvacInfo() {
    }

    public EntityHvacInfo(JSONObject json) throws JSONException {
        setJson(json);
    }

    public EntityAirTemp getAirTemp() {
        return mAirTemp;
    }

    public Boolean getDefrost() {
        return mDefrost;
    }

    public String checkMandatory() {
        return null;
    }

    /**
     * Because checkMandatory returns null, the only way this can fail is through the nested
     * EntityAirTemp's own getJson.
     */
    public JSONObject getJson() throws JSONException {
        String result = checkMandatory();
        if (result != null) {
            throw new IllegalStateException("has not mandatory value key = " + result);
        }
        JSONObject json = new JSONObject();
        if (mAirTemp != null) {
            json.put("airTemp", mAirTemp.getJson());
        }
        if (mDefrost != null) {
            json.put("defrost", mDefrost);
        }
        return json;
    }

    public void setAirTemp(EntityAirTemp airTemp) {
        this.mAirTemp = airTemp;
    }

    public void setDefrost(Boolean defrost) {
        this.mDefrost = defrost;
    }

    /**
     * Merges rather than replaces: absent keys keep their old values, and an existing mAirTemp is
     * reused and updated, so a caller holding that instance sees the change.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("airTemp")) {
            if (mAirTemp == null) {
                mAirTemp = new EntityAirTemp();
            }
            mAirTemp.setJson(json.getJSONObject("airTemp"));
        }
        if (json.has("defrost")) {
            mDefrost = json.getBoolean("defrost");
        }
    }
}
