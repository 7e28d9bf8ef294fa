/*
 * Holds a date string, a nested EntityDtcArrayGPArray and a Double mileage, read from and written
 * to a JSONObject under "date", "dtcArray" and "mileage". Reading updates only fields whose keys
 * are present, keeping earlier values otherwise, and writing omits null fields, so the two methods
 * agree on which keys exist.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySashServiceGP {

  private String                mDate;
  private EntityDtcArrayGPArray mDtcArray;
  private Double                mMileage;

  public EntitySashServiceGP() {
  }

  public EntitySashServiceGP(JSONObject json) throws JSONException {
    setJson(json);
  }

  public String checkMandatory() {
    return null;
  }

  public String getDate() {
    return mDate;
  }

  public EntityDtcArrayGPArray getDtcArray() {
    return mDtcArray;
  }

  /**
   * checkMandatory returns null, so the object is always built; each nested array contributes its
   * own JSON array under "dtcArray".
   */
  public JSONObject getJson() throws JSONException {
    String keyError = checkMandatory();
    if (keyError != null)
      throw new IllegalStateException("has not mandatory value key = "
          + keyError);
    JSONObject retValue = new JSONObject();
    if (mDate != null)
      retValue.put("date", mDate);
    if (mDtcArray != null)
      retValue.put("dtcArray", mDtcArray.getJsonArray());
    if (mMileage != null)
      retValue.put("mileage", mMileage);
    return retValue;
  }

  public Double getMileage() {
    return mMileage;
  }

  public void setDate(String value) {
    mDate = value;
  }

  public void setDtcArray(EntityDtcArrayGPArray value) {
    mDtcArray = value;
  }

  public void setJson(JSONObject json) throws JSONException {
    if (json.has("date"))
      mDate = json.getString("date");
    // The nested array is created only while mDtcArray is null; an existing instance is refilled
    // instead of replaced.
    if (json.has("dtcArray")) {
      if (mDtcArray == null)
        mDtcArray = new EntityDtcArrayGPArray();
      mDtcArray.setJsonArray(json.getJSONArray("dtcArray"));
    }
    // mileage is read as a double and boxed, so an integer value like 500 becomes 500.0; a failure
    // here leaves date and dtcArray already updated.
    if (json.has("mileage"))
      mMileage = json.getDouble("mileage");
  }

  public void setMileage(Double value) {
    mMileage = value;
  }
}
