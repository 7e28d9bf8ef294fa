/*
 * Keeps a list of EntityAward in a JsonBackedList, turning each award into its JSON object and
 * back.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityAwardsArray extends JsonBackedList<EntityAward> {
  public EntityAwardsArray() {
  }

  public EntityAwardsArray(final JSONArray array) throws JSONException {
    setJsonArray(array);
  }

  @Override
  protected Object getItem(final EntityAward item) throws JSONException {

    return item.getJson();
  }

  @Override
  protected EntityAward getItem(final JSONArray array, final int pos)
      throws JSONException {
    // Each element must be a JSON object, or getJSONObject throws JSONException; a new EntityAward
    // is filled from that element.
    final EntityAward item = new EntityAward();
    item.setJson(array.getJSONObject(pos));
    return item;
  }

}
