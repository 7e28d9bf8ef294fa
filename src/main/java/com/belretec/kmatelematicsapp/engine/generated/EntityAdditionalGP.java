/*
 * Holds up to twelve optional integer readings and converts them to and from a flat JSON object
 * whose keys are the field names without the leading "m". setJson reads only the keys that are
 * present, so it merges into the current state instead of resetting it. getJson writes only the
 * fields that are not null. The JSONObject constructor is the empty one followed by setJson, and
 * checkMandatory feeds the guard at the top of getJson. For example, reading
 * {"atfTempH":90,"tireFL":230} and writing it back gives those same two keys and nothing else.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityAdditionalGP {
    /**
     * Every field is a nullable Integer; null means "not supplied", which keeps the key out of
     * getJson's output instead of writing 0.
     */
    private Integer mAtfTempH;
    private Integer mAtfTempL;
    private Integer mBatteryVoltageH;
    private Integer mBatteryVoltageL;
    private Integer mCoolerTempH;
    private Integer mCoolerTempL;
    private Integer mEngineOilTempH;
    private Integer mEngineOilTempL;
    private Integer mTireFL;
    private Integer mTireFR;
    private Integer mTireRL;
    private Integer mTireRR;
    
    
    public EntityAdditionalGP() { }
    
    /**
     * json must not be null, since setJson calls json.has on it at once; a JSONException from any
     * unreadable value propagates out of this constructor.
     */
    public EntityAdditionalGP(JSONObject json) throws JSONException {
        super();
        
        setJson(json);
    }
    
    
    
    
    /**
     * No key is mandatory here, so this returns null and the IllegalStateException in getJson is
     * never thrown; a non-null return would be named as the missing key in that exception.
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
        
        // The check runs before the JSONObject is built, so a failing check produces no partial
        // output.
        String chk = checkMandatory();
        if (chk != null) {
            throw new IllegalStateException("has not mandatory value key = " + chk);
        }
        
        JSONObject json = new JSONObject();
        
        // Each key is written only when its field is non-null, so an instance with only mTireFL =
        // 230 yields exactly {"tireFL":230}.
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

        if (mTireFL != null) {
            json.put("tireFL", mTireFL);
        }

        if (mTireFR != null) {
            json.put("tireFR", mTireFR);
        }

        if (mTireRL != null) {
            json.put("tireRL", mTireRL);
        }

        if (mTireRR != null) {
            json.put("tireRR", mTireRR);
        }

        
        return json;
    }
    
    public Integer getTireFL() {
        return mTireFL;
    }
    
    public Integer getTireFR() {
        return mTireFR;
    }
    
    public Integer getTireRL() {
        return mTireRL;
    }
    
    public Integer getTireRR() {
        return mTireRR;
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
        // has() decides whether a field is touched at all: an absent key keeps the field's
        // previous value, so calling setJson with {"atfTempH":90} and then with {"tireRR":210}
        // leaves both set.
        if (json.has("atfTempH")) {
            // getInt throws JSONException when the value cannot be read as an int, for example a
            // JSON null; that ends the parse, with fields assigned earlier in this method updated
            // and later ones left as they were.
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
        
        if (json.has("tireFL")) {
            mTireFL = json.getInt("tireFL");
        }
        
        if (json.has("tireFR")) {
            mTireFR = json.getInt("tireFR");
        }
        
        if (json.has("tireRL")) {
            mTireRL = json.getInt("tireRL");
        }
        
        if (json.has("tireRR")) {
            mTireRR = json.getInt("tireRR");
        }
        
    }
    
    /**
     * Passing null here drops the key from the next getJson result; setJson cannot clear a field
     * this way because it skips absent keys.
     */
    public void setTireFL(Integer tireFL) {
        mTireFL = tireFL;
    }
    
    public void setTireFR(Integer tireFR) {
        mTireFR = tireFR;
    }
    
    public void setTireRL(Integer tireRL) {
        mTireRL = tireRL;
    }
    
    public void setTireRR(Integer tireRR) {
        mTireRR = tireRR;
    }
    
}
