/*
 * Carries twelve optional integer readings and maps them to and from a flat JSON object keyed by
 * the field names without the "m" prefix. Reading is a merge: setJson assigns only the keys it
 * finds and leaves every other field as it was. Writing emits one key per non-null field, after
 * the checkMandatory guard, which here always passes. Given
 * {"batteryVoltageL":11,"tirePressureRR":32}, setJson sets two fields, and getJson then returns
 * exactly those two keys.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityAdditionalRSV {
    /**
     * All fields are nullable Integers; null stands for "not present" and is the only thing that
     * omits a key on output.
     */
    private Integer mAtfTempH;
    private Integer mAtfTempL;
    private Integer mBatteryVoltageH;
    private Integer mBatteryVoltageL;
    private Integer mCoolerTempH;
    private Integer mCoolerTempL;
    private Integer mEngineOilTempH;
    private Integer mEngineOilTempL;
    /**
     * Unlike EntityAdditionalGP, the four corner values travel under the keys tirePressureFL,
     * tirePressureFR, tirePressureRL and tirePressureRR, so JSON written by one class is not read
     * into the corner fields of the other.
     */
    private Integer mTirePressureFL;
    private Integer mTirePressureFR;
    private Integer mTirePressureRL;
    private Integer mTirePressureRR;
    
    
    public EntityAdditionalRSV() { }
    
    /**
     * A null json fails with NullPointerException at the first json.has call in setJson; a bad
     * value fails with JSONException, leaving the half-built object unreachable to the caller.
     */
    public EntityAdditionalRSV(JSONObject json) throws JSONException {
        super();
        
        setJson(json);
    }
    
    
    
    
    /**
     * Returns null because nothing is required, so getJson never throws its IllegalStateException;
     * any non-null string returned would be reported there as the missing key.
     */
    public String checkMandatory() {
    
        return null;
    }
    
    public Integer getAtfTempH() {
        return mAtfTempH;
    }
    
    public Integer getAtfTempL() {
        return mAtfTempL;
    }
    
    public Integer getBatteryVoltageH() {
        return mBatteryVoltageH;
    }
    
    public Integer getBatteryVoltageL() {
        return mBatteryVoltageL;
    }
    
    public Integer getCoolerTempH() {
        return mCoolerTempH;
    }
    
    public Integer getCoolerTempL() {
        return mCoolerTempL;
    }
    
    public Integer getEngineOilTempH() {
        return mEngineOilTempH;
    }
    
    public Integer getEngineOilTempL() {
        return mEngineOilTempL;
    }
    
    public JSONObject getJson() throws JSONException {
        
        // Validation comes before construction of the output, so a failed check throws without
        // producing any JSON.
        String chk = checkMandatory();
        if (chk != null) {
            throw new IllegalStateException("has not mandatory value key = " + chk);
        }
        
        JSONObject json = new JSONObject();
        
        // A field set to 0 is still written, since only null is skipped; an instance with
        // mAtfTempH = 0 gives {"atfTempH":0}.
        if (mAtfTempH != null) {
            json.put("atfTempH", mAtfTempH);
        }

        if (mAtfTempL != null) {
            json.put("atfTempL", mAtfTempL);
        }

        if (mBatteryVoltageH != null) {
            json.put("batteryVoltageH", mBatteryVoltageH);
        }

        if (mBatteryVoltageL != null) {
            json.put("batteryVoltageL", mBatteryVoltageL);
        }

        if (mCoolerTempH != null) {
            json.put("coolerTempH", mCoolerTempH);
        }

        if (mCoolerTempL != null) {
            json.put("coolerTempL", mCoolerTempL);
        }

        if (mEngineOilTempH != null) {
            json.put("engineOilTempH", mEngineOilTempH);
        }

        if (mEngineOilTempL != null) {
            json.put("engineOilTempL", mEngineOilTempL);
        }

        if (mTirePressureFL != null) {
            json.put("tirePressureFL", mTirePressureFL);
        }

        if (mTirePressureFR != null) {
            json.put("tirePressureFR", mTirePressureFR);
        }

        if (mTirePressureRL != null) {
            json.put("tirePressureRL", mTirePressureRL);
        }

        if (mTirePressureRR != null) {
            json.put("tirePressureRR", mTirePressureRR);
        }

        
        return json;
    }
    
    public Integer getTirePressureFL() {
        return mTirePressureFL;
    }
    
    public Integer getTirePressureFR() {
        return mTirePressureFR;
    }
    
    public Integer getTirePressureRL() {
        return mTirePressureRL;
    }
    
    public Integer getTirePressureRR() {
        return mTirePressureRR;
    }
    
    public void setAtfTempH(Integer atfTempH) {
        mAtfTempH = atfTempH;
    }
    
    public void setAtfTempL(Integer atfTempL) {
        mAtfTempL = atfTempL;
    }
    
    public void setBatteryVoltageH(Integer batteryVoltageH) {
        mBatteryVoltageH = batteryVoltageH;
    }
    
    public void setBatteryVoltageL(Integer batteryVoltageL) {
        mBatteryVoltageL = batteryVoltageL;
    }
    
    public void setCoolerTempH(Integer coolerTempH) {
        mCoolerTempH = coolerTempH;
    }
    
    public void setCoolerTempL(Integer coolerTempL) {
        mCoolerTempL = coolerTempL;
    }
    
    public void setEngineOilTempH(Integer engineOilTempH) {
        mEngineOilTempH = engineOilTempH;
    }
    
    public void setEngineOilTempL(Integer engineOilTempL) {
        mEngineOilTempL = engineOilTempL;
    }
    
    public void setJson(JSONObject json) throws JSONException {
        // Keys not present leave their fields untouched, so reusing one instance for several
        // messages carries old values forward unless the setters reset them.
        if (json.has("atfTempH")) {
            // getInt throws JSONException if the value is not readable as an int, such as a JSON
            // null; fields read before that key keep their new values and the remaining ones are
            // not read.
            mAtfTempH = json.getInt("atfTempH");
        }
        
        if (json.has("atfTempL")) {
            mAtfTempL = json.getInt("atfTempL");
        }
        
        if (json.has("batteryVoltageH")) {
            mBatteryVoltageH = json.getInt("batteryVoltageH");
        }
        
        if (json.has("batteryVoltageL")) {
            mBatteryVoltageL = json.getInt("batteryVoltageL");
        }
        
        if (json.has("coolerTempH")) {
            mCoolerTempH = json.getInt("coolerTempH");
        }
        
        if (json.has("coolerTempL")) {
            mCoolerTempL = json.getInt("coolerTempL");
        }
        
        if (json.has("engineOilTempH")) {
            mEngineOilTempH = json.getInt("engineOilTempH");
        }
        
        if (json.has("engineOilTempL")) {
            mEngineOilTempL = json.getInt("engineOilTempL");
        }
        
        if (json.has("tirePressureFL")) {
            mTirePressureFL = json.getInt("tirePressureFL");
        }
        
        if (json.has("tirePressureFR")) {
            mTirePressureFR = json.getInt("tirePressureFR");
        }
        
        if (json.has("tirePressureRL")) {
            mTirePressureRL = json.getInt("tirePressureRL");
        }
        
        if (json.has("tirePressureRR")) {
            mTirePressureRR = json.getInt("tirePressureRR");
        }
        
    }
    
    /**
     * The setters store the value as given; null here removes tirePressureFL from the next getJson
     * output.
     */
    public void setTirePressureFL(Integer tirePressureFL) {
        mTirePressureFL = tirePressureFL;
    }
    
    public void setTirePressureFR(Integer tirePressureFR) {
        mTirePressureFR = tirePressureFR;
    }
    
    public void setTirePressureRL(Integer tirePressureRL) {
        mTirePressureRL = tirePressureRL;
    }
    
    public void setTirePressureRR(Integer tirePressureRR) {
        mTirePressureRR = tirePressureRR;
    }
    
}
