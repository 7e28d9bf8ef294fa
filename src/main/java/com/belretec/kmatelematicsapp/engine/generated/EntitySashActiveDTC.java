/*
 * Holds a date-time string and a nested EntityDtcArrayArray, and converts both to and from a
 * JSONObject under the keys "dateTime" and "dtcArray". setJson reads only the keys that are
 * present, and getJson writes only the fields that are non-null, so an object filled from JSON and
 * written back carries the same known keys.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DTC/DTC 상세정보
 *
 */
public class EntitySashActiveDTC {

  private String             mDateTime;
  private EntityDtcArrayArray mDtcArray;

  public EntitySashActiveDTC() {
  }

  public EntitySashActiveDTC(JSONObject json) throws JSONException {
    setJson(json);
  }

  public String checkMandatory() {
    return null;
  }

  //datetime
  public String getDateTime() {
    return mDateTime;
  }

  //Array
  public EntityDtcArrayArray getDtcArray() {
    return mDtcArray;
  }

  /**
   * checkMandatory returns null in this class, so the IllegalStateException branch is never
   * reached and every field is optional.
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

  //datetime
  public void setDateTime(String value) {
    mDateTime = value;
  }

  //Array
  public void setDtcArray(EntityDtcArrayArray value) {
    mDtcArray = value;
  }

  public void setJson(JSONObject json) throws JSONException {
    if (json.has("dateTime"))
      mDateTime = json.getString("dateTime");
    // A new array object is created only while mDtcArray is null; otherwise the existing one is
    // refilled in place rather than replaced.
    if (json.has("dtcArray")) {
      if (mDtcArray == null)
        mDtcArray = new EntityDtcArrayArray();
      mDtcArray.setJsonArray(json.getJSONArray("dtcArray"));
    }
  }
}
