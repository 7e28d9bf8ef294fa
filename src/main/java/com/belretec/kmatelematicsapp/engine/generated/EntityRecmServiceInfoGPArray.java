/*
 * Specialises JsonBackedList for EntityRecmServiceInfoGP by providing the conversions between
 * array entries and elements.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityRecmServiceInfoGPArray extends JsonBackedList<EntityRecmServiceInfoGP> {

    public EntityRecmServiceInfoGPArray() {
        super();
    }

    public EntityRecmServiceInfoGPArray(JSONArray jsonArray) throws JSONException {
        super();
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityRecmServiceInfoGP getItem(JSONArray jsonArray, int index) throws JSONException {
        // Each call constructs a new element from the object at the given index, so reads share no
        // instances.
        EntityRecmServiceInfoGP item = new EntityRecmServiceInfoGP();
        item.setJson(jsonArray.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityRecmServiceInfoGP item) throws JSONException {
        // Serialises one element through its getJson, which leaves out the element's null fields.
        return item.getJson();
    }
}
