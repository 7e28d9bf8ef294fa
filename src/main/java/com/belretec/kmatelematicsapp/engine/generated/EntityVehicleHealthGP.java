/*
 * Pairs a dtcDate string with a list of EntityVehicleHealthReportGP entries and converts both to
 * and from JSON. The list is delegated to EntityVehicleHealthReportGPArray through its
 * setJsonArray and getJsonArray. Absent keys are skipped on read, and null fields are skipped on
 * write.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVehicleHealthGP {

    private String mDtcDate;
    private EntityVehicleHealthReportGPArray mHealthReport;

    public EntityVehicleHealthGP() {
    }

    public EntityVehicleHealthGP(JSONObject json) throws JSONException {
        setJson(json);
    }

    public String getDtcDate() {
        return mDtcDate;
    }

    /**
     * Returns the held list object itself, so changes made through it appear in the next getJson.
     */
    public EntityVehicleHealthReportGPArray getHealthReport() {
        return mHealthReport;
    }

    public JSONObject getJson() throws JSONException {
        String strCheckMand = checkMandatory();
        if(strCheckMand != null) {
            throw new IllegalStateException("has not mandatory value key = " + strCheckMand);
        }

        JSONObject json = new JSONObject();
        if(mDtcDate != null) {
            json.put("dtcDate", mDtcDate);
        }
        if(mHealthReport != null) {
            json.put("healthReport", mHealthReport.getJsonArray());
        }

        return json;
    }

    public void setDtcDate(String dtcDate) {
        this.mDtcDate = dtcDate;
    }

    public void setHealthReport(EntityVehicleHealthReportGPArray healthReport) {
        this.mHealthReport = healthReport;
    }

    /**
     * An existing list instance is reused: the new array is handed to that same object. A list
     * passed earlier to setHealthReport, or taken from getHealthReport, is therefore the one that
     * receives the data. A missing healthReport key leaves the list as it was.
     */
    public void setJson(JSONObject json) throws JSONException {

        if(json.has("dtcDate")) {
            mDtcDate = json.getString("dtcDate");
        }
        if(json.has("healthReport")) {
            if(mHealthReport == null) {
                mHealthReport = new EntityVehicleHealthReportGPArray();
            }
            mHealthReport.setJsonArray(json.getJSONArray("healthReport"));
        }
    }

    public String checkMandatory() {
        return null;
    }
}
