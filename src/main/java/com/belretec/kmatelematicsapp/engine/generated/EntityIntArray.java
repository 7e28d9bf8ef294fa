/*
 * Adapts JsonBackedList to Integer items, reading each JSON array element as an int and writing
 * each Integer back unchanged.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityIntArray extends JsonBackedList<Integer> {

    public EntityIntArray() {
        super();
    }

    public EntityIntArray(JSONArray array) throws JSONException {
        setJsonArray(array);
    }

    @Override
    protected Integer getItem(JSONArray object, int index) throws JSONException {
        return object.getInt(index);
    }

    @Override
    protected Object getItem(Integer object) {
        return object;
    }
}
