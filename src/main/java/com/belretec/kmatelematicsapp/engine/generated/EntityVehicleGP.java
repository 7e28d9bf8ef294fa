/*
 * Holds one vehicle record as seventeen nullable fields and converts it to and from a flat
 * JSONObject whose keys are the field names without the m prefix. setJson copies only the keys
 * present in the input, and getJson writes only the fields that are non-null, so a record read
 * from JSON and written back carries only the keys it was given. The JSON constructor is simply
 * setJson applied to an empty instance. EntityVehicleGPArray uses setJson and getJson to convert
 * each element of its list.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVehicleGP {

    /**
     * Every field is a String or a boxed type, and all start null. A null field was never set or
     * was absent from the JSON, and getJson leaves it out of the output.
     */
    private String mActStatus;
    private String mCarYear;
    private String mDeviceDesc;
    private String mDevicePassword;
    private String mDeviceType;
    private String mFuel;
    /**
     * Held as a Float even though setJson reads a double, so the value is narrowed on input.
     */
    private Float mFuelEfficiency;
    private String mGenType;
    private String mLaunchType;
    /**
     * Read with getLong, so mileage is held as a whole number and written back as a long.
     */
    private Long mMileage;
    private String mNickName;
    private String mOutColor;
    private String mTmission;
    private String mVehicleImgUrl;
    private String mVehicleNumber;
    private String mVehicleType;
    private String mVin;

    public EntityVehicleGP() {
    }

    /**
     * Same as the no-arg constructor followed by setJson. A JSONException from a value of the
     * wrong type escapes the constructor, so no instance is returned.
     */
    public EntityVehicleGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String getActStatus() {
        return mActStatus;
    }

    public String getCarYear() {
        return mCarYear;
    }

    public String getDeviceDesc() {
        return mDeviceDesc;
    }

    public String getDevicePassword() {
        return mDevicePassword;
    }

    public String getDeviceType() {
        return mDeviceType;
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
     * Builds a new JSONObject on each call, so later changes to this entity don't alter objects
     * already returned. Null fields are omitted rather than written as JSON null. For example,
     * with only vin "X1" and mileage 52000 set, the result is {"vin":"X1","mileage":52000} and
     * nothing else.
     */
    public JSONObject getJson() throws JSONException {
        // checkMandatory in this class returns null, so the IllegalStateException below is reached
        // only if a subclass overrides it to name a missing key.
        String strCheckMand = checkMandatory();
        if(strCheckMand != null) {
            throw new IllegalStateException("has not mandatory value key = " + strCheckMand);
        }

        JSONObject json = new JSONObject();
        if(mActStatus != null) {
            json.put("actStatus", mActStatus);
        }
        if(mCarYear != null) {
            json.put("carYear", mCarYear);
        }
        if(mDeviceDesc != null) {
            json.put("deviceDesc", mDeviceDesc);
        }
        if(mDevicePassword != null) {
            json.put("devicePassword", mDevicePassword);
        }
        if(mDeviceType != null) {
            json.put("deviceType", mDeviceType);
        }
        if(mFuel != null) {
            json.put("fuel", mFuel);
        }
        if(mFuelEfficiency != null) {
            // Writes the Float as stored, which is the value after the float narrowing done in
            // setJson.
            json.put("fuelEfficiency", mFuelEfficiency);
        }
        if(mGenType != null) {
            json.put("genType", mGenType);
        }
        if(mLaunchType != null) {
            json.put("launchType", mLaunchType);
        }
        if(mMileage != null) {
            json.put("mileage", mMileage);
        }
        if(mNickName != null) {
            json.put("nickName", mNickName);
        }
        if(mOutColor != null) {
            json.put("outColor", mOutColor);
        }
        if(mTmission != null) {
            json.put("tmission", mTmission);
        }
        if(mVehicleImgUrl != null) {
            json.put("vehicleImgUrl", mVehicleImgUrl);
        }
        if(mVehicleNumber != null) {
            json.put("vehicleNumber", mVehicleNumber);
        }
        if(mVehicleType != null) {
            json.put("vehicleType", mVehicleType);
        }
        if(mVin != null) {
            json.put("vin", mVin);
        }

        return json;
    }

    public String getLaunchType() {
        return mLaunchType;
    }

    public Long getMileage() {
        return mMileage;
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

    public void setActStatus(String actStatus) {
        this.mActStatus = actStatus;
    }

    public void setCarYear(String carYear) {
        this.mCarYear = carYear;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.mDeviceDesc = deviceDesc;
    }

    public void setDevicePassword(String devicePassword) {
        this.mDevicePassword = devicePassword;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setFuel(String fuel) {
        this.mFuel = fuel;
    }

    public void setFuelEfficiency(Float fuelEfficiency) {
        this.mFuelEfficiency = fuelEfficiency;
    }

    public void setGenType(String genType) {
        this.mGenType = genType;
    }

    /**
     * Overwrites only the fields whose keys are present and leaves the others at their current
     * values. Calling this on an instance that is already filled therefore merges the two sources
     * rather than resetting the instance. Key matching is exact and case-sensitive. If a present
     * key holds a value that can't be read as the expected type, the getter throws JSONException,
     * and fields earlier in this sequence have already been updated by then.
     */
    public void setJson(JSONObject json) throws JSONException {

        if(json.has("actStatus")) {
            mActStatus = json.getString("actStatus");
        }
        if(json.has("carYear")) {
            mCarYear = json.getString("carYear");
        }
        if(json.has("deviceDesc")) {
            mDeviceDesc = json.getString("deviceDesc");
        }
        if(json.has("devicePassword")) {
            mDevicePassword = json.getString("devicePassword");
        }
        if(json.has("deviceType")) {
            mDeviceType = json.getString("deviceType");
        }
        if(json.has("fuel")) {
            mFuel = json.getString("fuel");
        }
        if(json.has("fuelEfficiency")) {
            // The value is read with getDouble and then cast to float. For example, 12.3456789
            // becomes about 12.345679, so reading and then writing may not reproduce the input
            // digits.
            mFuelEfficiency = (float)json.getDouble("fuelEfficiency");
        }
        if(json.has("genType")) {
            mGenType = json.getString("genType");
        }
        if(json.has("launchType")) {
            mLaunchType = json.getString("launchType");
        }
        if(json.has("mileage")) {
            mMileage = json.getLong("mileage");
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
            mVin = json.getString("vin");
        }
    }

    public void setLaunchType(String launchType) {
        this.mLaunchType = launchType;
    }

    public void setMileage(Long mileage) {
        this.mMileage = mileage;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public void setOutColor(String outColor) {
        this.mOutColor = outColor;
    }

    public void setTmission(String tmission) {
        this.mTmission = tmission;
    }

    public void setVehicleImgUrl(String vehicleImgUrl) {
        this.mVehicleImgUrl = vehicleImgUrl;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.mVehicleNumber = vehicleNumber;
    }

    public void setVehicleType(String vehicleType) {
        this.mVehicleType = vehicleType;
    }

    public void setVin(String vin) {
        this.mVin = vin;
    }

    /**
     * Would return the name of a missing required key, or null when none is missing. No key is
     * required here, so it always returns null.
     */
    public String checkMandatory() {
        return null;
    }
}
