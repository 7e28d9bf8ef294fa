package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityPTDataGPArray extends JsonBackedList<EntityPTDataGP> {

    public EntityPTDataGPArray() {
    }

    public EntityPTDataGPArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityPTDataGP getItem(JSONArray jsonArray, int index) throws JSONException {
        EntityPTDataGP item = new EntityPTDataGP();
        item.setJson(jsonArray.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityPTDataGP item) throws JSONException {
        return item.getJson();
    }
}
