/*
 * Specializes JsonBackedList for EntityCurfewViolation elements by supplying the two per-element
 * conversions. One reads the JSONObject at a given array index into a fresh EntityCurfewViolation,
 * and the other turns an element back into a JSONObject with getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityCurfewViolationArray extends JsonBackedList<EntityCurfewViolation> {

    public EntityCurfewViolationArray() {
    }

    public EntityCurfewViolationArray(JSONArray content) throws JSONException {
        setJsonArray(content);
    }

    @Override
    protected EntityCurfewViolation getItem(JSONArray content, int index) throws JSONException {
        EntityCurfewViolation item = new EntityCurfewViolation();
        // getJSONObject throws JSONException if the entry at index is not a JSON object.
        item.setJson(content.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityCurfewViolation item) throws JSONException {
        return item.getJson();
    }
}
