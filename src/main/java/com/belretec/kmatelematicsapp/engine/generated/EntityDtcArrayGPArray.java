/*
 * Converts between a JSON array and a typed list of EntityDtcArrayGP items by supplying the two
 * getItem conversions that JsonBackedList declares.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityDtcArrayGPArray extends JsonBackedList<EntityDtcArrayGP> {

    public EntityDtcArrayGPArray() {
        super();
    }

    /**
     * Loads the given array straight after construction, so the list starts out filled from it.
     */
    public EntityDtcArrayGPArray(JSONArray array) throws JSONException {
        super();
        setJsonArray(array);
    }

    @Override
    protected EntityDtcArrayGP getItem(JSONArray array, int idx) throws JSONException {
        EntityDtcArrayGP item = new EntityDtcArrayGP();
        item.setJson(array.getJSONObject(idx));
        return item;
    }

    @Override
    protected Object getItem(EntityDtcArrayGP newObj) throws JSONException {
        return newObj.getJson();
    }

}
