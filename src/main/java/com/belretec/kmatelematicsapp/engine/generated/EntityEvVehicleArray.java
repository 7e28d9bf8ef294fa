/*
 * Converts between a JSON array and a typed list of EntityEvVehicle items by supplying the two
 * getItem conversions that JsonBackedList declares.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityEvVehicleArray extends JsonBackedList<EntityEvVehicle> {

    public EntityEvVehicleArray() {
        super();
    }

    /**
     * Loads the given array straight after construction, so the list starts out filled from it.
     */
    public EntityEvVehicleArray(JSONArray array) throws JSONException {
        super();
        setJsonArray(array);
    }

    @Override
    protected EntityEvVehicle getItem(JSONArray array, int idx) throws JSONException {
        EntityEvVehicle item = new EntityEvVehicle();
        item.setJson(array.getJSONObject(idx));
        return item;
    }

    @Override
    protected Object getItem(EntityEvVehicle newObj) throws JSONException {
        return newObj.getJson();
    }

}
