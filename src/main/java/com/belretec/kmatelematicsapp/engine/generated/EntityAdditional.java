/*
 * Holds twelve optional integers (H and L values for ATF temperature, battery voltage, cooler
 * temperature and engine oil temperature, plus tire pressures FL, FR, RL and RR). It maps each one
 * to and from a JSONObject key equal to the field name without its m prefix. getJson writes only
 * the fields that are set, and setJson reads only the keys that are present, so the two can
 * exchange partial objects.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityAdditional {
	/**
	 * Each field is an Integer rather than an int so that null can mark a value that never
	 * arrived; getJson drops null fields, and setJson only touches fields whose key is present.
	 */
	private Integer mAtfTempH;
	private Integer mAtfTempL;
	private Integer mBatteryVoltageH;
	private Integer mBatteryVoltageL;
	private Integer mCoolerTempH;
	private Integer mCoolerTempL;
	private Integer mEngineOilTempH;
	private Integer mEngineOilTempL;
	private Integer mTirePressureFL;
	private Integer mTirePressureFR;
	private Integer mTirePressureRL;
	private Integer mTirePressureRR;

	/**
	 * Every field starts null, so getJson on a fresh instance returns an empty object.
	 */
	public EntityAdditional() {
		super();
	}

	/**
	 * Get "atfTempH"
	 */
	public Integer getAtfTempH() {
		return this.mAtfTempH;
	}

	/**
	 * Set "atfTempH"
	 */
	public void setAtfTempH(Integer atfTempH) {
		// Passing null removes atfTempH from the next getJson output, and each setter below
		// behaves the same way for its own key.
		this.mAtfTempH = atfTempH;
	}

	/**
	 * Get "atfTempL"
	 */
	public Integer getAtfTempL() {
		return this.mAtfTempL;
	}

	/**
	 * Set "atfTempL"
	 */
	public void setAtfTempL(Integer atfTempL) {
		this.mAtfTempL = atfTempL;
	}

	/**
	 * Get "batteryVoltageH"
	 */
	public Integer getBatteryVoltageH() {
		return this.mBatteryVoltageH;
	}

	/**
	 * Set "batteryVoltageH"
	 */
	public void setBatteryVoltageH(Integer batteryVoltageH) {
		this.mBatteryVoltageH = batteryVoltageH;
	}

	/**
	 * Get "batteryVoltageL"
	 */
	public Integer getBatteryVoltageL() {
		return this.mBatteryVoltageL;
	}

	/**
	 * Set "batteryVoltageL"
	 */
	public void setBatteryVoltageL(Integer batteryVoltageL) {
		this.mBatteryVoltageL = batteryVoltageL;
	}

	/**
	 * Get "coolerTempH"
	 */
	public Integer getCoolerTempH() {
		return this.mCoolerTempH;
	}

	/**
	 * Set "coolerTempH"
	 */
	public void setCoolerTempH(Integer coolerTempH) {
		this.mCoolerTempH = coolerTempH;
	}

	/**
	 * Get "coolerTempL"
	 */
	public Integer getCoolerTempL() {
		return this.mCoolerTempL;
	}

	/**
	 * Set "coolerTempL"
	 */
	public void setCoolerTempL(Integer coolerTempL) {
		this.mCoolerTempL = coolerTempL;
	}

	/**
	 * Get "engineOilTempH"
	 */
	public Integer getEngineOilTempH() {
		return this.mEngineOilTempH;
	}

	/**
	 * Set "engineOilTempH"
	 */
	public void setEngineOilTempH(Integer engineOilTempH) {
		this.mEngineOilTempH = engineOilTempH;
	}

	/**
	 * Get "engineOilTempL"
	 */
	public Integer getEngineOilTempL() {
		return this.mEngineOilTempL;
	}

	/**
	 * Set "engineOilTempL"
	 */
	public void setEngineOilTempL(Integer engineOilTempL) {
		this.mEngineOilTempL = engineOilTempL;
	}

	/**
	 * Get "tirePressureFL"
	 */
	public Integer getTirePressureFL() {
		return this.mTirePressureFL;
	}

	/**
	 * Set "tirePressureFL"
	 */
	public void setTirePressureFL(Integer tirePressureFL) {
		this.mTirePressureFL = tirePressureFL;
	}

	/**
	 * Get "tirePressureFR"
	 */
	public Integer getTirePressureFR() {
		return this.mTirePressureFR;
	}

	/**
	 * Set "tirePressureFR"
	 */
	public void setTirePressureFR(Integer tirePressureFR) {
		this.mTirePressureFR = tirePressureFR;
	}

	/**
	 * Get "tirePressureRL"
	 */
	public Integer getTirePressureRL() {
		return this.mTirePressureRL;
	}

	/**
	 * Set "tirePressureRL"
	 */
	public void setTirePressureRL(Integer tirePressureRL) {
		this.mTirePressureRL = tirePressureRL;
	}

	/**
	 * Get "tirePressureRR"
	 */
	public Integer getTirePressureRR() {
		return this.mTirePressureRR;
	}

	/**
	 * Set "tirePressureRR"
	 */
	public void setTirePressureRR(Integer tirePressureRR) {
		this.mTirePressureRR = tirePressureRR;
	}

	/** Constructor for JSON */
	public EntityAdditional(JSONObject jsonObj) throws JSONException {
		// Reads through setJson, so keys missing from jsonObj leave the matching fields null, and
		// a value getInt can't convert makes this constructor throw JSONException.
		super();
		setJson(jsonObj);
	}

	public JSONObject getJson() throws JSONException {
		String checkKey = checkMandatory();
		// checkMandatory returns null as written, so this branch is not taken and serialization
		// goes straight to building the object.
		if (checkKey != null) {
			throw new IllegalStateException("has not mandatory value key = "
					+ checkKey);
		}
		JSONObject jsonObj = new JSONObject();
		// With only mAtfTempH = 90 and mTirePressureFL = 32 set, the result holds just atfTempH:
		// 90 and tirePressureFL: 32; the other ten keys are absent, not null.
		if (this.mAtfTempH != null)
			jsonObj.put("atfTempH", this.mAtfTempH); // Integer
		if (this.mAtfTempL != null)
			jsonObj.put("atfTempL", this.mAtfTempL); // Integer
		if (this.mBatteryVoltageH != null)
			jsonObj.put("batteryVoltageH", this.mBatteryVoltageH); // Integer
		if (this.mBatteryVoltageL != null)
			jsonObj.put("batteryVoltageL", this.mBatteryVoltageL); // Integer
		if (this.mCoolerTempH != null)
			jsonObj.put("coolerTempH", this.mCoolerTempH); // Integer
		if (this.mCoolerTempL != null)
			jsonObj.put("coolerTempL", this.mCoolerTempL); // Integer
		if (this.mEngineOilTempH != null)
			jsonObj.put("engineOilTempH", this.mEngineOilTempH); // Integer
		if (this.mEngineOilTempL != null)
			jsonObj.put("engineOilTempL", this.mEngineOilTempL); // Integer
		if (this.mTirePressureFL != null)
			jsonObj.put("tirePressureFL", this.mTirePressureFL); // Integer
		if (this.mTirePressureFR != null)
			jsonObj.put("tirePressureFR", this.mTirePressureFR); // Integer
		if (this.mTirePressureRL != null)
			jsonObj.put("tirePressureRL", this.mTirePressureRL); // Integer
		if (this.mTirePressureRR != null)
			jsonObj.put("tirePressureRR", this.mTirePressureRR); // Integer

		return jsonObj;
	}

	public void setJson(JSONObject jsonObj) throws JSONException {
		// Each key is checked with has before getInt, so a partial object updates only what it
		// names. Applying {"coolerTempL":20} to an instance with coolerTempH 95 keeps 95 and sets
		// coolerTempL to 20.
		if (jsonObj.has("atfTempH"))
			this.mAtfTempH = jsonObj.getInt("atfTempH");
		if (jsonObj.has("atfTempL"))
			this.mAtfTempL = jsonObj.getInt("atfTempL");
		if (jsonObj.has("batteryVoltageH"))
			this.mBatteryVoltageH = jsonObj.getInt("batteryVoltageH");
		if (jsonObj.has("batteryVoltageL"))
			this.mBatteryVoltageL = jsonObj.getInt("batteryVoltageL");
		if (jsonObj.has("coolerTempH"))
			this.mCoolerTempH = jsonObj.getInt("coolerTempH");
		if (jsonObj.has("coolerTempL"))
			this.mCoolerTempL = jsonObj.getInt("coolerTempL");
		if (jsonObj.has("engineOilTempH"))
			this.mEngineOilTempH = jsonObj.getInt("engineOilTempH");
		if (jsonObj.has("engineOilTempL"))
			this.mEngineOilTempL = jsonObj.getInt("engineOilTempL");
		if (jsonObj.has("tirePressureFL"))
			this.mTirePressureFL = jsonObj.getInt("tirePressureFL");
		if (jsonObj.has("tirePressureFR"))
			this.mTirePressureFR = jsonObj.getInt("tirePressureFR");
		if (jsonObj.has("tirePressureRL"))
			this.mTirePressureRL = jsonObj.getInt("tirePressureRL");
		if (jsonObj.has("tirePressureRR"))
			this.mTirePressureRR = jsonObj.getInt("tirePressureRR");
	}

	/**
	 * The null result is what getJson reads as no missing mandatory key.
	 */
	public String checkMandatory() {
		String falseField = null;
		return falseField;
	}
}
