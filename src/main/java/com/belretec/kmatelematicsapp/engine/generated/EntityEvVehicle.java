/*
 * Holds a flat vehicle record, mostly strings plus a Float and a Long, and maps it to and from a
 * JSON object whose keys match the field names without the m prefix. setJson reads each present
 * key with the getter for that field's type. getJson writes back every field that is non-null, and
 * it never throws, because checkMandatory returns null. Nothing is validated: strings such as
 * carYear or vin are stored exactly as received.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityEvVehicle {
 
    private String mActStatus;
    private String mCarYear;
    private String mDevicePassword;
    private String mFuel;
    /**
     * Held as a float even though JSON numbers are read as double, so about seven significant
     * digits survive: 12.345678912 is stored as roughly 12.345679.
     */
    private Float mFuelEfficiency;
    private String mGenType;
    private String mLaunchType;
    /**
     * A Long rather than an Integer, so mileage values above 2147483647 keep their full value.
     */
    private Long mMileage;
    private String mNadId;
    private String mNickName;
    private String mOutColor;
    private String mTmission;
    private String mVehicleImgUrl;
    private String mVehicleNumber;
    private String mVehicleType;
    private String mVin;

    public EntityEvVehicle() {
        super();
    }

    public EntityEvVehicle(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    /**
     * Returns null for every instance, so the guard in getJson never fires.
     */
    public String checkMandatory() {
        return null;
    }

    public String getActStatus() {
        return mActStatus;
    }

    public String getCarYear() {
        return mCarYear;
    }

    public String getDevicePassword() {
        return mDevicePassword;
    }

    public String getFuel() {
        return mFuel;
    }

    public Float getFuelEfficiency() {
        return mFuelEfficiency;
    }

    public String getGenType() {
        return mGenType;
    }

    /**
     * Each of the sixteen fields is written only when non-null, so a vehicle built from partial
     * JSON serializes back to the same partial key set.
     */
    public JSONObject getJson() throws JSONException {
        String notAcceptable = checkMandatory();
        if(notAcceptable != null) {
            throw new IllegalStateException("has not mandatory value key = " + notAcceptable);
        }
        JSONObject obj = new JSONObject();

        if(mActStatus != null) {
            obj.put("actStatus", mActStatus);
        }

        if(mCarYear != null) {
            obj.put("carYear", mCarYear);
        }

        if(mDevicePassword != null) {
            obj.put("devicePassword", mDevicePassword);
        }

        if(mFuel != null) {
            obj.put("fuel", mFuel);
        }

        if(mFuelEfficiency != null) {
            // Puts the boxed Float value, which is the narrowed value from setJson and not the
            // original double.
            obj.put("fuelEfficiency", mFuelEfficiency);
        }

        if(mGenType != null) {
            obj.put("genType", mGenType);
        }

        if(mLaunchType != null) {
            obj.put("launchType", mLaunchType);
        }

        if(mMileage != null) {
            // Writes the mileage as a long, so a large value is not truncated on the way out.
            obj.put("mileage", mMileage);
        }

        if(mNadId != null) {
            obj.put("nadId", mNadId);
        }

        if(mNickName != null) {
            obj.put("nickName", mNickName);
        }

        if(mOutColor != null) {
            obj.put("outColor", mOutColor);
        }

        if(mTmission != null) {
            obj.put("tmission", mTmission);
        }

        if(mVehicleImgUrl != null) {
            obj.put("vehicleImgUrl", mVehicleImgUrl);
        }

        if(mVehicleNumber != null) {
            obj.put("vehicleNumber", mVehicleNumber);
        }

        if(mVehicleType != null) {
            obj.put("vehicleType", mVehicleType);
        }

        if(mVin != null) {
            obj.put("vin", mVin);
        }

        return obj;
    }

    public String getLaunchType() {
        return mLaunchType;
    }

    public Long getMileage() {
        return mMileage;
    }

    public String getNadId() {
        return mNadId;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getOutColor() {
        return mOutColor;
    }

    public String getTmission() {
        return mTmission;
    }

    public String getVehicleImgUrl() {
        return mVehicleImgUrl;
    }

    public String getVehicleNumber() {
        return mVehicleNumber;
    }

    public String getVehicleType() {
        return mVehicleType;
    }

    public String getVin() {
        return mVin;
    }

    public void setActStatus(String value) {
        mActStatus = value;
    }

    public void setCarYear(String value) {
        mCarYear = value;
    }

    public void setDevicePassword(String value) {
        mDevicePassword = value;
    }

    public void setFuel(String value) {
        mFuel = value;
    }

    public void setFuelEfficiency(Float value) {
        mFuelEfficiency = value;
    }

    public void setGenType(String value) {
        mGenType = value;
    }

    /**
     * Reads keys one at a time in a fixed order. If a getter throws, for example getLong on a
     * non-numeric mileage, the fields read before it are already overwritten while the ones after
     * it keep their old values.
     */
    public void setJson(JSONObject json) throws JSONException {
        if(json.has("actStatus")) {
            mActStatus = json.getString("actStatus");

        }

        if(json.has("carYear")) {
            mCarYear = json.getString("carYear");

        }

        if(json.has("devicePassword")) {
            mDevicePassword = json.getString("devicePassword");

        }

        if(json.has("fuel")) {
            mFuel = json.getString("fuel");

        }

        if(json.has("fuelEfficiency")) {
            // getDouble accepts any numeric JSON value, and the cast to float then drops precision
            // beyond about seven digits.
            mFuelEfficiency = (float) json.getDouble("fuelEfficiency");

        }

        if(json.has("genType")) {
            mGenType = json.getString("genType");

        }

        if(json.has("launchType")) {
            mLaunchType = json.getString("launchType");

        }

        if(json.has("mileage")) {
            // getLong reads the full 64-bit value; a fractional number is truncated toward zero.
            mMileage = json.getLong("mileage");

        }

        if(json.has("nadId")) {
            mNadId = json.getString("nadId");

        }

        if(json.has("nickName")) {
            mNickName = json.getString("nickName");

        }

        if(json.has("outColor")) {
            mOutColor = json.getString("outColor");

        }

        if(json.has("tmission")) {
            mTmission = json.getString("tmission");

        }

        if(json.has("vehicleImgUrl")) {
            mVehicleImgUrl = json.getString("vehicleImgUrl");

        }

        if(json.has("vehicleNumber")) {
            mVehicleNumber = json.getString("vehicleNumber");

        }

        if(json.has("vehicleType")) {
            mVehicleType = json.getString("vehicleType");

        }

        if(json.has("vin")) {
            // Present keys overwrite the field; absent keys leave the field as it was, so this
            // method merges into existing state rather than resetting it.
            mVin = json.getString("vin");

        }

    }

    public void setLaunchType(String value) {
        mLaunchType = value;
    }

    public void setMileage(Long value) {
        mMileage = value;
    }

    public void setNadId(String value) {
        mNadId = value;
    }

    public void setNickName(String value) {
        mNickName = value;
    }

    public void setOutColor(String value) {
        mOutColor = value;
    }

    public void setTmission(String value) {
        mTmission = value;
    }

    public void setVehicleImgUrl(String value) {
        mVehicleImgUrl = value;
    }

    public void setVehicleNumber(String value) {
        mVehicleNumber = value;
    }

    public void setVehicleType(String value) {
        mVehicleType = value;
    }

    public void setVin(String value) {
        mVin = value;
    }

}
