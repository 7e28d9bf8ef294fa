/*
 * Pairs a mileage count with a status string and maps them to and from the JSON keys "mileage" and
 * "status". EntityMntSumInfoGPArray builds one instance per array entry through setJson and reads
 * each one back through getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MAINTENANCE小表示用情報要素
 */
public class EntityMntSumInfoGP
{
    private Long   mMileage;   //走行距離
    private String mStatus;    //ステータス

    public EntityMntSumInfoGP()
    {
    }

    public EntityMntSumInfoGP(final JSONObject json) throws JSONException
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

        if (mMileage != null)
        {
            json.put("mileage", mMileage);
        }

        if (mStatus != null)
        {
            json.put("status", mStatus);
        }

        return json;
    }

    public Long getMileage()
    {
        return mMileage;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public void setJson(final JSONObject json) throws JSONException
    {
        // A missing key leaves the current value untouched. For example, parsing {"status":"x"}
        // into an object that already holds mileage 12000 keeps 12000.
        if (json.has("mileage"))
        {
            // getLong raises JSONException when the value cannot be read as a number. That stops
            // the method before "status" is read.
            mMileage = json.getLong("mileage");
        }

        if (json.has("status"))
        {
            mStatus = json.getString("status");
        }
    }

    public void setMileage(final Long mileage)
    {
        mMileage = mileage;
    }

    public void setStatus(final String status)
    {
        mStatus = status;
    }
}
