/*
 * Presents a JSONArray of driving records as EntityDriving items by giving JsonBackedList a
 * conversion for each element in both directions.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

//
// Array of entity type: EntityDriving
//
public class EntityDrivingArray extends JsonBackedList<EntityDriving> {

    public EntityDrivingArray () {
    }

    public EntityDrivingArray (JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    /**
     * Builds a fresh EntityDriving from the object at index; getJSONObject throws JSONException if
     * that element is not an object.
     */
    @Override
    protected EntityDriving getItem(JSONArray jsonArray, int index) throws JSONException {

        EntityDriving result = new EntityDriving();
        result.setJson(jsonArray.getJSONObject(index));
        return result;
    }
    /**
     * Converts an item back through getJson, which omits null fields.
     */
    @Override
    protected Object getItem(EntityDriving item) throws JSONException {
        return item.getJson();
    }
}
