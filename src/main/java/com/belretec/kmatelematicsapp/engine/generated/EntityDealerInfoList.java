/*
 * Specializes JsonBackedList for EntityDealerInfo. It converts the array entry at an index into a
 * new EntityDealerInfo through setJson, and converts each element back to a JSONObject through
 * getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityDealerInfoList extends JsonBackedList<EntityDealerInfo> {

    public EntityDealerInfoList() {
    }

    public EntityDealerInfoList(JSONArray content) throws JSONException {
        setJsonArray(content);
    }

    @Override
    protected EntityDealerInfo getItem(JSONArray content, int index) throws JSONException {
        EntityDealerInfo item = new EntityDealerInfo();
        item.setJson(content.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(EntityDealerInfo item) throws JSONException {
        // Location, checked and hasTitle are dropped here, because getJson does not write them.
        return item.getJson();
    }
}
