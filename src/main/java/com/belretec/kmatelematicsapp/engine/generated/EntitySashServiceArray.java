/*
 * Typed list of EntitySashService built on JsonBackedList; the two getItem overrides convert one
 * element each way, a JSON object at an index into a new entity and an entity back to its
 * JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySashServiceArray extends
    JsonBackedList<EntitySashService> {

  public EntitySashServiceArray() {
  }

  public EntitySashServiceArray(JSONArray array) throws JSONException {
    setJsonArray(array);
  }

  @Override
  protected EntitySashService getItem(JSONArray array, int index)
      throws JSONException {
    EntitySashService retValue = new EntitySashService();
    // getJSONObject throws JSONException when the element at that index is not a JSON object.
    retValue.setJson(array.getJSONObject(index));
    return retValue;
  }

  @Override
  protected Object getItem(EntitySashService obj) throws JSONException {
    return obj.getJson();
  }
}
