package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

/*
* DO NOT EDIT THIS GENERATED FILE.
*/
@SuppressWarnings("serial")
public class EntityDrvDistanceArray extends JsonBackedList<EntityDrvDistance>
{

   //------------------------------------------------------------
   // Constructors
   //------------------------------------------------------------
   public EntityDrvDistanceArray() {
   }

   public EntityDrvDistanceArray(JSONArray jsonArray) throws JSONException {
      setJsonArray(jsonArray);
   }

   //------------------------------------------------------------
   // JSON처리
   //------------------------------------------------------------
   @Override
   protected EntityDrvDistance getItem(JSONArray jsonArray, int index) throws JSONException {
      EntityDrvDistance item = new EntityDrvDistance();
      item.setJson(jsonArray.getJSONObject(index));
      return item;
   }

   @Override
   protected Object getItem(EntityDrvDistance item) throws JSONException {
      return item.getJson();
   }
}
