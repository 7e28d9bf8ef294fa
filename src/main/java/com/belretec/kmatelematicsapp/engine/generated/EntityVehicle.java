/*
 * Holds a vehicle record of ten optional string fields and one Float, and maps it to and from a
 * JSONObject whose keys match the field names without the m prefix. setJson reads only keys that
 * are present and getJson writes only non-null fields, so partial JSON updates an existing object
 * field by field. Both directions visit the keys in the same order, and a conversion error partway
 * through leaves the earlier fields already changed.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVehicle {
    private String mActStatus;
    private String mCarYear;
    /**
     * Stored and serialized like every other string field: getJson writes it into the output
     * whenever it is non-null.
     */
    private String mDevicePassword;
    private String mFuel;
    /**
     * A Float rather than a float, so null can mark an efficiency that was never given; getJson
     * then omits the key instead of writing 0.
     */
    private Float mFuelEfficiency;
    private String mNickName;
    private String mOutColor;
    private String mTmission;
    private String mVehicleNumber;
    private String mVehicleType;
    private String mVin;

    public EntityVehicle() {
    }

    public EntityVehicle(JSONObject json) throws JSONException {
        setJson(json);
    }

    /**
     * Returns null, so the IllegalStateException path in getJson is not taken.
     */
    public String checkMandatory() {
        return null;
    }

    public String getActStatus() {
        return this.mActStatus;
    }

    public String getCarYear() {
        return this.mCarYear;
    }

    public String getDevicePassword() {
        return this.mDevicePassword;
    }

    public String getFuel() {
        return this.mFuel;
    }

    public Float getFuelEfficiency() {
        return this.mFuelEfficiency;
    }

    /**
     * Builds a new JSONObject on each call, so later setter calls do not alter an object that was
     * already returned.
     */
    public JSONObject getJson() throws JSONException {
        String mandatoryValue = checkMandatory();
        if (mandatoryValue != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryValue);
        }
        JSONObject object = new JSONObject();
        if (this.mActStatus != null) {
            object.put("actStatus", this.mActStatus);
        }
        if (this.mCarYear != null) {
            object.put("carYear", this.mCarYear);
        }
        if (this.mDevicePassword != null) {
            object.put("devicePassword", this.mDevicePassword);
        }
        if (this.mFuel != null) {
            object.put("fuel", this.mFuel);
        }
        if (this.mFuelEfficiency != null) {
            object.put("fuelEfficiency", this.mFuelEfficiency);
        }
        if (this.mNickName != null) {
            object.put("nickName", this.mNickName);
        }
        if (this.mOutColor != null) {
            object.put("outColor", this.mOutColor);
        }
        if (this.mTmission != null) {
            object.put("tmission", this.mTmission);
        }
        if (this.mVehicleNumber != null) {
            object.put("vehicleNumber", this.mVehicleNumber);
        }
        if (this.mVehicleType != null) {
            object.put("vehicleType", this.mVehicleType);
        }
        if (this.mVin != null) {
            object.put("vin", this.mVin);
        }
        return object;
    }

    public String getNickName() {
        return this.mNickName;
    }

    public String getOutColor() {
        return this.mOutColor;
    }

    public String getTmission() {
        return this.mTmission;
    }

    public String getVehicleNumber() {
        return this.mVehicleNumber;
    }

    public String getVehicleType() {
        return this.mVehicleType;
    }

    public String getVin() {
        return this.mVin;
    }

    public void setActStatus(String actStatus) {
        this.mActStatus = actStatus;
    }

    public void setCarYear(String carYear) {
        this.mCarYear = carYear;
    }

    public void setDevicePassword(String devicePassword) {
        this.mDevicePassword = devicePassword;
    }

    public void setFuel(String fuel) {
        this.mFuel = fuel;
    }

    /**
     * Passing null clears the efficiency, and getJson then leaves the key out.
     */
    public void setFuelEfficiency(Float fuelEfficiency) {
        this.mFuelEfficiency = fuelEfficiency;
    }

    /**
     * Each present key overwrites its field, and absent keys keep their old values, so this does
     * not clear a previously loaded vehicle. getString and getDouble throw JSONException on values
     * they cannot convert, after the earlier keys have already been applied.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("actStatus")) {
            this.mActStatus = json.getString("actStatus");
        }
        if (json.has("carYear")) {
            this.mCarYear = json.getString("carYear");
        }
        if (json.has("devicePassword")) {
            this.mDevicePassword = json.getString("devicePassword");
        }
        if (json.has("fuel")) {
            this.mFuel = json.getString("fuel");
        }
        if (json.has("fuelEfficiency")) {
            // The double from getDouble is narrowed to float, so precision beyond about seven
            // significant digits is lost: 12.3456789 is kept as roughly 12.345679, and a later
            // getJson writes that narrowed value.
            this.mFuelEfficiency = Float.valueOf((float) json.getDouble("fuelEfficiency"));
        }
        if (json.has("nickName")) {
            this.mNickName = json.getString("nickName");
        }
        if (json.has("outColor")) {
            this.mOutColor = json.getString("outColor");
        }
        if (json.has("tmission")) {
            this.mTmission = json.getString("tmission");
        }
        if (json.has("vehicleNumber")) {
            this.mVehicleNumber = json.getString("vehicleNumber");
        }
        if (json.has("vehicleType")) {
            this.mVehicleType = json.getString("vehicleType");
        }
        if (json.has("vin")) {
            this.mVin = json.getString("vin");
        }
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

    public void setVehicleNumber(String vehicleNumber) {
        this.mVehicleNumber = vehicleNumber;
    }

    public void setVehicleType(String vehicleType) {
        this.mVehicleType = vehicleType;
    }

    public void setVin(String vin) {
        this.mVin = vin;
    }
}
