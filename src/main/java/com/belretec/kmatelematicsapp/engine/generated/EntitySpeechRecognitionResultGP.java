/*
 * Wraps one nested EntityResultAlternativeGP under the key result and passes the inner conversion
 * to that object's getJson and setJson. If the key is absent, setJson changes nothing; if the
 * field is null, getJson returns an empty JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySpeechRecognitionResultGP {

    private EntityResultAlternativeGP mResult;

    public EntitySpeechRecognitionResultGP() {
    }

    public EntitySpeechRecognitionResultGP(JSONObject json)
            throws JSONException {

        setJson(json);
    }

    /**
     * Returns null, so the result key is not required for getJson to succeed.
     */
    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson()
            throws JSONException {

        String mandatory = checkMandatory();
        if (mandatory != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        JSONObject json = new JSONObject();

        if (mResult != null) json.put("result", mResult.getJson());

        return json;
    }

    public EntityResultAlternativeGP getResult() {
        return mResult;
    }

    public void setJson(JSONObject json)
            throws JSONException {

        if (json.has("result")) {
            // Creates the nested object only when none exists. An existing one, including an
            // object passed to setResult, is updated in place instead of being replaced.
            if (mResult == null) mResult = new EntityResultAlternativeGP();
            mResult.setJson(json.getJSONObject("result"));
        }
    }

    public void setResult(EntityResultAlternativeGP value) {
        mResult = value;
    }
}
