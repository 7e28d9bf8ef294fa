/*
 * Carries a date string, a nested EntityDtcArrayArray and a mileage, and converts them to and from
 * a JSONObject with the keys "date", "dtcArray" and "mileage". setJson fills only fields whose
 * keys exist in the input, and getJson writes only non-null fields, so a partial object
 * round-trips as a partial object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySashService {

  private String              mDate;
  private EntityDtcArrayArray mDtcArray;
  private Double              mMileage;

  public EntitySashService() {
  }

  public EntitySashService(JSONObject json) throws JSONException {
    setJson(json);
  }

  public String checkMandatory() {
    return null;
  }

  public String getDate() {
    return mDate;
  }

  public EntityDtcArrayArray getDtcArray() {
    return mDtcArray;
  }

  /**
   * Since checkMandatory returns null, this never throws IllegalStateException; the key order
   * written here is not significant to JSONObject.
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
    // mMileage is a Double, so a whole value such as 1200 read in by setJson is stored as 1200.0.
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

  public void setDtcArray(EntityDtcArrayArray value) {
    mDtcArray = value;
  }

  public void setJson(JSONObject json) throws JSONException {
    if (json.has("date"))
      mDate = json.getString("date");
    if (json.has("dtcArray")) {
      if (mDtcArray == null)
        mDtcArray = new EntityDtcArrayArray();
      mDtcArray.setJsonArray(json.getJSONArray("dtcArray"));
    }
    // getDouble returns a primitive that is boxed into the Double field; a value org.json cannot
    // read as a number throws JSONException after date and dtcArray were already set.
    if (json.has("mileage"))
      mMileage = json.getDouble("mileage");
  }

  public void setMileage(Double value) {
    mMileage = value;
  }
}
