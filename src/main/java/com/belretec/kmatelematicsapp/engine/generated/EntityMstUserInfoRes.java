/*
 * Carries a user account ID, a VIN, and the start and end of a free period and of a paid period,
 * all as strings, and converts them to and from a JSONObject. Each field has its own key. setJson
 * reads a key only when it is present, and getJson writes a field only when it is non-null, so the
 * key names must be kept the same in the two methods. The period values are copied as text;
 * nothing here parses them or checks that a start comes before its end.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 車両ユーザ情報取得
 */
public class EntityMstUserInfoRes
{
    private String mFreeEnd;           //無料期間終了日
    private String mFreeStart;         //無料期間開始日
    private String mPayEnd;            //有料期間終了日
    private String mPayStart;          //有料期間開始日
    private String mUserAccountID;     //ユーザID
    private String mVin;               //VIN

    public EntityMstUserInfoRes()
    {
    }

    public EntityMstUserInfoRes(final JSONObject json) throws JSONException
    {
        setJson(json);
    }

    public String checkMandatory()
    {
        return null;
    }

    public String getFreeEnd()
    {
        return mFreeEnd;
    }

    public String getFreeStart()
    {
        return mFreeStart;
    }

    public JSONObject getJson() throws JSONException
    {
        final String mandatory = checkMandatory();
        if (mandatory != null)
        {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        // A null field produces no key at all rather than a JSON null, so a reader of this output
        // must treat a missing key as unset. For example, with only the VIN set, the result holds
        // just the "vin" key.
        final JSONObject json = new JSONObject();

        if (mFreeEnd != null)
        {
            json.put("freeEnd", mFreeEnd);
        }

        if (mFreeStart != null)
        {
            json.put("freeStart", mFreeStart);
        }

        if (mPayEnd != null)
        {
            json.put("payEnd", mPayEnd);
        }

        if (mPayStart != null)
        {
            json.put("payStart", mPayStart);
        }

        if (mUserAccountID != null)
        {
            json.put("userAccountID", mUserAccountID);
        }

        if (mVin != null)
        {
            json.put("vin", mVin);
        }

        return json;
    }

    public String getPayEnd()
    {
        return mPayEnd;
    }

    public String getPayStart()
    {
        return mPayStart;
    }

    public String getUserAccountID()
    {
        return mUserAccountID;
    }

    public String getVin()
    {
        return mVin;
    }

    public void setFreeEnd(final String freeEnd)
    {
        this.mFreeEnd = freeEnd;
    }

    public void setFreeStart(final String freeStart)
    {
        this.mFreeStart = freeStart;
    }

    /**
     * Keys are handled independently. Input with only "payStart" and "payEnd" updates those two
     * fields and leaves the free-period dates, account ID and VIN as they were. If getString
     * throws JSONException, the method stops, and fields already copied keep their new values.
     */
    public void setJson(final JSONObject json) throws JSONException
    {
        if (json.has("freeEnd"))
        {
            mFreeEnd = json.getString("freeEnd");
        }

        if (json.has("freeStart"))
        {
            mFreeStart = json.getString("freeStart");
        }

        if (json.has("payEnd"))
        {
            mPayEnd = json.getString("payEnd");
        }

        if (json.has("payStart"))
        {
            mPayStart = json.getString("payStart");
        }

        if (json.has("userAccountID"))
        {
            mUserAccountID = json.getString("userAccountID");
        }

        if (json.has("vin"))
        {
            mVin = json.getString("vin");
        }
    }

    public void setPayEnd(final String payEnd)
    {
        this.mPayEnd = payEnd;
    }

    public void setPayStart(final String payStart)
    {
        this.mPayStart = payStart;
    }

    public void setUserAccountID(final String userAccountID)
    {
        this.mUserAccountID = userAccountID;
    }

    public void setVin(final String vin)
    {
        this.mVin = vin;
    }
}
