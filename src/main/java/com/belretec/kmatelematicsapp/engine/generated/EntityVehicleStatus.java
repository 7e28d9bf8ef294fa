/*
 * Holds six nullable Boolean flags plus three nested objects for airTemp, doorOpen and eVStatus,
 * and maps them to and from one JSONObject. setJson sets only the keys that are present and
 * updates a nested object in place when it already exists. getJson writes only non-null fields and
 * calls each nested object's getJson. Because every field is nullable, a caller can tell a state
 * that was never reported (null) from one reported as false.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityVehicleStatus {

    /**
     * Boolean rather than boolean: null means the key was absent or never set, which differs from
     * false, and such fields are omitted from getJson.
     */
    private Boolean mAcc;
    private Boolean mAirCtrlOn;
    private com.belretec.kmatelematicsapp.engine.generated.EntityAirTemp mAirTemp;
    private Boolean mDefrost;
    private Boolean mDoorLock;
    private com.belretec.kmatelematicsapp.engine.generated.EntityDoorOpenStatus mDoorOpen;
    /**
     * Both getJson and setJson use the key "eVStatus" with a lower-case e. A payload that spells
     * the key differently is ignored on read.
     */
    private com.belretec.kmatelematicsapp.engine.generated.EntityEVStatus mEVStatus;
    private Boolean mEngine;
    private Boolean mTrunkOpen;

    public EntityVehicleStatus() {
    }

    public EntityVehicleStatus(JSONObject json) throws JSONException {
        setJson(json);
    }

    public Boolean getAcc() {
        return mAcc;
    }

    public Boolean getAirCtrlOn() {
        return mAirCtrlOn;
    }

    public com.belretec.kmatelematicsapp.engine.generated.EntityAirTemp getAirTemp() {
        return mAirTemp;
    }

    public Boolean getDefrost() {
        return mDefrost;
    }

    public Boolean getDoorLock() {
        return mDoorLock;
    }

    public com.belretec.kmatelematicsapp.engine.generated.EntityDoorOpenStatus getDoorOpen() {
        return mDoorOpen;
    }

    public com.belretec.kmatelematicsapp.engine.generated.EntityEVStatus getEVStatus() {
        return mEVStatus;
    }

    public Boolean getEngine() {
        return mEngine;
    }

    /**
     * Flags are written as JSON true or false. A flag that was never set is left out rather than
     * written as false: with only engine set to false, the result is {"engine":false}.
     */
    public JSONObject getJson() throws JSONException {
        String strCheckMand = checkMandatory();
        if(strCheckMand != null) {
            throw new IllegalStateException("has not mandatory value key = " + strCheckMand);
        }

        JSONObject json = new JSONObject();
        if(mAcc != null) {
            json.put("acc", mAcc);
        }
        if(mAirCtrlOn != null) {
            json.put("airCtrlOn", mAirCtrlOn);
        }
        if(mAirTemp != null) {
            json.put("airTemp", mAirTemp.getJson());
        }
        if(mDefrost != null) {
            json.put("defrost", mDefrost);
        }
        if(mDoorLock != null) {
            json.put("doorLock", mDoorLock);
        }
        if(mDoorOpen != null) {
            json.put("doorOpen", mDoorOpen.getJson());
        }
        if(mEVStatus != null) {
            json.put("eVStatus", mEVStatus.getJson());
        }
        if(mEngine != null) {
            json.put("engine", mEngine);
        }
        if(mTrunkOpen != null) {
            json.put("trunkOpen", mTrunkOpen);
        }

        return json;
    }

    public Boolean getTrunkOpen() {
        return mTrunkOpen;
    }

    public void setAcc(Boolean acc) {
        this.mAcc = acc;
    }

    public void setAirCtrlOn(Boolean airCtrlOn) {
        this.mAirCtrlOn = airCtrlOn;
    }

    public void setAirTemp(com.belretec.kmatelematicsapp.engine.generated.EntityAirTemp airTemp) {
        this.mAirTemp = airTemp;
    }

    public void setDefrost(Boolean defrost) {
        this.mDefrost = defrost;
    }

    public void setDoorLock(Boolean doorLock) {
        this.mDoorLock = doorLock;
    }

    public void setDoorOpen(com.belretec.kmatelematicsapp.engine.generated.EntityDoorOpenStatus doorOpen) {
        this.mDoorOpen = doorOpen;
    }

    public void setEVStatus(com.belretec.kmatelematicsapp.engine.generated.EntityEVStatus eVStatus) {
        this.mEVStatus = eVStatus;
    }

    public void setEngine(Boolean engine) {
        this.mEngine = engine;
    }

    /**
     * A nested object is created only when its key is present and no instance exists yet;
     * otherwise the current instance is handed the new JSON. References from getAirTemp,
     * getDoorOpen and getEVStatus therefore stay valid across updates. Absent keys leave fields
     * untouched, so the input merges into the existing state. getBoolean throws JSONException when
     * a value can't be read as a boolean, after the earlier keys have already been applied.
     */
    public void setJson(JSONObject json) throws JSONException {

        if(json.has("acc")) {
            mAcc = json.getBoolean("acc");
        }
        if(json.has("airCtrlOn")) {
            mAirCtrlOn = json.getBoolean("airCtrlOn");
        }
        if(json.has("airTemp")) {
            if(mAirTemp == null) {
                mAirTemp = new com.belretec.kmatelematicsapp.engine.generated.EntityAirTemp();
            }
            mAirTemp.setJson(json.getJSONObject("airTemp"));
        }
        if(json.has("defrost")) {
            mDefrost = json.getBoolean("defrost");
        }
        if(json.has("doorLock")) {
            mDoorLock = json.getBoolean("doorLock");
        }
        if(json.has("doorOpen")) {
            if(mDoorOpen == null) {
                mDoorOpen = new com.belretec.kmatelematicsapp.engine.generated.EntityDoorOpenStatus();
            }
            mDoorOpen.setJson(json.getJSONObject("doorOpen"));
        }
        if(json.has("eVStatus")) {
            if(mEVStatus == null) {
                mEVStatus = new com.belretec.kmatelematicsapp.engine.generated.EntityEVStatus();
            }
            mEVStatus.setJson(json.getJSONObject("eVStatus"));
        }
        if(json.has("engine")) {
            mEngine = json.getBoolean("engine");
        }
        if(json.has("trunkOpen")) {
            mTrunkOpen = json.getBoolean("trunkOpen");
        }
    }

    public void setTrunkOpen(Boolean trunkOpen) {
        this.mTrunkOpen = trunkOpen;
    }

    public String checkMandatory() {
        return null;
    }
}
