/*
 * Holds a dtcCount, a dtcDate, mileage, an image URL and a nested EntityMntSumGP, and reads and
 * writes them as one JSONObject. Scalar fields are read only when their key is present and written
 * only when non-null. The nested summary is reused across setJson calls and serialised through its
 * own getJson, so any check it makes also applies when this object is written.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVehicleOverviewGP {

    /**
     * Boxed, so an absent dtcCount stays null and is left out of getJson rather than becoming 0.
     */
    private Integer mDtcCount;
    private String mDtcDate;
    private Long mMileage;
    private com.belretec.kmatelematicsapp.engine.generated.EntityMntSumGP mMntSummary;
    private String mVehicleImgUrl;

    public EntityVehicleOverviewGP() {
    }

    public EntityVehicleOverviewGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public Integer getDtcCount() {
        return mDtcCount;
    }

    public String getDtcDate() {
        return mDtcDate;
    }

    public JSONObject getJson() throws JSONException {
        String strCheckMand = checkMandatory();
        if(strCheckMand != null) {
            throw new IllegalStateException("has not mandatory value key = " + strCheckMand);
        }

        JSONObject json = new JSONObject();
        if(mDtcCount != null) {
            json.put("dtcCount", mDtcCount);
        }
        if(mDtcDate != null) {
            json.put("dtcDate", mDtcDate);
        }
        if(mMileage != null) {
            json.put("mileage", mMileage);
        }
        if(mMntSummary != null) {
            // The nested object is written as its own JSONObject, and an exception from its
            // getJson stops the whole serialisation.
            json.put("mntSummary", mMntSummary.getJson());
        }
        if(mVehicleImgUrl != null) {
            json.put("vehicleImgUrl", mVehicleImgUrl);
        }

        return json;
    }

    public Long getMileage() {
        return mMileage;
    }

    public com.belretec.kmatelematicsapp.engine.generated.EntityMntSumGP getMntSummary() {
        return mMntSummary;
    }

    public String getVehicleImgUrl() {
        return mVehicleImgUrl;
    }

    public void setDtcCount(Integer dtcCount) {
        this.mDtcCount = dtcCount;
    }

    public void setDtcDate(String dtcDate) {
        this.mDtcDate = dtcDate;
    }

    public void setJson(JSONObject json) throws JSONException {

        // Keys are checked one by one in this order. A type error on a later key leaves the
        // earlier fields already changed.
        if(json.has("dtcCount")) {
            mDtcCount = json.getInt("dtcCount");
        }
        if(json.has("dtcDate")) {
            mDtcDate = json.getString("dtcDate");
        }
        if(json.has("mileage")) {
            mMileage = json.getLong("mileage");
        }
        // If a summary object already exists, it is handed the new JSON instead of being replaced.
        // A reference obtained from getMntSummary therefore still points at the object in use.
        if(json.has("mntSummary")) {
            if(mMntSummary == null) {
                mMntSummary = new com.belretec.kmatelematicsapp.engine.generated.EntityMntSumGP();
            }
            mMntSummary.setJson(json.getJSONObject("mntSummary"));
        }
        if(json.has("vehicleImgUrl")) {
            mVehicleImgUrl = json.getString("vehicleImgUrl");
        }
    }

    public void setMileage(Long mileage) {
        this.mMileage = mileage;
    }

    public void setMntSummary(com.belretec.kmatelematicsapp.engine.generated.EntityMntSumGP mntSummary) {
        this.mMntSummary = mntSummary;
    }

    public void setVehicleImgUrl(String vehicleImgUrl) {
        this.mVehicleImgUrl = vehicleImgUrl;
    }

    public String checkMandatory() {
        return null;
    }
}
