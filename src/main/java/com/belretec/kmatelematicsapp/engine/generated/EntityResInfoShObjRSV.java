/*
 * Couples an appointment time string with an EntityCommonObjRSV and converts them to and from JSON
 * under "appointmentTime" and "commonObj". getJson writes the time as a string and the common
 * object through that object's own getJson. setJson creates the common object only if none is
 * held, then passes it the nested JSONObject. In each direction, a field whose key is absent or
 * whose value is null is left alone.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityResInfoShObjRSV {

    private String mAppointmentTime;
    private EntityCommonObjRSV mCommonObj;

    public EntityResInfoShObjRSV() {
        super();
    }

    public EntityResInfoShObjRSV(JSONObject json) throws JSONException {
        super();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public String getAppointmentTime() {
        return mAppointmentTime;
    }

    public EntityCommonObjRSV getCommonObj() {
        return mCommonObj;
    }

    public JSONObject getJson() throws JSONException {
        String missingKey = checkMandatory();
        if (missingKey != null) {
            throw new IllegalStateException("has not mandatory value key = " + missingKey);
        }

        JSONObject json = new JSONObject();

        // The time is passed through as an opaque string; nothing here parses it or checks its
        // format.
        if (mAppointmentTime != null) {
            json.put("appointmentTime", mAppointmentTime);
        }
        if (mCommonObj != null) {
            json.put("commonObj", mCommonObj.getJson());
        }

        return json;
    }

    public void setAppointmentTime(String _appointmentTime) {
        this.mAppointmentTime = _appointmentTime;
    }

    public void setCommonObj(EntityCommonObjRSV _commonObj) {
        this.mCommonObj = _commonObj;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("appointmentTime")) {
            mAppointmentTime = json.getString("appointmentTime");
        }
        if (json.has("commonObj")) {
            // Reusing a held instance lets a partial "commonObj" merge into it, and it also
            // updates any object supplied earlier through setCommonObj.
            if (mCommonObj == null) {
                mCommonObj = new EntityCommonObjRSV();
            }

            mCommonObj.setJson(json.getJSONObject("commonObj"));
        }
    }
}
