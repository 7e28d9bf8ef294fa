/*
 * Holds a single optional chargeRatio integer and converts it to and from a JSONObject; for
 * example, {"chargeRatio":80} sets the ratio to 80, and getJson writes it back.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityChargeInfo {

  /**
   * Boxed, so null means "not set" and getJson leaves the key out.
   */
  private Integer mChargeRatio;

  public EntityChargeInfo() {
  }

  public EntityChargeInfo(final JSONObject obj) throws JSONException {
    setJson(obj);
  }

  public String checkMandatory() {
    return null;
  }

  public Integer getChargeRatio() {
    return mChargeRatio;
  }

  public JSONObject getJson() throws JSONException {
    final String mandatoryKey = checkMandatory();
    if (mandatoryKey != null) {
      throw new IllegalStateException(
          "has not mandatory value key = " + mandatoryKey);
    }

    final JSONObject obj = new JSONObject();
    if (this.mChargeRatio != null) {
      obj.put("chargeRatio", this.mChargeRatio);
    }
    return obj;
  }

  public void setChargeRatio(final Integer chargeRatio) {
    this.mChargeRatio = chargeRatio;
  }

  /**
   * A missing key leaves the current ratio in place, and a non-numeric value makes getInt throw
   * JSONException.
   */
  public void setJson(final JSONObject obj) throws JSONException {
    if (obj.has("chargeRatio")) {
      this.mChargeRatio = obj.getInt("chargeRatio");
    }
  }
}
