/*
 * Typed JsonBackedList of EntitySecurityQuestion whose element reader parses each array entry
 * through setJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitySecurityQuestionArray extends JsonBackedList<EntitySecurityQuestion> {

    public EntitySecurityQuestionArray() {
    }

    public EntitySecurityQuestionArray(JSONArray jsonArray) throws JSONException {
        this.setJsonArray(jsonArray);
    }

    @Override
    protected EntitySecurityQuestion getItem(JSONArray jsonArray, int pos) throws JSONException {
        EntitySecurityQuestion elem = new EntitySecurityQuestion();
        elem.setJson(jsonArray.getJSONObject(pos));
        return elem;
    }

    @Override
    protected Object getItem(EntitySecurityQuestion elem) {
        return null;
    }
}
