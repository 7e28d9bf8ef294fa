package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/*
* DO NOT EDIT THIS GENERATED FILE.
*/
@SuppressWarnings("serial")
public class EntityDtcArrayGP
{
   //------------------------------------------------------------
   // Items
   //------------------------------------------------------------
   private String mCanID;
   private String mDtc;

   //------------------------------------------------------------
   // Constructors
   //------------------------------------------------------------
   public EntityDtcArrayGP() {
   }

   public EntityDtcArrayGP(JSONObject jo) throws JSONException {
      this.setJson(jo);
   }

   //------------------------------------------------------------
   // Getter/Setter of Items
   //------------------------------------------------------------
   public String getCanID() {
       return mCanID;
   }

   public String getDtc() {
       return mDtc;
   }

   public void setCanID(String canID) {
       mCanID = canID;
   }

   public void setDtc(String dtc) {
       mDtc = dtc;
   }


   //------------------------------------------------------------
   // JSON
   //------------------------------------------------------------
   public JSONObject getJson() throws JSONException {
      String mandatory = checkMandatory();
      if (mandatory != null)
          throw new IllegalStateException("has not mandatory value key = " + mandatory);
      JSONObject jo = new JSONObject();
       if (mCanID != null) {
           jo.put("canID", mCanID);
       }
       if (mDtc != null) {
           jo.put("dtc", mDtc);
       }

      return jo;
   }

   public String checkMandatory() {

      return null;
   }

   public void setJson(JSONObject jo) throws JSONException {
       if (jo.has("canID")) {
           mCanID = jo.getString("canID");
       }

       if (jo.has("dtc")) {
           mDtc = jo.getString("dtc");
       }

   }
}
