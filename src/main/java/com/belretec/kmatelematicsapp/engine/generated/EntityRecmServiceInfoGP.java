/*
 * Pairs a service name with a list of note strings for JSON exchange. "recmServiceNm" maps
 * straight to a string field, while the "note" array is handed to EntityStringArray through its
 * getJsonArray and setJsonArray. EntityRecmServiceInfoGPArray produces and serialises its
 * elements, and getJson includes only the parts that are non-null.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRecmServiceInfoGP {

    private EntityStringArray mNote;
    private String mRecmServiceNm;

    public EntityRecmServiceInfoGP() {
        super();
    }

    public EntityRecmServiceInfoGP(JSONObject json) throws JSONException {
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

        // A non-null note list is written even when it holds no entries, since only null is
        // skipped.
        if (mNote != null) {
            json.put("note", mNote.getJsonArray());
        }
        if (mRecmServiceNm != null) {
            json.put("recmServiceNm", mRecmServiceNm);
        }

        return json;
    }

    public EntityStringArray getNote() {
        return mNote;
    }

    public String getRecmServiceNm() {
        return mRecmServiceNm;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("note")) {
            // Created lazily, so a note list set earlier through setNote is filled in place rather
            // than replaced.
            if (mNote == null) {
                mNote = new EntityStringArray();
            }

            mNote.setJsonArray(json.getJSONArray("note"));
        }
        if (json.has("recmServiceNm")) {
            mRecmServiceNm = json.getString("recmServiceNm");
        }
    }

    public void setNote(EntityStringArray _note) {
        this.mNote = _note;
    }

    public void setRecmServiceNm(String _recmServiceNm) {
        this.mRecmServiceNm = _recmServiceNm;
    }
}
