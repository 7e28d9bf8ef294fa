/*
 * Aggregates one record of nested entities and scalar values and converts it to and from a
 * JSONObject. setJson walks the keys in a fixed order, delegating each nested object to that
 * entity's setJson and each nested list to setJsonArray, while getJson asks each non-null child
 * for its JSON and writes scalars directly. Only keys present in the input change state, and only
 * non-null fields are written, so the two directions agree on which keys exist.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityScheduledDtcRSV {

  /**
   * Nested entities; each stays null until setJson finds its key or a setter assigns it, and
   * getJson skips the key while the field is null.
   */
  private EntityAdditionalRSV     mAddInfo;
  private EntityCommonObjRSV      mCommonObj;
  private String                  mDateTime;
  private EntityDriverInfo        mDriverInfo;
  /**
   * Read with getLong, so a fractional input is not kept as a fraction here.
   */
  private Long                    mOffset;
  private EntityPTActiveDtcRSV    mPtActiveDTC;
  /**
   * The two list fields are JsonBackedList subclasses and are written with getJsonArray rather
   * than getJson.
   */
  private EntityPTDataRSVArray    mPtServiceInfo;
  private String                  mRsvDate;
  private EntitySashActiveDtcRSV  mSashActiveDTC;
  private EntitySashServiceRSVArray mSashServiceInfo;
  private String                  mSpotInfo;

  public EntityScheduledDtcRSV() {
  }

  public EntityScheduledDtcRSV(JSONObject json) throws JSONException {
    setJson(json);
  }

  /**
   * Always returns null, so getJson never throws IllegalStateException.
   */
  public String checkMandatory() {
    return null;
  }

  public EntityAdditionalRSV getAddInfo() {
    return mAddInfo;
  }

  public EntityCommonObjRSV getCommonObj() {
    return mCommonObj;
  }

  public String getDateTime() {
    return mDateTime;
  }

  public EntityDriverInfo getDriverInfo() {
    return mDriverInfo;
  }

  /**
   * For example, an object filled from {"offset": 30, "spotInfo": "x"} returns exactly those two
   * keys, with every other field null and skipped.
   */
  public JSONObject getJson() throws JSONException {
    String keyError = checkMandatory();
    if (keyError != null)
      throw new IllegalStateException("has not mandatory value key = "
          + keyError);
    JSONObject retValue = new JSONObject();
    // Each nested child's getJson runs its own mandatory check before being embedded here.
    if (mAddInfo != null)
      retValue.put("addInfo", mAddInfo.getJson());
    if (mCommonObj != null)
      retValue.put("commonObj", mCommonObj.getJson());
    if (mDateTime != null)
      retValue.put("dateTime", mDateTime);
    if (mDriverInfo != null)
      retValue.put("driverInfo", mDriverInfo.getJson());
    if (mOffset != null)
      retValue.put("offset", mOffset);
    if (mPtActiveDTC != null)
      retValue.put("ptActiveDTC", mPtActiveDTC.getJson());
    // The list is written as a JSON array under "ptServiceInfo", mirroring how setJson reads it
    // with getJSONArray.
    if (mPtServiceInfo != null)
      retValue.put("ptServiceInfo", mPtServiceInfo.getJsonArray());
    if (mRsvDate != null)
      retValue.put("rsvDate", mRsvDate);
    if (mSashActiveDTC != null)
      retValue.put("sashActiveDTC", mSashActiveDTC.getJson());
    if (mSashServiceInfo != null)
      retValue.put("sashServiceInfo", mSashServiceInfo.getJsonArray());
    if (mSpotInfo != null)
      retValue.put("spotInfo", mSpotInfo);
    return retValue;
  }

  public Long getOffset() {
    return mOffset;
  }

  public EntityPTActiveDtcRSV getPtActiveDTC() {
    return mPtActiveDTC;
  }

  public EntityPTDataRSVArray getPtServiceInfo() {
    return mPtServiceInfo;
  }

  public String getRsvDate() {
    return mRsvDate;
  }

  public EntitySashActiveDtcRSV getSashActiveDTC() {
    return mSashActiveDTC;
  }

  public EntitySashServiceRSVArray getSashServiceInfo() {
    return mSashServiceInfo;
  }

  public String getSpotInfo() {
    return mSpotInfo;
  }

  public void setAddInfo(EntityAdditionalRSV value) {
    mAddInfo = value;
  }

  public void setCommonObj(EntityCommonObjRSV value) {
    mCommonObj = value;
  }

  public void setDateTime(String value) {
    mDateTime = value;
  }

  public void setDriverInfo(EntityDriverInfo value) {
    mDriverInfo = value;
  }

  /**
   * Fields are filled in key order; a JSONException from any step propagates and leaves the fields
   * set before it already changed.
   */
  public void setJson(JSONObject json) throws JSONException {
    // A nested entity is created only while its field is null; otherwise the existing instance is
    // refilled in place, the same pattern used for every nested key below.
    if (json.has("addInfo")) {
      if (mAddInfo == null)
        mAddInfo = new EntityAdditionalRSV();
      mAddInfo.setJson(json.getJSONObject("addInfo"));
    }
    if (json.has("commonObj")) {
      if (mCommonObj == null)
        mCommonObj = new EntityCommonObjRSV();
      mCommonObj.setJson(json.getJSONObject("commonObj"));
    }
    if (json.has("dateTime"))
      mDateTime = json.getString("dateTime");
    if (json.has("driverInfo")) {
      if (mDriverInfo == null)
        mDriverInfo = new EntityDriverInfo();
      mDriverInfo.setJson(json.getJSONObject("driverInfo"));
    }
    // getLong returns a primitive that is boxed into the Long field.
    if (json.has("offset"))
      mOffset = json.getLong("offset");
    if (json.has("ptActiveDTC")) {
      if (mPtActiveDTC == null)
        mPtActiveDTC = new EntityPTActiveDtcRSV();
      mPtActiveDTC.setJson(json.getJSONObject("ptActiveDTC"));
    }
    if (json.has("ptServiceInfo")) {
      if (mPtServiceInfo == null)
        mPtServiceInfo = new EntityPTDataRSVArray();
      mPtServiceInfo.setJsonArray(json.getJSONArray("ptServiceInfo"));
    }
    if (json.has("rsvDate"))
      mRsvDate = json.getString("rsvDate");
    if (json.has("sashActiveDTC")) {
      if (mSashActiveDTC == null)
        mSashActiveDTC = new EntitySashActiveDtcRSV();
      mSashActiveDTC.setJson(json.getJSONObject("sashActiveDTC"));
    }
    // getJSONArray throws JSONException if "sashServiceInfo" is present but not an array.
    if (json.has("sashServiceInfo")) {
      if (mSashServiceInfo == null)
        mSashServiceInfo = new EntitySashServiceRSVArray();
      mSashServiceInfo.setJsonArray(json.getJSONArray("sashServiceInfo"));
    }
    // spotInfo is the last key read, so it is set only when every earlier key parsed.
    if (json.has("spotInfo"))
      mSpotInfo = json.getString("spotInfo");
  }

  public void setOffset(Long value) {
    mOffset = value;
  }

  public void setPtActiveDTC(EntityPTActiveDtcRSV value) {
    mPtActiveDTC = value;
  }

  public void setPtServiceInfo(EntityPTDataRSVArray value) {
    mPtServiceInfo = value;
  }

  public void setRsvDate(String value) {
    mRsvDate = value;
  }

  public void setSashActiveDTC(EntitySashActiveDtcRSV value) {
    mSashActiveDTC = value;
  }

  public void setSashServiceInfo(EntitySashServiceRSVArray value) {
    mSashServiceInfo = value;
  }

  public void setSpotInfo(String value) {
    mSpotInfo = value;
  }
}
