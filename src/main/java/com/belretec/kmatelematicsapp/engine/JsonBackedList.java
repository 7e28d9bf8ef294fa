/*
 * Keeps items in an ArrayList and converts the whole list to and from a JSONArray through two
 * abstract getItem hooks that subclasses supply. One hook turns an item into a JSON value; the
 * other builds an item from one array slot.
 */
package com.belretec.kmatelematicsapp.engine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class JsonBackedList<T> {
    private ArrayList<T> mList;
    
    public JsonBackedList() {
        mList = new ArrayList<T>();
    }
    
    public JSONArray getJsonArray() throws JSONException {
        JSONArray array = new JSONArray();
        ArrayList<T> list = mList;
        
        for (T item: list) {
            array.put(getItem(item));
        }
        
        return array;
    }
    
    public void setJsonArray(JSONArray jsonArray) throws JSONException {
        int max = jsonArray.length();
        ArrayList<T> list = mList;
        
        // Clearing first makes the list mirror the array instead of appending to it. If a hook
        // throws partway, the list keeps only the items read before the failing slot.
        list.clear();
        for (int i = 0; i < max; i++) {
            list.add(getItem(jsonArray, i));
        }
    }
    
    public T get(int index) {
        return mList.get(index);
    }
    
    public boolean add(T item) {
        return mList.add(item);
    }
    
    public T remove(int index) {
        return mList.remove(index);
    }
    
    public int size() {
        return mList.size();
    }
    
    protected abstract Object getItem(T item) throws JSONException;
    protected abstract T getItem(JSONArray array, int index) throws JSONException;
}
