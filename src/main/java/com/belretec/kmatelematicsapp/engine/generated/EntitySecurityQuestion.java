/*
 * Carries a question ID and an answer string, read from and written to a JSON object under the
 * keys questionID and answer.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySecurityQuestion {

    private Integer mQuestionID;
    private String mSqAnswer;

    public EntitySecurityQuestion() {
    }

    public EntitySecurityQuestion(JSONObject jsonObject) throws JSONException {
        this.setJson(jsonObject);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String fieldName = this.checkMandatory();
        if (fieldName != null) {throw new IllegalStateException("has not mandatory value key = " + fieldName); }

        JSONObject jsonObject = new JSONObject();
        if (this.mQuestionID != null) {
            jsonObject.put("questionID", this.mQuestionID);
        }
        // The answer field is written under the key answer, the same key setJson reads, so a round
        // trip keeps it.
        if (this.mSqAnswer != null) {
            jsonObject.put("answer", this.mSqAnswer);
        }
        return jsonObject;
    }

    public Integer getQuestionID() {
        return mQuestionID;
    }

    public String getSqAnswer() {
        return mSqAnswer;
    }

    public void setJson(JSONObject jsonObject) throws JSONException {
        // getInt fails with JSONException when the questionID value cannot be read as a number.
        // Absent keys leave earlier values untouched.
        if (jsonObject.has("questionID")) {this.mQuestionID = jsonObject.getInt("questionID"); }
        if (jsonObject.has("answer")) {this.mSqAnswer = jsonObject.getString("answer"); }
    }

    // Sets the question ID despite its name.
    public void setSqAnswer(Integer questionID) {
        mQuestionID = questionID;
    }

    /**
     * Sets the answer text that getJson emits under the key answer.
     */
    public void setmSqAnswer(String sqAnswer) {
        mSqAnswer = sqAnswer;
    }
}
