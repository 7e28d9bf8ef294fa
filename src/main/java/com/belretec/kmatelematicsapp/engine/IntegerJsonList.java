/*
 * Supplies JsonBackedList's two hooks for Integer items. Writing puts each Integer into the array
 * unchanged, and reading takes each slot back with JSONArray.getInt.
 */
package com.belretec.kmatelematicsapp.engine;

import org.json.JSONArray;
import org.json.JSONException;

public class IntegerJsonList extends JsonBackedList<Integer> {
    @Override
    protected Object getItem(Integer item) {
        return toJsonValue(item);
    }
    
    @Override
    protected Integer getItem(JSONArray array, int index) throws JSONException {
        return readIntegerAt(array, index);
    }
    
    protected Object toJsonValue(Integer item) {
        return item;
    }
    
    protected Integer readIntegerAt(JSONArray array, int index) throws JSONException {
        // Throws JSONException for a slot whose value can't be read as a number, which stops the
        // surrounding setJsonArray.
        return array.getInt(index);
    }
}
