/*
 * Describes one day's opening hours as a day number with an opening time and a closing time, and
 * converts these to and from a JSONObject using the keys "day", "openTime" and "closeTime". The
 * times are held as strings exactly as received; no format is enforced, and no order between
 * opening and closing is checked. EntityOpenInfoGPArray builds one of these per array entry.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 販売店営業時間要素
 */
public class EntityOpenInfoGP
{
    private String  mCloseTime;   //営業時間（TO）
    private Integer mDay;         //曜日
    private String  mOpenTime;    //営業時間（FROM）

    public EntityOpenInfoGP()
    {
    }

    public EntityOpenInfoGP(final JSONObject json) throws JSONException
    {
        setJson(json);
    }

    public String checkMandatory()
    {
        return null;
    }

    public String getCloseTime()
    {
        return mCloseTime;
    }

    public Integer getDay()
    {
        return mDay;
    }

    public JSONObject getJson() throws JSONException
    {
        final String mandatory = checkMandatory();
        if (mandatory != null)
        {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        final JSONObject json = new JSONObject();

        if (mCloseTime != null)
        {
            json.put("closeTime", mCloseTime);
        }

        // A null day leaves out the key, while a day of 0 is still written.
        if (mDay != null)
        {
            json.put("day", mDay);
        }

        if (mOpenTime != null)
        {
            json.put("openTime", mOpenTime);
        }

        return json;
    }

    public String getOpenTime()
    {
        return mOpenTime;
    }

    public void setCloseTime(final String closeTime)
    {
        mCloseTime = closeTime;
    }

    public void setDay(final Integer day)
    {
        mDay = day;
    }

    public void setJson(final JSONObject json) throws JSONException
    {
        if (json.has("closeTime"))
        {
            mCloseTime = json.getString("closeTime");
        }

        if (json.has("day"))
        {
            // getInt throws JSONException when "day" cannot be read as a number. The closing time
            // has already been updated by then, and "openTime" is left unread.
            mDay = json.getInt("day");
        }

        if (json.has("openTime"))
        {
            mOpenTime = json.getString("openTime");
        }
    }

    public void setOpenTime(final String openTime)
    {
        mOpenTime = openTime;
    }
}
