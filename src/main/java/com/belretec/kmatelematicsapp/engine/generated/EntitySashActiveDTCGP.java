/*
 * Pairs a date-time string with an EntityDtcArrayGPArray and maps them to and from a JSONObject
 * with the keys "dateTime" and "dtcArray". Reading from JSON updates only the fields whose keys
 * appear, and writing to JSON skips null fields, so absent keys and null fields match each other.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySashActiveDTCGP {

  private String                mDateTime;
  private EntityDtcArrayGPArray mDtcArray;

  public EntitySashActiveDTCGP() {
  }

  public EntitySashActiveDTCGP(JSONObject json) throws JSONException {
    setJson(json);
  }

  public String checkMandatory() {
    return null;
  }

  public String getDateTime() {
    return mDateTime;
  }

  public EntityDtcArrayGPArray getDtcArray() {
    return mDtcArray;
  }

  /**
   * With checkMandatory returning null, this always builds the object; the nested array is written
   * through its own getJsonArray.
   */
  public JSONObject getJson() throws JSONException {
    String keyError = checkMandatory();
    if (keyError != null)
      throw new IllegalStateException("has not mandatory value key = " + keyError);
    JSONObject retValue = new JSONObject();
    if (mDateTime != null)
      retValue.put("dateTime", mDateTime);
    if (mDtcArray != null)
      retValue.put("dtcArray", mDtcArray.getJsonArray());
    return retValue;
  }

  public void setDateTime(String value) {
    mDateTime = value;
  }

  public void setDtcArray(EntityDtcArrayGPArray value) {
    mDtcArray = value;
  }

  /**
   * Keys are read in order, so if getString or the nested array parse throws JSONException, fields
   * set before the failure keep their new values.
   */
  public void setJson(JSONObject json) throws JSONException {
    if (json.has("dateTime"))
      mDateTime = json.getString("dateTime");
    if (json.has("dtcArray")) {
      if (mDtcArray == null)
        mDtcArray = new EntityDtcArrayGPArray();
      mDtcArray.setJsonArray(json.getJSONArray("dtcArray"));
    }
  }
}
