/*
 * Adapts JsonBackedList to EntityTimeInterval items, converting each array element into a new
 * interval and each interval back into a JSONObject through its getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityTimeIntervalArray extends JsonBackedList<EntityTimeInterval> {
    @Override
    protected EntityTimeInterval getItem(JSONArray json, int index) throws JSONException {
        // A new object is made on every call and filled by copying values, so it keeps no
        // reference to the JSONArray element.
        EntityTimeInterval item = new EntityTimeInterval();
        item.setJson(json.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityTimeInterval object) throws JSONException {
        return object.getJson();
    }

    public EntityTimeIntervalArray() {
    }

    public EntityTimeIntervalArray(JSONArray json) throws JSONException {
        setJsonArray(json);
    }
}
