/*
 * Carries an old user account ID and a VIN, and converts them to and from a JSONObject with the
 * keys "oldUserAccountID" and "vin". Both values are kept as plain strings with no format check.
 * setJson copies only the keys present, and getJson emits only non-null fields, so an unset object
 * serialises to an empty object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 車両ユーザ情報削除
 */
public class EntityMstProvDeact
{
    private String mOldUserAccountID;   //旧ユーザID
    private String mVin;                //VIN

    public EntityMstProvDeact()
    {
    }

    public EntityMstProvDeact(final JSONObject json) throws JSONException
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
        if (mandatory != null)
        {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        final JSONObject json = new JSONObject();

        if (mOldUserAccountID != null)
        {
            json.put("oldUserAccountID", mOldUserAccountID);
        }

        if (mVin != null)
        {
            json.put("vin", mVin);
        }

        return json;
    }

    public String getOldUserAccountID()
    {
        return mOldUserAccountID;
    }

    public String getVin()
    {
        return mVin;
    }

    public void setJson(final JSONObject json) throws JSONException
    {
        // Reading merges into the current state instead of resetting it. A key missing from the
        // input keeps the value set earlier by a setter or by a previous setJson call.
        if (json.has("oldUserAccountID"))
        {
            mOldUserAccountID = json.getString("oldUserAccountID");
        }

        if (json.has("vin"))
        {
            mVin = json.getString("vin");
        }
    }

    public void setOldUserAccountID(final String oldUserAccountID)
    {
        this.mOldUserAccountID = oldUserAccountID;
    }

    public void setVin(final String vin)
    {
        this.mVin = vin;
    }
}
