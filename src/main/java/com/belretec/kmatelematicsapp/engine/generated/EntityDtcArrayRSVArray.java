/*
 * Converts between a JSON array and a typed list of EntityDtcArrayRSV items by supplying the two
 * getItem conversions that JsonBackedList declares.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityDtcArrayRSVArray extends JsonBackedList<EntityDtcArrayRSV> {

    public EntityDtcArrayRSVArray() {
        super();
    }

    /**
     * Loads the given array straight after construction, so the list starts out filled from it.
     */
    public EntityDtcArrayRSVArray(JSONArray array) throws JSONException {
        super();
        setJsonArray(array);
    }

    @Override
    protected EntityDtcArrayRSV getItem(JSONArray array, int idx) throws JSONException {
        EntityDtcArrayRSV item = new EntityDtcArrayRSV();
        item.setJson(array.getJSONObject(idx));
        return item;
    }

    @Override
    protected Object getItem(EntityDtcArrayRSV newObj) throws JSONException {
        return newObj.getJson();
    }

}
