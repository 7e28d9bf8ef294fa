/*
 * Holds an integer service type and two Boolean switches, one for email and one for SMS, and
 * converts them to and from a JSONObject. Boxed types let each field stay null to mean absent.
 * getJson leaves out null fields, and setJson leaves unchanged any field whose key is missing.
 * EntityNotiSendFlagArray creates and serialises these one per array entry.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送信要メッセージ情報リスト要素
 */
public class EntityNotiSendFlag
{
    private Boolean mEmailFlag;    //通知メッセージのEmail送信設定
    private Integer mServiceType;  //情報分類
    private Boolean mSmsFlg;       //通知メッセージのSMS送信設定

    public EntityNotiSendFlag()
    {
    }

    public EntityNotiSendFlag(final JSONObject json) throws JSONException
    {
        setJson(json);
    }

    public String checkMandatory()
    {
        return null;
    }

    public Boolean getEmailFlag()
    {
        return mEmailFlag;
    }

    public JSONObject getJson() throws JSONException
    {
        final String mandatory = checkMandatory();
        if (mandatory != null)
        {
            throw new IllegalStateException("has not mandatory value key = " + mandatory);
        }

        final JSONObject json = new JSONObject();

        // Only non-null flags are written. Boolean.FALSE is emitted as false, while null produces
        // no "emailFlag" key at all, so a reader of the output can tell the two cases apart.
        if (mEmailFlag != null)
        {
            json.put("emailFlag", mEmailFlag);
        }

        if (mServiceType != null)
        {
            json.put("serviceType", mServiceType);
        }

        if (mSmsFlg != null)
        {
            json.put("smsFlg", mSmsFlg);
        }

        return json;
    }

    public Integer getServiceType()
    {
        return mServiceType;
    }

    public Boolean getSmsFlg()
    {
        return mSmsFlg;
    }

    public void setEmailFlag(final Boolean emailFlag)
    {
        this.mEmailFlag = emailFlag;
    }

    public void setJson(final JSONObject json) throws JSONException
    {
        // The SMS key is "smsFlg" and the email key is "emailFlag"; both are read and written with
        // exactly these spellings. getBoolean and getInt throw JSONException on values they cannot
        // convert, which stops the method part way.
        if (json.has("emailFlag"))
        {
            mEmailFlag = json.getBoolean("emailFlag");
        }

        if (json.has("serviceType"))
        {
            mServiceType = json.getInt("serviceType");
        }

        if (json.has("smsFlg"))
        {
            mSmsFlg = json.getBoolean("smsFlg");
        }
    }

    public void setServiceType(final Integer serviceType)
    {
        this.mServiceType = serviceType;
    }

    public void setSmsFlg(final Boolean smsFlg)
    {
        this.mSmsFlg = smsFlg;
    }
}
