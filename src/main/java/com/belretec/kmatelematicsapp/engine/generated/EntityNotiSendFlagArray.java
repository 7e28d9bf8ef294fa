/*
 * A typed JsonBackedList of EntityNotiSendFlag, used by EntityNotiSendConfMsg. One override builds
 * an element from an array entry through setJson, and the other turns an element back into a
 * JSONObject.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityNotiSendFlagArray extends JsonBackedList<EntityNotiSendFlag>
{
    public EntityNotiSendFlagArray()
    {
        super();
    }

    public EntityNotiSendFlagArray(final JSONArray jsonArray) throws JSONException
    {
        super();
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityNotiSendFlag getItem(final JSONArray jsonArray, final int index) throws JSONException
    {
        final EntityNotiSendFlag item = new EntityNotiSendFlag();
        // A new object is built for each entry, so no field values carry over from one entry to
        // the next.
        item.setJson(jsonArray.getJSONObject(index));
        return item;
    }

    @Override
    protected Object getItem(final EntityNotiSendFlag item) throws JSONException
    {
        return item.getJson();
    }
}
