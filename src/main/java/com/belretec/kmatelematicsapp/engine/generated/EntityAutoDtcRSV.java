/*
 * Models one report combining a common header object, optional driver data, location and mileage
 * fields, and three nested lists, and converts it to and from a JSON object. setJson reads each
 * key only if it is present: scalars are assigned directly, and nested objects and lists are
 * created on first use and otherwise reused, with their own setJson or setJsonArray doing the
 * parsing. getJson runs the checkMandatory guard, which always passes here, then writes each
 * non-null field, delegating nested values to their own getJson or getJsonArray. Absent keys are
 * never cleared, so repeated reads accumulate.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityAutoDtcRSV {
    /**
     * Latitude, longitude, dealerLoc and rsvDate are kept as strings, mileage as a Double and
     * offset as a Long; all are null until supplied.
     */
    private EntityCommonObjRSV mCommonObj;
    private String mDealerLoc;
    private EntityDriverInfo mDriverInfo;
    private EntityDtcArrayRSVArray mDtcInfo;
    private String mLatitude;
    private String mLongitude;
    private Double mMileage;
    private Long mOffset;
    private EntityPTDataRSVArray mPtServiceInfo;
    private String mRsvDate;
    private EntitySashServiceRSVArray mSashServiceInfo;
    
    
    public EntityAutoDtcRSV() { }
    
    public EntityAutoDtcRSV(JSONObject json) throws JSONException {
        super();
        
        setJson(json);
    }
    
    
    
    
    /**
     * With nothing mandatory this returns null, so the IllegalStateException in getJson is never
     * raised for this class.
     */
    public String checkMandatory() {
    
        return null;
    }
    
    public EntityCommonObjRSV getCommonObj() {
        return mCommonObj;
    }
    
    public String getDealerLoc() {
        return mDealerLoc;
    }
    
    public EntityDriverInfo getDriverInfo() {
        return mDriverInfo;
    }
    
    public EntityDtcArrayRSVArray getDtcInfo() {
        return mDtcInfo;
    }
    
    public JSONObject getJson() throws JSONException {
        
        String chk = checkMandatory();
        if (chk != null) {
            throw new IllegalStateException("has not mandatory value key = " + chk);
        }
        
        JSONObject json = new JSONObject();
        
        // Nested values are serialized only at this point by their own methods, so an exception
        // from any of them propagates out of getJson and no result is returned.
        if (mCommonObj != null) {
            json.put("commonObj", mCommonObj.getJson());
        }

        if (mDealerLoc != null) {
            json.put("dealerLoc", mDealerLoc);
        }

        if (mDriverInfo != null) {
            json.put("driverInfo", mDriverInfo.getJson());
        }

        if (mDtcInfo != null) {
            // The three list fields are written as JSON arrays through getJsonArray; commonObj and
            // driverInfo are written as JSON objects.
            json.put("dtcInfo", mDtcInfo.getJsonArray());
        }

        if (mLatitude != null) {
            json.put("latitude", mLatitude);
        }

        if (mLongitude != null) {
            json.put("longitude", mLongitude);
        }

        if (mMileage != null) {
            // Mileage is written as a Double, so a whole value such as 1200 is stored as a number
            // that reads back through getDouble as 1200.0.
            json.put("mileage", mMileage);
        }

        if (mOffset != null) {
            json.put("offset", mOffset);
        }

        if (mPtServiceInfo != null) {
            json.put("ptServiceInfo", mPtServiceInfo.getJsonArray());
        }

        if (mRsvDate != null) {
            json.put("rsvDate", mRsvDate);
        }

        if (mSashServiceInfo != null) {
            json.put("sashServiceInfo", mSashServiceInfo.getJsonArray());
        }

        
        return json;
    }
    
    public String getLatitude() {
        return mLatitude;
    }
    
    public String getLongitude() {
        return mLongitude;
    }
    
    public Double getMileage() {
        return mMileage;
    }
    
    public Long getOffset() {
        return mOffset;
    }
    
    public EntityPTDataRSVArray getPtServiceInfo() {
        return mPtServiceInfo;
    }
    
    public String getRsvDate() {
        return mRsvDate;
    }
    
    public EntitySashServiceRSVArray getSashServiceInfo() {
        return mSashServiceInfo;
    }
    
    public void setCommonObj(EntityCommonObjRSV commonObj) {
        mCommonObj = commonObj;
    }
    
    public void setDealerLoc(String dealerLoc) {
        mDealerLoc = dealerLoc;
    }
    
    public void setDriverInfo(EntityDriverInfo driverInfo) {
        mDriverInfo = driverInfo;
    }
    
    public void setDtcInfo(EntityDtcArrayRSVArray dtcInfo) {
        mDtcInfo = dtcInfo;
    }
    
    public void setJson(JSONObject json) throws JSONException {
        // Nested objects are created only when their key appears; an existing instance is reused,
        // so references obtained earlier from the getters see the update.
        if (json.has("commonObj")) {
            if (mCommonObj == null) {
                mCommonObj = new EntityCommonObjRSV();
            }
            mCommonObj.setJson(json.getJSONObject("commonObj"));
        }
        
        if (json.has("dealerLoc")) {
            mDealerLoc = json.getString("dealerLoc");
        }
        
        if (json.has("driverInfo")) {
            if (mDriverInfo == null) {
                mDriverInfo = new EntityDriverInfo();
            }
            mDriverInfo.setJson(json.getJSONObject("driverInfo"));
        }
        
        // The list object is kept across calls and handed the new array; what happens to its
        // earlier contents is decided by that list's setJsonArray.
        if (json.has("dtcInfo")) {
            if (mDtcInfo == null) {
                mDtcInfo = new EntityDtcArrayRSVArray();
            }
            mDtcInfo.setJsonArray(json.getJSONArray("dtcInfo"));
        }
        
        if (json.has("latitude")) {
            mLatitude = json.getString("latitude");
        }
        
        if (json.has("longitude")) {
            mLongitude = json.getString("longitude");
        }
        
        if (json.has("mileage")) {
            // getDouble and getLong throw JSONException when the value cannot be read as a number;
            // fields read before that key keep their new values, and later keys are not read.
            mMileage = json.getDouble("mileage");
        }
        
        if (json.has("offset")) {
            // offset is read as a Long, so values beyond the int range are kept intact.
            mOffset = json.getLong("offset");
        }
        
        if (json.has("ptServiceInfo")) {
            if (mPtServiceInfo == null) {
                mPtServiceInfo = new EntityPTDataRSVArray();
            }
            mPtServiceInfo.setJsonArray(json.getJSONArray("ptServiceInfo"));
        }
        
        if (json.has("rsvDate")) {
            mRsvDate = json.getString("rsvDate");
        }
        
        if (json.has("sashServiceInfo")) {
            if (mSashServiceInfo == null) {
                mSashServiceInfo = new EntitySashServiceRSVArray();
            }
            mSashServiceInfo.setJsonArray(json.getJSONArray("sashServiceInfo"));
        }
        
    }
    
    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }
    
    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }
    
    public void setMileage(Double mileage) {
        mMileage = mileage;
    }
    
    public void setOffset(Long offset) {
        mOffset = offset;
    }
    
    public void setPtServiceInfo(EntityPTDataRSVArray ptServiceInfo) {
        mPtServiceInfo = ptServiceInfo;
    }
    
    public void setRsvDate(String rsvDate) {
        mRsvDate = rsvDate;
    }
    
    /**
     * The setters store references without copying, so changing a list after passing it in also
     * changes what getJson writes.
     */
    public void setSashServiceInfo(EntitySashServiceRSVArray sashServiceInfo) {
        mSashServiceInfo = sashServiceInfo;
    }
    
}
