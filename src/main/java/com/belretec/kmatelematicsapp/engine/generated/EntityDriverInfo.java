/*
 * Holds four optional strings for a driver's email, first name, last name and phone, and maps them
 * to and from a JSONObject under the field names without the m prefix. setJson copies only keys
 * present in its input and getJson emits only non-null fields, so an empty string is kept and
 * written while null is dropped. No format check is applied to any of the four values.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityDriverInfo {
    private String mDriverEmail;
    private String mDriverFirstName;
    private String mDriverLastName;
    private String mDriverPhone;

    public EntityDriverInfo() {
    }
    public EntityDriverInfo(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }
    public String getDriverEmail() {
        return mDriverEmail;
    }
    public String getDriverFirstName() {
        return mDriverFirstName;
    }
    public String getDriverLastName() {
        return mDriverLastName;
    }
    public String getDriverPhone() {
        return mDriverPhone;
    }
    /**
     * Throws IllegalStateException only if checkMandatory names a missing key, which it does not
     * as written.
     */
    public JSONObject getJson() throws JSONException {

        String missedKey = checkMandatory();
        if (missedKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missedKey);
        }

        // Example: with only mDriverPhone set to "123", the result is {"driverPhone":"123"}.
        JSONObject json = new JSONObject();
        if (mDriverEmail != null) {
            json.put("driverEmail", mDriverEmail);
        }
        if (mDriverFirstName != null) {
            json.put("driverFirstName", mDriverFirstName);
        }
        if (mDriverLastName != null) {
            json.put("driverLastName", mDriverLastName);
        }
        if (mDriverPhone != null) {
            json.put("driverPhone", mDriverPhone);
        }

        return json;
    }
    public void setDriverEmail(String driverEmail) {
        mDriverEmail = driverEmail;
    }
    public void setDriverFirstName(String driverFirstName) {
        mDriverFirstName = driverFirstName;
    }
    public void setDriverLastName(String driverLastName) {
        mDriverLastName = driverLastName;
    }
    public void setDriverPhone(String driverPhone) {
        mDriverPhone = driverPhone;
    }
    /**
     * Fields whose keys are absent keep their previous values; a present key whose value can't be
     * read as a string makes getString throw JSONException.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("driverEmail")) {
            mDriverEmail = json.getString("driverEmail");
        }
        if (json.has("driverFirstName")) {
            mDriverFirstName = json.getString("driverFirstName");
        }
        if (json.has("driverLastName")) {
            mDriverLastName = json.getString("driverLastName");
        }
        if (json.has("driverPhone")) {
            mDriverPhone = json.getString("driverPhone");
        }
    }
}
