/*
 * Typed JsonBackedList of EntityDealerInfo that maps between each element and its JSON object
 * form.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySearchDealerArray extends JsonBackedList<EntityDealerInfo> {

    public EntitySearchDealerArray() {
    }

    public EntitySearchDealerArray(JSONArray jsonArray) throws JSONException {
        this.setJsonArray(jsonArray);
    }

    @Override
    protected EntityDealerInfo getItem(JSONArray jsonArray, int pos) throws JSONException {
        EntityDealerInfo elem = new EntityDealerInfo();
        elem.setJson(jsonArray.getJSONObject(pos));
        return elem;
    }

    @Override
    protected Object getItem(EntityDealerInfo elem) throws JSONException {
        return elem.getJson();
    }
}
