/*
 * Wraps a list of poiID entries under the key send2CarIDList and converts it to and from a JSON
 * object. setJson hands the array to EntitySend2CarIDGPArray, whose getItem builds one
 * EntitySend2CarIDGP per entry. getJson writes the list back through getJsonArray, but only when
 * the list is set.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySend2CarIDsGP {

    private EntitySend2CarIDGPArray mSend2CarIDList;

    public EntitySend2CarIDsGP() {
    }

    public EntitySend2CarIDsGP(JSONObject jsonObject) throws JSONException {
        this.setJson(jsonObject);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String fieldName = this.checkMandatory();
        if (fieldName != null) {throw new IllegalStateException("has not mandatory value key = " + fieldName); }

        JSONObject jsonObject = new JSONObject();
        if (this.mSend2CarIDList != null) {
            jsonObject.put("send2CarIDList", this.mSend2CarIDList.getJsonArray());
        }
        return jsonObject;
    }

    public EntitySend2CarIDGPArray getSend2CarIDList() {
        return mSend2CarIDList;
    }

    public void setJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("send2CarIDList")) {
            // The list is created on first input and reused afterwards, so a reference taken from
            // getSend2CarIDList stays the same object.
            if (this.mSend2CarIDList == null) {
                this.mSend2CarIDList = new EntitySend2CarIDGPArray();
            }
            this.mSend2CarIDList.setJsonArray(jsonObject.getJSONArray("send2CarIDList"));
        }
    }

    public void setSend2CarIDList(EntitySend2CarIDGPArray send2CarIDList) {
        mSend2CarIDList = send2CarIDList;
    }
}
