package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityPTDataRSVArray extends JsonBackedList<EntityPTDataRSV> {

    public EntityPTDataRSVArray() {
    }

    public EntityPTDataRSVArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityPTDataRSV getItem(JSONArray jsonArray, int index) throws JSONException {
        EntityPTDataRSV item = new EntityPTDataRSV();
        item.setJson(jsonArray.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityPTDataRSV item) throws JSONException {
        return item.getJson();
    }
}
