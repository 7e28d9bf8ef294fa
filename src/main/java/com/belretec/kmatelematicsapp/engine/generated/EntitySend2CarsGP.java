/*
 * Pairs an integer response value with a list of EntitySend2CarGP records and maps both to and
 * from a JSON object. setJson reads each key only if present and fills the nested list through
 * EntitySend2CarGPArray. getJson omits whichever of the two is null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySend2CarsGP {

    private Integer mResponse;
    private EntitySend2CarGPArray mSend2CarList;

    public EntitySend2CarsGP() {
    }

    public EntitySend2CarsGP(JSONObject jsonObject) throws JSONException {
        this.setJson(jsonObject);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String fieldName = this.checkMandatory();
        if (fieldName != null) {throw new IllegalStateException("has not mandatory value key = " + fieldName); }

        JSONObject jsonObject = new JSONObject();
        // A response of 0 is still written, since only null is skipped.
        if (this.mResponse != null) {
            jsonObject.put("response", this.mResponse);
        }
        if (this.mSend2CarList != null) {
            jsonObject.put("send2CarList", this.mSend2CarList.getJsonArray());
        }
        return jsonObject;
    }

    public Integer getResponse() {
        return mResponse;
    }

    public EntitySend2CarGPArray getSend2CarList() {
        return mSend2CarList;
    }

    public void setJson(JSONObject jsonObject) throws JSONException {
        // getInt throws JSONException if response cannot be read as a number, before send2CarList
        // is looked at.
        if (jsonObject.has("response")) {this.mResponse = jsonObject.getInt("response"); }
        if (jsonObject.has("send2CarList")) {
            // Reuses an existing list, so the object returned earlier by getSend2CarList receives
            // the new array.
            if (this.mSend2CarList == null) {
                this.mSend2CarList = new EntitySend2CarGPArray();
            }
            this.mSend2CarList.setJsonArray(jsonObject.getJSONArray("send2CarList"));
        }
    }

    public void setResponse(Integer response) {
        mResponse = response;
    }

    public void setSend2CarList(EntitySend2CarGPArray send2CarList) {
        mSend2CarList = send2CarList;
    }
}
