/*
 * JsonBackedList specialised for EntityScoreGP; one getItem override builds a new score from the
 * JSON object at an index, the other returns a score's JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityScoreGPArray extends JsonBackedList<EntityScoreGP> {

  public EntityScoreGPArray() {
  }

  public EntityScoreGPArray(JSONArray array) throws JSONException {
    setJsonArray(array);
  }

  @Override
  protected EntityScoreGP getItem(JSONArray array, int index)
      throws JSONException {
    EntityScoreGP retValue = new EntityScoreGP();
    // getJSONObject throws JSONException if that element is not a JSON object.
    retValue.setJson(array.getJSONObject(index));
    return retValue;
  }

  @Override
  protected Object getItem(EntityScoreGP obj) throws JSONException {
    return obj.getJson();
  }
}
