/*
 * Binds JsonBackedList to EntityManHistDetails elements: one getItem override turns the array
 * element at an index into an entity through setJson, and the other turns an entity back into a
 * JSONObject through getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityManHistDetailsArray extends JsonBackedList<EntityManHistDetails> {

    /**
     * コンストラクタ.
     */
    public EntityManHistDetailsArray() {

    }

    /**
     * コンストラクタ.
     *
     * @param jsonArray JSON配列
     * @throws JSONException JSON例外
     */
    public EntityManHistDetailsArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    /**
     * index指定によるデータ取得.
     *
     * @param jsonArray JSON配列
     * @param index     インデックス
     * @return EntityManHistDetails型のobject
     * @throws JSONException JSON例外
     */
    @Override
    protected EntityManHistDetails getItem(JSONArray jsonArray, int index) throws JSONException {
        final EntityManHistDetails entity = new EntityManHistDetails();
        // getJSONObject throws JSONException when the element at index is not an object or the
        // index is out of range.
        entity.setJson(jsonArray.getJSONObject(index));
        return entity;
    }

    @Override
    protected Object getItem(EntityManHistDetails entity) throws JSONException {
        return entity.getJson();
    }
}
