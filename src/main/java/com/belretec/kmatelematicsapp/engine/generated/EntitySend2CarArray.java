/*
 * Typed JsonBackedList of EntitySend2Car, mapping each element to and from its JSON object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySend2CarArray extends JsonBackedList<EntitySend2Car> {

    public EntitySend2CarArray() {
    }

    public EntitySend2CarArray(JSONArray jsonArray) throws JSONException {
        this.setJsonArray(jsonArray);
    }

    @Override
    protected EntitySend2Car getItem(JSONArray jsonArray, int pos) throws JSONException {
        EntitySend2Car elem = new EntitySend2Car();
        elem.setJson(jsonArray.getJSONObject(pos));
        return elem;
    }

    @Override
    protected Object getItem(EntitySend2Car elem) throws JSONException {
        return elem.getJson();
    }
}
