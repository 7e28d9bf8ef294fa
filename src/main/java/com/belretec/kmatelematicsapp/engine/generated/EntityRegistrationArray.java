/*
 * Keeps a reference to a given JSONArray in the public registrationArray field; the inherited
 * JSONArray contents are never filled.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONArray;

public class EntityRegistrationArray extends JSONArray {

    public JSONArray registrationArray = null;

    public EntityRegistrationArray(JSONArray registrationArray){
        setJsonArray(registrationArray);
    }

    public void setJsonArray(JSONArray array){
        registrationArray = array;
    }
}
