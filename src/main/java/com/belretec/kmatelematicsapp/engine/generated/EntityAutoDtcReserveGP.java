/*
 * Holds the GP variant of an automatic DTC reservation and converts it to and from a JSONObject.
 * It carries the same data as the plain reservation plus an occurrence date string, and its nested
 * lists use the GP array types. setJson reads only the keys present, and each list goes through
 * its array type's setJsonArray. getJson calls checkMandatory before building output and skips
 * null fields. Values can be loaded by setJson, by setters, or by both.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 자동 접수
 *
 */
public class EntityAutoDtcReserveGP {

  /**
   * 발생일시
   */
  private String mDate;

  private String mDealerLoc;

  /**
   * Stays null until setDtcInfo is called or setJson finds a dtcInfo key; while null, getJson
   * writes no dtcInfo key.
   */
  private EntitySingleDtcInfoGPArray mDtcInfo;

  /**
   * 위치
   */
  private String mGps;

  /**
   * 주행거리
   */
  private Double mMileage;

  private EntityPTDataGPArray mPtServiceInfo;

  private EntitySashServiceGPArray mSashServiceInfo;

  public EntityAutoDtcReserveGP() {
  }

  public EntityAutoDtcReserveGP(final JSONObject obj) throws JSONException {
    setJson(obj);
  }

  /**
   * Returns null, so getJson finds no missing key; if it returned a key name, getJson would throw
   * IllegalStateException instead of building JSON.
   */
  public String checkMandatory() {
    return null;
  }

  public String getDate() {
    return mDate;
  }

  public String getDealerLoc() {
    return mDealerLoc;
  }

  public EntitySingleDtcInfoGPArray getDtcInfo() {
    return mDtcInfo;
  }

  public String getGps() {
    return mGps;
  }

  public JSONObject getJson() throws JSONException {
    final String mandatoryKey = checkMandatory();
    if (mandatoryKey != null) {
      throw new IllegalStateException(
          "has not mandatory value key = " + mandatoryKey);
    }

    // Keys are written only for non-null fields, so an object built with the no-argument
    // constructor and left unset gives {}; date stays a plain string and is not parsed.
    final JSONObject obj = new JSONObject();
    if (this.mDate != null) {
      obj.put("date", this.mDate);
    }
    if (this.mDealerLoc != null) {
      obj.put("dealerLoc", this.mDealerLoc);
    }
    if (this.mDtcInfo != null) {
      obj.put("dtcInfo", this.mDtcInfo.getJsonArray());
    }
    if (this.mGps != null) {
      obj.put("gps", this.mGps);
    }
    if (this.mMileage != null) {
      obj.put("mileage", this.mMileage);
    }
    if (this.mPtServiceInfo != null) {
      obj.put("ptServiceInfo", this.mPtServiceInfo.getJsonArray());
    }
    if (this.mSashServiceInfo != null) {
      obj.put("sashServiceInfo", this.mSashServiceInfo.getJsonArray());
    }
    return obj;
  }

  public Double getMileage() {
    return mMileage;
  }

  public EntityPTDataGPArray getPtServiceInfo() {
    return mPtServiceInfo;
  }

  public EntitySashServiceGPArray getSashServiceInfo() {
    return mSashServiceInfo;
  }

  public void setDate(final String date) {
    this.mDate = date;
  }

  public void setDealerLoc(final String dealerLoc) {
    this.mDealerLoc = dealerLoc;
  }

  public void setDtcInfo(final EntitySingleDtcInfoGPArray dtcInfo) {
    this.mDtcInfo = dtcInfo;
  }

  public void setGps(final String gps) {
    this.mGps = gps;
  }

  /**
   * Absent keys leave the matching fields untouched, so this merges into the current state instead
   * of resetting it. If a value cannot be converted, JSONException stops the call midway with
   * earlier fields already changed.
   */
  public void setJson(final JSONObject obj) throws JSONException {
    if (obj.has("date")) {
      this.mDate = obj.getString("date");
    }
    if (obj.has("dealerLoc")) {
      this.mDealerLoc = obj.getString("dealerLoc");
    }
    if (obj.has("dtcInfo")) {
      // Keeps the existing list instance when there is one, so setDtcInfo followed by setJson
      // fills that same instance.
      if (this.mDtcInfo == null) {
        this.mDtcInfo = new EntitySingleDtcInfoGPArray();
      }
      this.mDtcInfo.setJsonArray(obj.getJSONArray("dtcInfo"));
    }
    if (obj.has("gps")) {
      this.mGps = obj.getString("gps");
    }
    // getDouble returns a primitive that is boxed into mMileage; e.g. "mileage":15000 is stored as
    // 15000.0.
    if (obj.has("mileage")) {
      this.mMileage = obj.getDouble("mileage");
    }
    if (obj.has("ptServiceInfo")) {
      if (this.mPtServiceInfo == null) {
        this.mPtServiceInfo = new EntityPTDataGPArray();
      }
      this.mPtServiceInfo.setJsonArray(obj.getJSONArray("ptServiceInfo"));
    }
    if (obj.has("sashServiceInfo")) {
      if (this.mSashServiceInfo == null) {
        this.mSashServiceInfo = new EntitySashServiceGPArray();
      }
      this.mSashServiceInfo.setJsonArray(obj.getJSONArray("sashServiceInfo"));
    }
  }

  public void setMileage(final Double mileage) {
    this.mMileage = mileage;
  }

  public void setPtServiceInfo(final EntityPTDataGPArray ptServiceInfo) {
    this.mPtServiceInfo = ptServiceInfo;
  }

  public void setSashServiceInfo(
      final EntitySashServiceGPArray sashServiceInfo) {
    this.mSashServiceInfo = sashServiceInfo;
  }
}
