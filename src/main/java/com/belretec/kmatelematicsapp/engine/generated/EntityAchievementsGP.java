/*
 * Wraps one optional EntityAchievementGPArray and maps it to and from the achievementList key of a
 * JSONObject, leaving the per-item conversion to the list.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityAchievementsGP
{
    private EntityAchievementGPArray mAchievementList;
public  EntityAchievementsGP ()    
{  
super();
}
/** Get "achievementList" 
*/
public  EntityAchievementGPArray getAchievementList()
{
     return this.mAchievementList;
}
/** Set "achievementList" 
*/
public  void setAchievementList(EntityAchievementGPArray achievementList)
{
     this.mAchievementList = achievementList;
}
 

/** Constructor for JSON
*/
public EntityAchievementsGP(JSONObject jsonObj) throws JSONException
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
	// A null list leaves the key out instead of writing an empty array.
	if(this.mAchievementList != null)
	{
		jsonObj.put("achievementList", this.mAchievementList.getJsonArray());
	}
return  jsonObj;        
}
public  void  setJson(JSONObject jsonObj)  throws  JSONException{
if(jsonObj.has("achievementList"))
	{
		// An existing list is reused, and setJsonArray clears it before filling. A list handed out
		// earlier by getAchievementList therefore sees the new contents.
		if(this.mAchievementList == null){
			this.mAchievementList = new EntityAchievementGPArray();
		}
		this.mAchievementList.setJsonArray(jsonObj.getJSONArray("achievementList"));
	}
}
public String checkMandatory() {
String falseField = null;
return falseField;
}
}
