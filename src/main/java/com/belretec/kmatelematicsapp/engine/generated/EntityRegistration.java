/*
 * Assembles a registration payload of email, password, phone number, source and VIN, which getJson
 * writes into a JSONObject that the entity holds. Unlike the other entities here, it keeps that
 * JSONObject as state: getJson writes into the same object on every call, and setJson replaces the
 * object rather than reading values from it. Source and VIN are not passed in. setSource fixes the
 * source to a constant, and setVin copies whatever VIN the EngineDataManager singleton holds at
 * the moment it is called.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.EngineDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRegistration {

    public static final String KEY_EMAIL ="email";
    public static final String KEY_PASSWORD ="password";
    public static final String KEY_PHONE ="phoneNo";
    public static final String KEY_SOURCE ="source";
    public static final String KEY_VIN ="vin";

    private static final String FROM_MOBILE_APP = "mobileApp";

    private String mEmail;
    private String mPassword;
    private String mPhone;
    private String mSource;
    private String mVin;

    /**
     * Starts as an empty object and is the very object getJson returns, so callers receive this
     * shared instance rather than a copy.
     */
    private JSONObject entityObject = new JSONObject();

    public String checkMandatory() {
        return null;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * With org.json, putting a null value removes the key, so an unset field drops out of the
     * payload, and keys already present in an object passed to setJson are overwritten. If setJson
     * was given null, nothing is written and null is returned.
     */
    public JSONObject getJson() throws JSONException {
        if(entityObject != null){
            entityObject.put(KEY_EMAIL, mEmail);
            entityObject.put(KEY_PASSWORD, mPassword);
            entityObject.put(KEY_PHONE, mPhone);
            entityObject.put(KEY_SOURCE, mSource);
            entityObject.put(KEY_VIN, mVin);
        }
        return entityObject;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getSource() {
        return mSource;
    }

    public String getVin() {
        return mVin;
    }

    public void setEmail(String _email) {
        this.mEmail = _email;
    }

    public void setJson(JSONObject entityObject){
        this.entityObject = entityObject;
    }

    public void setPassword(String _password) {
        this.mPassword = _password;
    }

    public void setPhone(String _phoneNo) {
        this.mPhone = _phoneNo;
    }

    public void setSource() {
        this.mSource = FROM_MOBILE_APP;
    }

    public void setVin() {
        this.mVin = EngineDataManager.getInstance().getVin();
    }
}
