/*
 * Wraps a JSONArray: the constructor logs the given array's text and keeps that same array in the
 * public field, leaving this object's own elements empty.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.utils.AppLog;

import org.json.JSONArray;

public class EntitySavePreferredDealerArray extends JSONArray {
  public JSONArray savePreferredDealerArray = null;

  public EntitySavePreferredDealerArray(JSONArray sender) {
    setJsonArray(sender);
  }

  public void setJsonArray(JSONArray sender) {
    AppLog.logDetail("TAG" + "  Array" + sender);
    savePreferredDealerArray = sender;
  }
}
