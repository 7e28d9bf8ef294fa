/*
 * Holds text fields for address, category, name, phone, src and zip, plus a coordinate entity, a
 * string list of HTML attributions and a list of opening-info entities. getJson builds one JSON
 * object: it writes each non-null text field directly, nests the coordinate as an object and emits
 * the two lists as JSON arrays through getJsonArray. setJson does the reverse, reading each
 * present key and refilling existing child objects and lists in place instead of replacing them.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLosPoiDetailInfoGP {
    private String                           mAddress;
    private String                           mCategory;
    private EntityCoordGP                    mCoord;
    /**
     * Named after the JSON key html_attributions, which getJson and setJson both use.
     */
    private EntityStringArray                mHtml_attributions;
    private String                           mName;
    private EntityOpenInfoGPArray            mOpenInfoList;
    private String                           mPhone;
    private String                           mSrc;
    private String                           mZip;

    public EntityLosPoiDetailInfoGP() {
    }

    public EntityLosPoiDetailInfoGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCategory() {
        return mCategory;
    }

    public EntityCoordGP getCoord() {
        return mCoord;
    }

    public EntityStringArray getHtml_attributions() {
        return mHtml_attributions;
    }

    public String getName() {
        return mName;
    }

    public EntityOpenInfoGPArray getOpenInfoList() {
        return mOpenInfoList;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getSrc() {
        return mSrc;
    }

    public String getZip() {
        return mZip;
    }

    public String checkMandatory() {
        return null;
    }

    /**
     * Any exception from a child's getJson or getJsonArray passes to the caller, and no partial
     * object is returned because json is handed back only at the end.
     */
    public JSONObject getJson() throws JSONException {
        String result = checkMandatory();
        if (result != null) {
            throw new IllegalStateException("has not mandatory value key = " + result);
        }
        JSONObject json = new JSONObject();
        if (mAddress != null) {
            json.put("address", mAddress);
        }
        if (mCategory != null) {
            json.put("category", mCategory);
        }
        if (mCoord != null) {
            json.put("coord", mCoord.getJson());
        }
        if (mHtml_attributions != null) {
            // Written as a JSON array rather than a nested object, which matches how setJson reads
            // it back with getJSONArray.
            json.put("html_attributions", mHtml_attributions.getJsonArray());
        }
        if (mName != null) {
            json.put("name", mName);
        }
        if (mOpenInfoList != null) {
            json.put("openInfoList", mOpenInfoList.getJsonArray());
        }
        if (mPhone != null) {
            json.put("phone", mPhone);
        }
        if (mSrc != null) {
            json.put("src", mSrc);
        }
        if (mZip != null) {
            json.put("zip", mZip);
        }
        return json;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setCoord(EntityCoordGP coord) {
        this.mCoord = coord;
    }

    public void setHtml_attributions(EntityStringArray html_attributions) {
        this.mHtml_attributions = html_attributions;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setOpenInfoList(EntityOpenInfoGPArray openInfoList) {
        this.mOpenInfoList = openInfoList;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public void setSrc(String src) {
        this.mSrc = src;
    }

    public void setZip(String zip) {
        this.mZip = zip;
    }

    /**
     * A text field is overwritten only when its key is present and an absent key keeps the
     * previous value, so reusing one instance for a second input can mix data from both.
     */
    public void setJson(JSONObject json) throws JSONException {
        if (json.has("address")) {
            mAddress = json.getString("address");
        }
        if (json.has("category")) {
            mCategory = json.getString("category");
        }
        if (json.has("coord")) {
            if (mCoord == null) {
                mCoord = new EntityCoordGP();
            }
            mCoord.setJson(json.getJSONObject("coord"));
        }
        // An existing EntityStringArray is reused and given the new array through setJsonArray
        // rather than replaced. A value that isn't a JSON array makes getJSONArray throw
        // JSONException, and the later keys are then not read.
        if (json.has("html_attributions")) {
            if (mHtml_attributions == null) {
                mHtml_attributions = new EntityStringArray();
            }
            mHtml_attributions.setJsonArray(json.getJSONArray("html_attributions"));
        }
        if (json.has("name")) {
            mName = json.getString("name");
        }
        // Uses the same reuse rule as html_attributions, applied to the opening-info list.
        if (json.has("openInfoList")) {
            if (mOpenInfoList == null) {
                mOpenInfoList = new EntityOpenInfoGPArray();
            }
            mOpenInfoList.setJsonArray(json.getJSONArray("openInfoList"));
        }
        if (json.has("phone")) {
            mPhone = json.getString("phone");
        }
        if (json.has("src")) {
            mSrc = json.getString("src");
        }
        if (json.has("zip")) {
            mZip = json.getString("zip");
        }
    }
}
