/*
 * Wraps one list of EntityNotiSendFlag entries under the JSON key "notiSendCofgMsg" and hands
 * element conversion to EntityNotiSendFlagArray. The key is spelled the same way in getJson and
 * setJson; changing it in one method without the other breaks round trips.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知メッセージ送信確認
 */
public class EntityNotiSendConfMsg
{
    private EntityNotiSendFlagArray mNotiSendCofgMsg;   //送信要メッセージ情報

    public EntityNotiSendConfMsg()
    {
    }

    public EntityNotiSendConfMsg(final JSONObject json) throws JSONException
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

        if (mNotiSendCofgMsg != null)
        {
            json.put("notiSendCofgMsg", mNotiSendCofgMsg.getJsonArray());
        }

        return json;
    }

    public EntityNotiSendFlagArray getNotiSendCofgMsg()
    {
        return mNotiSendCofgMsg;
    }

    public void setJson(final JSONObject json) throws JSONException
    {
        if (json.has("notiSendCofgMsg"))
        {
            // The list is created on the first parse and reused afterwards. An array supplied
            // earlier through setNotiSendCofgMsg receives the parsed entries, and callers holding
            // that reference see the change.
            if (mNotiSendCofgMsg == null)
            {
                mNotiSendCofgMsg = new EntityNotiSendFlagArray();
            }

            mNotiSendCofgMsg.setJsonArray(json.getJSONArray("notiSendCofgMsg"));
        }
    }

    public void setNotiSendCofgMsg(final EntityNotiSendFlagArray notiSendCofgMsg)
    {
        mNotiSendCofgMsg = notiSendCofgMsg;
    }
}
