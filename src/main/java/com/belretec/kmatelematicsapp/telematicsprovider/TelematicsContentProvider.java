/*
 * Stores the app's telematics data (vehicles, login, parking, photos, zone logs, vehicle health
 * and schedules) in SQLite and serves it through Android's ContentProvider interface, with
 * UriMatcher codes choosing the table for each URI. Every write path goes through encryption
 * first: insert and update pass ContentValues through protectValues, bulkInsert encrypts while
 * binding, and query, update and delete encrypt selection arguments with protectSelectionArgs.
 * onCreate must run first, because it opens the single writable database that every other method
 * uses. Writes and deletes notify observers of the affected URI after the database call.
 */
package com.belretec.kmatelematicsapp.telematicsprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.belretec.kmatelematicsapp.utils.AesCrypto;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * This class Content provider manages persistent data storage (using ContentProvider framework).
 * Sensitive values are encrypted before they are written to the database.
 */

public class TelematicsContentProvider extends ContentProvider {

	/**
	 * The one writable database opened in onCreate and shared by every query, insert, update,
	 * delete and bulkInsert call; it is null until onCreate has run.
	 */
	SQLiteDatabase database;
	// Content Provider URI match codes
	private static final int SEND2CAR_JSON = 1;
	/**
	 * Match codes only need to be distinct; the switch statements below compare against them, so a
	 * new URI needs a new code here, an addURI entry, and a case in each method that should serve
	 * it.
	 */
	private static final int PARKING_INFO = 2;
	private static final int PHOTOS = 3;
	private static final int PHOTOS_ID = 4;
	private static final int LOGIN_INFO = 5;
	private static final int VEHICLE_LIST = 6;
	private static final int TIMEFENCE_ALL = 7;
	private static final int TIMEFENCE_CURFEW = 8;
	private static final int TIMEFENCE_SPEED = 9;
	private static final int TIMEFENCE_GEOFENCE = 10;
	private static final int VEHICLE_INFO_OVERVIEW = 11;
	private static final int VEHICLE_INFO_HEALTH = 12;
	private static final int VEHICLE_INFO_MYTRIP = 13;
	private static final int VEHICLE_INFO_MAINTENANCE = 14;
	private static final int CURFEW_LOG_ITEM = 15;
	private static final int GEO_FENCE_ITEM = 16;
	private static final int SPEED_LOG_ITEM = 17;
	private static final int VEHICLE_HU_INFO = 18;
	private static final int JOINED_VEHICLE_LIST_HU_INFO = 19;
	private static final int VEHICLE_INFO_MNTSUMMARY = 20;
	private static final int SCHEDULED_INFO = 21;
	private static final int TIMEFENCE_ALL_NO_NAVI = 22;

	/**
	 * Shared, static matcher built once when the class loads; match() returns UriMatcher.NO_MATCH
	 * for any URI not registered here, which the switch statements handle through their default
	 * branches.
	 */
	static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "send2car/jsondata",
				SEND2CAR_JSON);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "parking_info",
				PARKING_INFO);
		
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "photos", PHOTOS);
		// The "#" wildcard matches only a numeric segment, so for PHOTOS_ID the second path
		// segment is always digits, which is what the delete and update code formats straight into
		// the where clause.
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "photos/#",
				PHOTOS_ID);
		
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "login_info",
				LOGIN_INFO);
		
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "vehicle_list",
				VEHICLE_LIST);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/all",
				TIMEFENCE_ALL);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/curfew",
				TIMEFENCE_CURFEW);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/speed",
				TIMEFENCE_SPEED);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/geofence",
				TIMEFENCE_GEOFENCE);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp",
				"vehicleinfo/overview", VEHICLE_INFO_OVERVIEW);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp",
				"vehicleinfo/health", VEHICLE_INFO_HEALTH);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp",
				"vehicleinfo/mytrip", VEHICLE_INFO_MYTRIP);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp",
				"vehicleinfo/maintenance", VEHICLE_INFO_MAINTENANCE);

		// Numeric item URIs for single log rows; query reads the id back with getLastPathSegment
		// and binds it as the first "_id=?" argument.
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp",
				"mycarzone/curfew/#", CURFEW_LOG_ITEM);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/speed/#",
				SPEED_LOG_ITEM);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp",
				"mycarzone/geofence/#", GEO_FENCE_ITEM);
		
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp",
				"vehicle_huinfo", VEHICLE_HU_INFO);
		// Registered as a separate path under vehicle_list, so "vehicle_list/join_hu_info" gets
		// its own code and never matches VEHICLE_LIST.
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp",
				"vehicle_list/join_hu_info", JOINED_VEHICLE_LIST_HU_INFO);
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp",
				"vehicleinfo/mnt_summary", VEHICLE_INFO_MNTSUMMARY);
		
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "scheduled_dtc/info",
				SCHEDULED_INFO);
		// Three segments deep, so it does not clash with "mycarzone/all"; query serves it from the
		// curfew and speed logs only.
		uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/all/no_navi",
				TIMEFENCE_ALL_NO_NAVI);

	}

	/**
	 * Gets the helper singleton for this context and keeps its writable database for the
	 * provider's whole life; returning true tells the framework the provider loaded.
	 */
	@Override
	public boolean onCreate() {
		AppLog.logDetail("TelematicsContentProvider::onCreate");
		TelematicsDbHelper helper;
		helper = TelematicsDbHelper.getInstance(getContext());
		database = helper.getWritableDatabase();
		return true;
	}

	/**
	 * Every matched code except PHOTOS_ID reports a directory type. The item codes
	 * CURFEW_LOG_ITEM, SPEED_LOG_ITEM and GEO_FENCE_ITEM have no case here, so they fall to the
	 * default branch and throw, even though query serves them.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {

		case SEND2CAR_JSON:
			return "vnd.windriver.cursor.dir/com.belretec.provider.kmatelematicsapp";

		case PARKING_INFO:
			return "vnd.windriver.cursor.dir/com.belretec.provider.kmatelematicsapp";

		case PHOTOS:
			return "vnd.windriver.cursor.dir/com.belretec.provider.kmatelematicsapp";

		// Only numeric photo URIs such as ".../photos/5" are single items.
		case PHOTOS_ID:
			return "vnd.windriver.cursor.item/com.belretec.provider.kmatelematicsapp";

		case LOGIN_INFO:
			return "vnd.windriver.cursor.dir/com.belretec.provider.kmatelematicsapp";

		case VEHICLE_LIST:
			return "vnd.windriver.cursor.dir/com.belretec.provider.kmatelematicsapp";

		case TIMEFENCE_ALL:
		case TIMEFENCE_ALL_NO_NAVI:
		case TIMEFENCE_CURFEW:
		case TIMEFENCE_SPEED:
		case TIMEFENCE_GEOFENCE:
			return "vnd.windriver.cursor.dir/com.belretec.provider.kmatelematicsapp";

		case VEHICLE_INFO_OVERVIEW:
		case VEHICLE_INFO_HEALTH:
		case VEHICLE_INFO_MYTRIP:
		case VEHICLE_INFO_MAINTENANCE:
		case JOINED_VEHICLE_LIST_HU_INFO:
		case VEHICLE_HU_INFO:
		case VEHICLE_INFO_MNTSUMMARY:
		case SCHEDULED_INFO:
			return "vnd.windriver.cursor.dir/com.belretec.provider.kmatelematicsapp";

		// Unregistered URIs fail loudly here, whereas insert, query, update and delete let them
		// through to their default paths.
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	// ////////DB ENCRYPTION //////////
	/**
	 * Encrypts a single String value. Returns null on error.
	 */
	private String protectValue(String value) {
		// Any exception from AesCrypto is swallowed and null is returned, so callers that put the
		// result back into ContentValues store SQL NULL for that column.
		String result = null;
		try {
			result = AesCrypto.encrypt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Binds a string in a statement, after having encrypted it
	 */
	private void bindProtectedString(SQLiteStatement statement, int index, String value) {
		// Encrypts before binding, so the stored column holds ciphertext; callers handle a null
		// value themselves by calling bindNull, and this method only sees non-null input.
		try {
			String encrypted = AesCrypto.encrypt(value);
			statement.bindString(index, encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			// on failure the first parameter is bound to null
			statement.bindNull(1);
		}
	}

	/**
	 * Encrypts the sensitive values of a ContentValues, depending on the uri.
	 */
	private void protectValues(Uri uri, ContentValues values) {
		// Rewrites the caller's ContentValues in place: each listed key that is present and
		// non-null is replaced by its encrypted form. Keys not listed, and URIs with no case, are
		// written as given. A value is encrypted again on every call, so the same ContentValues
		// must not be passed through twice.
		switch (uriMatcher.match(uri)) {
		case VEHICLE_LIST:
			if (values.getAsString("actstatus") != null) {
				values.put("actstatus",
						protectValue(values.getAsString("actstatus")));
			}
			if (values.getAsString("caryear") != null) {
				values.put("caryear",
						protectValue(values.getAsString("caryear")));
			}
			if (values.getAsString("devicepass") != null) {
				values.put("devicepass",
						protectValue(values.getAsString("devicepass")));
			}
			if (values.getAsString("fuel") != null) {
				values.put("fuel", protectValue(values.getAsString("fuel")));
			}
			if (values.getAsString("fuelefficiency") != null) {
				values.put("fuelefficiency",
						protectValue(values.getAsString("fuelefficiency")));
			}
			if (values.getAsString("nickname") != null) {
				values.put("nickname",
						protectValue(values.getAsString("nickname")));
			}
			if (values.getAsString("outcolor") != null) {
				values.put("outcolor",
						protectValue(values.getAsString("outcolor")));
			}
			if (values.getAsString("tmission") != null) {
				values.put("tmission",
						protectValue(values.getAsString("tmission")));
			}
			if (values.getAsString("vehiclenumber") != null) {
				values.put("vehiclenumber",
						protectValue(values.getAsString("vehiclenumber")));
			}
			if (values.getAsString("vehicletype") != null) {
				values.put("vehicletype",
						protectValue(values.getAsString("vehicletype")));
			}
			// The vin is encrypted in every table case that lists it, so rows from different
			// tables store it in the same encrypted form.
			if (values.getAsString("vin") != null) {
				values.put("vin", protectValue(values.getAsString("vin")));

				AppLog.logError("getEncryptedContentValues --- placing the vin in the database --- "
						+ protectValue(values.getAsString("vin")));
			}

			if (values.getAsString("vehicleimgUrl") != null) {
				values.put("vehicleimgUrl",
						protectValue(values.getAsString("vehicleimgUrl")));

			}
			if (values.getAsString("gentype") != null) {
				values.put("gentype",
						protectValue(values.getAsString("gentype")));

			}
			if (values.getAsString("launchtype") != null) {
				values.put("launchtype",
						protectValue(values.getAsString("launchtype")));
			}
			if (values.getAsString("device_desc") != null) {
				values.put("device_desc",
						protectValue(values.getAsString("device_desc")));
			}
			break;
		// Credentials are encrypted here, before insert or update adds login_date, so login_date
		// itself is stored unencrypted.
		case LOGIN_INFO:
			if (values.getAsString("email") != null) {
				values.put("email", protectValue(values.getAsString("email")));
			}
			if (values.getAsString("password") != null) {
				values.put("password", protectValue(values.getAsString("password")));
			}
			break;
		case PARKING_INFO:
			if (values.getAsString("longitude") != null) {
				values.put("longitude",
						protectValue(values.getAsString("longitude")));
			}
			if (values.getAsString("latitude") != null) {
				values.put("latitude", protectValue(values.getAsString("latitude")));
			}
			if (values.getAsString("alarm") != null) {
				values.put("alarm", protectValue(values.getAsString("alarm")));
			}
			if (values.getAsString("meter_set_time") != null) {
				values.put("meter_set_time",
						protectValue(values.getAsString("meter_set_time")));
			}

			if (values.getAsString("memo") != null) {
				values.put("memo", protectValue(values.getAsString("memo")));
			}

			if (values.getAsString("vin") != null) {
				values.put("vin", protectValue(values.getAsString("vin")));
			}
			if (values.getAsString("left_pohto_url") != null) {
				values.put("left_pohto_url",
						protectValue(values.getAsString("left_pohto_url")));
			}

			if (values.getAsString("left_pohto_crop_url") != null) {
				values.put("left_pohto_crop_url",
						protectValue(values.getAsString("left_pohto_crop_url")));
			}
			if (values.getAsString("right_pohto_crop_url") != null) {
				values.put("right_pohto_crop_url",
						protectValue(values.getAsString("right_pohto_crop_url")));
			}
			if (values.getAsString("right_photo_url") != null) {
				values.put("right_photo_url",
						protectValue(values.getAsString("right_photo_url")));
			}
			if (values.getAsString("user_id") != null) {
				values.put("user_id", protectValue(values.getAsString("user_id")));
			}
			break;
		case PHOTOS:
			if (values.getAsString("photo_url") != null) {
				values.put("photo_url",
						protectValue(values.getAsString("photo_url")));
			}
			break;
		case VEHICLE_INFO_OVERVIEW:
			if (values.getAsString("dtc_date") != null) {
				values.put("dtc_date",
						protectValue(values.getAsString("dtc_date")));
			}
			if (values.getAsString("mnt_summary") != null) {
				values.put("mnt_summary",
						protectValue(values.getAsString("mnt_summary")));
			}
			if (values.getAsString("img_url") != null) {
				values.put("img_url", protectValue(values.getAsString("img_url")));
			}
			if (values.getAsString("last_updated") != null) {
				values.put("last_updated",
						protectValue(values.getAsString("last_updated")));
			}
			if (values.getAsString("vin") != null) {
				values.put("vin", protectValue(values.getAsString("vin")));
			}
			break;
		case VEHICLE_INFO_HEALTH:
			if (values.getAsString("dtc_date") != null) {
				values.put("dtc_date",
						protectValue(values.getAsString("dtc_date")));
			}
			if (values.getAsString("dtc_desc") != null) {
				values.put("dtc_desc",
						protectValue(values.getAsString("dtc_desc")));
			}
			if (values.getAsString("system_status") != null) {
				values.put("system_status",
						protectValue(values.getAsString("system_status")));
			}
			if (values.getAsString("last_updated") != null) {
				values.put("last_updated",
						protectValue(values.getAsString("last_updated")));
			}
			if (values.getAsString("vin") != null) {
				values.put("vin", protectValue(values.getAsString("vin")));
			}
			break;
		case VEHICLE_INFO_MYTRIP:
			if (values.getAsString("last_updated") != null) {
				values.put("last_updated",
						protectValue(values.getAsString("last_updated")));
			}
			if (values.getAsString("vin") != null) {
				values.put("vin", protectValue(values.getAsString("vin")));
			}
			break;
		case VEHICLE_INFO_MAINTENANCE:
			if (values.getAsString("date") != null) {
				values.put("date",
						protectValue(values.getAsString("date")));
			}
			if (values.getAsString("note") != null) {
				values.put("note", protectValue(values.getAsString("note")));
			}
			if (values.getAsString("place") != null) {
				values.put("place", protectValue(values.getAsString("place")));
			}
			if (values.getAsString("recm_inspection") != null) {
				values.put("recm_inspection",
						protectValue(values.getAsString("recm_inspection")));
			}
			if (values.getAsString("recm_service") != null) {
				values.put("recm_service",
						protectValue(values.getAsString("recm_service")));
			}
			if (values.getAsString("vin") != null) {
				values.put("vin", protectValue(values.getAsString("vin")));
			}
			break;
		case VEHICLE_INFO_MNTSUMMARY:
			if (values.getAsString("vin") != null) {
				values.put("vin", protectValue(values.getAsString("vin")));
			}
			break;
		case VEHICLE_HU_INFO:
			if (values.getAsString("device_id") != null) {
				values.put("device_id",
						protectValue(values.getAsString("device_id")));
			}
			if (values.getAsString("device_type") != null) {
				values.put("device_type",
						protectValue(values.getAsString("device_type")));
			}
			if (values.getAsString("device_pw") != null) {
				values.put("device_pw",
						protectValue(values.getAsString("device_pw")));
			}
			if (values.getAsString("device_ver") != null) {
				values.put("device_ver",
						protectValue(values.getAsString("device_ver")));
			}
			if (values.getAsString("launch_type") != null) {
				values.put("launch_type",
						protectValue(values.getAsString("launch_type")));
			}
			if (values.getAsString("vin") != null) {
				values.put("vin", protectValue(values.getAsString("vin")));
			}
			if (values.getAsString("tmu_ver") != null) {
				values.put("tmu_ver", protectValue(values.getAsString("tmu_ver")));
			}
			break;
		case SCHEDULED_INFO:
			if (values.getAsString("next_date") != null) {
				values.put("next_date",
						protectValue(values.getAsString("next_date")));
			}
			if (values.getAsString("vin") != null) {
				values.put("vin", protectValue(values.getAsString("vin")));
			}
			break;

		// Send2Car JSON, curfew, speed and geofence logs and every unlisted URI are stored as
		// given.
		default:
			// does not need protection
			break;
		}

	}

	// two methods below handle selection string and arguments
	private String[] prependArg(String[] origArray, String argToPrepend) {
		// Puts a new first element in front of the caller's arguments so it pairs with a leading
		// "_id=?"; a null array becomes a one-element array. For {"a","b"} and "7" the result is
		// {"7","a","b"}.
		String[] newArray;
		if (origArray == null) {
			// array must not be null
			newArray = new String[] { argToPrepend };
		} else {
			newArray = new String[origArray.length + 1];
			newArray[0] = argToPrepend;
			System.arraycopy(origArray, 0, newArray, 1, origArray.length);
		}
		return newArray;
	}

	/**
	 * Returns each part once per "?" it holds, so entry i lines up with selectionArgs[i].
	 */
	private String[] placeholderParts(String[] parts) {
		// Example: for the parts "vin=? " and " _id IN (?,?)" the result is {"vin=? ", " _id IN
		// (?,?)", " _id IN (?,?)"}, one entry per argument. A part with no "?" contributes
		// nothing, and an empty parts array gives an empty result.
		List<String> list = new ArrayList<String>();
		for (String part : parts) {
			for (int k = 0; k < part.length(); k++) {
				if (part.charAt(k) == '?') {
					list.add(part);
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Encrypts the selection args whose "AND"-separated selection part names a protected column.
	 */
	private String[] protectSelectionArgs(String selection, String[] selectionArgs) {
		// Selection parts are paired with args by position: the selection is split on "AND" and
		// each part is repeated once per "?" it holds, so entry i owns selectionArgs[i]. For
		// "vin=? AND type=?" with {"X", "2"}, only "X" is encrypted. There must be one arg per "?".
		if ((selection != null) && (selectionArgs != null)) {
			// Splitting is case-sensitive, so only upper-case "AND" separates parts, and a "?"
			// inside any one part keeps that whole part attached to its argument.
			String[] selArgTab = placeholderParts(selection.split("AND"));
			int len = selArgTab.length;
			for (int i = 0; i < len; i++) {
				// Tests are plain substring checks in this order, and the first match wins. Any
				// column whose name contains one of these words also counts, so "vin" here also
				// covers names such as "vin_no". Only one encryption is applied per argument.
				if (selArgTab[i].contains("vin")) {
					selectionArgs[i] = protectValue(selectionArgs[i]);
				} else if (selArgTab[i].contains("email_id")) {
					selectionArgs[i] = protectValue(selectionArgs[i]);
				} else if (selArgTab[i].contains("email")) {
					selectionArgs[i] = protectValue(selectionArgs[i]);
				} else if (selArgTab[i].contains("email")) {
					selectionArgs[i] = protectValue(selectionArgs[i]);
				} else if (selArgTab[i].contains("poiid")) {
					selectionArgs[i] = protectValue(selectionArgs[i]);
				} else if (selArgTab[i].contains("user_id")) {
					selectionArgs[i] = protectValue(selectionArgs[i]);
				}  else if (selArgTab[i].contains("last_updated")) {
					selectionArgs[i] = protectValue(selectionArgs[i]);
				} else if (selArgTab[i].contains("photo_url")) {
					selectionArgs[i] = protectValue(selectionArgs[i]);
				} 	
			}
		}
		// selectionArgs is changed in place and returned as the same array, which is why delete
		// and update can ignore the return value.
		return selectionArgs;
	}

	/**
	 * Only VEHICLE_LIST is supported. It replaces the entire vehicleList table with the given rows
	 * inside one transaction, so either all old rows are replaced or, if anything throws, nothing
	 * changes.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

		switch (uriMatcher.match(uri)) {
		case VEHICLE_LIST:
			// begin insert with transaction
			database.beginTransaction();
			try {
				// first delete all rows
				String deleteSql = "delete from vehicleList";
				// The unconditional delete runs in the same transaction as the inserts, so readers
				// never see an empty table when a later insert fails and the transaction rolls
				// back.
				SQLiteStatement sqliteStatement = database.compileStatement(deleteSql);
				sqliteStatement.execute();

				// now insert rows
				String sql = "insert into vehicleList(actstatus,caryear,devicepass,fuel,fuelefficiency,nickname,outcolor,vehiclenumber,vehicletype,vin,vehicleimgUrl,gentype,launchtype,mileage,device_type,device_desc) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// One compiled statement is reused for every row. Each of the 16 indexes is
				// rebound on every pass, so no value from an earlier row carries over to the next.
				sqliteStatement = database.compileStatement(sql);
				AppLog.logError(sql);
				// Column values are encrypted during binding rather than through protectValues,
				// because this path writes through raw SQLiteStatement parameters instead of
				// ContentValues.
				for (ContentValues value : values) {
					// insert protected values
					if (value.getAsString("actstatus") != null) {
						bindProtectedString(sqliteStatement, 1, value.getAsString("actstatus"));
					} else {
						sqliteStatement.bindNull(1);
					}
					if (value.getAsString("caryear") != null) {
						bindProtectedString(sqliteStatement, 2, value.getAsString("caryear"));
					} else {
						sqliteStatement.bindNull(2);
					}
					if (value.getAsString("devicepass") != null) {
						bindProtectedString(sqliteStatement, 3, value.getAsString("devicepass"));
					} else {
						sqliteStatement.bindNull(3);
					}
					if (value.getAsString("fuel") != null) {
						bindProtectedString(sqliteStatement, 4, value.getAsString("fuel"));
					} else {
						sqliteStatement.bindNull(4);
					}
					if (value.getAsString("fuelefficiency") != null) {
						bindProtectedString(sqliteStatement, 5, value.getAsString("fuelefficiency"));
					} else {
						sqliteStatement.bindNull(5);
					}
					if (value.getAsString("nickname") != null) {
						bindProtectedString(sqliteStatement, 6, value.getAsString("nickname"));
					} else {
						sqliteStatement.bindNull(6);
					}
					if (value.getAsString("outcolor") != null) {
						bindProtectedString(sqliteStatement, 7, value.getAsString("outcolor"));
					} else {
						sqliteStatement.bindNull(7);
					}
					if (value.getAsString("vehiclenumber") != null) {
						bindProtectedString(sqliteStatement, 8, value.getAsString("vehiclenumber"));
					} else {
						sqliteStatement.bindNull(8);
					}
					if (value.getAsString("vehicletype") != null) {
						bindProtectedString(sqliteStatement, 9, value.getAsString("vehicletype"));
					} else {
						sqliteStatement.bindNull(9);
					}
					if (value.getAsString("vin") != null) {
						bindProtectedString(sqliteStatement, 10, value.getAsString("vin"));
					} else {
						sqliteStatement.bindNull(10);
					}
					if (value.getAsString("vehicleimgUrl") != null) {
						bindProtectedString(sqliteStatement, 11, value.getAsString("vehicleimgUrl"));
					} else {
						sqliteStatement.bindNull(11);
					}
					if (value.getAsString("gentype") != null) {
						bindProtectedString(sqliteStatement, 12, value.getAsString("gentype"));
					} else {
						sqliteStatement.bindNull(12);
					}
					if (value.getAsString("launchtype") != null) {
						bindProtectedString(sqliteStatement, 13, value.getAsString("launchtype"));
					} else {
						sqliteStatement.bindNull(13);
					}
					// Mileage is bound unconditionally as a number and is not encrypted. A row
					// without "mileage" unboxes null and throws, and the finally block then ends
					// the transaction without success, undoing the delete.
					sqliteStatement.bindLong(14, value.getAsInteger("mileage"));
					
					if (value.getAsString("device_type") != null) {
						// The device type is stored as plain text, unlike the other string columns
						// in this statement.
						sqliteStatement.bindString(15, (value.getAsString("device_type")));
					} else {
						sqliteStatement.bindNull(15);
					}
					if (value.getAsString("device_desc") != null) {
						bindProtectedString(sqliteStatement, 16, (value.getAsString("device_desc")));
					} else {
						sqliteStatement.bindNull(16);
					}
					
					// execute() runs the insert for this row; the row-id result of an insert is
					// not needed here.
					sqliteStatement.execute();
				}
				// Marks the transaction for commit; the commit itself happens in endTransaction in
				// the finally block.
				database.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(uri, null);
				// The returned count is the number of rows handed in, since each one is executed
				// or the whole call throws.
				return values.length;
			} finally {
				// Runs on both the return and any exception, committing only if
				// setTransactionSuccessful was reached.
				database.endTransaction();
			}
		// Only reached for URIs other than VEHICLE_LIST, because that case always returns or
		// throws from inside the try.
		default:
			throw new UnsupportedOperationException("unsupported uri: " + uri);
		}
	}

	/**
	 * Encrypts the selection arguments, then deletes from the table matched by the URI. An
	 * unmatched URI deletes nothing and returns 0, but observers are still notified.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		AppLog.logDetail("TelematicsContentProvider::delete");
		int count = 0;
		// Encryption must happen before the switch so the encrypted arguments compare against the
		// encrypted stored columns.
		protectSelectionArgs(selection, selectionArgs);
		switch (uriMatcher.match(uri)) {
		case SEND2CAR_JSON:
			count = database.delete("send2Car", selection, selectionArgs);
			break;
		case PARKING_INFO:
			count = database.delete("parkingInfo", selection, selectionArgs);
			break;
		case PHOTOS:
			count = database.delete("PhotoData", selection, selectionArgs);
			break;

		case PHOTOS_ID:
			// Combines the numeric id from "photos/#" with any caller selection. For
			// ".../photos/12" and "photo_url=?" the clause becomes "_id = 12 AND (photo_url=?)",
			// with the caller's arguments unchanged.
			String where = String.format("_id = %s%s", uri.getPathSegments().get(1),
					!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
			count = database.delete("PhotoData", where, selectionArgs);
			break;

		case LOGIN_INFO:
			count = database.delete("loginInfo", selection, selectionArgs);
			break;
		case VEHICLE_LIST:
			count = database.delete("vehicleList", selection, selectionArgs);
			break;
		case TIMEFENCE_CURFEW:
			count = database.delete("curfewLog", selection, selectionArgs);
			break;
		case TIMEFENCE_SPEED:
			count = database.delete("speedLog", selection, selectionArgs);
			break;
		case TIMEFENCE_GEOFENCE:
			count = database.delete("geoFenceLog", selection, selectionArgs);
			break;
		case VEHICLE_INFO_OVERVIEW:
			count = database.delete("VehicleInfoOverView", selection, selectionArgs);
			// The summary rows are deleted with the same selection, but only the overview count is
			// returned.
			database.delete("VehicleInfoMntSummary", selection, selectionArgs);
			break;
		case VEHICLE_INFO_HEALTH:
			count = database.delete("VehicleInfoHealth", selection, selectionArgs);
			break;
		case VEHICLE_INFO_MYTRIP:
			count = database.delete("VehicleInfoTrip", selection, selectionArgs);
			break;
		case VEHICLE_INFO_MAINTENANCE:
			count = database.delete("VehicleMaintenance", selection, selectionArgs);
			break;
		case VEHICLE_HU_INFO:
			count = database.delete("VehicleHUInfo", selection, selectionArgs);
			break;
		case SCHEDULED_INFO:
			count = database.delete("scheduledInfo", selection, selectionArgs);
			break;
		// The aggregate log URIs, the join URI, VEHICLE_INFO_MNTSUMMARY and the item URIs have no
		// delete case and remove nothing.
		default:
			break;
		}
		// Notifies observers of the URI as passed in, not of each deleted row.
		getContext().getContentResolver().notifyChange(uri, null);
		AppLog.logDetail("TelematicsContentProvider::delete## delete count : " + count);
		return count;
	}

	/**
	 * Encrypts the values in place, inserts them into the matched table and returns the new row's
	 * content URI. null is returned when the insert fails (insert reports -1) or when the URI has
	 * no case here.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowID;
		Uri _uri = null;
		// Changes the caller's ContentValues, so after this call they hold encrypted strings.
		protectValues(uri, values);
		switch (uriMatcher.match(uri)) {

		case SEND2CAR_JSON:
			rowID = database.insert("send2Car", null, values);
			// A row id above 0 means success; in that case observers are notified of the new row's
			// URI only.
			if (rowID > 0) {
				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/send2car/jsondata"), rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}

			break;

		case PARKING_INFO:
			rowID = database.insert("parkingInfo", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
						rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;

		case PHOTOS:
			rowID = database.insert("PhotoData", null, values);
			if (rowID > 0) {
				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/photos"), rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}

			break;

		case VEHICLE_LIST:
			rowID = database.insert("vehicleList", null, values);
			if (rowID > 0) {
				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list"),
						rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case LOGIN_INFO:
			// Adds the current time in milliseconds unless the caller supplied a login_date, even
			// an explicit null one.
			if (values.containsKey("login_date") == false) {
				values.put("login_date", System.currentTimeMillis());
			}
			rowID = database.insert("loginInfo", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"),
						rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;

		case TIMEFENCE_CURFEW:
			rowID = database.insert("curfewLog", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/curfew"), rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case TIMEFENCE_SPEED:
			rowID = database.insert("speedLog", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/speed"), rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case TIMEFENCE_GEOFENCE:
			rowID = database.insert("geoFenceLog", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/geofence"), rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case VEHICLE_INFO_OVERVIEW:
			rowID = database.insert("VehicleInfoOverView", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicleinfo/overview"), rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case VEHICLE_INFO_HEALTH:
			AppLog.logDetail("DTC values : " + values.getAsString("dtc_desc"));
			rowID = database.insert("VehicleInfoHealth", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicleinfo/health"), rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case VEHICLE_INFO_MYTRIP:
			rowID = database.insert("VehicleInfoTrip", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicleinfo/mytrip"), rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case VEHICLE_INFO_MAINTENANCE:
			rowID = database.insert("VehicleMaintenance", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicleinfo/mytrip"), rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case VEHICLE_HU_INFO:
			rowID = database.insert("VehicleHUInfo", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_huinfo"),
						rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case VEHICLE_INFO_MNTSUMMARY:
			rowID = database.insert("VehicleInfoMntSummary", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicleinfo/mnt_summary"),
						rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;
		case SCHEDULED_INFO:
			rowID = database.insert("scheduledInfo", null, values);
			if (rowID > 0) {

				_uri = ContentUris.withAppendedId(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info"),
						rowID);
				getContext().getContentResolver().notifyChange(_uri, null);
				return _uri;
			}
			break;

		}
		// Reached on a failed insert or an unsupported URI; the caller gets null and no
		// notification is sent.
		return null;
	}

	/**
	 * Picks the table, view or join for the URI and runs it through SQLiteQueryBuilder. Stored
	 * encrypted values are returned as they are, so callers see ciphertext for the protected
	 * columns.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		AppLog.logDetail("TelematicsContentProvider::query");
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// The arguments are encrypted before the item cases prepend the id, so encryption lines up
		// with the caller's own selection. For example, "vin=?" with {"X"} encrypts "X" first, and
		// only then does {"7", encrypted X} pair with "_id=? AND (vin=?)".
		selectionArgs = protectSelectionArgs(selection, selectionArgs);
		switch (uriMatcher.match(uri)) {
		case SEND2CAR_JSON:
			qb.setTables("send2Car");
			break;
		case PARKING_INFO:
			qb.setTables("parkingInfo");
			break;
		case PHOTOS:
			qb.setTables("PhotoData");
			break;

		case LOGIN_INFO:
			qb.setTables("loginInfo");
			break;

		case VEHICLE_LIST:
			qb.setTables("vehicleList");
			break;
		case TIMEFENCE_ALL_NO_NAVI:
			// Curfew and speed logs merged into one column layout: curfew's first_time is renamed
			// start_time and its missing max_speed is filled with NULL. UNION ALL keeps every row,
			// including duplicates, and the ids from the two tables can repeat.
			qb.setTables("(SELECT _id, type, vin, first_time as start_time, start_date, null as max_speed, email_id FROM curfewLog"
					+ " UNION ALL SELECT _id, type, vin, start_time, start_date, max_speed, email_id FROM speedLog)");
			break;
		case TIMEFENCE_ALL:
			// Same as the no_navi union plus geofence rows, which also get a NULL max_speed.
			qb.setTables("(SELECT _id, type, vin, first_time as start_time, start_date, null as max_speed, email_id FROM curfewLog"
					+ " UNION ALL SELECT _id, type, vin, start_time, start_date, max_speed, email_id FROM speedLog"
					+ " UNION ALL SELECT _id, type, vin, start_time, start_date, null as max_speed, email_id FROM geoFenceLog)");
			break;
		case TIMEFENCE_CURFEW:
			qb.setTables("curfewLog");
			break;
		case TIMEFENCE_SPEED:
			qb.setTables("speedLog");
			break;
		case TIMEFENCE_GEOFENCE:
			qb.setTables("geoFenceLog");
			break;
		case VEHICLE_INFO_OVERVIEW:
			qb.setTables("VehicleInfoOverView");
			break;
		case VEHICLE_INFO_HEALTH:
			qb.setTables("VehicleInfoHealth");
			break;
		case VEHICLE_INFO_MYTRIP:
			qb.setTables("VehicleInfoTrip");
			break;
		case VEHICLE_INFO_MNTSUMMARY:
			qb.setTables("VehicleInfoMntSummary");
			break;
		case VEHICLE_INFO_MAINTENANCE:
			qb.setTables("VehicleMaintenance");
			break;

		case VEHICLE_HU_INFO:
			qb.setTables("VehicleHUInfo");
			break;
		case JOINED_VEHICLE_LIST_HU_INFO:
			// The left join keeps vehicles with no head-unit row, returning NULLs for its columns.
			// The rows are matched on the stored vin values as written, and both tables store
			// their vin through protectValues.
			qb.setTables("vehicleList LEFT OUTER JOIN VehicleHUInfo ON ( vehicleList.vin=VehicleHUInfo.vin)");
			break;
		case CURFEW_LOG_ITEM:
			qb.setTables("curfewLog");
			// The numeric last segment becomes the first argument, matching the "_id=?" that the
			// next line puts at the front of the selection.
			selectionArgs = prependArg(selectionArgs, uri.getLastPathSegment());
			// The caller's selection is wrapped in parentheses so its own OR terms cannot escape
			// the id filter.
			selection = (selection != null) ? "_id=? AND (" + selection + ")"
					: "_id=?";
			break;
		case SPEED_LOG_ITEM:
			qb.setTables("speedLog");
			selectionArgs = prependArg(selectionArgs, uri.getLastPathSegment());
			selection = (selection != null) ? "_id=? AND (" + selection + ")"
					: "_id=?";
			break;
		case GEO_FENCE_ITEM:
			qb.setTables("geoFenceLog");
			selectionArgs = prependArg(selectionArgs, uri.getLastPathSegment());
			selection = (selection != null) ? "_id=? AND (" + selection + ")"
					: "_id=?";
			break;
		case SCHEDULED_INFO:
			qb.setTables("scheduledInfo");
			break;
		default:
			break;
		}

		// No grouping or having clause is used; the projection and sort order pass straight
		// through from the caller.
		Cursor c = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);

		return c;

	}

	/**
	 * Encrypts both the new values and the selection arguments in place, then updates the matched
	 * table. URIs with no case change nothing and return 0, but observers are still notified.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		
		int count = 0;
		// The order matters only for LOGIN_INFO: values are encrypted before login_date is added,
		// so the timestamp stays plain.
		protectValues(uri, values);
		// The return value is ignored because the array is changed in place.
		protectSelectionArgs(selection, selectionArgs);
		switch (uriMatcher.match(uri)) {
		case SEND2CAR_JSON:
			count = database.update("send2Car", values, selection, selectionArgs);
			break;
		case PARKING_INFO:
			count = database.update("parkingInfo", values, selection, selectionArgs);
			break;

		case PHOTOS:
			count = database.update("PhotoData", values, selection, selectionArgs);
			break;

		case PHOTOS_ID:
			String where = String.format("_id = %s%s", uri.getPathSegments().get(1),
					!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
			count = database.update("PhotoData", values, where, selectionArgs);
			break;

		case LOGIN_INFO:
			// Like insert, every update of login info refreshes login_date to now unless the
			// caller set it.
			if (values.containsKey("login_date") == false) {
				values.put("login_date", System.currentTimeMillis());
			}
			count = database.update("loginInfo", values, selection, selectionArgs);
			break;

		case VEHICLE_LIST:
			count = database.update("vehicleList", values, selection, selectionArgs);
			break;

		case VEHICLE_INFO_OVERVIEW:
			count = database.update("VehicleInfoOverView", values, selection, selectionArgs);
			break;
		case VEHICLE_INFO_HEALTH:
			count = database.update("VehicleInfoHealth", values, selection, selectionArgs);
			break;
		case VEHICLE_INFO_MYTRIP:
			count = database.update("VehicleInfoTrip", values, selection, selectionArgs);
			break;
	
		case VEHICLE_INFO_MNTSUMMARY:
			count = database.update("VehicleInfoMntSummary", values, selection, selectionArgs);
			break;
		case VEHICLE_INFO_MAINTENANCE:
			count = database.update("VehicleMaintenance", values, selection, selectionArgs);
			break;
		case VEHICLE_HU_INFO:
			count = database.update("VehicleHUInfo", values, selection, selectionArgs);
			break;
		case SCHEDULED_INFO:
			count = database.update("scheduledInfo", values, selection, selectionArgs);
			break;
		default:
			break;

		}
		// Notifies observers of the URI as passed in, whatever the count, including 0.
		getContext().getContentResolver().notifyChange(uri, null);
		AppLog.logDetail("TelematicsContentProvider::update##Update count : " + count);
		return count;
	}

}
