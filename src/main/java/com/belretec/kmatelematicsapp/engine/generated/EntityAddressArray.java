/*
 * Typed list of EntityAddress built on JsonBackedList, supplying the conversion between JSON array
 * elements and address objects.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityAddressArray 
        extends JsonBackedList<EntityAddress> {
    
    public EntityAddressArray() { }
    
    public EntityAddressArray(JSONArray jsonAry) throws JSONException {
        super();
        setJsonArray(jsonAry);
    }
    
    
    /**
     * array.getJSONObject throws JSONException when the element at index is not a JSON object;
     * each element gets a fresh EntityAddress.
     */
    @Override
    protected EntityAddress getItem(JSONArray array, int index) throws JSONException {
        EntityAddress address = new EntityAddress();
        address.setJson(array.getJSONObject(index));
        return address;
    }
    /**
     * Converts back with the address's own getJson, so null fields are left out of each element.
     */
    @Override
    protected Object getItem(EntityAddress object) throws JSONException {
        return object.getJson();
    }
    
}
