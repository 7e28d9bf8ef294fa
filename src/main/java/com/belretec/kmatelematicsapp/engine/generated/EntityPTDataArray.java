/*
 * Binds JsonBackedList to EntityPTData: each array element is parsed into a new EntityPTData
 * through setJson and turned back into JSON through getJson. An element that is not a JSON object
 * makes getJSONObject throw JSONException, which the constructor passes on.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityPTDataArray extends JsonBackedList<EntityPTData> {

    public EntityPTDataArray() {
    }

    public EntityPTDataArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityPTData getItem(JSONArray jsonArray, int index) throws JSONException {
        EntityPTData item = new EntityPTData();
        item.setJson(jsonArray.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityPTData item) throws JSONException {
        return item.getJson();
    }
}
