/*
 * Builds the JSON body for a forgotten-password request and also reads one back. The email field
 * travels under the key userEmailAdd, and the security questions under securityDetails. The
 * no-argument constructor fills in defaults for resetMethod and notiSendMethod, while the JSON
 * constructor does not, so the two ways of building an instance can start from different states.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityForgotPwRequest {
 
    /**
     * Serialized under the key userEmailAdd, not userEmail.
     */
    private String mUserEmail;
    private String mReferrer;
    private Integer mResetMethod;
    private Integer mNotiSendMethod;
    private EntitySecurityQuestionArray mSqArray;

    /**
     * Defaults apply only on this path: resetMethod starts at 0 and notiSendMethod at 1, so
     * getJson on a fresh instance already yields {"resetMethod":0,"notiSendMethod":1}.
     */
    public EntityForgotPwRequest() {
        super();
        mReferrer = null;
        mResetMethod = 0;
        mNotiSendMethod = 1;
    }

    /**
     * Skips the defaults set by the other constructor. resetMethod and referrer come only from the
     * JSON, and notiSendMethod stays null because setJson never reads it.
     */
    public EntityForgotPwRequest(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String notAcceptable = checkMandatory();
        if(notAcceptable != null) {
            throw new IllegalStateException("has not mandatory value key = " + notAcceptable);
        }
        // Null fields are left out, so clearing resetMethod or notiSendMethod with a null setter
        // removes that key from the output.
        JSONObject obj = new JSONObject();

        if ( mResetMethod != null ) {
            obj.put("resetMethod", mResetMethod);
        }

        if(mUserEmail != null) {
            obj.put("userEmailAdd", mUserEmail);
        }

        if ( mReferrer != null ){
            obj.put("referrer", mReferrer );
        }

        if(mSqArray != null) {
            // The question list goes out as a JSON array under securityDetails.
            obj.put("securityDetails", mSqArray.getJsonArray());
 
        }

        // notiSendMethod is written here but never read back by setJson, so a getJson then setJson
        // round trip loses it.
        if ( mNotiSendMethod != null ) {
            obj.put("notiSendMethod", mNotiSendMethod );
        }

        return obj;
    }

    public Integer getmNotiSendMethod() {
        return mNotiSendMethod;
    }

    public String getmReferrer() {
        return mReferrer;
    }

    public Integer getmResetMethod() {
        return mResetMethod;
    }

    public EntitySecurityQuestionArray getmSqArray() {
        return mSqArray;
    }

    public String getmUserEmail() {
        return mUserEmail;
    }

    /**
     * Reads resetMethod, userEmailAdd, referrer and securityDetails only when present; any other
     * field keeps its current value.
     */
    public void setJson(JSONObject json) throws JSONException {
        if ( json.has("resetMethod") ) {
            mResetMethod = json.getInt("resetMethod");
        }

        if(json.has("userEmailAdd")) {
            mUserEmail = json.getString("userEmailAdd");

        }

        if ( json.has("referrer") ) {
            mReferrer = json.getString("referrer");
        }

        if(json.has("securityDetails")) {
            // The list is created only when missing; one passed to setmSqArray is reloaded in
            // place.
            if(mSqArray == null) {
                mSqArray = new EntitySecurityQuestionArray();
 
            }
            mSqArray.setJsonArray(json.getJSONArray ("securityDetails"));
 
        }
    }

    public void setmNotiSendMethod(Integer mNotiSendMethod) {
        this.mNotiSendMethod = mNotiSendMethod;
    }

    public void setmReferrer(String mReferrer) {
        this.mReferrer = mReferrer;
    }

    public void setmResetMethod(Integer mResetMethod) {
        this.mResetMethod = mResetMethod;
    }

    public void setmSqArray(EntitySecurityQuestionArray value) {
        mSqArray = value;
    }

    public void setmUserEmail(String value) {
        mUserEmail = value;
    }

}
