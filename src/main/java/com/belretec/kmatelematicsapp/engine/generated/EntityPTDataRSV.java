package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PT情報構造体
 */
public class EntityPTDataRSV
{
    private String                mDate;           //日時
    private EntityDtcArrayRSVArray mDtcArray;       //検出DTC情報
    /**
     * Mileage is a Double here, while EntityMntSumInfoGP holds a Long under the same key name.
     */
    private Double                mMileage;        //走行距離
    private EntityStringArray   mPtServiceData;  //パーシャルデータ

    public EntityPTDataRSV()
    {
    }

    public EntityPTDataRSV(final JSONObject json) throws JSONException
    {
        setJson(json);
    }

    /**
     * No key is required, so getJson does not raise IllegalStateException.
     */
    public String checkMandatory()
    {
        return null;
    }

    public String getDate()
    {
        return mDate;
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

        // Each null field is skipped; the two lists are written through their getJsonArray.
        final JSONObject json = new JSONObject();

        if (mDate != null)
        {
            json.put("date", mDate);
        }

        if (mDtcArray != null)
        {
            json.put("dtcArray", mDtcArray.getJsonArray());
        }

        if (mMileage != null)
        {
            json.put("mileage", mMileage);
        }

        if (mPtServiceData != null)
        {
            json.put("ptServiceData", mPtServiceData.getJsonArray());
        }

        return json;
    }

    public Double getMileage()
    {
        return mMileage;
    }

    public EntityStringArray getPtServiceData()
    {
        return mPtServiceData;
    }

    public void setDate(final String date)
    {
        this.mDate = date;
    }

    public void setDtcArray(final EntityDtcArrayRSVArray dtcArray)
    {
        this.mDtcArray = dtcArray;
    }

    /**
     * Fields are read in the order date, dtcArray, mileage, ptServiceData; if one throws
     * JSONException, those before it are already updated.
     */
    public void setJson(final JSONObject json) throws JSONException
    {
        if (json.has("date"))
        {
            mDate = json.getString("date");
        }

        if (json.has("dtcArray"))
        {
            if (mDtcArray == null)
            {
                mDtcArray = new EntityDtcArrayRSVArray();
            }

            mDtcArray.setJsonArray(json.getJSONArray("dtcArray"));
        }

        if (json.has("mileage"))
        {
            mMileage = json.getDouble("mileage");
        }

        if (json.has("ptServiceData"))
        {
            // The existing list object is reused rather than replaced, so references from
            // getPtServiceData see the update.
            if (mPtServiceData == null)
            {
                mPtServiceData = new EntityStringArray();
            }

            mPtServiceData.setJsonArray(json.getJSONArray("ptServiceData"));
        }
    }

    /**
     * Passing null removes mileage from the next getJson output.
     */
    public void setMileage(final Double mileage)
    {
        this.mMileage = mileage;
    }

    public void setPtServiceData(final EntityStringArray ptServiceData)
    {
        mPtServiceData = ptServiceData;
    }
}
