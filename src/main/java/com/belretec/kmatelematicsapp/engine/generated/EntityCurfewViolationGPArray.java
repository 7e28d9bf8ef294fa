/*
 * Specializes JsonBackedList for EntityCurfewViolationGP. Each array entry at an index becomes a
 * new EntityCurfewViolationGP filled by setJson, and each element is turned back into a JSONObject
 * through its getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityCurfewViolationGPArray extends JsonBackedList<EntityCurfewViolationGP> {

    public EntityCurfewViolationGPArray() {
    }

    public EntityCurfewViolationGPArray(JSONArray content) throws JSONException {
        setJsonArray(content);
    }

    @Override
    protected EntityCurfewViolationGP getItem(JSONArray content, int index) throws JSONException {
        EntityCurfewViolationGP item = new EntityCurfewViolationGP();
        // getJSONObject throws JSONException when the entry at this index is not an object.
        item.setJson(content.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityCurfewViolationGP item) throws JSONException {
        return item.getJson();
    }
}
