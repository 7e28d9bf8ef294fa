/*
 * Keeps a JsonBackedList of strings passed through unchanged in both directions; nothing here
 * decodes them.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityBase64StringArray extends JsonBackedList<String> {

  public EntityBase64StringArray() {
  }

  public EntityBase64StringArray(final JSONArray array) throws JSONException {
    setJsonArray(array);
  }

  @Override
  protected Object getItem(final String item) {

    return item;
  }

  @Override
  protected String getItem(final JSONArray array, final int pos)
      throws JSONException {
    // Returns the element at pos as a string, throwing JSONException if it is missing.
    return array.getString(pos);
  }

}
