/*
 * Wraps a JSONArray of cities, keeping it in the public field citiesArray.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import android.util.Log;

import org.json.JSONArray;

public class EntityCityList extends JSONArray {
  public JSONArray citiesArray = null;

  public EntityCityList() {
    Log.d("devuser", "EntityCityList constructor");
  }

  public EntityCityList(JSONArray arrays) {
    setJsonArray(arrays);

  }

  /**
   * Stores only the reference and logs its text; this object's own inherited elements are left
   * empty.
   */
  public void setJsonArray(JSONArray arrays) {
    Log.d("TAG", ("Array" + arrays));
    this.citiesArray = arrays;

  }
}
