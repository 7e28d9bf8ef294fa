/*
 * Holds a place record like EntitySend2Car, plus an attribution string and a poiID. Coordinates
 * are Double, so fractional values survive. setJson copies only the keys present in the input and
 * leaves other fields unchanged. getJson writes only non-null fields under the same twelve keys,
 * so reading its output back restores the same state. checkMandatory returns null, so neither
 * method enforces required fields.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySend2CarGP {

    /**
     * Attribution text, serialized under the key attribution; EntitySend2Car has no counterpart to
     * it.
     */
    private String mAttribution;
    private String mCityName;
    private String mDate;
    /**
     * Double rather than Long, so a value such as 37.56 is kept whole instead of being cut to 37.
     */
    private Double mLatitude;
    private Double mLongitude;
    private String mPhoneNumber;
    /**
     * Identifier string that EntitySend2CarIDGP also carries on its own under the same poiID key.
     */
    private String mPoiID;
    private String mPoiName;
    private String mStateName;
    private String mStreetName;
    private String mUserNote;
    private String mZipCode;

    public EntitySend2CarGP() {
    }

    /**
     * Parses through setJson, so a non-numeric coordinate makes construction fail with
     * JSONException.
     */
    public EntitySend2CarGP(JSONObject jsonObject) throws JSONException {
        this.setJson(jsonObject);
    }

    public String checkMandatory() {
        return null;
    }

    public String getAttribution() {
        return mAttribution;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getDate() {
        return mDate;
    }

    public JSONObject getJson() throws JSONException {
        String fieldName = this.checkMandatory();
        // Never fires in this class, because checkMandatory is hard-wired to return null.
        if (fieldName != null) {throw new IllegalStateException("has not mandatory value key = " + fieldName); }

        JSONObject jsonObject = new JSONObject();
        if (this.mAttribution != null) {
            jsonObject.put("attribution", this.mAttribution);
        }
        if (this.mCityName != null) {
            jsonObject.put("cityName", this.mCityName);
        }
        if (this.mDate != null) {
            jsonObject.put("date", this.mDate);
        }
        // Null-checked rather than zero-checked, so coordinates of 0.0 are still emitted.
        if (this.mLatitude != null) {
            // org.json rejects NaN and infinite doubles in put with a JSONException, so such a
            // latitude makes getJson fail.
            jsonObject.put("latitude", this.mLatitude);
        }
        if (this.mLongitude != null) {
            jsonObject.put("longitude", this.mLongitude);
        }
        if (this.mPhoneNumber != null) {
            jsonObject.put("phoneNumber", this.mPhoneNumber);
        }
        if (this.mPoiID != null) {
            jsonObject.put("poiID", this.mPoiID);
        }
        if (this.mPoiName != null) {
            jsonObject.put("poiName", this.mPoiName);
        }
        if (this.mStateName != null) {
            jsonObject.put("stateName", this.mStateName);
        }
        if (this.mStreetName != null) {
            jsonObject.put("streetName", this.mStreetName);
        }
        if (this.mUserNote != null) {
            jsonObject.put("userNote", this.mUserNote);
        }
        if (this.mZipCode != null) {
            jsonObject.put("zipCode", this.mZipCode);
        }
        return jsonObject;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPoiID() {
        return mPoiID;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public String getStateName() {
        return mStateName;
    }

    public String getStreetName() {
        return mStreetName;
    }

    public String getUserNote() {
        return mUserNote;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setAttribution(String attribution) {
        mAttribution = attribution;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    /**
     * Stored as plain text; nothing here parses or validates the date.
     */
    public void setDate(String date) {
        mDate = date;
    }

    public void setJson(JSONObject jsonObject) throws JSONException {
        // Each present key overwrites its field and absent keys keep the previous value, so an
        // input holding only poiID updates just mPoiID.
        if (jsonObject.has("attribution")) {this.mAttribution = jsonObject.getString("attribution"); }
        if (jsonObject.has("cityName")) {this.mCityName = jsonObject.getString("cityName"); }
        if (jsonObject.has("date")) {this.mDate = jsonObject.getString("date"); }
        // getDouble throws JSONException when latitude cannot be read as a number.
        if (jsonObject.has("latitude")) {this.mLatitude = jsonObject.getDouble("latitude"); }
        if (jsonObject.has("longitude")) {this.mLongitude = jsonObject.getDouble("longitude"); }
        if (jsonObject.has("phoneNumber")) {this.mPhoneNumber = jsonObject.getString("phoneNumber"); }
        if (jsonObject.has("poiID")) {this.mPoiID = jsonObject.getString("poiID"); }
        if (jsonObject.has("poiName")) {this.mPoiName = jsonObject.getString("poiName"); }
        if (jsonObject.has("stateName")) {this.mStateName = jsonObject.getString("stateName"); }
        if (jsonObject.has("streetName")) {this.mStreetName = jsonObject.getString("streetName"); }
        if (jsonObject.has("userNote")) {this.mUserNote = jsonObject.getString("userNote"); }
        if (jsonObject.has("zipCode")) {this.mZipCode = jsonObject.getString("zipCode"); }
    }

    /**
     * Accepts null, which removes latitude from the next getJson output.
     */
    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    /**
     * No format check is made; the string is stored and emitted as given.
     */
    public void setPoiID(String poiID) {
        mPoiID = poiID;
    }

    public void setPoiName(String poiName) {
        mPoiName = poiName;
    }

    public void setStateName(String stateName) {
        mStateName = stateName;
    }

    public void setStreetName(String streetName) {
        mStreetName = streetName;
    }

    public void setUserNote(String userNote) {
        mUserNote = userNote;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }
}
