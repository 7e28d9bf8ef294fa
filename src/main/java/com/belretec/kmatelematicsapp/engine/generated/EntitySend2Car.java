/*
 * Holds a named place with address parts, phone number, user note, date and coordinates, mapped to
 * and from one JSON object. Every field is nullable. setJson overwrites only the fields whose keys
 * appear in the input, so calling it twice merges two objects. getJson emits only non-null fields,
 * using the same keys that setJson reads. Coordinates are held as Long, unlike the Double used by
 * EntitySend2CarGP.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySend2Car {

    private String mCityName;
    /**
     * The date is kept as raw text; no format is parsed or checked here.
     */
    private String mDate;
    /**
     * Stored as a whole number, so any fractional part in the incoming JSON is lost when setJson
     * reads it with getLong.
     */
    private Long mLatitude;
    private Long mLongitude;
    private String mPhoneNumber;
    private String mPoiName;
    private String mStateName;
    private String mStreetName;
    private String mUserNote;
    private String mZipCode;

    public EntitySend2Car() {
    }

    public EntitySend2Car(JSONObject jsonObject) throws JSONException {
        // Populates the fields through setJson, so a JSONException from a malformed value escapes
        // the constructor.
        this.setJson(jsonObject);
    }

    public String checkMandatory() {
        return null;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getDate() {
        return mDate;
    }

    public JSONObject getJson() throws JSONException {
        String fieldName = this.checkMandatory();
        // checkMandatory returns null unconditionally, so serialization never fails on this guard.
        if (fieldName != null) {throw new IllegalStateException("has not mandatory value key = " + fieldName); }

        JSONObject jsonObject = new JSONObject();
        if (this.mCityName != null) {
            jsonObject.put("cityName", this.mCityName);
        }
        if (this.mDate != null) {
            jsonObject.put("date", this.mDate);
        }
        // Numeric fields are boxed, and a null check rather than a zero check decides omission, so
        // a latitude of 0 is still written.
        if (this.mLatitude != null) {
            jsonObject.put("latitude", this.mLatitude);
        }
        if (this.mLongitude != null) {
            jsonObject.put("longitude", this.mLongitude);
        }
        if (this.mPhoneNumber != null) {
            jsonObject.put("phoneNumber", this.mPhoneNumber);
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

    public Long getLatitude() {
        return mLatitude;
    }

    public Long getLongitude() {
        return mLongitude;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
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

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setJson(JSONObject jsonObject) throws JSONException {
        // Each key is read only if present, so an input containing just cityName leaves the other
        // nine fields as they were.
        if (jsonObject.has("cityName")) {this.mCityName = jsonObject.getString("cityName"); }
        if (jsonObject.has("date")) {this.mDate = jsonObject.getString("date"); }
        // getLong keeps only the whole part of a fractional JSON number, so 37.9 is stored as 37.
        // A non-numeric value throws JSONException.
        if (jsonObject.has("latitude")) {this.mLatitude = jsonObject.getLong("latitude"); }
        if (jsonObject.has("longitude")) {this.mLongitude = jsonObject.getLong("longitude"); }
        if (jsonObject.has("phoneNumber")) {this.mPhoneNumber = jsonObject.getString("phoneNumber"); }
        if (jsonObject.has("poiName")) {this.mPoiName = jsonObject.getString("poiName"); }
        if (jsonObject.has("stateName")) {this.mStateName = jsonObject.getString("stateName"); }
        if (jsonObject.has("streetName")) {this.mStreetName = jsonObject.getString("streetName"); }
        if (jsonObject.has("userNote")) {this.mUserNote = jsonObject.getString("userNote"); }
        if (jsonObject.has("zipCode")) {this.mZipCode = jsonObject.getString("zipCode"); }
    }

    /**
     * There is no range check: any Long, including a negative value, is stored and later
     * serialized as is.
     */
    public void setLatitude(Long latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(Long longitude) {
        mLongitude = longitude;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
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
