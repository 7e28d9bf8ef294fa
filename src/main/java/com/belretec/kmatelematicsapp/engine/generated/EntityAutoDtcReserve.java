/*
 * Holds an automatic DTC reservation and converts it to and from a JSONObject. setJson copies
 * dealer location, GPS, mileage and three nested lists from matching keys, handing each list to
 * its own array type's setJsonArray. getJson first calls checkMandatory and then writes back only
 * the fields that are non-null. Fields can also be set one by one, and setJson can be applied to
 * an object that already holds values.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 자동 접수
 *
 */
public class EntityAutoDtcReserve {

  private String mDealerLoc;
  private EntitySingleDtcInfoArray mDtcInfo;
  private String mGps;
  /**
   * Boxed so that null can mean "not given"; getJson then leaves mileage out instead of writing 0.
   */
  private Double mMileage;
  private EntityPTDataArray mPtServiceInfo;
  private EntitySashServiceArray mSashServiceInfo;

  public EntityAutoDtcReserve() {
  }

  public EntityAutoDtcReserve(final JSONObject obj) throws JSONException {
    setJson(obj);
  }

  /**
   * Returns null, which getJson takes to mean no required key is missing; a returned key name
   * would make getJson throw IllegalStateException naming it.
   */
  public String checkMandatory() {
    return null;
  }

  public String getDealerLoc() {
    return mDealerLoc;
  }

  public EntitySingleDtcInfoArray getDtcInfo() {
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

    // A null field is left out, not written as JSON null; e.g. with only mileage 1200.5 set the
    // result is {"mileage":1200.5}.
    final JSONObject obj = new JSONObject();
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

  public EntityPTDataArray getPtServiceInfo() {
    return mPtServiceInfo;
  }

  public EntitySashServiceArray getSashServiceInfo() {
    return mSashServiceInfo;
  }

  public void setDealerLoc(final String dealerLoc) {
    this.mDealerLoc = dealerLoc;
  }

  public void setDtcInfo(final EntitySingleDtcInfoArray dtcInfo) {
    this.mDtcInfo = dtcInfo;
  }

  public void setGps(final String gps) {
    this.mGps = gps;
  }

  /**
   * Only keys present in obj are copied, so fields whose keys are absent keep their values and
   * repeated calls merge. A value that getString, getDouble or getJSONArray cannot convert throws
   * JSONException, and fields read earlier in the same call stay assigned.
   */
  public void setJson(final JSONObject obj) throws JSONException {
    if (obj.has("dealerLoc")) {
      this.mDealerLoc = obj.getString("dealerLoc");
    }
    if (obj.has("dtcInfo")) {
      // Reuses the list already held and creates one only when none exists, then passes it the
      // incoming array.
      if (this.mDtcInfo == null) {
        this.mDtcInfo = new EntitySingleDtcInfoArray();
      }
      this.mDtcInfo.setJsonArray(obj.getJSONArray("dtcInfo"));
    }
    if (obj.has("gps")) {
      this.mGps = obj.getString("gps");
    }
    if (obj.has("mileage")) {
      this.mMileage = obj.getDouble("mileage");
    }
    if (obj.has("ptServiceInfo")) {
      if (this.mPtServiceInfo == null) {
        this.mPtServiceInfo = new EntityPTDataArray();
      }
      this.mPtServiceInfo.setJsonArray(obj.getJSONArray("ptServiceInfo"));
    }
    if (obj.has("sashServiceInfo")) {
      if (this.mSashServiceInfo == null) {
        this.mSashServiceInfo = new EntitySashServiceArray();
      }
      this.mSashServiceInfo.setJsonArray(obj.getJSONArray("sashServiceInfo"));
    }
  }

  public void setMileage(final Double mileage) {
    this.mMileage = mileage;
  }

  public void setPtServiceInfo(final EntityPTDataArray ptServiceInfo) {
    this.mPtServiceInfo = ptServiceInfo;
  }

  public void setSashServiceInfo(final EntitySashServiceArray sashServiceInfo) {
    this.mSashServiceInfo = sashServiceInfo;
  }

}
