package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/*
* DO NOT EDIT THIS GENERATED FILE.
*/
@SuppressWarnings("serial")
public class EntityDrvDistance
{
   //------------------------------------------------------------
   // Items
   //------------------------------------------------------------
   private EntityDistanceType mDistanceType;
   private Integer mType;

   //------------------------------------------------------------
   // Constructors
   //------------------------------------------------------------
   public EntityDrvDistance() {
   }

   public EntityDrvDistance(JSONObject jo) throws JSONException {
      this.setJson(jo);
   }

   //------------------------------------------------------------
   // Getter/Setter of Items
   //------------------------------------------------------------
   public EntityDistanceType getDistanceType() {
       return mDistanceType;
   }

   public Integer getType() {
       return mType;
   }

   public void setDistanceType(EntityDistanceType distanceType) {
       mDistanceType = distanceType;
   }

   public void setType(Integer type) {
       mType = type;
   }


   //------------------------------------------------------------
   // JSON
   //------------------------------------------------------------
   public JSONObject getJson() throws JSONException {
      String mandatory = checkMandatory();
      if (mandatory != null)
          throw new IllegalStateException("has not mandatory value key = " + mandatory);
      JSONObject jo = new JSONObject();
       if (mDistanceType != null) {
           jo.put("distanceType", mDistanceType.getJson());
       }
       if (mType != null) {
           jo.put("type", mType);
       }

      return jo;
   }

   public String checkMandatory() {

      return null;
   }

   public void setJson(JSONObject jo) throws JSONException {
       if (jo.has("distanceType")) {
           if (mDistanceType == null)
               mDistanceType = new EntityDistanceType();
            mDistanceType.setJson(jo.getJSONObject("distanceType"));
       }

       if (jo.has("type")) {
           mType = jo.getInt("type");
       }

   }
}
