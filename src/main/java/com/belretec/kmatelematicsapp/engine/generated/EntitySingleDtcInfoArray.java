/*
 * A list of EntitySingleDtcInfo items built on JsonBackedList. The JSONArray constructor loads it
 * through the inherited setJsonArray, and the two getItem overrides convert single elements each
 * way.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySingleDtcInfoArray extends JsonBackedList<EntitySingleDtcInfo> {

    public EntitySingleDtcInfoArray() {
        super();
    }

    public EntitySingleDtcInfoArray(JSONArray json)
            throws JSONException {

        super();
        setJsonArray(json);
    }

    @Override
    protected EntitySingleDtcInfo getItem(JSONArray jsonArray, int index)
            throws JSONException {

        // Each element gets its own new item; getJSONObject throws JSONException if the element is
        // not a JSON object.
        EntitySingleDtcInfo item = new EntitySingleDtcInfo();
        item.setJson(jsonArray.getJSONObject(index));

        return item;
    }

    @Override
    protected Object getItem(EntitySingleDtcInfo item)
            throws JSONException {

        // Returns the item's JSONObject, typed as Object.
        return item.getJson();
    }
}
