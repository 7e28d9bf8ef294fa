package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appointment entity. userComments starts with a default text and has no setter, so only setJson
 * can replace it.
 */
public class EntitiyAppointment {
     /**
      * Non-null by default, so getJson includes it even when it was never set.
      */
     private String userComments = "I want my car to be fixed as soon as possible";    //user comments

     private String dealerCode;    //dealer code

     private String requestType;    //request type


     public EntitiyAppointment() {
     }

     // Plain method, not a constructor: does nothing.
     public  void EntityDealerReservation(){
     }

     // Plain method, not a constructor: only sets dealer code and request type.
     public  void EntityDealerReservation(String dealerCode, String requestType){
         this.dealerCode = dealerCode;
         this.requestType = requestType;
     }

     
     /** Get "user comments" 
      * DEFAULT : I want my car to be fixed as soon as possible
      */
     public  String getUserComments(){
         return this.userComments;
     }

     
     /** Get "dealer code" 
      */
     public  String getDealerCode(){
         return this.dealerCode;
     }
     
     /** Set "dealer code" 
      */
     public  void setDealerCode(String dealerCode){
         this.dealerCode = dealerCode;
     }

     
     /** Get "request type" 
      */
     public  String getRequestType(){
         return this.requestType;
     }
     
     /** Set "request type" 
      */
     public  void setRequestType(String requestType){
         this.requestType = requestType;
     }

     
     public JSONObject  getJson()  throws  JSONException{
     	String checkKey = checkMandatory();
     	// checkMandatory always returns null here, so this never throws.
     	if(checkKey != null) {
     		throw new IllegalStateException("has not mandatory value key = "+checkKey);
     	}
         JSONObject jsonObj = new JSONObject();
         // Null fields are omitted from the output instead of being written as JSON null.
         if(this.userComments != null)  jsonObj.put("userComments", this.userComments);
         if(this.requestType != null)  jsonObj.put("requestType", this.requestType);
         if(this.dealerCode != null)  jsonObj.put("dealerCode", this.dealerCode);
         
         return  jsonObj;        
     }

     public  void  setJson(JSONObject jsonObj)  throws  JSONException{
         // Keys missing from jsonObj leave the current values in place, so this merges into the
         // object instead of resetting it.
         if(jsonObj.has("userComments"))  this.userComments = jsonObj.getString("userComments");
         if(jsonObj.has("dealerCode"))  this.dealerCode = jsonObj.getString("dealerCode");
         if(jsonObj.has("requestType"))  this.requestType = jsonObj.getString("requestType");
         
     }
     
     public String checkMandatory() {
     	String falseField = null;
     	return falseField;
     }
     
}
