/*
 * Binds JsonBackedList to EntityAchievementGP. Reading turns each array slot into a new entity via
 * setJson, and writing stores each entity's getJson object.
 */
package com.belretec.kmatelematicsapp.engine.generated;

import com.belretec.kmatelematicsapp.engine.JsonBackedList;

import org.json.JSONArray;
import org.json.JSONException;

public class EntityAchievementGPArray extends JsonBackedList<EntityAchievementGP>
{
public EntityAchievementGPArray ()
{
super();
}
public EntityAchievementGPArray (JSONArray jsonArray) throws JSONException
{
super();
this.setJsonArray(jsonArray);
}
@Override
protected EntityAchievementGP getItem(JSONArray jsonArray, int index) throws JSONException
{
EntityAchievementGP entity=new EntityAchievementGP();
// getJSONObject throws JSONException when a slot is not an object, which aborts the whole
// setJsonArray.
entity.setJson(jsonArray.getJSONObject(index));
return entity;
}
@Override
protected Object getItem(EntityAchievementGP entity) throws JSONException
{
return entity.getJson();
}
}
