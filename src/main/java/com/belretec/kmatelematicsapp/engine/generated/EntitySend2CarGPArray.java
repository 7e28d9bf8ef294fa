/*
 * Typed JsonBackedList of EntitySend2CarGP, converting each element to and from a JSON object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySend2CarGPArray extends JsonBackedList<EntitySend2CarGP> {

    public EntitySend2CarGPArray() {
    }

    public EntitySend2CarGPArray(JSONArray jsonArray) throws JSONException {
        this.setJsonArray(jsonArray);
    }

    @Override
    protected EntitySend2CarGP getItem(JSONArray jsonArray, int pos) throws JSONException {
        EntitySend2CarGP elem = new EntitySend2CarGP();
        elem.setJson(jsonArray.getJSONObject(pos));
        return elem;
    }

    @Override
    protected Object getItem(EntitySend2CarGP elem) throws JSONException {
        return elem.getJson();
    }
}
