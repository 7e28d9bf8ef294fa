package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

/*
* DO NOT EDIT THIS GENERATED FILE.
*/
@SuppressWarnings("serial")
public class EntityDtcArrayArray extends JsonBackedList<EntityDtcArray>
{

   //------------------------------------------------------------
   // Constructors
   //------------------------------------------------------------
   public EntityDtcArrayArray() {
   }

   public EntityDtcArrayArray(JSONArray jsonArray) throws JSONException {
      setJsonArray(jsonArray);
   }

   //------------------------------------------------------------
   // JSON처리
   //------------------------------------------------------------
   @Override
   protected EntityDtcArray getItem(JSONArray jsonArray, int index) throws JSONException {
      EntityDtcArray item = new EntityDtcArray();
      item.setJson(jsonArray.getJSONObject(index));
      return item;
   }

   @Override
   protected Object getItem(EntityDtcArray item) throws JSONException {
      return item.getJson();
   }
}
