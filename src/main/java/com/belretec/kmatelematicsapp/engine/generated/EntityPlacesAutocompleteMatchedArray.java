/*
 * Binds JsonBackedList to EntityPlacesAutocompleteMatched. getItem(JSONArray, int) builds each
 * element from the JSON object at that index, and getItem(item) turns an element back into its
 * JSON object, so the list writes back the same shape it parsed.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityPlacesAutocompleteMatchedArray extends JsonBackedList<EntityPlacesAutocompleteMatched> {

    public EntityPlacesAutocompleteMatchedArray() {
    }

    public EntityPlacesAutocompleteMatchedArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityPlacesAutocompleteMatched getItem(JSONArray jsonArray, int index) throws JSONException {
        EntityPlacesAutocompleteMatched item = new EntityPlacesAutocompleteMatched();
        item.setJson(jsonArray.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityPlacesAutocompleteMatched item) throws JSONException {
        return item.getJson();
    }
}
