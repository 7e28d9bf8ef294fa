/*
 * Adapts JsonBackedList to EntityTableUpdate items: one hook turns an array element into a new
 * record, and the other turns a record back into a JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityTableUpdateArray extends JsonBackedList<EntityTableUpdate> {
    /**
     * getJSONObject throws JSONException when the element at index is not an object.
     */
    @Override
    protected EntityTableUpdate getItem(JSONArray json, int index) throws JSONException {
        EntityTableUpdate item = new EntityTableUpdate();
        item.setJson(json.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityTableUpdate object) throws JSONException {
        return object.getJson();
    }

    public EntityTableUpdateArray() {
    }

    public EntityTableUpdateArray(JSONArray json) throws JSONException {
        setJsonArray(json);
    }
}
