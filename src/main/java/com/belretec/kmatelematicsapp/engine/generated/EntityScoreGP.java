/*
 * Holds score values (averageAccl, averageSpeed, mileage, score, scoreType) and converts them to
 * and from a flat JSONObject with matching key names. setJson assigns only fields whose keys are
 * present, and getJson writes only fields that are not null, so a partially filled score
 * round-trips with the same keys.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityScoreGP {

  private Integer mAverageAccl;
  private Integer mAverageSpeed;
  /**
   * Mileage is a Long here, read with getLong, unlike the Double mileage in the service entities.
   */
  private Long    mMileage;
  private Integer mScore;
  private String  mScoreType;

  public EntityScoreGP() {
  }

  public EntityScoreGP(JSONObject json) throws JSONException {
    setJson(json);
  }

  public String checkMandatory() {
    return null;
  }

  public Integer getAverageAccl() {
    return mAverageAccl;
  }

  public Integer getAverageSpeed() {
    return mAverageSpeed;
  }

  /**
   * checkMandatory returns null, so this always produces an object; numeric fields are written as
   * their boxed Integer or Long values.
   */
  public JSONObject getJson() throws JSONException {
    String keyError = checkMandatory();
    if (keyError != null)
      throw new IllegalStateException("has not mandatory value key = "
          + keyError);
    JSONObject retValue = new JSONObject();
    if (mAverageAccl != null)
      retValue.put("averageAccl", mAverageAccl);
    if (mAverageSpeed != null)
      retValue.put("averageSpeed", mAverageSpeed);
    if (mMileage != null)
      retValue.put("mileage", mMileage);
    if (mScore != null)
      retValue.put("score", mScore);
    if (mScoreType != null)
      retValue.put("scoreType", mScoreType);
    return retValue;
  }

  public Long getMileage() {
    return mMileage;
  }

  public Integer getScore() {
    return mScore;
  }

  public String getScoreType() {
    return mScoreType;
  }

  public void setAverageAccl(Integer value) {
    mAverageAccl = value;
  }

  public void setAverageSpeed(Integer value) {
    mAverageSpeed = value;
  }

  /**
   * Keys are read in a fixed order; a JSONException on one key propagates and leaves the fields
   * set before it already updated.
   */
  public void setJson(JSONObject json) throws JSONException {
    if (json.has("averageAccl"))
      mAverageAccl = json.getInt("averageAccl");
    if (json.has("averageSpeed"))
      mAverageSpeed = json.getInt("averageSpeed");
    if (json.has("mileage"))
      mMileage = json.getLong("mileage");
    if (json.has("score"))
      mScore = json.getInt("score");
    if (json.has("scoreType"))
      mScoreType = json.getString("scoreType");
  }

  public void setMileage(Long value) {
    mMileage = value;
  }

  public void setScore(Integer value) {
    mScore = value;
  }

  public void setScoreType(String value) {
    mScoreType = value;
  }
}
