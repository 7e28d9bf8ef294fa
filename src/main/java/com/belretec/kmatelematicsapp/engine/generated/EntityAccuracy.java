/*
 * Holds two optional integers, HDOP and PDOP, and maps them to and from a JSONObject under the
 * keys hdop and pdop.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityAccuracy
{
private  Integer mHdop;
private  Integer mPdop;
public  EntityAccuracy ()    
{  
super();
}
/** Get "HDOP" 
*/
public  Integer getHdop()
{
     return this.mHdop;
}
/** Set "HDOP" 
*/
public  void setHdop(Integer hdop)
{
     this.mHdop = hdop;
}
/** Get "PDOP" 
*/
public  Integer getPdop()
{
     return this.mPdop;
}
/** Set "PDOP" 
*/
public  void setPdop(Integer pdop)
{
     this.mPdop = pdop;
}
 

/** Constructor for JSON
*/
public EntityAccuracy(JSONObject jsonObj) throws JSONException
{
super();
setJson(jsonObj);
}
public JSONObject  getJson()  throws  JSONException{
String checkKey = checkMandatory();
if(checkKey != null) {
throw new IllegalStateException("has not mandatory value key = "+checkKey);
}
JSONObject jsonObj = new JSONObject();
// Null fields are left out, so an object read from {"hdop":3} writes back only hdop.
if(this.mHdop != null)  jsonObj.put("hdop", this.mHdop);
if(this.mPdop != null)  jsonObj.put("pdop", this.mPdop);
return  jsonObj;        
}
public  void  setJson(JSONObject jsonObj)  throws  JSONException{
// An absent key leaves its field unchanged rather than clearing it. getInt throws JSONException
// for a value it can't read as a number.
if(jsonObj.has("hdop"))  this.mHdop = jsonObj.getInt("hdop");
if(jsonObj.has("pdop"))  this.mPdop = jsonObj.getInt("pdop");
}
public String checkMandatory() {
String falseField = null;
return falseField;
}
}
