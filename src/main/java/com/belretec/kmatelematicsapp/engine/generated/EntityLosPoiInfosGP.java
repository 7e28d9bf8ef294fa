/*
 * Wraps a list of place entries together with src and url strings, and maps the list to the JSON
 * array losPoiInfoList. On read, setJson passes the array to EntityLosPoiInfoGPArray, which builds
 * one EntityLosPoiInfoGP per element. On write, getJsonArray is used, and that class's item hook
 * converts each entry with getJson.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLosPoiInfosGP {
    private EntityLosPoiInfoGPArray mLosPoiInfoList;
    private String                  mSrc;
    private String                  mUrl;

    public EntityLosPoiInfosGP() {
    }

    public EntityLosPoiInfosGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public EntityLosPoiInfoGPArray getLosPoiInfoList() {
        return mLosPoiInfoList;
    }

    public String getSrc() {
        return mSrc;
    }

    public String getUrl() {
        return mUrl;
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String result = checkMandatory();
        if (result != null) {
            throw new IllegalStateException("has not mandatory value key = " + result);
        }
        JSONObject json = new JSONObject();
        if (mLosPoiInfoList != null) {
            json.put("losPoiInfoList", mLosPoiInfoList.getJsonArray());
        }
        if (mSrc != null) {
            json.put("src", mSrc);
        }
        if (mUrl != null) {
            json.put("url", mUrl);
        }
        return json;
    }

    public void setLosPoiInfoList(EntityLosPoiInfoGPArray losPoiInfoList) {
        this.mLosPoiInfoList = losPoiInfoList;
    }

    public void setSrc(String src) {
        this.mSrc = src;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * An existing list is kept and refilled through setJsonArray, and an absent losPoiInfoList key
     * leaves the old list untouched. A present key whose value isn't an array throws JSONException
     * before src and url are read.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("losPoiInfoList")) {
            if (mLosPoiInfoList == null) {
                mLosPoiInfoList = new EntityLosPoiInfoGPArray();
            }
            mLosPoiInfoList.setJsonArray(json.getJSONArray("losPoiInfoList"));
        }
        if (json.has("src")) {
            mSrc = json.getString("src");
        }
        if (json.has("url")) {
            mUrl = json.getString("url");
        }
    }
}
