/*
 * Connects the native service engine to the Android app. A singleton owns one ServiceEngine,
 * forwards UI requests to it, and receives its results through a static listener. That listener
 * stores data through the app's content provider, starts EngineDataUpdateTask jobs and calls back
 * whichever UI listeners are registered. HTTP traffic the engine asks for arrives through post and
 * get, goes out through HttpConnection, and each response returns to the engine through
 * handleTelemeticsResponse. Head-unit bytes flow in through sendToHeadUnit and out through
 * toHeadUnit, while login status, activation status, connected VIN and scheduled DTC flags are the
 * state these paths share.
 */
package com.belretec.kmatelematicsapp.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.generated.EntityAward;
import com.belretec.kmatelematicsapp.engine.generated.EntityAwardsArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityCityList;
import com.belretec.kmatelematicsapp.engine.generated.EntityConnHeadUnitConnect;
import com.belretec.kmatelematicsapp.engine.generated.EntityCoordF;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewLog;
import com.belretec.kmatelematicsapp.engine.generated.EntityCurfewLogGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerInfo;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerInfoList;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceLog;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeoFenceLogGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityMntInfoGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityPhoneCompatibilityResultGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesAutocompletePrediction;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesAutocompletePredictionArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchDetailResult;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResult;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResultArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityScoresGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarIDGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarsGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimitLog;
import com.belretec.kmatelematicsapp.engine.generated.EntitySpeedLimitLogGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleHealthGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleOverviewGP;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.BluetoothConnection;
import com.belretec.kmatelematicsapp.http.HttpConnection;
import com.belretec.kmatelematicsapp.ui.ConnectionManagerActivity;
import com.belretec.kmatelematicsapp.ui.parkminder.AlarmReceiverActivity;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.utils.AlertMessageActivity;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.EngineDataUpdateTask;
import com.belretec.kmatelematicsapp.utils.POIItem;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.TelematicsSettings;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Implements the engine's HTTP and head-unit output listeners and the update task's callbacks, so
 * the one instance passes itself to startSession and to the tasks it starts. The engine and all
 * listener slots are static, so constructing a second instance with new replaces the engine that
 * every other caller reaches through getInstance.
 */
public class EngineDataManager implements ServiceEngineNative.HTTPConnectivityListner,
		ServiceEngineNative.HeadUnitConnectivityListner, EngineDataUpdateTask.Send2CarListener,
		EngineDataUpdateTask.VehicleUpdateListener {

	/**
	 * Serves two slots: the listener given to setEngineDataListener receives head-unit bytes
	 * through onReceive from toHeadUnit, and the one given to setVehicleChangedListener gets
	 * onNotificationVehicleChanged when a head unit reports a usable VIN, before that VIN is
	 * looked up.
	 */
	public interface OnEngineDataListener {
		void onNotificationVehicleChanged(NotificationType type, String vin);

		void onChange();

		void onReceive(byte data[]);
	}

	public interface OnEngineDataBtListener {
		void onNotificationHeadUnitConnected(NotificationType type, String vin);
	}

	public interface OnRegistrationListener {
		void onNotificationRegistration(ResultType errType, String message);
	}

	public interface OnForgotPasswordlistener {
		void onNotificationForgotPswRequest(ResultType errType, String response);
	}
	
	/**
	 * onNotificationLogin fires for every vehicle-list result, with an empty list when the result
	 * is an error; onNotificationVehicleListUpdated fires afterwards, once the update task started
	 * for a successful list calls back onVehiclesUpdated.
	 */
	public interface OnLogInDataListener {
		void onNotificationLogin(ResultType errType,
				ArrayList<EntityVehicleGP> vehicleList);

		void onNotificationVehicleListUpdated();

		void onNotificationPhoneCompatibility(ResultType errType,
				EntityPhoneCompatibilityResultGP entityPhoneCompatibilityResultGP);
	}
	
	public interface OnSavePreferredDealer {
		void onNotificationSavePreferredDealer(ResultType errType, String response);
	}

	public interface OnPreferredDealerListener {
		void onNotificationPreferredDealer(ResultType errType,
				EntityDealerInfo dealerInfo, String response);
	}
	
	/**
	 * Receives either a list or response text, never both: a response other than "success" gives a
	 * null list and that text, while "success" or a null response gives the copied list and null
	 * text.
	 */
	public interface OnSearchDealer {
		void onNotificationSearchDealer(ResultType errType, ArrayList<EntityDealerInfo> entityDealerInfoList, String response);
	}
	
	public interface OnRequestDealerReservationListener {
		void onNotificationRequestDealerReservation(ResultType errType, String response);
	}

	public interface OnMyPOIDataListener {
		void onNotificationPOIs(NotificationType type, ResultType errType,
				EntitySend2CarsGP send2CarsGP);
	}

	public interface OnCCASListener {
		void onNotificationCCASChanged(NotificationType type, String ccasType);
	}

	public interface OnVehicleConnectedListener {
		void onNotificationVehicleChanged(NotificationType type, String vin);
	}

	public interface OnGoogleSearchListener {
		void onNotificationPlaceAutocomplete(ResultType errType,
				ArrayList<EntityPlacesAutocompletePrediction> entityAutocompleteArray);

		void onNotificationPlaceSearch(ResultType errType,
				ArrayList<EntityPlacesSearchResult> entityResults);

		void onNotificationDetailSearch(ResultType errType,
				EntityPlacesSearchDetailResult entityPlacesSearchDetailResult);
	}

	/**
	 * The response argument is always null from the shown dispatcher; only the result type and the
	 * cities array carry data.
	 */
	public interface OnCitiesSearchListener {
		void onNotificationCitiesSearch(ResultType errType, JSONArray jsonArray, String response);
	}

	/**
	 * Each method is reached only while a listener is registered; a result that arrives with the
	 * slot empty is dropped after being logged.
	 */
	public interface OnVehicleInfoListener {
		void onNotificationOverView(NotificationType type,
				ResultType errResult,
				EntityVehicleOverviewGP EntityVehicleOverview);

		void onNotificationHealth(NotificationType type, ResultType errResult,
				EntityVehicleHealthGP entityVehicleHealth);

		void onNotificationTrip(NotificationType type, ResultType errResult,
				EntityScoresGP entityScores);

		void onNotificationMaintenance(NotificationType type,
				ResultType errResult,
				EntityMntInfoGP entityMntInfoGP);
	}

	public interface OnSimpleActivationListener {
		void onNotificationSimpleActivation(NotificationType type, String result);
	}

	/**
	 * Follows the same either-list-or-text rule as the dealer search: a response other than
	 * "success" passes a null list with the text, otherwise the copied list with null text.
	 */
	public interface OnAwardsListener {
		void onNotificationAwards(ResultType errType, ArrayList<EntityAward> entityAwardsArray, String response);
	}

	/**
	 * Read by refreshLoginInfo to decide whether the engine should log in automatically.
	 */
	private final String loginInfoUri = "content://com.belretec.provider.kmatelematicsapp/login_info";
	
	/**
	 * Set to true by initDeviceInfo during construction; while true, post and get build https
	 * URLs.
	 */
	public boolean httpEnabled = false;
	/**
	 * One-shot flag: requestCcas sets it, post uses it to force https for the next request and
	 * then clears it, and get never reads it.
	 */
	public boolean secureRequest = false;

	/**
	 * Written as 1 by startLogin, 3 by setSimpleActivationState, 4 by setActivationPending, 5 or 6
	 * by setLoginStatus, 8 by setActivatedState and 0 by resetState; the head-unit and activation
	 * notifications branch on these values.
	 */
	private int loginStatus = 0;
	/**
	 * Updated from activation-status notifications, from the vehicle list entry matching getVin(),
	 * and by saveHeadUnitConnect.
	 */
	private String vehicleActStatus = null;

	/**
	 * Replaced by every constructor call; static so the listener's static callbacks and
	 * isFeatureEnabled can reach it without an instance.
	 */
	private static ServiceEngine engine;

	/**
	 * Each slot holds one listener, and its setter replaces the previous one; being static, a slot
	 * keeps its listener until replaced. Callbacks that test for null skip an empty slot, but
	 * those for saving a dealer, forgot password, registration, reservation, place searches,
	 * cities, dealer lookup, dealer search and awards call the slot directly, so it must be set
	 * before the matching request is made.
	 */
	private static OnAwardsListener awardsListener;
	private static OnEngineDataListener engineDataListener;
	private static OnEngineDataListener vehicleChangedListener;
	private static OnGoogleSearchListener googleSearchListener;
	private static OnCitiesSearchListener citiesSearchListener;
	private static OnForgotPasswordlistener forgotPasswordListener;
	private static OnPreferredDealerListener preferredDealerListener;
	private static OnRegistrationListener registrationListener;
	private static OnSavePreferredDealer savePreferredDealerListener;
	private static OnSearchDealer searchDealerListener;
	private static OnRequestDealerReservationListener dealerReservationListener;
	private static OnMyPOIDataListener poiDataListener;
	private static OnVehicleInfoListener vehicleInfoListener;
	private static OnCCASListener ccasListener;
	private static OnLogInDataListener logInDataListener;
	private static OnSimpleActivationListener simpleActivationListener;

	/**
	 * Created lazily by getInstance and never cleared.
	 */
	private static EngineDataManager instance;

	/**
	 * Only stored by setGenType and returned by getGenType.
	 */
	private int genType = 0;
	private final int STATE_IDLE = 0;
	private final int STATE_ACTIVE = 1;
	private final int STATE_PENDING = 2;

	/**
	 * Copied from the alarm column of the scheduled DTC row in updateScheduledDtc and cleared by
	 * resetCachedVehicleData.
	 */
	private boolean mEnableAlarm = false;
	/**
	 * True between onHeadUnitConnected and disconnectHeadUnit; disconnect uses it to avoid telling
	 * the engine about a disconnect it never saw a connect for.
	 */
	private boolean mHeadUnitConnect = false;
	/**
	 * Set true only when the engine reports the scheduled DTC send complete; updateScheduledDtc
	 * sets it false whenever DTCs are not due, and getScheduledDtcStatus reports it.
	 */
	private boolean mSendDTC = false;
	/**
	 * VIN of the head unit last accepted in the head-unit notification; unlike getVin(), which
	 * asks the engine, this field is kept here and cleared by clearConnectedVin or when an unknown
	 * head unit connects outside login status 5.
	 */
	private static String connectedVin = null;

    /**
     * Single static listener handed to every ServiceEngine the constructor creates. The engine
     * picks an overload by payload type, and several overloads then switch on the notification
     * type. Most callbacks reach manager state through getInstance, so the singleton must already
     * exist when the engine calls back.
     */
    static ServiceEngineNative.ServiceEngineListener serviceEngineListener = new ServiceEngineNative.ServiceEngineListener() {
    	
    	// Positions within the five-column projection of the vehicle_list query in the head-unit
    	// notification, where vin is column 0.
    	int VEHICLE_LIST_COLUMN_INDEX_GENTYPE = 1;
		int VEHICLE_LIST_COLUMN_INDEX_ACT_STATUS = 2;
		int VEHICLE_LIST_COLUMN_INDEX_LAUNCH_TYPE = 3;
		int VEHICLE_LIST_COLUMN_INDEX_DEVICE_TYPE = 4;

		private void deleteParkingData() {
			String vin = EngineDataManager.getInstance().getVin();
			KMATelematicsApplication.getInstance().getContentResolver()
					.delete(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), "vin=?",
							new String[] { vin });
		}

		// Clears everything stored for the current parking spot of getVin(): both photo pairs on
		// disk, any pending reminder alarm, then the database row. Nothing happens when getVin()
		// is null or no row matches.
		private void deleteParkingInfo() {
			Uri uri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info");
			String vin = EngineDataManager.getInstance().getVin();
			if (vin != null) {
				DetailCursor cursor = new DetailCursor(KMATelematicsApplication.getInstance().getContentResolver()
						.query(uri, new String[] {
								"_id",
								"vin",
								"left_pohto_url",
								"left_pohto_crop_url",
								"right_photo_url",
								"right_pohto_crop_url",
								"alarm"
						}, "vin=?", new String[] { vin }, null));
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					String leftPhotoUrl = cursor.getString(2);
					String leftPhotoCropUrl = cursor.getString(3);
					String rightPhotoUrl = cursor.getString(4);
					String rightPhotoCropUrl = cursor.getString(5);
					deletePhotoFile(leftPhotoUrl, leftPhotoCropUrl);
					deletePhotoFile(rightPhotoUrl, rightPhotoCropUrl);
					int id = cursor.getInt(0);
					// An alarm column that is null or "0" means no reminder was scheduled.
					// Cancelling works only if this PendingIntent matches the scheduled one, which
					// requires the row's _id as request code and an equal intent for
					// AlarmReceiverActivity.
					if (cursor.getString(6) != null && !"0".equals(cursor.getString(6))) {
						AlarmManager alarmManager = (AlarmManager) KMATelematicsApplication.getInstance()
								.getSystemService(Context.ALARM_SERVICE);
						Intent alarmIntent = new Intent(KMATelematicsApplication.getInstance().getApplicationContext(),
								AlarmReceiverActivity.class);
						alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						alarmManager.cancel(PendingIntent.getActivity(KMATelematicsApplication.getInstance()
								.getApplicationContext(), id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
					}
					// Removes rows by getVin(), the engine's VIN, the same VIN the lookup above
					// used.
					deleteParkingData();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		// Both URLs must be non-null, or neither file is touched.
		private void deletePhotoFile(String photoUrl, String cropUrl) {
			if (photoUrl != null && cropUrl != null) {
				// The slash count gives the index of the last piece: "/storage/Pictures/a.jpg" has
				// three slashes and splits into "", "storage", "Pictures", "a.jpg", so index 3
				// picks "a.jpg".
				String[] photoParts = photoUrl.split("/");
				String[] cropParts = cropUrl.split("/");
				int photoSlashCount = 0;
				for (int i = 0; i < photoUrl.length(); i++) {
					if (photoUrl.charAt(i) == '/') {
						photoSlashCount++;
					}
				}
				int cropSlashCount = 0;
				for (int i = 0; i < cropUrl.length(); i++) {
					if (cropUrl.charAt(i) == '/') {
						cropSlashCount++;
					}
				}
				// the file name is the last path segment
				String photoName = "";
				String cropName;
				try {
					photoName = photoParts[photoSlashCount];
					cropName = cropParts[cropSlashCount];
				} catch (NumberFormatException ex) {
					AppLog.logNormal("@@@ Can't delete photo files !!!!!!!"
							+ String.format("%s: %s", ex.toString(), ex.getMessage()));
					cropName = "";
				}
				// Only the bare file name is used, in the public Pictures directory where the photos
				// are written. File.delete returns false rather than throwing when the file is
				// missing, and the result is not checked.
				new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoName).delete();
				new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), cropName).delete();
			}
		}

		// Hands the head-unit connect data to an update task with job code 5, keyed by the VIN the
		// head unit reported rather than by getVin().
		private void updateHUConnectInfo(EntityConnHeadUnitConnect connHeadUnitConnect) {
			EngineDataUpdateTask task = new EngineDataUpdateTask();
			task.setVin(connHeadUnitConnect.getVin());
			task.setHeadUnitConnect(connHeadUnitConnect);
			task.execute(5);
		}
    	
    	@Override
		public void debug(String message) {
			AppLog.logTrace(message);
		}

		@Override
		public void warning(String message) {
			AppLog.logTrace("[EngineWarning]" + message);
		}

		@Override
		public void critical(String message) {
			AppLog.logTrace("[EngineCritical]" + message);
		}

		@Override
		public void notification(NotificationType type) {
			AppLog.logVerbose("\n### mServiceEngineListener_notification" + type.getValue());
			KMATelematicsApplication.getInstance().getApplicationContext();
			// The engine signals here that the scheduled DTCs reached the head unit: job 0 runs
			// for getVin() and the DTC status flag turns true. A forced close asks the
			// BluetoothConnection service to drop its link through a named action.
			switch (type.getValue()) {
			case NotificationType.G1ScheduledDTCSendToHUComplete: {
				EngineDataUpdateTask task = new EngineDataUpdateTask();
				task.setVin(EngineDataManager.getInstance().getVin());
				task.execute(0);
				EngineDataManager.getInstance().setScheduledDtcEnabled(true);
				break;
			}
			case NotificationType.ForceCloseBTConnection: {
				Intent closeIntent = new Intent(KMATelematicsApplication.getInstance().getApplicationContext(),
						BluetoothConnection.class);
				closeIntent.setAction("forceCloseBTConnection");
				KMATelematicsApplication.getInstance().startService(closeIntent);
				break;
			}
			default:
				break;
			}
		}

    	@Override
		public void notification(NotificationType type, int data) {
			AppLog.logVerbose("### mServiceEngineListener_notification "
					+ type + "/ int" + data);
		}

		@Override
		public void notification(NotificationType type, String message) {
			AppLog.logVerbose("### mServiceEngineListener_notification "
					+ type.getValue() + "/" + message);
			switch (type.getValue()) {
			// Passes the CCAS result text through unchanged; nothing is stored here.
			case NotificationType.CCASResult:
				AppLog.logVerbose("### mServiceEngineListener_notification ### NotificationType.CCASResult ###");
				if(ccasListener != null) {
					ccasListener.onNotificationCCASChanged(type, message);
				}
				AppLog.logVerbose("### Khai mServiceEngineListener_notification type = " + message + " ###");
				break;
			case NotificationType.StartSimpleActivation:
				AppLog.logVerbose("### mServiceEngineListener_notification ### NotificationType.StartSimpleActivation ###");
				// Keeps status 5 if it is already set and moves any other status to 6, so the
				// later head-unit notification knows activation is in progress.
				int tempState = EngineDataManager.getInstance().getLoginStatus() != 5 ? 6 : 5;
				EngineDataManager.getInstance().setLoginStatus(tempState);
				KMATelematicsApplication application = KMATelematicsApplication.getInstance();
				// A USB link opens the connection screen in a new task with the simple-activation
				// action; otherwise a Bluetooth-type connection starts connecting, and with
				// neither only the listener is told.
				if (application.isUsbConnected() && application.isUsbConnectionType()) {
					Intent runIntent = new Intent(application.getApplicationContext(), ConnectionManagerActivity.class);
					runIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					runIntent.setAction("com.belretec.start_simple_activation");
					application.startActivity(runIntent);
				} else if (application.isBtConnectionType()) {
					application.startBtConnecting();
				}
				
				if (simpleActivationListener != null) {
					simpleActivationListener.onNotificationSimpleActivation(type, message);
				}
				break;
				
			case NotificationType.FailedSimpleActivation:
				AppLog.logVerbose("### mServiceEngineListener_notification ### NotificationType.FailedSimpleActivation ###");
				if (simpleActivationListener != null) {
					simpleActivationListener.onNotificationSimpleActivation(type, message);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void notification(NotificationType type, ResultType errType,
				String resultJson) {
			// String-result requests are routed by type to their listener with the raw result
			// text; other types are ignored.
			switch (type.getValue()) {
			case NotificationType.SavePreferredDealer:
				savePreferredDealerListener.onNotificationSavePreferredDealer(errType, resultJson);
				break;
			case NotificationType.SendForgotPassword:
				forgotPasswordListener.onNotificationForgotPswRequest(errType, resultJson);
				break;
			case NotificationType.Registration:
				registrationListener.onNotificationRegistration(errType, resultJson);
				break;
			case NotificationType.DealerReservation:
				dealerReservationListener.onNotificationRequestDealerReservation(errType, resultJson);
				break;
			default:
				break;
			}
		}

		@Override
		public void notification(NotificationType type, String vin, String mile) {
			AppLog.logVerbose("EngineDataManager::notification to update mileage : " + vin + ", " + mile);
			Context context;
			switch (type.getValue()) {
			case NotificationType.UpdateMileageFromHU:
				AppLog.logVerbose("EngineDataManager::notification to update mileage (UpdateMileageFromHU): " + vin + ", " + mile);
				// The seventeen-zero VIN string is skipped, so no mileage row is ever created for
				// it.
				if ("00000000000000000".equals(vin)) {
					break;
				}
				context = KMATelematicsApplication.getInstance().getApplicationContext();
				
				// Upserts mileage: an existing vehicle_huinfo row for the VIN is updated,
				// otherwise a row with the VIN and mileage is inserted.
				DetailCursor cursor = new DetailCursor(context.getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_huinfo"),
						null, "vin=?", new String[] { vin }, null));
				
				ContentValues cv = new ContentValues();
				cv.put("mileage", mile);
				if (cursor.moveToFirst()) {
					context.getContentResolver().update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_huinfo"), cv, "vin=?", new String[] { vin });
				} else {
					cv.put("vin", vin);
					context.getContentResolver().insert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_huinfo"), cv);
				}
				
				if (cursor != null) {
					cursor.close();
				}
				break;
							
			// For this type the third argument carries the activation status rather than a
			// mileage. The in-memory status changes only when vin matches getVin(), but the
			// vehicle_list row is updated for any non-null vin and status.
			case NotificationType.ChangedActivationStatus:
				
				AppLog.logVerbose("EngineDataManager::notification to update vinActState1 : " + vin + ", " + mile);
				// getVin() must be non-null here. An "A" status reaching a session in status 5 or
				// 6 completes activation through setActivatedState.
				if (EngineDataManager.getInstance().getVin().equals(vin)) {
					AppLog.logVerbose("EngineDataManager::notification to update vinActState : " + vin + ", " + mile);
					if (mile != null) {
						EngineDataManager.getInstance().setVehicleActStatus(mile);

						if ("A".equals(mile)) {
							int sessionStatus = EngineDataManager.getInstance()
									.getLoginStatus();
							if (sessionStatus == 5 || sessionStatus == 6) {
								EngineDataManager.getInstance().setActivatedState();
							}
						}
					}
				}
				
				if(vin == null || mile == null) {
					break;
				}
				
				ContentValues vehicleCV = new ContentValues();
				vehicleCV.put("actstatus", mile);
				KMATelematicsApplication.getInstance().getApplicationContext().getContentResolver().update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list"), 
						vehicleCV, "vin=?", new String[]{vin});
				
				break;
			default:
				break;
			}
		}

		@Override
		public void notification(NotificationType type,
				ResultType resultType,
				EntityPlacesAutocompletePredictionArray entityPlacesAutocompletePredictionArray) {
			// The listener is always called, with an empty list when the engine sends null or no
			// predictions.
			ArrayList<EntityPlacesAutocompletePrediction> entityAutocompleteArray = new ArrayList<EntityPlacesAutocompletePrediction>();
			entityAutocompleteArray.clear();
			if (entityPlacesAutocompletePredictionArray != null && entityPlacesAutocompletePredictionArray.size() > 0) {
				AppLog.logVerbose("engine notification :  entityAutocompleteArray : "
						+ entityPlacesAutocompletePredictionArray.size());

				int len = entityPlacesAutocompletePredictionArray.size();
				for (int i = 0; i < len; i++) {
					entityAutocompleteArray.add(entityPlacesAutocompletePredictionArray
							.get(i));
				}
			}

			googleSearchListener.onNotificationPlaceAutocomplete(resultType,
					entityAutocompleteArray);
		}

		@Override
		public void notification(NotificationType type,
				ResultType errResult,
				EntityPlacesSearchDetailResult entityPlacesSearchDetailResult) {
			AppLog.logVerbose("engine notification :  EntityPlacesSearchDetailResult : "
					+ entityPlacesSearchDetailResult.toString());
			googleSearchListener.onNotificationDetailSearch(errResult,
					entityPlacesSearchDetailResult);
		}

		@Override
		public void notification(NotificationType type, ResultType errType, EntityCityList citiesArray, String resultJson) {
			citiesSearchListener.onNotificationCitiesSearch(errType, citiesArray.citiesArray, null);
		}
		
		@Override
		public void notification(NotificationType type, ResultType errType, EntityDealerInfo entityDealerInfo, String resultJson) {
			preferredDealerListener.onNotificationPreferredDealer(errType, entityDealerInfo, resultJson);
		}
		@Override
		public void notification(NotificationType type, ResultType errType, EntityDealerInfoList entityDealerInfoList, String resultJson) {
			// A null resultJson counts as success, so entityDealerInfoList must then be non-null.
			if (resultJson != null && !resultJson.equals("success")) {
				searchDealerListener.onNotificationSearchDealer(errType, null, resultJson);
			} else {
				int sizeA = entityDealerInfoList.size();
				ArrayList<EntityDealerInfo> dealerInfoList = new ArrayList<EntityDealerInfo>();
				for (int i = 0; i < sizeA; i++) {
					dealerInfoList.add(entityDealerInfoList.get(i));
				}
				searchDealerListener.onNotificationSearchDealer(errType, dealerInfoList, null);
			}
		}

		@Override
		public void notification(NotificationType type,
				ResultType errType,
				EntityPlacesSearchResultArray entityPlacesSearchResultArray) {
			AppLog.logVerbose("engine notification :  entityResults : "
					+ entityPlacesSearchResultArray.toString());
			int sizeA = entityPlacesSearchResultArray.size();
			ArrayList<EntityPlacesSearchResult> arraysearchResult = new ArrayList<EntityPlacesSearchResult>();
			for (int i = 0; i < sizeA; i++) {
				arraysearchResult.add(entityPlacesSearchResultArray.get(i));
			}

			googleSearchListener.onNotificationPlaceSearch(errType,
					arraysearchResult);
		}

		@Override
		public void notification(NotificationType type,
				ResultType errResult, EntityScoresGP entityScores) {
			AppLog.logVerbose("engine notification :  EntityScores : "
					+ entityScores.toString());
			if(vehicleInfoListener != null) {
				vehicleInfoListener.onNotificationTrip(type, errResult, entityScores);
			}
		}

		@Override
		public void notification(NotificationType type,
				ResultType errResult, EntityMntInfoGP entityMntInfoGP) {
			AppLog.logVerbose("engine notification :  EntityMntInfo : "
					+ entityMntInfoGP.toString());
			if(vehicleInfoListener != null) {
				vehicleInfoListener.onNotificationMaintenance(type, errResult, entityMntInfoGP);
			}
		}

		@Override
		public void notification(NotificationType type,
				ResultType errType,
				EntityVehicleOverviewGP entityVehicleOverview) {
			AppLog.logVerbose("##########engine notification :  EntityVehicleOverview : "
					+ entityVehicleOverview.toString());
			if(vehicleInfoListener != null)
			vehicleInfoListener.onNotificationOverView(type, errType,
					entityVehicleOverview);
		}

		@Override
		public void notification(NotificationType type,
				ResultType errResult,
				EntityVehicleHealthGP entityVehicleHealth) {
			AppLog.logVerbose("engine notification :  EntityVehicleHealth : "
					+ entityVehicleHealth.toString());
			if(vehicleInfoListener != null)
			vehicleInfoListener.onNotificationHealth(type, errResult,
					entityVehicleHealth);
		}

		@Override
		public void notification(NotificationType type,
				ResultType errType, EntityVehicleGPArray entityVehicles) {
			AppLog.logVerbose("engine notification : " + type.getValue() + "errType : " + errType.getValue() +" entityVehicles : "
					+ entityVehicles.toString());

			// On any error the list stays empty and no update task runs, but the login listener is
			// still told, with that empty list.
			int sizeA = entityVehicles.size();
			ArrayList<EntityVehicleGP> arrayEntityVehicle = new ArrayList<EntityVehicleGP>();

			if (errType.getValue() == ResultType.NoError) {
				for (int i = 0; i < sizeA; i++) {

					// getVin() must be non-null. Only the entry whose VIN matches the engine's
					// current VIN updates the cached activation status.
					boolean existVin = EngineDataManager.getInstance().getVin()
							.equals(entityVehicles.get(i).getVin());

					if (existVin) {
						EngineDataManager.getInstance().setVehicleActStatus(entityVehicles.get(i).getActStatus());
					}
					arrayEntityVehicle.add(entityVehicles.get(i));
				}
				
				// Job 1 stores the whole list; when it finishes, onVehiclesUpdated tells the login
				// listener through onNotificationVehicleListUpdated.
				EngineDataUpdateTask task = new EngineDataUpdateTask();
				task.setVin(EngineDataManager.getInstance().getVin());
				task.setVehicles(entityVehicles);
				task.setVehicleListener((EngineDataUpdateTask.VehicleUpdateListener) (EngineDataManager.getInstance()));
				task.execute(1);
				
				AppLog.logDetail("noti Vehicle list : " + entityVehicles.size());
			}

			if (logInDataListener != null) {
				logInDataListener.onNotificationLogin(errType,
						arrayEntityVehicle);
			}
		}

		@Override
		public void notification(NotificationType type,
						ResultType resultType,
						EntitySend2CarsGP send2CarsGP) {
			AppLog.logVerbose("### mServiceEngineListener_notification " + type.getValue());

			ArrayList<EntitySend2CarGP> arrayPois = new ArrayList<EntitySend2CarGP>();
			if (send2CarsGP != null) {
				AppLog.logVerbose("notificationPOIs response: " + send2CarsGP.getResponse());
				EntitySend2CarGPArray entityPOIs = send2CarsGP.getSend2CarList();
				// POIs are collected only when the response code is null or not negative, so a
				// negative code with NoError leaves the list empty and updateSend2CarData then
				// deletes all stored POIs for the user.
				if (entityPOIs != null && (send2CarsGP.getResponse() == null || send2CarsGP.getResponse() > -1)) {
					int poiCount = entityPOIs.size();
					for (int i = 0; i < poiCount; i++) {
						arrayPois.add(entityPOIs.get(i));
					}
				}

				if (resultType.getValue() == ResultType.NoError) {
					EngineDataManager.getInstance().updateSend2CarData(arrayPois);
				}
			}
			if (poiDataListener != null) {
				poiDataListener.onNotificationPOIs(type, resultType, send2CarsGP);
			}
		}

		@Override
		public void notification(NotificationType type,
				 EntityCoordF location) {
			AppLog.logTrace("EngineDataManager engine notification (ParkingMinder): " + type.getValue() + " entityLocation : " + location.toString());
			AppLog.logVerbose("engine notification : " + type.getValue() + " entityLocation : " + location.toString());
			// A new parking location replaces the old one: deleteParkingInfo clears the old row,
			// photos and alarm before the new row is inserted.
			Uri uri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info");

			Uri.parse("content://com.belretec.provider.kmatelematicsapp/photos");

			deleteParkingInfo();

			ContentValues values = new ContentValues();

			values.put("display_parking_time", System.currentTimeMillis());

 			// Coordinates are stored as text in millionths of a degree; a longitude of 127.5
 			// becomes 127500000.0, which String.valueOf writes as "1.275E8".
 			values.put("longitude", String.valueOf(location.getLon()
					.floatValue() * 1E06));
			values.put("latitude", String.valueOf(location.getLat()
					.floatValue() * 1E06));

			// Same source as getVin(), read directly from the static engine.
			values.put("vin", engine.getConnectedVin());

			values.put("user_id", new SpeedFormatter().getAutoLoginEmail());

			KMATelematicsApplication.getInstance().getContentResolver().insert(uri, values);
			// The time shown with the parking spot is stored separately in preferences, formatted
			// at the moment of saving.
			EngineDataManager.saveDisplayDate(EngineDataManager.formatNow());
		}
		
		@Override
		public void notification(NotificationType type,
				EntityCurfewLog entityCurfewLog) {
			AppLog.logVerbose("engine notification :  EntityCurfewLog : "
					+ entityCurfewLog.toString());
			// Curfew, geofence and speed-limit logs, in plain and GP form, are each stored by an
			// update task carrying the auto-login email and getVin(); the execute code selects the
			// job, 2 here and 6 for the GP curfew form.
			EngineDataUpdateTask task = new EngineDataUpdateTask();
			task.setEmailId(new SpeedFormatter().getAutoLoginEmail());
			task.setVin(EngineDataManager.getInstance().getVin());
			task.setCurfewLog(entityCurfewLog);
			task.execute(2);
		}
		
		@Override
		public void notification(NotificationType type,
				EntityCurfewLogGP entityCurfewLogGP) {
			AppLog.logVerbose("engine notification :  EntityCurfewLogGP : "
					+ entityCurfewLogGP.toString());
			EngineDataUpdateTask task = new EngineDataUpdateTask();
			task.setEmailId(new SpeedFormatter().getAutoLoginEmail());
			task.setVin(EngineDataManager.getInstance().getVin());
			task.setCurfewLogGP(entityCurfewLogGP);
			task.execute(6);
		}
		
		@Override
		public void notification(NotificationType type,
				EntityGeoFenceLog entityGeoFenceLog) {
			AppLog.logVerbose("engine notification :  EntityGeoFenceLog : "
					+ entityGeoFenceLog.toString());
			// Geofence logs use job 4 and their GP form job 8; the GP form is not logged before it
			// is queued.
			EngineDataUpdateTask task = new EngineDataUpdateTask();
			task.setEmailId(new SpeedFormatter().getAutoLoginEmail());
			task.setVin(EngineDataManager.getInstance().getVin());
			task.setGeoFenceLog(entityGeoFenceLog);
			task.execute(4);
		}
		
		@Override
		public void notification(NotificationType type,
				EntityGeoFenceLogGP entityGeoFenceLogGP) {
			EngineDataUpdateTask task = new EngineDataUpdateTask();
			task.setEmailId(new SpeedFormatter().getAutoLoginEmail());
			task.setVin(EngineDataManager.getInstance().getVin());
			task.setGeoFenceLogGP(entityGeoFenceLogGP);
			task.execute(8);
		}
		
		@Override
		public void notification(NotificationType type,
				EntitySpeedLimitLog entitySpeedLimitLog) {
			AppLog.logVerbose("engine notification :  EntitySpeedLimitLog : "
					+ entitySpeedLimitLog.toString());
			// Speed-limit logs use job 3 and their GP form job 7.
			EngineDataUpdateTask task = new EngineDataUpdateTask();
			task.setEmailId(new SpeedFormatter().getAutoLoginEmail());
			task.setVin(EngineDataManager.getInstance().getVin());
			task.setSpeedLimitLog(entitySpeedLimitLog);
			task.execute(3);
		}
		
		@Override
		public void notification(NotificationType type,
				EntitySpeedLimitLogGP entitySpeedLimitLogGP) {
			AppLog.logVerbose("engine notification :  EntitySpeedLimitLogGP : "
					+ entitySpeedLimitLogGP.toString());
			EngineDataUpdateTask task = new EngineDataUpdateTask();
			task.setEmailId(new SpeedFormatter().getAutoLoginEmail());
			task.setVin(EngineDataManager.getInstance().getVin());
			task.setSpeedLimitLogGP(entitySpeedLimitLogGP);
			task.execute(7);
		}
		
		@Override
		public void notification(NotificationType type,
				ResultType errType,
				EntityAwardsArray entityAwardsArray,
				String resultJson) {
			if (resultJson != null && !resultJson.equals("success")) {
				awardsListener.onNotificationAwards(errType, null, resultJson);
			} else {
				int sizeA = entityAwardsArray.size();
				ArrayList<EntityAward> arrayEntityAward = new ArrayList<EntityAward>();
				for (int i = 0; i < sizeA; i++) {
					arrayEntityAward.add(entityAwardsArray.get(i));
				}
				awardsListener.onNotificationAwards(errType, arrayEntityAward, null);
			}
		}
		
		@Override
		public void notification(NotificationType type,
				ResultType errResult, EntityPhoneCompatibilityResultGP entityPhoneCompatibilityResultGP) {
			AppLog.logVerbose("### mServiceEngineListener_notification --- " + type + "/ errResult : " + errResult.getValue());
			// Only relayed, and only when a login listener is registered.
			if (logInDataListener != null) {
				logInDataListener.onNotificationPhoneCompatibility(
						errResult, entityPhoneCompatibilityResultGP);
			}
		}
		
		@Override
		public void notification(NotificationType type, EntityConnHeadUnitConnect connHeadUnitConnect) {
			
			if (connHeadUnitConnect == null) {
				return;
			}
			String vin = connHeadUnitConnect.getVin();
			AppLog.logVerbose("EngineDataManager::HUInfoNotification##The connected HU!!!" + vin);
			

			// A null VIN or the seventeen-zero VIN ends handling before any listener is told or
			// state changes.
			if (connHeadUnitConnect.getVin() == null || "00000000000000000".equals(connHeadUnitConnect.getVin())) {
				return;
			}
			
			// The vehicle-changed listener hears about every usable VIN, including ones later
			// found not to be in the user's vehicle list.
			if (vehicleChangedListener != null) {
				vehicleChangedListener.onNotificationVehicleChanged(type, vin);
			}
			
			String actStatus = null;
			String launchType = null;
			int deviceType = -1;
			boolean existVin = false;
			
			int loginSessionStatus = EngineDataManager.getInstance().getLoginStatus();
			AppLog.logDetail("loginStatus:" + loginSessionStatus);
			Context context = KMATelematicsApplication.getInstance().getApplicationContext();
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list");

			DetailCursor cursor = new DetailCursor(resolver.query(
					uri, new String[] { "vin", "gentype", "actstatus", "launchtype", "device_type" },
					"vin=?", new String[] { vin }, null));
			
			// The stored vehicle_list row is checked first; only when it is missing does the
			// engine's in-memory vehicle list serve as a fallback.
			if (cursor.moveToFirst()) {
				new SpeedFormatter();
				existVin = true;
				actStatus = cursor.getString(VEHICLE_LIST_COLUMN_INDEX_ACT_STATUS);
				launchType = cursor.getString(VEHICLE_LIST_COLUMN_INDEX_LAUNCH_TYPE);
				deviceType = cursor.getInt(VEHICLE_LIST_COLUMN_INDEX_DEVICE_TYPE);
			} else {
				// In the fallback the first entry with an equal VIN wins; if none matches,
				// existVin stays false and deviceType stays -1.
				EntityVehicleGPArray entityVehicleArray = EngineDataManager.getInstance().getVehicleList();
				
				if (entityVehicleArray != null && entityVehicleArray.size() > 0) {
					for (int j = 0; j < entityVehicleArray.size(); j++) {
						if (vin.equals(entityVehicleArray.get(j).getVin())) {
							existVin = true;
							actStatus = entityVehicleArray.get(j).getActStatus();
							launchType = entityVehicleArray.get(j).getLaunchType();
							deviceType = Integer.valueOf(entityVehicleArray.get(j).getDeviceType());
							break;
						}
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			
			// A known VIN is always stored through the update task and remembered as connectedVin,
			// but session state changes only for login status 4 through 8.
			if (existVin) {
				updateHUConnectInfo(connHeadUnitConnect);
				connectedVin = vin;
				
				if (loginSessionStatus <= 8 && loginSessionStatus >= 4) {
					// A vehicle still marked "N" puts the session in status 6; any other status
					// activates it unless the session is already in 6, which keeps waiting for an
					// "A" activation-status notification.
					if ("N".equals(actStatus)) {
						EngineDataManager.getInstance().setLoginStatus(6);
						
					} else if (loginSessionStatus != 6) {
						EngineDataManager.getInstance().setActivatedState();
					}
					
					EngineDataManager.getInstance().saveHeadUnitConnect(
							connHeadUnitConnect, actStatus);
					// The launch type reported by the head unit takes priority over the one stored
					// with the vehicle.
					KMATelematicsApplication.getInstance()
							.applyLaunchType(
									(connHeadUnitConnect.getLaunchType() != null) 
									? connHeadUnitConnect.getLaunchType() : launchType);
					KMATelematicsApplication.getInstance().setDeviceGenType(deviceType);
					// Bluetooth connecting and the scheduled DTC check start only without USB,
					// with protocol feature 0 supported and with a Bluetooth connection type.
					if (!KMATelematicsApplication.getInstance()
							.isUsbConnected()
							&& EngineDataManager.isFeatureEnabled(0)
							&& (KMATelematicsApplication.getInstance()
									.isBtConnectionType())) {
						AppLog.logDetail("ENGINE CONNECTION....");
						KMATelematicsApplication.getInstance().startBtConnecting();
						
						EngineDataManager.getInstance().updateScheduledDtc(connHeadUnitConnect.getVin());
					}
				}
			} else {
				AppLog.logDetail("EngineDataManager::HUInfoNotification##The connected HU is not in the vehicle list!!!!!");
				// An unknown head unit is accepted only in login status 5, where it is activated
				// and saved with status "A"; in every other status it is dropped and connectedVin
				// cleared. deviceType is still -1 in this path.
				if (loginSessionStatus != 5) {
					connectedVin = null;
					
				} else {
					AppLog.logDetail("EngineDataManager::HUInfoNotification##The connected HU is not in the vehicle list SimpleAct Success!!");
					
					updateHUConnectInfo(connHeadUnitConnect);
					EngineDataManager.getInstance().setActivatedState();
					
					EngineDataManager.getInstance().saveHeadUnitConnect(
							connHeadUnitConnect, "A");
					KMATelematicsApplication.getInstance()
							.applyLaunchType(connHeadUnitConnect.getLaunchType());
					
					KMATelematicsApplication.getInstance().setDeviceGenType(deviceType);
				}
			}
		}
		
    };
    
	/**
	 * Building the manager starts the engine session at once through initDeviceInfo, so the app
	 * context from KMATelematicsApplication must be available before getInstance is first called.
	 */
	public EngineDataManager() {
		engine = new ServiceEngine(serviceEngineListener);
		initDeviceInfo();
	}

	/**
	 * Format pattern with two spaces before the hour; the locale is built from the country code
	 * getCountryCode returns.
	 */
	private static String formatNow() {

		Calendar cal = Calendar.getInstance();
		Locale locale = new Locale(getCountryCode());
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy  h:mm a",
				locale);
		String format = sdf.format(cal.getTime());

		// Upper-cases the first character only, for locales whose month abbreviations start in
		// lower case; an empty formatted string would throw here.
		format = format.substring(0, 1).toUpperCase() + format.substring(1);
		return format;
	}

	/**
	 * Shows the alert screen in a new task, clearing screens above it; while the lock screen is
	 * on, the alert is not shown and nothing is queued for later.
	 */
	public static void showAlertMessage(Context context, int errorType,
			String title, String message) {
		Bundle data = new Bundle();
		data.putInt("alert_type", errorType);
		data.putString("alert_title", title);
		data.putString("alert_message", message);

		if (!(KMATelematicsApplication.getInstance().isLockScreenOn())) {
			Intent alert = new Intent(context, AlertMessageActivity.class);
			alert.putExtras(data);
			alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(alert);
		}
	}
	
	/**
	 * Falls back in order from the network's country, to the SIM's, to the device locale's
	 * country.
	 */
	private static String getCountryCode() {
		TelephonyManager tm = (TelephonyManager) KMATelematicsApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode;
		countryCode = tm.getNetworkCountryIso();
		if (countryCode.isEmpty()) {
			countryCode = tm.getSimCountryIso();
		}

		if (countryCode.isEmpty()) {
			countryCode = KMATelematicsApplication.getInstance()
					.getApplicationContext().getResources().getConfiguration().locale
					.getCountry();
		}
		return countryCode;
	}
	
	/**
	 * Synchronized so two threads cannot both build a manager and start two sessions.
	 */
	public static synchronized EngineDataManager getInstance() {
		if (null == instance) {
			instance = new EngineDataManager();
		}
		return instance;
	}
	
	/**
	 * Applies all operations in one call to the provider's authority; on any exception the error
	 * is logged and the list is cleared, so callers must not reuse it.
	 */
	private void applyBatchOperations(ArrayList<ContentProviderOperation> op) {
		try {
			KMATelematicsApplication
					.getInstance()
					.getApplicationContext()
					.getContentResolver()
					.applyBatch(
							"com.belretec.provider.kmatelematicsapp",
							op);
		} catch (Exception ex) {
			AppLog.logNormal("EntitySpeedLimitLog updateError!!!!!!!"
					+ String.format("%s: %s", ex.toString(), ex.getMessage()));
			op.clear();
		}
	}
	
	/**
	 * Reads the static engine, so an instance must exist first.
	 */
	public static boolean isFeatureEnabled(int target) {
		return engine.hasHeadUnitProtocol(target);
	}
	
	/**
	 * Replaces the user's stored POIs: one delete of every row with the auto-login email, then one
	 * insert per item built by POIItem, all sent as one batch. An empty collection only deletes.
	 */
	private void updateSend2CarData(ArrayList<EntitySend2CarGP> collection) {
		String email = new SpeedFormatter().getAutoLoginEmail();
		ArrayList<ContentProviderOperation> op = new ArrayList<ContentProviderOperation>();

		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newDelete(Uri
						.parse("content://com.belretec.provider.kmatelematicsapp/send2car/jsondata"));
		builder.withSelection("email=?", new String[] { email });
		op.add(builder.build());

		for (int i = 0; i < collection.size(); i++) {
			POIItem item = new POIItem(collection.get(i));
			item.setEmail(email);
			item.addInsertOperation(op);
		}

		AppLog.logDetail("EngineDataManager::updateSend2CarData");
		getInstance().applyBatchOperations(op);
	}
	
	/**
	 * Broadcast on the "android.bluetooth.readdata" action with the given text in the "data"
	 * extra.
	 */
	private void sendBluetoothBroadcast(String action) {
		Context context = KMATelematicsApplication.getInstance().getApplicationContext();
		final Intent intent = new Intent("android.bluetooth.readdata");
		intent.putExtra("data", action);
		context.sendBroadcast(intent);
	}
	
	/**
	 * apply writes the preference asynchronously, so a read right after the call may briefly see
	 * the old value only from another process.
	 */
	private static void saveDisplayDate(String date) {
		SharedPreferences locationPrefs = KMATelematicsApplication.getInstance()
				.getApplicationContext()
				.getSharedPreferences("detail_location_prefs",
						Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = locationPrefs.edit();
		edit.putString("DISPLAY_DATE", date);
		edit.apply();
	}
	
	public boolean isHeadUnitConnected() {
		return mHeadUnitConnect;
	}
	
	/**
	 * Returns 0 for a null generation type or one starting with "0", for example "0A", and 1 for
	 * anything else, such as "2A".
	 */
	public int getScheduledDtcFlag() {
		String gentype = engine.getGenerationType();
		return (gentype != null && !gentype.startsWith("0")) ? 1 : 0;
	}
	
	public int getGenType() {
		return genType;
	}

	public String getHeadUnitVersion() {
		return engine.getTmsProtocolVersion();
	}
	
	public String getAppVersion() {
		return "3.4.2";
	}
	
	/**
	 * Clears the flag before telling the engine, so isHeadUnitConnected reports false even while
	 * the engine is handling the disconnect.
	 */
	public void disconnectHeadUnit() {
		mHeadUnitConnect = false;
		engine.onHeadUnitDisconnected();
	}

	/**
	 * Tells the engine the head unit is gone, if it was reported connected (logout, quit).
	 */
	public void disconnect() {
		if (mHeadUnitConnect) {
			disconnectHeadUnit();
		}
	}
	
	public EntityVehicleGPArray getVehicleList(){
		return engine.getVehicleList();
	}
	
	@Override
	public void onVehiclesUpdated() {
		AppLog.logDetail("vehicleListUpdateComplete");
		if (logInDataListener != null) {
			logInDataListener.onNotificationVehicleListUpdated();
		}
	}
	
	/**
	 * With a null VIN no query runs and the returned DetailCursor wraps null. Columns are
	 * scheduled_day, next_date and alarm at indexes 0 to 2, which updateScheduledDtc relies on.
	 */
	public DetailCursor getScheduledDtcCursor(String vin) {
		Cursor cursor = null;
		if (vin != null) {
			ContentResolver cr = KMATelematicsApplication.getInstance().getContentResolver();
			Uri uri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info");
			cursor = cr.query(uri, 
					new String[] { "scheduled_day", "next_date", "alarm"}, 
					"vin=?", new String[] { vin }, null);

		}
		return new DetailCursor(cursor);
	}

	/**
	 * Ends any current session before starting a new one with the host and port from
	 * TelematicsSettings; a port setting that is not a number makes parseInt throw before the new
	 * session starts.
	 */
	public void connectEngine() {
		endSession();

		Context context = KMATelematicsApplication.getInstance()
				.getApplicationContext();
		TelematicsSettings settings = new TelematicsSettings();
		String hostName = settings.getServerIp(context);
		int port = Integer.parseInt(settings.getServerPort(context));
		AppLog.logVerbose("hostName : " + hostName + ", port : " + port);
		engine.startSession(this, this, hostName, port);
	}

	/**
	 * Kept as text; read back by getLatitude and getLongitude and cleared by resetState.
	 */
	public void setLocation(double lat, double lon) {
		this.latitude = String.valueOf(lat);
		this.longitude = String.valueOf(lon);
	}
	
	public void searchPlaces(float distance, float longitude,
			int category_id, String category, boolean dummy) {
		engine.searchPlaces(distance, longitude, category_id, category, dummy);
	}
	
	/**
	 * Accepts only 5 and 6; any other value, such as 7, leaves the status unchanged.
	 */
	public void setLoginStatus(int state) {
		if (state >= 5 && state <= 6) {
			this.loginStatus = state;
		}
	}
	
	/**
	 * Auto-login is turned on when at least one login_info row has auto_login=1 and off when none
	 * does.
	 */
	public void refreshLoginInfo(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse(loginInfoUri);
		
		DetailCursor cursor = new DetailCursor(contentResolver.query(uri, null,
				"auto_login=1", null, "login_date desc"));
		if (cursor != null) {
			engine.setAutoLogin(cursor.getCount() > 0);
			cursor.close();
		}
	}
	
	public void setConnectivityType(Context context, int type) {
		AppLog.logDetail("setConnectivity connection_type : " + type);
	}
	
	public void setAwardsListener(OnAwardsListener listener) {
		awardsListener = listener;
	}
	
	public void setCcasListener(OnCCASListener listener) {
		ccasListener = listener;
	}
	
	public void setEngineDataListener(OnEngineDataListener listener) {
		engineDataListener = listener;
	}
	
	public void setForgotPasswordListener(OnForgotPasswordlistener listener) {
		forgotPasswordListener = listener;
	}
	
	public void setGoogleSearchListener(OnGoogleSearchListener listener) {
		googleSearchListener = listener;
	}
	
	public void setLogInDataListener(OnLogInDataListener listener) {
		logInDataListener = listener;
	}
	
	public void setPoiDataListener(OnMyPOIDataListener listener) {
		poiDataListener = listener;
	}
	
	public void setPreferredDealerListener(OnPreferredDealerListener listener) {
		preferredDealerListener = listener;
	}

	public void setRegistrationListener(OnRegistrationListener listener) {
		registrationListener = listener;
	}
	
	public void setDealerReservationListener(OnRequestDealerReservationListener listener) {
		dealerReservationListener = listener;
	}
	
	public void setSearchDealerListener(OnSearchDealer listener) {
		searchDealerListener = listener;
	}
	
	public void setSimpleActivationListener(OnSimpleActivationListener listener) {
		simpleActivationListener = listener;
    }
	
	public void setVehicleInfoListener(OnVehicleInfoListener listener) {
		vehicleInfoListener = listener;
	}
	
	/**
	 * Sends the head-unit vehicle data to the engine and records the activation status alongside
	 * it.
	 */
	public void saveHeadUnitConnect(EntityConnHeadUnitConnect entityHeadUnitConnect, String actStatus) {
		engine.setVehicleInfo(entityHeadUnitConnect);
		setVehicleActStatus(actStatus);
	}

	public void addSend2Car(EntitySend2CarGP poi) {
		engine.addPoi(poi);
	}

	public void sendSend2CarIds(EntitySend2CarIDGPArray poiIds) {
		engine.deletePois(poiIds);
	}

	public void sendSend2Cars(EntitySend2CarsGP poiList) {
		engine.setSend2CarsInfo(poiList);
	}

	/**
	 * Forces the next post to use https, whatever httpEnabled holds at that time.
	 */
	public void requestCcas(String address, EntityCoordF location,
			String distance, String search_id) {
		secureRequest = true;
		engine.requestCcas(address, location, distance, search_id);
	}

	/**
	 * Status 1 is set before the request, so a login result arriving later sees the session as
	 * logging in.
	 */
	public void startLogin(String email, String password) {
		loginStatus = 1;
		engine.login(email, password);
	}

	public void requestPlaceDetail(String reference, boolean result) {
		engine.searchPlaceDetail(reference, result);
	}
	
	/**
	 * Called by the sync task started in startSyncTask; wraps the stored POIs and sends them to
	 * the engine as one list.
	 */
	@Override
	public void onSend2CarLoaded(ArrayList<EntitySend2CarGP> list) {
		EntitySend2CarGPArray array = new EntitySend2CarGPArray();
		for (EntitySend2CarGP pti : list) {
			array.add(pti);
		}
		EntitySend2CarsGP poilist = new EntitySend2CarsGP();
		poilist.setSend2CarList(array);
		if (array != null) {
			sendSend2Cars(poilist);
		}
	}
	
	public void setLoginEnabled(boolean enabled) {
		engine.setAutoLogin(enabled);
	}

	public void autocompletePlaces(boolean animate, float long0,
			float lat, int catId, String category, boolean useDetails) {
		engine.autocompletePlaces(animate, long0, lat, catId, category,
				useDetails);
	}
	
	/**
	 * The whole array is handed over, with its full length as the count.
	 */
	public boolean sendToHeadUnit(byte[] data){
		return engine.handleHeadUnitData(data, data.length);
	}
	
	public void setVehicleChangedListener(OnEngineDataListener listener) {
		vehicleChangedListener = listener;
	}

	/**
	 * Decides whether scheduled DTCs are due for the VIN and tells the engine. Due means a stored
	 * row exists, its alarm column is 1 and its next_date, in epoch milliseconds, is not later
	 * than now. A missing row, a null date or an alarm that is off all give false.
	 */
	public void updateScheduledDtc(String vin) {
		boolean flag = true;
		DetailCursor cursor = getInstance().getScheduledDtcCursor(vin);
		if (cursor != null && cursor.moveToFirst()) {
			mEnableAlarm = cursor.getInt(2) == 1;
			String nextDate = cursor.getString(1);
			if (nextDate != null) {
				Calendar currentDate = Calendar.getInstance();
				Calendar checkDate = Calendar.getInstance();
				checkDate.setTimeInMillis(Long.parseLong(nextDate));
				AppLog.logVerbose("updateScheduledDTC mEnableAlarm : " + mEnableAlarm + ", checkDate" + checkDate.getTimeInMillis()
						+ "currentDate : " + currentDate.getTimeInMillis());
				// DTCs are due only when the alarm is on and the scheduled date has passed
				if (!mEnableAlarm || checkDate.getTimeInMillis() > currentDate.getTimeInMillis()) {
					flag = false;
				}
			} else {
				AppLog.logNormal("updateScheduledDTC - next date column is null!! data is invalid");
				flag = false;
			}
		} else {
			AppLog.logVerbose("updateScheduledDTC - nextScheduledCursor data is not exist.");
			flag = false;
		}
		if (cursor != null) {
			cursor.close();
		}

		// The engine always receives the decision, but the local status only turns false here; it
		// becomes true only once the engine reports the send complete.
		setScheduledDtc(flag);
		if (!flag) {
			setScheduledDtcEnabled(flag);
		}
	}

	public void setScheduledDtcEnabled(boolean flag) {
		mSendDTC = flag;
	}

	/**
	 * Leaving the vehicle list for Home: checks the chosen vehicle's scheduled DTC, as a head-unit
	 * connection does.
	 */
	public void startBackgroundMode() {
		updateScheduledDtc(getVin());
	}

	/**
	 * The vehicle list's login modes call this outside login state 8. No count of that kind is kept
	 * on the app's side, so there is nothing to clear (the scheduled DTC reminder is not one: the
	 * car may have confirmed it before the list was shown).
	 */
	public void clearCircuitCount() {
	}

	/**
	 * After the vehicle data reset the scheduled DTC rows are gone, so the alarm flag is cleared
	 * and the DTC state is worked out again (and sent to the engine).
	 */
	public void resetCachedVehicleData() {
		mEnableAlarm = false;
		updateScheduledDtc(getVin());
	}
	
	public boolean getScheduledDtcStatus() {
		AppLog.logDetail("getScheudledDTCStatus : " + mSendDTC);
		return mSendDTC;
	}
	
	public int getLoginStatus() {
		return loginStatus;
	}
	
	/**
	 * Sets the flag before notifying the engine, so callbacks raised during onHeadUnitConnected
	 * already see a connected head unit.
	 */
	public void onHeadUnitConnected(int connectivityType) {
		AppLog.logDetail("@@@@@@ onHUConnected connectivityType = " + connectivityType);
		mHeadUnitConnect = true;
		engine.onHeadUnitConnected(connectivityType);
	}
	
	/**
	 * Logs JSON one line per element with tab indentation: an opening bracket flushes the pending
	 * text and indents deeper, a comma flushes at the current depth, and a closing bracket starts
	 * a new line at the shallower depth without flushing. {"a":1} logs "{" and then a tab, "a":1,
	 * a newline and "}". Brackets inside string values are counted too.
	 */
	public void logJson(String json) {
		String newString = "";
		for( int i=0, tab=0; i<json.length(); i++ ) {
		
			if(json.startsWith("{",i) || json.startsWith("[",i)) {
				AppLog.logTrace(newString + json.charAt(i));
				newString = "";
				tab++;
				for(int j = 0; j < tab; j++) {
					newString += "\t";
				}
			} else if(json.startsWith("}",i) || json.startsWith("]",i)) {
				tab--;
				newString += "\n";
				for(int j = 0; j < tab; j++) {
					newString += "\t";
				}
				newString += json.charAt(i);
			} else if(json.startsWith(",",i)) {
				AppLog.logTrace(newString + json.charAt(i));
				newString = "";
				for(int j = 0; j < tab; j++) {
					newString += "\t";
				}
			} else {
				newString += json.charAt(i);
			}
			
		}
		AppLog.logTrace(newString);
	}
	
	public String getHeadUnitProtocol(int headUnitIntType){
		return engine.getHeadUnitProtocol(headUnitIntType);
	}
	
	public int getNetworkErrorType(int errType){
		return engine.getNetworkErrorType(errType);
	}
	
	public void setScheduledDtc(boolean flag) {
		AppLog.logVerbose("setScheduledDTC : " + flag);
		engine.setScheduledDtc(flag);
	}

	String latitude = null;
	String longitude = null;

	/**
	 * Logs device details, sends the phone information to the engine, starts a session with the
	 * configured host and port, then refreshes auto-login; if there is no Bluetooth adapter or it
	 * gives no identifier, an empty string is sent.
	 */
	public void initDeviceInfo() {

		Context context = KMATelematicsApplication.getInstance()
				.getApplicationContext();
		AppLog.logDetail("CODENAME = " + Build.VERSION.CODENAME);
		AppLog.logDetail("INCREMENTAL = " + Build.VERSION.INCREMENTAL);
		AppLog.logDetail("RELEASE = " + Build.VERSION.RELEASE);
		AppLog.logDetail("SDK = " + Build.VERSION.SDK_INT);
		AppLog.logDetail("MODEL = " + Build.MODEL);
		AppLog.logDetail("DEVICE = " + Build.DEVICE);
		AppLog.logDetail("PRODUCT = " + Build.PRODUCT);

		String OSVersion = Build.VERSION.RELEASE;
		String productModel = Build.MODEL;
		String macAddress = "";
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter != null && mBluetoothAdapter.getAddress() != null) {
			macAddress = mBluetoothAdapter.getAddress();
		}

		engine.sendPhoneInfo(macAddress, productModel, OSVersion, "android",
				"3.4.2");

		TelematicsSettings settings = new TelematicsSettings();
		String hostName = settings.getServerIp(context);
		int port = Integer.parseInt(settings.getServerPort(context));
		engine.startSession(this, this, hostName, port);
		
		refreshLoginInfo(context);
		
		// Set after the session starts, so requests the engine issues during startSession still
		// find it false.
		this.httpEnabled = true;
		AppLog.logVerbose("hostName : "
				+ hostName + ", port : " + port
				+ "http_enabled : " + this.httpEnabled);
	}
	
	public void setGenType(int genType) {
		AppLog.logDetail("genType : " + genType);
		this.genType = genType;
	}

	public void searchPlacesByText(String partialAddress) {
		engine.searchPlacesByText(partialAddress);
	}
	
	public void endSession() {
		engine.endSession();
	}
	
	public void requestPasswordReset(String requestJson) {
		engine.requestPasswordReset(requestJson);
	}
	
	public String getConnectedVin() {
		return connectedVin;
	}

	public void requestPreferredDealer(String dealerJson) {
		engine.requestPreferredDealer(dealerJson);
	}

	public void clearConnectedVin() {
		connectedVin = null;
	}

	/**
	 * The head-unit lock screen is gone, so its VIN no longer holds.
	 */
	public void onLockUiDismissed() {
		clearConnectedVin();
	}
	
	public void requestRegistration(String registrationJson) {
		engine.requestRegistration(registrationJson);
	}
	
	public void requestDealerSearch(String searchJson) {
		engine.requestDealerSearch(searchJson);
	}
	
	public String getLatitude() {
		return latitude;
	}

	public void requestAppointment(String appointmentJson) {
		engine.requestAppointment(appointmentJson);
	}
	
	public String getLongitude() {
		return longitude;
	}

	public void requestPlacesTextAutocomplete(String text) {
		engine.requestPlacesTextAutocomplete(text);
	}
	
	public void performPois() {
		if (engine != null) {
			engine.performPois();
		}
	}
	
	public void setVehicleActStatus(String actStatus) {
		AppLog.logVerbose("EngineDataManager::setVehicleActStatus## "
				+ actStatus);
		this.vehicleActStatus = actStatus;
	}
	
	public String getAesKey() {
		return engine.getAesKey();
	}
	
	public void fetchAwardsList() {
		engine.fetchAwardsList();
	}

	/**
	 * Returns the session to status 0 and logs out of the engine, but leaves connectedVin and the
	 * head-unit flag untouched.
	 */
	public void resetState() {
		loginStatus = 0;
		engine.logout();
		longitude = null;
		latitude = null;
	}
	
	/**
	 * Job 9 loads the user's stored POIs for getVin() and hands them to onSend2CarLoaded, which
	 * sends them to the engine.
	 */
	public void startSyncTask() {
		EngineDataUpdateTask task = new EngineDataUpdateTask();
		task.setVin(EngineDataManager.getInstance().getVin());
		task.setEmailId(new SpeedFormatter().getAutoLoginEmail());
		task.setSend2CarListener((EngineDataUpdateTask.Send2CarListener) (EngineDataManager
				.getInstance()));
		task.execute(9);
	}
	
	/**
	 * The sync runs only on the first move into status 8; repeated calls keep the status but start
	 * no further syncs.
	 */
	public void setActivatedState() {
		if (loginStatus != 8) {
			startSyncTask();
		}
		loginStatus = 8;
	}
	
	public String getVehicleActStatus() {
		return vehicleActStatus;
	}

	/**
	 * Asks the engine each time; this can differ from getConnectedVin, which returns the field
	 * kept here.
	 */
	public String getVin() {
		return engine.getConnectedVin();
	}
	
	public String getHeadUnitVin() {
		return engine.getHeadUnitVin();
	}
	
	public boolean hasConnectedVin() {
		String vin = EngineDataManager.getInstance().getVin();
		AppLog.logVerbose("getConnectedVinNO : " + vin);
		return false;
	}
	
    /**
     * Copies the bytes left in the buffer, which moves its position to the limit, and passes them
     * to engineDataListener, which must be registered before the engine sends head-unit data.
     * Always reports false.
     */
    @Override
	public boolean toHeadUnit(ByteBuffer byteBuffer, int errResult) {
		AppLog.logVerbose("toHeadUnit");

		byte[] byteArray = new byte[byteBuffer.remaining()];
		byteBuffer.get(byteArray, 0, byteArray.length);
		engineDataListener.onReceive(byteArray);
    	return false;
    }

	/**
	 * Status 3 is set before the engine is told it is waiting for terms agreement;
	 * setActivationPending does the same with status 4 and vehicle selection.
	 */
	public void setSimpleActivationState() {
		loginStatus = 3;
		engine.notifyWaitingTermsAgreement();
	}
	
	public void setActivationPending() {
		loginStatus = 4;
		engine.notifyWaitingVehicleSelection();
	}
	
	public void fetchVehicleInfo() {
		engine.fetchVehicleInfo();
	}
	
	public void fetchVehicleHealth() {
		engine.fetchVehicleHealth();
	}

	public void fetchMaintenanceInfo() {
		engine.fetchMaintenanceInfo();
	}

	public void fetchSafetyScore() {
		engine.fetchSafetyScore();
	}
	
	/**
	 * Sends the engine's POST and returns every outcome to the engine. A failure always broadcasts
	 * the end of the request, while the start and success broadcasts go out only when protocol
	 * feature 0 is supported.
	 */
	@Override
	public void post(HTTPRequest request, String message) {
		AppLog.logVerbose("##### POST ##### : " + request.toString());
		// The no-argument Handler binds to the calling thread's Looper, so post must be called on
		// a thread that has one, and responses are handled on that same thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
				case 3:
					// request failed
					AppLog.logVerbose("[POST] error");
					sendBluetoothBroadcast("httpRequestEnd");
					// Failed responses still go back to the engine with their request attached, so
					// the engine can match them to what it sent.
					HTTPResponse httpResponse = (HTTPResponse) msg.obj;
					httpResponse.setRequest(request);
					engine.handleTelemeticsResponse(httpResponse);
					break;
				case 0:
					AppLog.logVerbose("[POST] Starting Connection");
					if (isFeatureEnabled(0)) {
						sendBluetoothBroadcast("httpRequestStarting");
					}
					break;
				case 2:
					AppLog.logVerbose("[POST] Received Data");
					if (isFeatureEnabled(0)) {
						sendBluetoothBroadcast("httpRequestEnd");
					}
					HTTPResponse httpResponse1 = (HTTPResponse) msg.obj;
					httpResponse1.setRequest(request);
					// Successful POST responses are marked as JSON before the engine parses them;
					// GET responses are passed on without a content type.
					httpResponse1.setContentType("application/json");
					AppLog.logVerbose(" status code : "
							+ httpResponse1.getStatusCode());
					AppLog.logError("HttpConnection.DID_SUCCEED --- post --- DEBUG VERSION 3.1");
	
					logJson(httpResponse1.toString());
					engine.handleTelemeticsResponse(httpResponse1);
					break;
				default:
					break;
				}
			}
		};

		String url;
		// https is used while httpEnabled is set or for the single request after requestCcas; the
		// one-shot flag is cleared whichever flag chose https.
		if (httpEnabled || secureRequest) {
			url = "https://" + request.getHost() + ":" + request.getPort()
					+ request.getPath();
			secureRequest = false;
		} else {
			url = "http://" + request.getHost() + ":" + request.getPort()
					+ request.getPath();
		}
		AppLog.logVerbose("url : " + url + "\nBody : ");
		logJson(message);
		HttpConnection connection = new HttpConnection(handler);
		connection.sendPost(url, message, request);

	}
	
	/**
	 * Mirrors post but broadcasts the start and end of every request without checking feature 0,
	 * and never looks at secureRequest.
	 */
	@Override
	public void get(HTTPRequest request) {
		AppLog.logVerbose("##### GET ##### : " + request.toString());
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
				case 3:
					// request failed
					AppLog.logVerbose("[GET] error");
					sendBluetoothBroadcast("httpRequestEnd");
					HTTPResponse httpResponse = (HTTPResponse) msg.obj;
					AppLog.logVerbose("request : " + String.valueOf(request));
					httpResponse.setRequest(request);
					engine.handleTelemeticsResponse(httpResponse);
					break;
				case 0:
					AppLog.logVerbose("[GET] Starting Connection");
					sendBluetoothBroadcast("httpRequestStarting");
					break;
				case 2:
					AppLog.logVerbose("[GET] Received Data");
					sendBluetoothBroadcast("httpRequestEnd");
					HTTPResponse httpResponse1 = (HTTPResponse) msg.obj;
					httpResponse1.setRequest(request);
					AppLog.logVerbose(" status code : "
							+ httpResponse1.getStatusCode());
					AppLog.logError("HttpConnection.DID_SUCCEED --- get");
					logJson(httpResponse1.toString());
					engine.handleTelemeticsResponse(httpResponse1);
					break;
				default:
					break;
				}
			}
		};

		// A port of 0 leaves the port out of the URL and always uses https; any other port is
		// written into the URL, with the scheme chosen by httpEnabled.
		if (request.getPort() != 0) {
			if (httpEnabled) {

				HttpConnection connection = new HttpConnection(handler);
				connection.sendGet(
						"https://" + request.getHost() + ":"
								+ request.getPort() + request.getPath(), request);
			} else {
				HttpConnection connection = new HttpConnection(handler);
				connection.sendGet(
						"http://" + request.getHost() + ":" + request.getPort()
								+ request.getPath(), request);

			}
		} else {
			AppLog.logVerbose("https://" + request.getHost() + request.getPath());
			HttpConnection connection = new HttpConnection(handler);
			connection.sendGet(
					"https://" + request.getHost() + request.getPath(), request);
		}

	}
}
