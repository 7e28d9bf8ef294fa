/*
 * Holds a time string and an integer time section, and maps them to and from the JSON keys "time"
 * and "timeSection". Only keys that are present are read, and only non-null fields are written, so
 * an unset section stays out of the output instead of appearing as zero.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityTime {
    private String mTime;
    private Integer mTimeSection;

    public EntityTime() {
    }

    public EntityTime(JSONObject json) throws JSONException {
        setJson(json);
    }

    /**
     * Returns null, so the guard in getJson does not throw.
     */
    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String mandatoryValue = checkMandatory();
        if (mandatoryValue != null) {
            throw new IllegalStateException("has not mandatory value key = " + mandatoryValue);
        }
        JSONObject object = new JSONObject();
        if (this.mTime != null) {
            object.put("time", this.mTime);
        }
        if (this.mTimeSection != null) {
            object.put("timeSection", this.mTimeSection);
        }
        return object;
    }

    public String getTime() {
        return this.mTime;
    }

    public Integer getTimeSection() {
        return this.mTimeSection;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("time")) {
            this.mTime = json.getString("time");
        }
        if (json.has("timeSection")) {
            // getInt throws JSONException when the value cannot be read as an int; by then mTime
            // has already been updated by the step above.
            this.mTimeSection = Integer.valueOf(json.getInt("timeSection"));
        }
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public void setTimeSection(Integer timeSection) {
        this.mTimeSection = timeSection;
    }
}
