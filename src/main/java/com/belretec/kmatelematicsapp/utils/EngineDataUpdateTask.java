/*
 * Runs one background sync job, chosen by the integer code passed to execute, that writes
 * telematics data into the app's content provider or reads it back. Callers set the inputs a job
 * needs (vin, emailId, the log objects, vehicles, listeners) through the setters and then execute
 * with one code; doInBackground dispatches to the matching method. The six alert-log jobs share
 * pendingOperations: each clears it, queues a delete of the vin's existing rows, appends one
 * insert per violation through the alert info helpers, and runs the whole list as one batch in
 * applyOperations. The vehicle-list, head-unit, scheduled-date and send-to-car jobs call the
 * resolver directly. When run through the task, the vehicle and send-to-car listener callbacks
 * fire on the background thread.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.generated.EntityConnHeadUnitConnect;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfew;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewLog;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewLogGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewViolationArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewViolationGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFence;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceLog;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceLogGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceViolationArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceViolationGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimit;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimitArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimitGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimitGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimitLog;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimitLogGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedViolationArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedViolationGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleGPArray;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Takes the job code as its only meaningful parameter, reports no progress and produces no result;
 * outcomes reach callers only through the listeners or the provider's data.
 */
public class EngineDataUpdateTask extends AsyncTask<Integer, Void, Void> {


	private EntityVehicleGPArray vehicles = null;
	private EntityCurfewLog curfewLog = null;
	private EntityGeoFenceLog geoFenceLog = null;
	private EntitySpeedLimitLog speedLimitLog = null;

	private EntityCurfewLogGP curfewLogGP = null;
	private EntityGeoFenceLogGP geoFenceLogGP = null;
	private EntitySpeedLimitLogGP speedLimitLogGP = null;
	private EntityConnHeadUnitConnect headUnitConnect = null;

	private String vin = null;
    private String emailId = null;

    private VehicleUpdateListener vehicleListener = null;
    private Send2CarListener send2CarListener = null;
    /**
     * Batch buffer reused by every alert-log job; it is cleared at the start of each of those jobs
     * and again when applyBatch fails, so operations never carry over between jobs.
     */
    ArrayList<ContentProviderOperation> pendingOperations = new ArrayList<ContentProviderOperation>();

    public interface VehicleUpdateListener{
    	public void onVehiclesUpdated();
    }

    public interface Send2CarListener {
	public void onSend2CarLoaded(ArrayList<EntitySend2CarGP> send2CarItems);
    }

	/**
	 * Job codes matched against params[0] in doInBackground; any code without a case there, such
	 * as 10 or 11, makes the task do nothing.
	 */
	private final int TASK_SCHEDULED_DTC = 0;

	private final int TASK_VEHICLE_LIST = 1;
	private final int TASK_CURFEW = 2;
	private final int TASK_VEHICLE_LIST_ALT = 1;
	private final int TASK_CURFEW_ALT = 2;
	private final int TASK_SPEED = 3;
	private final int TASK_GEOFENCE = 4;
	private final int TASK_HEADUNIT = 5;
	private final int TASK_CURFEW_GP = 6;
	private final int TASK_SPEED_GP = 7;
	private final int TASK_GEOFENCE_GP = 8;
	private final int TASK_SEND2CAR = 9;
	private final int TASK_UNUSED_10 = 10;
	private final int TASK_UNUSED_11 = 11;

	/**
	 * Must be set before running the head-unit job, because updateHeadUnitConnectInfo reads this
	 * object without a null check.
	 */
	public void setHeadUnitConnect(EntityConnHeadUnitConnect item){
		headUnitConnect  = item;
	}

	public void setCurfewLog(EntityCurfewLog curfewLog) {
		this.curfewLog = curfewLog;
	}

	public void setSpeedLimitLog(EntitySpeedLimitLog speedLimitLog) {
		this.speedLimitLog = speedLimitLog;
	}

	public void setCurfewLogGP(EntityCurfewLogGP curfewLogGP) {
		this.curfewLogGP = curfewLogGP;
	}

	public void setGeoFenceLogGP(EntityGeoFenceLogGP geoFenceLogGP) {
		this.geoFenceLogGP = geoFenceLogGP;
	}

	public void setSpeedLimitLogGP(EntitySpeedLimitLogGP speedLimitLogGP) {
		this.speedLimitLogGP = speedLimitLogGP;
	}

	public void setGeoFenceLog(EntityGeoFenceLog geoFenceLog) {
		this.geoFenceLog = geoFenceLog;
	}

	public void setVehicles(EntityVehicleGPArray vehicles) {
		this.vehicles = vehicles;
	}

    public void setSend2CarListener(Send2CarListener send2CarListener) {
	this.send2CarListener = send2CarListener;
    }

    public void setVehicleListener(VehicleUpdateListener vehicleListener){
    	this.vehicleListener = vehicleListener;
    }

	public void setVin(String vin) {
		this.vin = vin;
	}

    public void setEmailId(String emailId) {
	this.emailId = emailId;
    }

	@Override
	protected Void doInBackground(Integer... params) {
		// Only the first parameter is read, so execute needs at least one code; with none,
		// indexing params[0] throws.
		AppLog.logDetail("EngineDataUpdateTask::doInBackground##" + params[0]);

		switch(params[0]){
		case TASK_VEHICLE_LIST : updateVehicleData();break;
		case TASK_CURFEW : updateCurfewData();break;
		case TASK_SPEED : updateSpeedData();break;
		case TASK_GEOFENCE : updateGeoFenceData();break;
		case TASK_HEADUNIT : updateHeadUnitConnectInfo();break;
		case TASK_CURFEW_GP : updateCurfewGPData();break;
		case TASK_SPEED_GP : updateSpeedGPData();break;
		case TASK_GEOFENCE_GP : updateGeoFenceGPData();break;
        case TASK_SEND2CAR : loadSend2CarList();break;
		case TASK_SCHEDULED_DTC : updateNextScheduledDate(); break;
		}

		return null;
	}

	/**
	 * Upserts the head-unit connection details for vin: it queries vehicle_huinfo for a row with
	 * this vin, updates that row's fields if one exists, and otherwise inserts a new row.
	 */
	private void updateHeadUnitConnectInfo(){

		ContentValues value = new ContentValues();

		AppLog.logDetail("EngineDataUpdateTask::updateHUConnInfoData##" +
				"update with mEntityHUConnect " +
				" mEntityHUConnect.getDeviceID() " + headUnitConnect.getDeviceID() +
				" mEntityHUConnect.getDeviceType() " + headUnitConnect.getDeviceType() +
				" mEntityHUConnect.getDevicePw() " + headUnitConnect.getDevicePw() +
				" mEntityHUConnect.getDeviceVer() " + headUnitConnect.getDeviceVer() +
				" mEntityHUConnect.getLaunchType() " + headUnitConnect.getLaunchType() +
				" mEntityHUConnect.getNaviAvailable() " + headUnitConnect.getNaviAvailable() +
				" mEntityHUConnect.getSessionId() " + headUnitConnect.getSessionId() +
				" mEntityHUConnect.getMileage() " + headUnitConnect.getMileage() +
				" mEntityHUConnect.getTmuVersion() " + headUnitConnect.getTmuVersion());


		value.put("device_id", headUnitConnect.getDeviceID());
		value.put("device_type", headUnitConnect.getDeviceType());
		value.put("device_pw", headUnitConnect.getDevicePw());
		value.put("device_ver", headUnitConnect.getDeviceVer());
		value.put("launch_type", headUnitConnect.getLaunchType());
		value.put("navi_available", headUnitConnect.getNaviAvailable());
		value.put("session_id", headUnitConnect.getSessionId());
		value.put("mileage", headUnitConnect.getMileage());
		value.put("tmu_ver", headUnitConnect.getTmuVersion());


		// The query only decides between update and insert, so all columns are requested and none
		// is read.
		DetailCursor cursor = new DetailCursor(KMATelematicsApplication.getInstance().getApplicationContext().getContentResolver().query(
				Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_huinfo"),
				null,
				"vin=?",
				new String[]{vin},
				null));

		if(cursor.moveToFirst()){
			KMATelematicsApplication.getInstance().getApplicationContext().getContentResolver().update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_huinfo"),
					value,
					"vin=?",
					new String[] {vin});
			AppLog.logDetail("EngineDataUpdateTask::updateHUConnInfoData##update EntityConnHeadUnitConnect in DB");

		}else{
			// vin is added only on insert; the update path already selects the row by vin and
			// leaves that column unchanged.
			value.put("vin", vin);
			KMATelematicsApplication.getInstance().getApplicationContext().getContentResolver().insert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_huinfo"),
					value);
			AppLog.logDetail("EngineDataUpdateTask::updateHUConnInfoData##insert EntityConnHeadUnitConnect in DB");
			}

		if(cursor != null){
			cursor.close();
		}

	}

	/**
	 * Replaces the geofence alert rows for this vin and email with those in geoFenceLog. The
	 * delete is queued ahead of the inserts, so the batch replaces old rows instead of adding to
	 * them. When geoFenceLog or its list is null, the batch holds only the delete and the rows are
	 * simply cleared.
	 */
	private void updateGeoFenceData(){

		pendingOperations.clear();
		Uri deleteUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/geofence");
		ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(deleteUri);
		builder.withSelection("vin=? AND email_id=?",
				new String[]{vin, emailId});
		pendingOperations.add(builder.build());

		if(geoFenceLog != null && geoFenceLog.getGeoFenceList() != null){
			EntityGeoFenceArray array = geoFenceLog.getGeoFenceList();
			for(int i = 0; i < array.size(); i++){
				EntityGeoFence geoFence = array.get(i);
				if(geoFence != null && geoFence.getGeofenceViolationList() != null){
					EntityGeoFenceViolationArray violations = geoFence.getGeofenceViolationList();
                    String areaName = geoFence.getAreaName();
                    String gpsInfo = geoFence.getGps();
                    Integer geofenceId = geoFence.getGeoId();
					// The id is unboxed for setInout below, so a fence without an id is skipped
					// along with all of its violations.
					if(geofenceId == null) {
						AppLog.logDetail("getGeoId is null!!!! dot save the geoFence");
						continue;
					}
					int geofenceId2 = geofenceId.intValue();
					int length = geoFence.getLength();
					for(int j = 0; j < violations.size(); j++){
                        // One insert per violation, with the fence-level area name, gps, id and
                        // length copied onto each; a fence with 3 violations yields 3 insert
                        // operations.
                        GeofenceAlertInfo gfInfo = new GeofenceAlertInfo(violations.get(j), vin, emailId);
                        gfInfo.setAreaName(areaName);
                        gfInfo.setGps(gpsInfo);
			gfInfo.setInout(geofenceId2);
			gfInfo.setLength(length);
                        gfInfo.addInsertOperation(pendingOperations);
					}
				}
			}
		}

		applyOperations();
	}

	/**
	 * Same delete-then-insert as updateGeoFenceData, but it reads the GP log and clears every
	 * geofence row for the vin regardless of email.
	 */
	private void updateGeoFenceGPData(){

		pendingOperations.clear();
		Uri deleteUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/geofence");
		ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(deleteUri);
		builder.withSelection("vin=?"
				,new String[]{vin});
		pendingOperations.add(builder.build());

		if(geoFenceLogGP != null && geoFenceLogGP.getGeoFenceList() != null){
			EntityGeoFenceGPArray array = geoFenceLogGP.getGeoFenceList();
			for(int i = 0; i < array.size(); i++){
				EntityGeoFenceGP geoFence = array.get(i);
				if(geoFence != null && geoFence.getGeofenceViolationList() != null){
					EntityGeoFenceViolationGPArray violations = geoFence.getGeofenceViolationList();
                    String areaName = geoFence.getAreaName();
                    String gpsInfo = geoFence.getGps();
					// The check must come before the unboxing on the next line; unlike the non-GP
					// version, the skip is not logged.
					if(geoFence.getGeoId() == null) {
						continue;
					}
					int geofenceId = geoFence.getGeoId().intValue();
					int length = geoFence.getLength();
					for(int j = 0; j < violations.size(); j++){
                        // emailId is still written on each new row, even though the delete above
                        // matched rows by vin alone.
                        GeofenceAlertInfo gfInfo = new GeofenceAlertInfo(violations.get(j), vin, emailId);
                        gfInfo.setAreaName(areaName);
                        gfInfo.setGps(gpsInfo);
			gfInfo.setInout(geofenceId);
			gfInfo.setLength(length);
                        gfInfo.addInsertOperation(pendingOperations);
					}
				}
			}
		}

		applyOperations();
	}

	/**
	 * Rebuilds the curfew alert rows for vin from curfewLog, deleting by vin only. Each daily
	 * violation becomes one row carrying its curfew's start and end time; for example, 2 curfews
	 * with 2 and 1 violations give a batch of 1 delete plus 3 inserts.
	 */
	private void updateCurfewData(){

		pendingOperations.clear();
		Uri deleteUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/curfew");
		ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(deleteUri);
		builder.withSelection("vin=?",new String[]{vin});
		pendingOperations.add(builder.build());

		if(curfewLog != null && curfewLog.getCurfewList() != null){
			EntityCurfewArray array = curfewLog.getCurfewList();
			for(int i = 0; i < array.size(); i++){
				EntityCurfew curfew = array.get(i);
				if(curfew != null && curfew.getCurfewObjectDaily() != null){
					EntityCurfewViolationArray violations = curfew.getCurfewObjectDaily();
					String endTime = curfew.getEndTime();
					String startTime = curfew.getStartTime();
					for(int j = 0; j < violations.size(); j++){
						CurfewAlertInfo cInfo = new CurfewAlertInfo(violations.get(j), vin, emailId);
						cInfo.setEndTime(endTime);
						cInfo.setStartTime(startTime);
						cInfo.addInsertOperation(pendingOperations);
					}
				}
			}
		}

		applyOperations();

	}

	/**
	 * Same rebuild as updateCurfewData but fed from curfewLogGP; both write the same curfew table,
	 * so whichever job runs last for a vin determines its rows.
	 */
	private void updateCurfewGPData(){

		pendingOperations.clear();
		Uri deleteUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/curfew");
		ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(deleteUri);
		builder.withSelection("vin=?",new String[]{vin});
		pendingOperations.add(builder.build());

		if(curfewLogGP != null && curfewLogGP.getCurfewList() != null){
			EntityCurfewGPArray array = curfewLogGP.getCurfewList();
			for(int i = 0; i < array.size(); i++){
				EntityCurfewGP curfew = array.get(i);
				if(curfew != null && curfew.getCurfewObjectDaily() != null){
					EntityCurfewViolationGPArray violations = curfew.getCurfewObjectDaily();
					String endTime = curfew.getEndTime();
					String startTime = curfew.getStartTime();
					for(int j = 0; j < violations.size(); j++){
						CurfewAlertInfo cInfo = new CurfewAlertInfo(violations.get(j), vin, emailId);
						cInfo.setEndTime(endTime);
						cInfo.setStartTime(startTime);
						cInfo.addInsertOperation(pendingOperations);
					}
				}
			}
		}

		applyOperations();
	}

	/**
	 * Rebuilds the speed alert rows for vin from speedLimitLog; the limit's speed is copied onto
	 * every violation row beneath it, so 4 violations under a limit of 80 give 4 rows each with
	 * speed 80.
	 */
	private void updateSpeedData(){

		pendingOperations.clear();
		Uri deleteUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/speed");
		ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(deleteUri);
		builder.withSelection("vin=?",new String[]{vin});
		pendingOperations.add(builder.build());

		if(speedLimitLog != null && speedLimitLog.getSpeedLimitList() != null){
			EntitySpeedLimitArray array = speedLimitLog.getSpeedLimitList();
			for(int i = 0; i < array.size(); i++){
				EntitySpeedLimit speedLimit = array.get(i);
				if(speedLimit != null && speedLimit.getSpeedDetail() != null){
					int maxSpeed = speedLimit.getSpeed();
					EntitySpeedViolationArray violations = speedLimit.getSpeedDetail();
					for(int j = 0; j < violations.size(); j++){
						SpeedAlertInfo sInfo = new SpeedAlertInfo(violations.get(j), vin, emailId);
						sInfo.setSpeed(maxSpeed);
						sInfo.addInsertOperation(pendingOperations);
					}
				}
			}
		}

		applyOperations();

	}

	/**
	 * Same delete-then-insert as updateSpeedData, fed from speedLimitLogGP and writing the same
	 * speed table.
	 */
	private void updateSpeedGPData(){

		pendingOperations.clear();
		Uri deleteUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/speed");
		ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(deleteUri);
		try {


		builder.withSelection("vin=?",new String[]{vin});
                } catch ( Exception e ){

                e.printStackTrace();
         }

		pendingOperations.add(builder.build());

		if(speedLimitLogGP != null && speedLimitLogGP.getSpeedLimitList() != null){
			EntitySpeedLimitGPArray array = speedLimitLogGP.getSpeedLimitList();
			for(int i = 0; i < array.size(); i++){
				EntitySpeedLimitGP speedLimit = array.get(i);
				if(speedLimit != null && speedLimit.getSpeedDetail() != null){
					int maxSpeed = speedLimit.getSpeed();
					EntitySpeedViolationGPArray violations = speedLimit.getSpeedDetail();
					for(int j = 0; j < violations.size(); j++){
						SpeedAlertInfo sInfo = new SpeedAlertInfo(violations.get(j), vin, emailId);
						sInfo.setSpeed(maxSpeed);
						sInfo.addInsertOperation(pendingOperations);
					}
				}
			}
		}

		applyOperations();

	}

	/**
	 * Loads the send-to-car rows stored for emailId into EntitySend2CarGP objects by column
	 * position, 1 through 11, skipping column 0; this depends on the provider's column order. When
	 * vin or emailId is null, the cursor is null and the listener receives an empty list.
	 */
	public void loadSend2CarList(){
        DetailCursor cursor = querySend2CarCursor(vin);
        ArrayList<EntitySend2CarGP> send2GPArray = new ArrayList<EntitySend2CarGP>();
		while(cursor != null && cursor.moveToNext()){
	    EntitySend2CarGP send2GPObj = new EntitySend2CarGP();
	    send2GPObj.setCityName(cursor.getString(1));
	    send2GPObj.setDate(cursor.getString(2));
	    // A null or non-numeric latitude or longitude makes Double.valueOf throw, which ends the
	    // load before the listener is called and before the cursor is closed.
	    send2GPObj.setLatitude(Double.valueOf(cursor.getString(3)));
	    send2GPObj.setLongitude(Double.valueOf(cursor.getString(4)));
	    send2GPObj.setPhoneNumber(cursor.getString(5));
	    send2GPObj.setPoiID(cursor.getString(6));
	    send2GPObj.setPoiName(cursor.getString(7));
	    send2GPObj.setStateName(cursor.getString(8));
	    send2GPObj.setStreetName(cursor.getString(9));
	    send2GPObj.setUserNote(cursor.getString(10));
	    send2GPObj.setZipCode(cursor.getString(11));
	    send2GPArray.add(send2GPObj);
	}
        if(send2CarListener != null)
		send2CarListener.onSend2CarLoaded(send2GPArray);
        if(cursor != null) {
        cursor.close();
        }
    }

    /**
     * Returns null unless both vin and emailId are set; the rows are selected by email alone, and
     * vin acts only as a guard.
     */
    private DetailCursor querySend2CarCursor(String vin){
    if(vin != null && emailId != null) {
        return new DetailCursor(KMATelematicsApplication.getInstance().getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/send2car/jsondata"),
        null, "email=?",
        new String[]{emailId}, null));
    }
    return null;
    }

	/**
	 * Runs the queued operations as one batch against the app's provider authority. Any exception
	 * is logged and the queue cleared instead of being rethrown, so the calling job and the task
	 * cannot tell that the write failed. On success the list is kept until the next alert-log job
	 * clears it.
	 */
	private void applyOperations(){
		// Apply the changes
		try {
			AppLog.logDetail("DemoDataCreationTask::execute updatingData" + pendingOperations.size());
			KMATelematicsApplication.getInstance().getContentResolver().applyBatch("com.belretec.provider.kmatelematicsapp", pendingOperations);
		} catch (Exception e) {
			AppLog.logDetail("DemoDataCreationTask::updateError!!!!!!!" +
					String.format("%s: %s", e.toString(),  e.getMessage()));
			pendingOperations.clear();
		}

		AppLog.logDetail("execute updatingData DONE.");
	}

	/**
	 * Refreshes the vehicle list: it builds content values for each vehicle through
	 * VehicleListInfo, bulk-inserts them, pushes the connected vehicle's act status to
	 * EngineDataManager and then notifies vehicleListener. When vehicles is null it returns before
	 * touching the table or the listener.
	 */
	public void updateVehicleData(){

		if(vehicles == null){
			AppLog.logDetail("EngineDataUpdateTask::updateVehicleData##entityVehicles is NULL");
			return;
		}

		AppLog.logDetail("EngineDataUpdateTask::updateVehicleData##entityVehicles : " + vehicles.toString());

		int vehicleCnt = vehicles.size();

    	Uri deleteUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list");
    	ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(deleteUri);
    	builder.withSelection("vin!=?", new String[]{"KIATELEMATICSDEMO"});

		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		String updatedActState = null;

        for(int i = 0; i < vehicleCnt; i++){
        	VehicleListInfo vInfo = new VehicleListInfo(vehicles.get(i));
        	// vin must be set before this job runs, since it is the receiver of equals; if several
        	// vehicles match, the last one's status is kept.
        	if(vin.equals(vehicles.get(i).getVin())){
        		AppLog.logDetail("EngineDataUpdateTask::updateVehicleData##connectedVin equals the one of updated vins");
        		updatedActState = vehicles.get(i).getActStatus();
        	}
        	vInfo.addToValuesList(values);
        }

        ContentValues contentValues[] = new ContentValues[values.size()];
        values.toArray(contentValues);

        KMATelematicsApplication.getInstance().getApplicationContext().getContentResolver().bulkInsert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list"), contentValues);

        // The status is pushed only when the connected vin is in the list, so otherwise
        // EngineDataManager keeps its previous status.
        if(updatedActState != null){
    		AppLog.logDetail("EngineDataUpdateTask::updateVehicleData##update act state of current vin");
    		EngineDataManager.getInstance().setVehicleActStatus(updatedActState);

    	}



        if(vehicleListener != null){
        	vehicleListener.onVehiclesUpdated();
        }

		AppLog.logDetail("EngineDataUpdateTask::updateVehicleData##DONE!!!!!!!!!!!!!!!!!!");

	}


    /**
     * The projection order fixes the indexes read by updateNextScheduledDate: 0 is scheduled_day,
     * 1 is next_date and 2 is alarm.
     */
    public DetailCursor queryScheduledDtcCursor(String vin){
		Cursor cursor = null;
		if(vin != null){
			cursor = KMATelematicsApplication.getInstance().getContentResolver().query(
					Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info"),
				new String[]{"scheduled_day",
				"next_date",
				"alarm"}, "vin=?",
				new String[] {vin},
				null);
		}

		return new DetailCursor(cursor);
    }

	/**
	 * Advances the stored next_date for vin once it has passed: it moves the date into a later
	 * month on the stored scheduled day, clamps that day to the month's length, sets the time to
	 * 00:00:00 and writes the result back. When the due time is still in the future, or no row or
	 * date exists, nothing is written.
	 */
	public void updateNextScheduledDate() {

		ContentValues values = new ContentValues();

		DetailCursor cursor = queryScheduledDtcCursor(vin);
		if(cursor != null){
			if(cursor.moveToFirst()){
				String dateOfMonth = String.valueOf(cursor.getInt(0));
				if(dateOfMonth != null){
					int dayOfMonth = Integer.parseInt(dateOfMonth);
					Calendar currentDate = Calendar.getInstance();
					Calendar nextDate = Calendar.getInstance();
					String dueDate = cursor.getString(1);
					AppLog.logDetail("updateNextScheduledDate nextDate: " + dueDate + ", dateOfMonth: " + dateOfMonth);
					if(dueDate != null){
						nextDate.setTimeInMillis(Long.parseLong(dueDate));
						// The old due date's day decides the target month below, while dayOfMonth
						// from column 0 sets the new day.
						int scheduledDay = nextDate.get(Calendar.DAY_OF_MONTH);

						AppLog.logDetail("updateNextScheduledData currentDate : " + currentDate.getTimeInMillis());
						if(nextDate.getTimeInMillis() <= currentDate.getTimeInMillis()){

							// Setting the day to 1 before changing the month stops the lenient
							// Calendar from overflowing; for example, Jan 31 moved to February
							// would otherwise land in early March.
							nextDate.set(Calendar.DAY_OF_MONTH, 1);

							// Only months are compared. For a due date of Mar 15 and today May 10,
							// 4 >= 3, 10 < 15 and 15 < 31, so the month becomes May (May 15); with
							// today May 20 it becomes June. For a due date of Mar 15 and today Mar
							// 20, the else branch gives April 15. A month value of 12 rolls over
							// to January of the next year.
							if(currentDate.get(Calendar.MONTH) >= nextDate.get(Calendar.MONTH) + 1){
								if(currentDate.get(Calendar.DAY_OF_MONTH) < scheduledDay
										&& scheduledDay < currentDate.getActualMaximum(Calendar.DATE)){
									nextDate.set(Calendar.MONTH, currentDate.get(Calendar.MONTH));
								}else{
									nextDate.set(Calendar.MONTH, currentDate.get(Calendar.MONTH) + 1);
								}
							}else{
								nextDate.set(Calendar.MONTH, nextDate.get(Calendar.MONTH) + 1);
							}

							// Clamps to the month's length; a stored day of 31 in a 30-day April
							// becomes April 30.
							if(nextDate.getActualMaximum(Calendar.DATE) < dayOfMonth){
								nextDate.set(Calendar.DAY_OF_MONTH, nextDate.getActualMaximum(Calendar.DATE));
							}else{
								nextDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							}
							nextDate.set(Calendar.HOUR_OF_DAY, 0);
							nextDate.set(Calendar.MINUTE, 0);
							nextDate.set(Calendar.SECOND, 0);

							// Stored as a string of epoch milliseconds, the same form that
							// Long.parseLong reads back above.
							values.put("next_date", String.valueOf(nextDate.getTimeInMillis()));

							KMATelematicsApplication.getInstance().getContentResolver().update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info"),
									values,
									"vin=?",
									new String[] {vin});
						}
					}
				}
			}
		}

		if(cursor != null){
			cursor.close();
		}

	}

}
