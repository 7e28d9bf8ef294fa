/*
 * Wraps a list of EntitySend2Car records under the key send2CarList for JSON conversion. An
 * instance without a list serializes to an empty object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySend2Cars {

    private EntitySend2CarArray mSend2CarList;

    public EntitySend2Cars() {

    }

    public EntitySend2Cars(JSONObject jsonObject) throws JSONException {
        this.setJson(jsonObject);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String fieldName = this.checkMandatory();
        // Unreachable in practice, because checkMandatory returns null.
        if (fieldName != null) {
            throw new IllegalStateException("has not mandatory value key = " + fieldName);
        }
        JSONObject jsonObject = new JSONObject();
        if (this.mSend2CarList != null) {
            jsonObject.put("send2CarList", this.mSend2CarList.getJsonArray());
        }
        return jsonObject;
    }

    public EntitySend2CarArray getSend2CarList() {
        return this.mSend2CarList;
    }

    public void setJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("send2CarList")) {
            // Allocates the list only when the input has send2CarList and no list exists yet; an
            // existing list is reused and given the new array.
            if (this.mSend2CarList == null) {
                this.mSend2CarList = new EntitySend2CarArray();
            }
            this.mSend2CarList.setJsonArray(jsonObject.getJSONArray("send2CarList"));
        }
    }

    /**
     * Passing null drops send2CarList from the next getJson output.
     */
    public void setSend2CarList(EntitySend2CarArray send2CarList) {
        this.mSend2CarList = send2CarList;
    }
}
