/*
 * A list of EntitySingleDtcInfoGP items built on JsonBackedList. The JSONArray constructor fills
 * it via the inherited setJsonArray, and the getItem overrides map one array element to an item
 * and one item back to a JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySingleDtcInfoGPArray extends JsonBackedList<EntitySingleDtcInfoGP> {

    public EntitySingleDtcInfoGPArray() {
        super();
    }

    public EntitySingleDtcInfoGPArray(JSONArray json)
            throws JSONException {

        super();
        setJsonArray(json);
    }

    @Override
    protected EntitySingleDtcInfoGP getItem(JSONArray jsonArray, int index)
            throws JSONException {

        // A fresh item is made per element, and getJSONObject throws JSONException for any element
        // that is not an object.
        EntitySingleDtcInfoGP item = new EntitySingleDtcInfoGP();
        item.setJson(jsonArray.getJSONObject(index));

        return item;
    }

    @Override
    protected Object getItem(EntitySingleDtcInfoGP item)
            throws JSONException {

        // Returns the item's JSONObject, typed as Object.
        return item.getJson();
    }
}
