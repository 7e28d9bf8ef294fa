/*
 * Keeps a date-time string and an EntityDtcArrayRSVArray, converting them to and from a JSONObject
 * keyed "dateTime" and "dtcArray". setJson merges into the current state, leaving fields untouched
 * when their key is missing, and getJson emits only fields that are not null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySashActiveDtcRSV {

  private String                 mDateTime;
  private EntityDtcArrayRSVArray mDtcArray;

  public EntitySashActiveDtcRSV() {
  }

  public EntitySashActiveDtcRSV(JSONObject json) throws JSONException {
    setJson(json);
  }

  public String checkMandatory() {
    return null;
  }

  public String getDateTime() {
    return mDateTime;
  }

  public EntityDtcArrayRSVArray getDtcArray() {
    return mDtcArray;
  }

  /**
   * The mandatory check always yields null here, so no exception is thrown and an empty object
   * results when both fields are null.
   */
  public JSONObject getJson() throws JSONException {
    String keyError = checkMandatory();
    if (keyError != null)
      throw new IllegalStateException("has not mandatory value key = "
          + keyError);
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

  public void setDtcArray(EntityDtcArrayRSVArray value) {
    mDtcArray = value;
  }

  public void setJson(JSONObject json) throws JSONException {
    if (json.has("dateTime"))
      mDateTime = json.getString("dateTime");
    // An already present mDtcArray is reused and refilled; one is allocated only when the field is
    // still null.
    if (json.has("dtcArray")) {
      if (mDtcArray == null)
        mDtcArray = new EntityDtcArrayRSVArray();
      mDtcArray.setJsonArray(json.getJSONArray("dtcArray"));
    }
  }
}
