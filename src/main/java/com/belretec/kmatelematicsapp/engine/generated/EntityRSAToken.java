/*
 * Wraps one optional "token" string for JSON exchange. The JSON constructor hands its input to
 * setJson, which copies the token only when the key is present, and getJson returns a new object
 * holding the token only when it is non-null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRSAToken {

    private String mToken;

    public EntityRSAToken() {
        super();
    }

    public EntityRSAToken(JSONObject json) throws JSONException {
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

        if (mToken != null) {
            json.put("token", mToken);
        }

        return json;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * A missing "token" key leaves any earlier token in place rather than clearing it.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("token")) {
            mToken = json.getString("token");
        }
    }

    public void setToken(String _token) {
        this.mToken = _token;
    }
}
