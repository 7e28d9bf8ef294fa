/*
 * Holds a description string and a list of EntityMntSumInfoGP entries, and converts both to and
 * from a JSONObject under the keys "mntDesc" and "mntSumInfoList". setJson, which the JSON
 * constructor also runs, reads only the keys that are present. getJson writes only the fields that
 * are not null. The list is handed to EntityMntSumInfoGPArray for conversion in both directions.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大表示用情報リスト要素
 */
public class EntityMntSumGP
{
    private String                 mMntDesc;           //MAINTENANCE大表示用情報
    private EntityMntSumInfoGPArray mMntSumInfoList;   //大表示用情報リスト要素

    public EntityMntSumGP()
    {
    }

    public EntityMntSumGP(final JSONObject json) throws JSONException
    {
        setJson(json);
    }

    public String checkMandatory()
    {
        return null;
    }

    public JSONObject getJson() throws JSONException
    {
        final String mandatory = checkMandatory();
        // checkMandatory returns null in this class, so this branch is skipped. An object with
        // every field unset still serialises, and the result is an empty object.
        if (mandatory != null)
        {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        final JSONObject json = new JSONObject();

        if (mMntDesc != null)
        {
            json.put("mntDesc", mMntDesc);
        }

        if (mMntSumInfoList != null)
        {
            json.put("mntSumInfoList", mMntSumInfoList.getJsonArray());
        }

        return json;
    }

    public String getMntDesc()
    {
        return mMntDesc;
    }

    public EntityMntSumInfoGPArray getMntSumInfoList()
    {
        return mMntSumInfoList;
    }

    public void setJson(final JSONObject json) throws JSONException
    {
        if (json.has("mntDesc"))
        {
            mMntDesc = json.getString("mntDesc");
        }

        if (json.has("mntSumInfoList"))
        {
            // An existing list instance is reused rather than replaced. A list passed in earlier
            // through setMntSumInfoList is the object that receives the parsed array, so any other
            // holder of that reference sees the update.
            if (mMntSumInfoList == null)
            {
                mMntSumInfoList = new EntityMntSumInfoGPArray();
            }

            mMntSumInfoList.setJsonArray(json.getJSONArray("mntSumInfoList"));
        }
    }

    public void setMntDesc(final String mntDesc)
    {
        mMntDesc = mntDesc;
    }

    public void setMntSumInfoList(final EntityMntSumInfoGPArray mntSumInfoList)
    {
        mMntSumInfoList = mntSumInfoList;
    }
}
