/*
 * Defines and manages the app's local SQLite file "TelematicsData.db" at schema version 43, with
 * one helper shared across the process. Each table's CREATE TABLE text is held in a final field.
 * On first open the framework calls onCreate, which runs all fifteen statements. When the stored
 * version is older, onUpgrade drops all fifteen tables and rebuilds them, so any stored rows are
 * lost. runQuery runs any SQL text and returns its rows together with a status message.
 */
package com.belretec.kmatelematicsapp.telematicsprovider;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.ArrayList;

public class TelematicsDbHelper extends SQLiteOpenHelper {
	/**
	 * The single shared helper, created on first use inside getInstance's lock and never replaced.
	 */
	private static TelematicsDbHelper instance;

	/**
	 * Each table name here must match a DROP statement in onUpgrade and a call in onCreate. A
	 * table added in only one place would be missing after an upgrade, or would survive it with
	 * its old columns.
	 */
	private final String sendToCarSql = "CREATE TABLE send2Car ( " +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"cityname TEXT," +
			"date TEXT, " +
			"latitude TEXT, " +
			"longitude TEXT, " +
			"phonenumber TEXT, " +
			"poiid TEXT, " +
			"poiname TEXT, " +
			"statename TEXT, " +
			"streetname TEXT, " +
			"usernote TEXT, " +
			"zipcode TEXT, " +
			"email TEXT, " +
			"attribution TEXT" +
	");";

	private final String parkingInfoSql = "CREATE TABLE parkingInfo ( " +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"longitude TEXT," +
			"latitude TEXT," +
			"alarm TEXT," +
			"metertime TEXT," +
			"memo TEXT," +
			"meter_set_time LONG," +
			"vin TEXT," +			
			"meter_set_savetime LONG," +
			"display_parking_time LONG," +				
			"left_pohto_url TEXT," +
			"left_pohto_crop_url TEXT," +
			"right_photo_url TEXT," +
			"right_pohto_crop_url TEXT," +			
			"user_id TEXT" +
	");";

	private final String photoDataSql = "CREATE TABLE PhotoData ( " +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"photo_url TEXT," +
			"photodata BLOB" +
		");";
	
	private final String loginInfoSql = "CREATE TABLE loginInfo ( " +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"email TEXT," +
			"password TEXT," +
			"auto_login INTEGER NOT NULL DEFAULT 0," +
			"policy_ver INTEGER NOT NULL DEFAULT 0," +
			"login_date INTEGER NOT NULL DEFAULT 0" +
	");";
	
	private final String vehicleListSql = "CREATE TABLE vehicleList ( " +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"actstatus TEXT,"+
			"caryear TEXT,"+
			"devicepass TEXT,"+
			"fuel TEXT,"+
			"fuelefficiency TEXT,"+
			"nickname TEXT,"+
			"outcolor TEXT,"+
			"tmission TEXT,"+
			"vehiclenumber TEXT,"+
			"vehicletype TEXT,"+
			"vin TEXT,"+
			"vehicleimgUrl TEXT,"+
			"gentype TEXT,"+
			"launchtype TEXT,"+
			"mileage INTEGER,"+
			"device_type TEXT,"+
			"device_desc TEXT" + 
	");";
	
	/**
	 * The three log tables default their type column to different values (1 here, 2 in speedLog, 3
	 * in geoFenceLog). A row inserted without a type therefore still records which table it came
	 * from.
	 */
	private final String curfewLogSql = "CREATE TABLE curfewLog ( " +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"type INTEGER NOT NULL DEFAULT 1," +
			"vin TEXT," +
			"start_time TEXT," +
			"end_time TEXT," +
			"start_date TEXT," +
			"end_date TEXT," +
			"total_time INTEGER," +			
			"first_time TEXT," +
			"gps_on TEXT," +
			"gps_off TEXT," +
			"gps_violation TEXT," +
			"bt_id TEXT," +
			"bt_name TEXT," +
			"email_id TEXT" +
	");";

	private final String speedLogSql = "CREATE TABLE speedLog ( " +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"type INTEGER NOT NULL DEFAULT 2," +
			"vin TEXT," +
			"speed TEXT," +
			"number INTEGER," +
			"start_date TEXT," +
			"end_date TEXT," +
			"start_time TEXT," +
			"end_time TEXT," +
			"total_time INTEGER," +
			"max_speed TEXT," +
			"gps_on TEXT," +
			"gps_off TEXT," +
			"gps_violation TEXT," +
			"bt_id TEXT," +
			"bt_name TEXT," +
			"max_speed_gps TEXT," +
			"max_speed_time TEXT," +
			"last_end_gps TEXT," +
			"last_end_time TEXT," +
			"email_id TEXT" +
		");";

	private final String geoFenceLogSql = "CREATE TABLE geoFenceLog ( " +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"type INTEGER NOT NULL DEFAULT 3," +
			"vin TEXT," +
			"gps TEXT," +
			"area_name TEXT," +
			"length TEXT," +
			"inout INTEGER," +
			"start_date TEXT," +
			"start_time TEXT," +			
			"end_time TEXT," +			
			"total_time INTEGER," +
			"gps_on TEXT," +
			"gps_off TEXT," +			
			"bt_id TEXT," +
			"bt_name TEXT," +
			"email_id TEXT" +
	");";
	
	private final String vehicleInfoOverViewSql = "CREATE TABLE VehicleInfoOverView ("+
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"dtc_count INTEGER NOT NULL DEFAULT 0,"+
			"dtc_date TEXT,"+
			"mileage INTEGER,"+
			"mnt_summary TEXT,"+
			"img_url TEXT,"+
			"last_updated TEXT,"+
			"vin TEXT" +
	");";
	
	private final String vehicleInfoHealthSql = "CREATE TABLE VehicleInfoHealth ("+
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"dtc_date TEXT,"+
			"dtc_desc TEXT,"+
			"system_id TEXT,"+
			"system_status TEXT,"+
			"last_updated TEXT,"+			
			"vin TEXT" +
	");";
	
	private final String vehicleInfoTripSql = "CREATE TABLE VehicleInfoTrip ("+
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"avg_accl INTEGER,"+
			"avg_speed INTEGER,"+
			"mileage INTEGER,"+
			"score_type TEXT,"+
			"safety_score INTEGER," +
			"last_updated TEXT,"+
			"vin TEXT" +
	");";
	
	private final String vehicleMaintenanceSql = "CREATE TABLE VehicleMaintenance ("+
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"internal_mileage INTEGER,"+
			"date TEXT,"+
			"mnt_mileage INTEGER,"+
			"mileage INTEGER,"+
			"note TEXT,"+
			"place TEXT,"+
			"recm_inspection TEXT,"+
			"recm_service TEXT,"+
			"status TEXT," +
			"last_updated TEXT,"+
			"vin TEXT" +
	");";

	private final String vehicleHuInfoSql = "CREATE TABLE VehicleHUInfo ("+
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"device_id TEXT,"+
			"device_type TEXT,"+
			"device_pw TEXT,"+
			"device_ver TEXT,"+
			"launch_type TEXT,"+
			"navi_available TEXT,"+
			"session_id INTEGER,"+
			"mileage TEXT," +
			"vin TEXT," +
			"tmu_ver TEXT"+
	");";
	
	private final String vehicleInfoMntSummarySql = "CREATE TABLE VehicleInfoMntSummary ("+
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"mileage INTEGER, " +
			"status TEXT, " +
			"vin TEXT" +
	");";
		
	private final String scheduledInfoSql = "CREATE TABLE scheduledInfo ("+
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"alarm INTEGER, " +
			"scheduled_day INTEGER," +
			"next_date TEXT," +
			"vin TEXT" +
	");";

	/**
	 * Raising the version number 43 makes the framework call onUpgrade on devices holding an older
	 * file. A null factory means the default cursor class is used.
	 */
	private TelematicsDbHelper(Context context) {
		super(context, "TelematicsData.db",
				null, 43);
	}

	/**
	 * Synchronized so two threads calling at once cannot each build a helper. Only the Context
	 * passed on the very first call is used; later arguments are ignored.
	 */
	public static synchronized TelematicsDbHelper getInstance(
			Context context) {
		if (instance == null) {
			instance = new TelematicsDbHelper(context);
		}

		return instance;
	}
	
	/**
	 * Returns a two-element list. Index 0 holds the result cursor, moved to its first row, or null
	 * when the query fails or yields no rows. Index 1 holds a one-column cursor with one row,
	 * either "Success" or the exception text. For example, a SELECT on an empty table gives [null,
	 * "Success"], and a SELECT naming an unknown table gives [null, the error message].
	 */
	public ArrayList<Cursor> runQuery(String qry) {
		SQLiteDatabase db = getWritableDatabase();

		String[] columnNames = { "mesage" };

		ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
		MatrixCursor Cursor2 = new MatrixCursor(columnNames);
		// Both slots are filled with null first because the later set(0) and set(1) calls need the
		// indices to exist. On an empty list they would throw IndexOutOfBoundsException.
		alc.add(null);
		alc.add(null);

		try {
			String maxQuery = qry;
			// No bind arguments are given, so the text is run exactly as passed in.
			Cursor c = db.rawQuery(maxQuery, null);
			Cursor2.addRow(new Object[] { "Success" });
			alc.set(1, Cursor2);
			// getCount forces the query to run. A query that succeeds with zero rows still leaves
			// index 0 null, so callers cannot tell it apart from a failure by index 0 alone.
			if (null != c && c.getCount() > 0) {

				alc.set(0, c);
				c.moveToFirst();
			}
			return alc;
		} catch (SQLException sqlEx) {
			Log.d("printing exception", sqlEx.getMessage());
			Cursor2.addRow(new Object[] { "" + sqlEx.getMessage() });
			alc.set(1, Cursor2);
			return alc;
		} catch (Exception ex) {
			Log.d("printing exception", ex.getMessage());

			Cursor2.addRow(new Object[] { "" + ex.getMessage() });
			alc.set(1, Cursor2);
			return alc;
		}
	}
	
	/**
	 * The framework calls this only when the database file does not exist yet. The statements are
	 * independent CREATE TABLEs with no references between tables, so their order does not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLog.logDetail("DB Table oncreate!");

		db.execSQL(sendToCarSql);
		
		db.execSQL(parkingInfoSql);
		
		db.execSQL(photoDataSql);
		
		db.execSQL(loginInfoSql);
		
		db.execSQL(vehicleListSql);
		
		db.execSQL(curfewLogSql);
		
		db.execSQL(speedLogSql);
		
		db.execSQL(geoFenceLogSql);
		
		db.execSQL(vehicleInfoOverViewSql);
		
		db.execSQL(vehicleInfoHealthSql);
		
		db.execSQL(vehicleInfoTripSql);
		
		db.execSQL(vehicleMaintenanceSql);
		
		db.execSQL(vehicleHuInfoSql);
		
		db.execSQL(vehicleInfoMntSummarySql);
		
		db.execSQL(scheduledInfoSql);
	}

	/**
	 * The version numbers are ignored: every upgrade, from any older version, drops all tables and
	 * recreates them empty. IF EXISTS keeps a drop from failing when an older schema never had
	 * that table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS send2Car");
		
		db.execSQL("DROP TABLE IF EXISTS parkingInfo");
		
		db.execSQL("DROP TABLE IF EXISTS PhotoData");
		
		db.execSQL("DROP TABLE IF EXISTS loginInfo");
		
		db.execSQL("DROP TABLE IF EXISTS vehicleList");
		
		db.execSQL("DROP TABLE IF EXISTS curfewLog");
		
		db.execSQL("DROP TABLE IF EXISTS speedLog");
		
		db.execSQL("DROP TABLE IF EXISTS geoFenceLog");
		
		db.execSQL("DROP TABLE IF EXISTS VehicleInfoOverView");
		
		db.execSQL("DROP TABLE IF EXISTS VehicleInfoHealth");
		
		db.execSQL("DROP TABLE IF EXISTS VehicleInfoTrip");
		
		db.execSQL("DROP TABLE IF EXISTS VehicleMaintenance");
		
		db.execSQL("DROP TABLE IF EXISTS VehicleHUInfo");
		db.execSQL("DROP TABLE IF EXISTS VehicleInfoMntSummary");
		db.execSQL("DROP TABLE IF EXISTS scheduledInfo");
		// Reusing onCreate makes upgraded and fresh installs end up with the same schema.
		onCreate(db);
	}
	
}
