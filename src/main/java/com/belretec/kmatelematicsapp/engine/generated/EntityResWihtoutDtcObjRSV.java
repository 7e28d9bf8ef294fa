/*
 * Combines a common object, driver information, a numeric offset and a date string into one entity
 * that converts to and from JSON. getJson writes each non-null part under "commonObj",
 * "driverInfo", "offset" and "rsvDate", and hands the two nested parts to their own getJson.
 * setJson reverses this: it creates nested children only when they are null and reads the offset
 * with getLong. Repeated setJson calls merge into the existing state instead of resetting it.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityResWihtoutDtcObjRSV {

    private EntityCommonObjRSV mCommonObj;
    private EntityDriverInfo mDriverInfo;
    /**
     * Boxed Long, so an offset that was never set is left out of the JSON, while an offset of 0 is
     * still written.
     */
    private Long mOffset;
    private String mRsvDate;

    public EntityResWihtoutDtcObjRSV() {
        super();
    }

    public EntityResWihtoutDtcObjRSV(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public EntityCommonObjRSV getCommonObj() {
        return mCommonObj;
    }

    public EntityDriverInfo getDriverInfo() {
        return mDriverInfo;
    }

    public JSONObject getJson() throws JSONException {
        String missingKey = checkMandatory();
        if (missingKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missingKey);
        }

        JSONObject json = new JSONObject();

        if (mCommonObj != null) {
            json.put("commonObj", mCommonObj.getJson());
        }
        if (mDriverInfo != null) {
            json.put("driverInfo", mDriverInfo.getJson());
        }
        if (mOffset != null) {
            json.put("offset", mOffset);
        }
        if (mRsvDate != null) {
            json.put("rsvDate", mRsvDate);
        }

        return json;
    }

    public Long getOffset() {
        return mOffset;
    }

    public String getRsvDate() {
        return mRsvDate;
    }

    public void setCommonObj(EntityCommonObjRSV _commonObj) {
        this.mCommonObj = _commonObj;
    }

    public void setDriverInfo(EntityDriverInfo _driverInfo) {
        this.mDriverInfo = _driverInfo;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("commonObj")) {
            // The child is created only once; later calls refill the same EntityCommonObjRSV
            // instance.
            if (mCommonObj == null) {
                mCommonObj = new EntityCommonObjRSV();
            }

            mCommonObj.setJson(json.getJSONObject("commonObj"));
        }
        if (json.has("driverInfo")) {
            if (mDriverInfo == null) {
                mDriverInfo = new EntityDriverInfo();
            }

            mDriverInfo.setJson(json.getJSONObject("driverInfo"));
        }
        if (json.has("offset")) {
            // getLong throws JSONException when the value cannot be converted to a long; for a
            // numeric value such as 1500 the field becomes 1500L.
            mOffset = json.getLong("offset");
        }
        if (json.has("rsvDate")) {
            mRsvDate = json.getString("rsvDate");
        }
    }

    public void setOffset(Long _offset) {
        this.mOffset = _offset;
    }

    public void setRsvDate(String _rsvDate) {
        this.mRsvDate = _rsvDate;
    }
}
