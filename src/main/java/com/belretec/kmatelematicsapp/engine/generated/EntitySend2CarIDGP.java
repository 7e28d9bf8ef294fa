/*
 * Wraps a single poiID string, reading it from and writing it to the poiID key of a JSON object.
 * When the ID is null, getJson returns an empty object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySend2CarIDGP {

    private String mPoiID;

    public EntitySend2CarIDGP() {
    }

    public EntitySend2CarIDGP(JSONObject jsonObject) throws JSONException {
        this.setJson(jsonObject);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String fieldName = this.checkMandatory();
        if (fieldName != null) {throw new IllegalStateException("has not mandatory value key = " + fieldName); }

        JSONObject jsonObject = new JSONObject();
        if (this.mPoiID != null) {
            jsonObject.put("poiID", this.mPoiID);
        }
        return jsonObject;
    }

    public String getPoiID() {
        return mPoiID;
    }

    public void setJson(JSONObject jsonObject) throws JSONException {
        // A missing poiID key leaves any earlier ID in place rather than clearing it.
        if (jsonObject.has("poiID")) {this.mPoiID = jsonObject.getString("poiID"); }
    }

    public void setPoiID(String poiID) {
        mPoiID = poiID;
    }
}
