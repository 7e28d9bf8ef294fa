/*
 * Holds three optional strings for an achievement and maps them to and from a JSONObject under the
 * keys achDesc, achArtworkUrl and achTitle. EntityAchievementGPArray builds one instance per array
 * slot with the no-argument constructor followed by setJson, and it collects getJson when writing
 * the array back.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityAchievementGP
{
    private String mAchDesc;
    private String mAchArtworkUrl;
    private String mAchTitle;
public  EntityAchievementGP ()    
{  
super();
}
/** Get "achDesc" 
*/
public  String getAchDesc()
{
     return this.mAchDesc;
}
/** Set "achDesc" 
*/
public  void setAchDesc(String achDesc)
{
     this.mAchDesc = achDesc;
}
/** Get "achArtworkUrl" 
*/
public  String getAchArtworkUrl()
{
     return this.mAchArtworkUrl;
}
/** Set "achArtworkUrl" 
*/
public  void setAchArtworkUrl(String achArtworkUrl)
{
     this.mAchArtworkUrl = achArtworkUrl;
}
/** Get "achTitle" 
*/
public  String getAchTitle()
{
     return this.mAchTitle;
}
/** Set "achTitle" 
*/
public  void setAchTitle(String achTitle)
{
     this.mAchTitle = achTitle;
}
 

/** Constructor for JSON
*/
public EntityAchievementGP(JSONObject jsonObj) throws JSONException
{
super();
setJson(jsonObj);
}
public JSONObject  getJson()  throws  JSONException{
String checkKey = checkMandatory();
if(checkKey != null) {
// checkMandatory returns null as written, so this exception is not raised.
throw new IllegalStateException("has not mandatory value key = "+checkKey);
}
JSONObject jsonObj = new JSONObject();
// Null fields are omitted rather than written as JSON null, so feeding the result to setJson
// leaves those fields untouched.
if(this.mAchArtworkUrl != null)  jsonObj.put("achArtworkUrl", this.mAchArtworkUrl);
if(this.mAchDesc != null)  jsonObj.put("achDesc", this.mAchDesc);
if(this.mAchTitle != null)  jsonObj.put("achTitle", this.mAchTitle);
return  jsonObj;        
}
public  void  setJson(JSONObject jsonObj)  throws  JSONException{
// A missing key keeps the current value, so setJson on an already filled object merges the new
// keys into it rather than replacing the object.
if(jsonObj.has("achArtworkUrl"))  this.mAchArtworkUrl = jsonObj.getString("achArtworkUrl");
if(jsonObj.has("achDesc"))  this.mAchDesc = jsonObj.getString("achDesc");
if(jsonObj.has("achTitle"))  this.mAchTitle = jsonObj.getString("achTitle");
}
public String checkMandatory() {
String falseField = null;
return falseField;
}
}
