/*
 * Wraps a single VIN for conversion to and from JSON under the key "vin". getJson leaves out the
 * key while the VIN is null, and setJson leaves the VIN unchanged when the key is absent.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 車両ユーザ情報登録
 */
public class EntityMstUserInfoReq
{
    private String mVin;   //VIN

    public EntityMstUserInfoReq()
    {
    }

    public EntityMstUserInfoReq(final JSONObject json) throws JSONException
    {
        setJson(json);
    }

    public String checkMandatory()
    {
        return null;
    }

    public JSONObject getJson() throws JSONException
    {
        // checkMandatory yields null in this class, so the exception is not thrown, and an unset
        // request serialises to an empty object.
        final String mandatory = checkMandatory();
        if (mandatory != null)
        {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        final JSONObject json = new JSONObject();

        if (mVin != null)
        {
            json.put("vin", mVin);
        }

        return json;
    }

    public String getVin()
    {
        return mVin;
    }

    public void setJson(final JSONObject json) throws JSONException
    {
        if (json.has("vin"))
        {
            mVin = json.getString("vin");
        }
    }

    public void setVin(final String vin)
    {
        this.mVin = vin;
    }
}
