/*
 * Typed JsonBackedList of EntitySend2CarIDGP, mapping each element to and from a one-key JSON
 * object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySend2CarIDGPArray extends JsonBackedList<EntitySend2CarIDGP> {

    public EntitySend2CarIDGPArray() {
    }

    public EntitySend2CarIDGPArray(JSONArray jsonArray) throws JSONException {
        this.setJsonArray(jsonArray);
    }

    @Override
    protected EntitySend2CarIDGP getItem(JSONArray jsonArray, int pos) throws JSONException {
        EntitySend2CarIDGP elem = new EntitySend2CarIDGP();
        elem.setJson(jsonArray.getJSONObject(pos));
        return elem;
    }

    @Override
    protected Object getItem(EntitySend2CarIDGP elem) throws JSONException {
        return elem.getJson();
    }
}
