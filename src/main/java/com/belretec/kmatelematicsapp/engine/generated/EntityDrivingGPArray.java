package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

/*
* DO NOT EDIT THIS GENERATED FILE.
*/
@SuppressWarnings("serial")
public class EntityDrivingGPArray extends JsonBackedList<EntityDrivingGP>
{

   //------------------------------------------------------------
   // Constructors
   //------------------------------------------------------------
   public EntityDrivingGPArray() {
   }

   public EntityDrivingGPArray(JSONArray jsonArray) throws JSONException {
      setJsonArray(jsonArray);
   }

   //------------------------------------------------------------
   // JSON처리
   //------------------------------------------------------------
   @Override
   protected EntityDrivingGP getItem(JSONArray jsonArray, int index) throws JSONException {
      EntityDrivingGP item = new EntityDrivingGP();
      item.setJson(jsonArray.getJSONObject(index));
      return item;
   }

   @Override
   protected Object getItem(EntityDrivingGP item) throws JSONException {
      return item.getJson();
   }
}
