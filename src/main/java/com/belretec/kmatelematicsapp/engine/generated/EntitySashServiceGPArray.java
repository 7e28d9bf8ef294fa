/*
 * List of EntitySashServiceGP on top of JsonBackedList; one getItem override builds a fresh entity
 * from the JSON object at an index via setJson, the other turns an entity back into its JSONObject
 * via getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySashServiceGPArray extends
    JsonBackedList<EntitySashServiceGP> {

  public EntitySashServiceGPArray() {
  }

  public EntitySashServiceGPArray(JSONArray array) throws JSONException {
    setJsonArray(array);
  }

  @Override
  protected EntitySashServiceGP getItem(JSONArray array, int index)
      throws JSONException {
    EntitySashServiceGP retValue = new EntitySashServiceGP();
    // getJSONObject throws JSONException if that array element is not a JSON object.
    retValue.setJson(array.getJSONObject(index));
    return retValue;
  }

  @Override
  protected Object getItem(EntitySashServiceGP obj) throws JSONException {
    return obj.getJson();
  }
}
