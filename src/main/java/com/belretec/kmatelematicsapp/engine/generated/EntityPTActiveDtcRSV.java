/*
 * Has the same JSON shape as EntityPTActiveDTC, a "dateTime" string plus a "dtcArray" list, but
 * holds the list as an EntityDtcArrayRSVArray, so that type parses and writes each entry. setJson
 * copies only keys that are present, and getJson skips null fields.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 検出PT稼働DTC構造体（RSV）
 */
public class EntityPTActiveDtcRSV
{
    private String                     mDateTime;   //取得日時
    private EntityDtcArrayRSVArray mDtcArray;   //DTC情報

    public EntityPTActiveDtcRSV()
    {
    }

    public EntityPTActiveDtcRSV(final JSONObject json) throws JSONException
    {
        setJson(json);
    }

    public String checkMandatory()
    {
        return null;
    }

    public String getDateTime()
    {
        return mDateTime;
    }

    public EntityDtcArrayRSVArray getDtcArray()
    {
        return mDtcArray;
    }

    public JSONObject getJson() throws JSONException
    {
        final String mandatory = checkMandatory();
        if (mandatory != null)
        {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        final JSONObject json = new JSONObject();

        if (mDateTime != null)
        {
            json.put("dateTime", mDateTime);
        }

        if (mDtcArray != null)
        {
            // The nested list is written as the JSONArray from its own getJsonArray; when the list
            // is null, no "dtcArray" key appears.
            json.put("dtcArray", mDtcArray.getJsonArray());
        }

        return json;
    }

    public void setDateTime(final String dateTime)
    {
        mDateTime = dateTime;
    }

    public void setDtcArray(final EntityDtcArrayRSVArray dtcArray)
    {
        mDtcArray = dtcArray;
    }

    public void setJson(final JSONObject json) throws JSONException
    {
        if (json.has("dateTime"))
        {
            mDateTime = json.getString("dateTime");
        }

        if (json.has("dtcArray"))
        {
            // The list is created on the first parse and reused afterwards. An array handed in
            // through setDtcArray is updated in place, and a missing "dtcArray" key leaves the
            // current list untouched.
            if (mDtcArray == null)
            {
                mDtcArray = new EntityDtcArrayRSVArray();
            }

            mDtcArray.setJsonArray(json.getJSONArray("dtcArray"));
        }
    }
}
