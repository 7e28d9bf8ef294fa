/*
 * Holds an idx string and a nested list of score entries, and converts both to and from a JSON
 * object. setJson copies only the keys present in the input and fills the nested
 * EntityScoreGPArray through its setJsonArray. getJson writes each field only when it is non-null,
 * so a fresh instance serializes to an empty object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityScoresGP {

    private String mIdx;
    private EntityScoreGPArray mScoreList;

    public EntityScoresGP() {
    }

    public EntityScoresGP(JSONObject jsonObject) throws JSONException {
        this.setJson(jsonObject);
    }

    public String checkMandatory() {
        return null;
    }

    public String getIdx() {
        return mIdx;
    }

    public JSONObject getJson() throws JSONException {
        String fieldName = this.checkMandatory();
        // checkMandatory always returns null here, so this guard never throws for this class.
        if (fieldName != null) {throw new IllegalStateException("has not mandatory value key = " + fieldName); }

        JSONObject jsonObject = new JSONObject();
        if (this.mIdx != null) {
            jsonObject.put("idx", this.mIdx);
        }
        if (this.mScoreList != null) {
            jsonObject.put("scoreList", this.mScoreList.getJsonArray());
        }
        return jsonObject;
    }

    public EntityScoreGPArray getScoreList() {
        return mScoreList;
    }

    public void setIdx(String idx) {
        mIdx = idx;
    }

    public void setJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("idx")) {this.mIdx = jsonObject.getString("idx"); }
        if (jsonObject.has("scoreList")) {
            // An existing list instance is reused and given the new array, so a caller holding the
            // value from getScoreList is working with the same object.
            if (this.mScoreList == null) {
                this.mScoreList = new EntityScoreGPArray();
            }
            this.mScoreList.setJsonArray(jsonObject.getJSONArray("scoreList"));
        }
    }

    public void setScoreList(EntityScoreGPArray scoreList) {
        mScoreList = scoreList;
    }
}
