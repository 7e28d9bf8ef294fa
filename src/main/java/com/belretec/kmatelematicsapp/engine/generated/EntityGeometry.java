/*
 * Wraps one EntityLocation under the key location and converts it to and from a JSONObject.
 * getJson nests the location's own getJson, and setJson passes the nested object to the location's
 * setJson, creating the EntityLocation first when none is set.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityGeometry {

    private EntityLocation mLocation;

    public EntityGeometry() {
        super();
    }

    public EntityGeometry(JSONObject json) throws JSONException {
        this();
        setJson(json);
    }

    public String checkMandatory() {
        return null;
    }

    public JSONObject getJson() throws JSONException {
        String keyname = checkMandatory();
        if (keyname != null) {
            throw new IllegalStateException("has not mandatory value key = " + keyname);
        }
        // With no location the result is an empty JSONObject.
        JSONObject json = new JSONObject();
        if (mLocation != null) {
            json.put("location", mLocation.getJson());
        }
        return json;
    }

    public EntityLocation getLocation() {
        return mLocation;
    }

    public void setJson(JSONObject json) throws JSONException {
        if (json.has("location")) {
            if (mLocation == null) {
                mLocation = new EntityLocation();
            }
            // getJSONObject throws JSONException if location holds something other than an object.
            mLocation.setJson(json.getJSONObject("location"));
        }
    }

    public void setLocation(EntityLocation location) {
        mLocation = location;
    }

}
