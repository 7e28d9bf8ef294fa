/*
 * Pairs an inspection name with a list of note strings and converts both to and from JSON. The
 * notes travel as the "note" array through EntityStringArray, whose getJsonArray and setJsonArray
 * handle the list side, while the name maps straight to "recmInspectionNm".
 * EntityRecmInspectionInfoGPArray builds and serialises instances of this class as its elements.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRecmInspectionInfoGP {

    private EntityStringArray mNote;
    private String mRecmInspectionNm;

    public EntityRecmInspectionInfoGP() {
        super();
    }

    public EntityRecmInspectionInfoGP(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String missingKey = checkMandatory();
        if (missingKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missingKey);
        }

        JSONObject json = new JSONObject();

        if (mNote != null) {
            json.put("note", mNote.getJsonArray());
        }
        if (mRecmInspectionNm != null) {
            json.put("recmInspectionNm", mRecmInspectionNm);
        }

        return json;
    }

    public EntityStringArray getNote() {
        return mNote;
    }

    public String getRecmInspectionNm() {
        return mRecmInspectionNm;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("note")) {
            // Created only when absent, so a note list supplied through setNote is refilled in
            // place from the incoming array.
            if (mNote == null) {
                mNote = new EntityStringArray();
            }

            mNote.setJsonArray(json.getJSONArray("note"));
        }
        if (json.has("recmInspectionNm")) {
            mRecmInspectionNm = json.getString("recmInspectionNm");
        }
    }

    public void setNote(EntityStringArray _note) {
        this.mNote = _note;
    }

    public void setRecmInspectionNm(String _recmInspectionNm) {
        this.mRecmInspectionNm = _recmInspectionNm;
    }
}
