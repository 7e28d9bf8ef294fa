/*
 * Stores a date string, a nested EntityDtcArrayRSVArray and a Double mileage, and maps them to and
 * from a JSONObject with keys "date", "dtcArray" and "mileage". setJson changes only the fields
 * whose keys appear in the input, and getJson leaves out any field that is null, so missing keys
 * stay missing on the way back out.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySashServiceRSV {

  private String                 mDate;
  private EntityDtcArrayRSVArray mDtcArray;
  private Double                 mMileage;

  public EntitySashServiceRSV() {
  }

  public EntitySashServiceRSV(JSONObject json) throws JSONException {
    setJson(json);
  }

  public String checkMandatory() {
    return null;
  }

  public String getDate() {
    return mDate;
  }

  public EntityDtcArrayRSVArray getDtcArray() {
    return mDtcArray;
  }

  /**
   * Because checkMandatory returns null, this never throws IllegalStateException and returns an
   * empty object when every field is null.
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

  public void setDtcArray(EntityDtcArrayRSVArray value) {
    mDtcArray = value;
  }

  public void setJson(JSONObject json) throws JSONException {
    if (json.has("date"))
      mDate = json.getString("date");
    // An existing mDtcArray is refilled in place; a new one is allocated only when the field is
    // null.
    if (json.has("dtcArray")) {
      if (mDtcArray == null)
        mDtcArray = new EntityDtcArrayRSVArray();
      mDtcArray.setJsonArray(json.getJSONArray("dtcArray"));
    }
    // The mileage is read with getDouble and boxed, so 300 becomes 300.0; if it cannot be read,
    // JSONException propagates with date and dtcArray already set.
    if (json.has("mileage"))
      mMileage = json.getDouble("mileage");
  }

  public void setMileage(Double value) {
    mMileage = value;
  }

}
