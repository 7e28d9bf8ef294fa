/*
 * Adapts JsonBackedList to EntityRecmInspectionInfoGP elements by supplying the two conversions
 * between a JSON array entry and an element.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityRecmInspectionInfoGPArray extends JsonBackedList<EntityRecmInspectionInfoGP> {

    public EntityRecmInspectionInfoGPArray() {
        super();
    }

    public EntityRecmInspectionInfoGPArray(JSONArray jsonArray) throws JSONException {
        super();
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityRecmInspectionInfoGP getItem(JSONArray jsonArray, int index) throws JSONException {
        // Builds a new element for each index from the object at that position; getJSONObject
        // throws JSONException when the entry is not an object or the index is out of range.
        EntityRecmInspectionInfoGP item = new EntityRecmInspectionInfoGP();
        item.setJson(jsonArray.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityRecmInspectionInfoGP item) throws JSONException {
        // Turns an element back into its JSON object form through the element's own getJson.
        return item.getJson();
    }
}
