/*
 * A typed JsonBackedList of health report entries. Each element is converted with
 * EntityVehicleHealthReportGP's setJson and getJson, and EntityVehicleHealthGP holds one of these
 * as its healthReport list.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityVehicleHealthReportGPArray extends JsonBackedList<EntityVehicleHealthReportGP> {

    public EntityVehicleHealthReportGPArray() {
    }

    public EntityVehicleHealthReportGPArray(JSONArray jsonArray) throws JSONException {
        setJsonArray(jsonArray);
    }

    @Override
    protected EntityVehicleHealthReportGP getItem(JSONArray jsonArray, int position) throws JSONException {
        EntityVehicleHealthReportGP item = new EntityVehicleHealthReportGP();
        item.setJson(jsonArray.getJSONObject(position));
        return item;
    }

    @Override
    protected Object getItem(EntityVehicleHealthReportGP item) throws JSONException {
        return item.getJson();
    }
}
