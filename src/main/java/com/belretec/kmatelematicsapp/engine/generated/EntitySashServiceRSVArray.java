/*
 * JsonBackedList specialised for EntitySashServiceRSV; the getItem overrides turn the JSON object
 * at a given index into a new entity, and an entity back into a JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySashServiceRSVArray extends
    JsonBackedList<EntitySashServiceRSV> {

  public EntitySashServiceRSVArray() {
  }

  public EntitySashServiceRSVArray(JSONArray array) throws JSONException {
    setJsonArray(array);
  }

  @Override
  protected EntitySashServiceRSV getItem(JSONArray array, int index)
      throws JSONException {
    EntitySashServiceRSV retValue = new EntitySashServiceRSV();
    // getJSONObject throws JSONException when the element at index is not a JSON object.
    retValue.setJson(array.getJSONObject(index));
    return retValue;
  }

  @Override
  protected Object getItem(EntitySashServiceRSV obj) throws JSONException {
    return obj.getJson();
  }
}
