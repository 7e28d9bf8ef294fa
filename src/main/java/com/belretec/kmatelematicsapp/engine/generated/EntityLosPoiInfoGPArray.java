/*
 * Adapts JsonBackedList to EntityLosPoiInfoGP items, turning each JSON array element into an
 * entity on read and back into a JSONObject on write.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityLosPoiInfoGPArray extends JsonBackedList<EntityLosPoiInfoGP> {

    public EntityLosPoiInfoGPArray() {
        super();
    }

    public EntityLosPoiInfoGPArray(JSONArray array) throws JSONException {
        setJsonArray(array);
    }

    @Override
    protected EntityLosPoiInfoGP getItem(JSONArray object, int index) throws JSONException {
        // A new entity is built for each element, so items never share state. A non-object element
        // makes getJSONObject throw JSONException.
        EntityLosPoiInfoGP result = new EntityLosPoiInfoGP();
        result.setJson(object.getJSONObject(index));
        return result;
    }

    @Override
    protected Object getItem(EntityLosPoiInfoGP object) throws JSONException {
        return object.getJson();
    }
}
