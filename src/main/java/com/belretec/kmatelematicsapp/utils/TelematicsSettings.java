/*
 * Stores and reads app settings (server address and port, RSA server and number, the root-warning
 * flag) in one private SharedPreferences file, and every write is committed synchronously. The
 * server ip and port getters choose a built-in default by KMATelematicsApplication.statusCode, so
 * a saved value overrides the default for known codes, while any other code returns null even when
 * a value is saved. The gateway host and support number getters return fixed values whatever is
 * stored. Saving server settings also resets EngineDataManager's connectivity type to 0.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;

public class TelematicsSettings {

    /**
     * Indexes into settingKeys for the server ip and port entries.
     */
    public final int SERVER_IP_INDEX = 0;
    public final int SERVER_PORT_INDEX = 1;

    /**
     * The stored key names; changing any of them leaves previously saved values unreachable.
     */
    private final String[] settingKeys = {"SettingIp", "ettingPort"};
    private final String rsaServerIpKey = "RSAServerIP";
    private final String rsaNumberKey = "RSANumber";
    private final String displayRootWarningKey = "DisplayRootWarning";

    private void putPreference(Context context, String key, String value){
		SharedPreferences.Editor editor = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
    }

    public String getServerIp(Context context){
    	String storeKey = settingKeys[SERVER_IP_INDEX];
   		SharedPreferences preference = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE);
   		String value = null;
    	// A saved value wins for codes 0 to 2; for example, with code 2 and nothing saved, the
    	// third built-in host is returned, and with any other code the result is null.
    	switch (KMATelematicsApplication.statusCode) {
		case 0:
			value = preference.getString(storeKey, "sbs.service.example");
			 break;
		case 1:
			value = preference.getString(storeKey, "stgsbs.service.example");
			break;
		case 2:
			value = preference.getString(storeKey, "sbs.stg2.service.example");
			break;
		default:
			break;
		}
		return value;
    }

    public void setRsaServerIp(Context context, String serverIp){
   		SharedPreferences.Editor editor = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE).edit();
   		editor.putString(rsaServerIpKey, serverIp);
   		editor.commit();
       }

    public void saveServerSettings(Context context, String ip, String port){
		putPreference(context, settingKeys[SERVER_IP_INDEX], ip);
		putPreference(context, settingKeys[SERVER_PORT_INDEX], port);
		// Both values are written before the connectivity type is reset to 0, so later reads see
		// the new server.
		EngineDataManager.getInstance().setConnectivityType(context, 0);
    }

    public void putBooleanPreference(Context context, String key, boolean value){
		SharedPreferences.Editor editor = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
    }

    public void setDisplayRootWarning(Context context, boolean value){
   		SharedPreferences.Editor editor = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE).edit();
   		editor.putBoolean(displayRootWarningKey, value);
   		editor.commit();
   	}


    public String getServerPort(Context context){
    	String storeKey = settingKeys[SERVER_PORT_INDEX];
   		SharedPreferences preference = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE);
   		String value = null;
    	// Codes 0 and 1 share the 8003 default while code 2 uses 5003; any other code returns
    	// null.
    	switch (KMATelematicsApplication.statusCode) {
		case 0:
			value = preference.getString(storeKey, "8003");
			break;
		case 1:
			value = preference.getString(storeKey, "8003");
			break;
		case 2:
			value = preference.getString(storeKey, "5003");
			break;
		default:
			break;
		}
   		return value;
    }

    public void setRsaNumber(Context context, String serverNum){
   		SharedPreferences.Editor editor = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE).edit();
   		editor.putString(rsaNumberKey, serverNum);
   		editor.commit();
    }


    public boolean isTmsEnabled(Context context){
   		SharedPreferences pref = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE);
   		// Defaults to true when the key has never been stored; putBooleanPreference with the key
   		// "tmsEnabled" changes it.
   		return pref.getBoolean("tmsEnabled", true);
    }

    public String getGatewayHost(Context context){
   		SharedPreferences pref = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE);
   		String value = null;

    	         // The result does not depend on stored preferences.
    	         value = "gateway.roadside.example";
   		return value;
    }

    public String getSupportPhoneNumber(Context context){
   		SharedPreferences pref = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE);
   		String value = null;

    	         value = "18005550100";
   		return value;
    }

    public boolean isDisplayRootWarning(Context context){
   		SharedPreferences pref = context.getSharedPreferences("KMA_TELEMATICS", Context.MODE_PRIVATE);
   		// Defaults to true, so the warning shows until setDisplayRootWarning stores false.
   		boolean value = pref.getBoolean(displayRootWarningKey, true);
   		return value;
    }



}
