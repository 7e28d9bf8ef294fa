/*
 * Acts as the process-wide application object. It tracks the app's own activity stack, the current
 * head-unit link type and several connection and screen flags, and turns USB accessory and
 * Bluetooth connection events into screens and broadcasts. The constructor publishes the instance
 * through a static getter. onCreate must run before connectHeadUnit or getHeadUnitConnection,
 * because it creates the connectivity manager they use. Login status, VIN and gen type live in the
 * engine data singleton, and their values decide whether the lock, Bluetooth connecting, in-car
 * setup or login screen is launched.
 */
package com.belretec.kmatelematicsapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.StrictMode;

import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.HeadUnitConnection;
import com.belretec.kmatelematicsapp.headunit.connectivity.HeadUnitConnectivityManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.UsbAccessoryConnection;
import com.belretec.kmatelematicsapp.ui.BtConnectingActivity;
import com.belretec.kmatelematicsapp.ui.ConnectionManagerActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.InCarSetupActivity;
import com.belretec.kmatelematicsapp.ui.LoginActivity;
import com.belretec.kmatelematicsapp.ui.VehicleListActivity;
import com.belretec.kmatelematicsapp.ui.parkminder.AlarmReceiverActivity;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KMATelematicsApplication extends Application {
    final private int modeNone = 0;
    /**
     * Connection type 1 is the value isUsbConnectionType matches, while isBtConnectionType
     * compares against the literal 2 instead of a named constant.
     */
    final private int modeUsb = 1;

    public static int statusCode = 0;

    /**
     * connectHeadUnit invokes this synchronously, right after the new connection has been handed
     * to the connectivity manager, and only if that hand-off did not throw.
     */
    public interface ConnectionCallback {
        public void onConnected();
    }

    /**
     * Assigned in the constructor, so getInstance returns null only before the framework has
     * constructed the application object.
     */
    private static KMATelematicsApplication instance = null;
    /**
     * Null until onCreate runs, so connectHeadUnit and getHeadUnitConnection depend on onCreate
     * having completed.
     */
    private HeadUnitConnectivityManager headUnitController;
    private ConnectionCallback connectionCallback;

    /**
     * Only stored and returned here; applyLaunchType writes its gen type to the engine data
     * manager, not to this field.
     */
    private int deviceGenType = 0;

    /**
     * Holds strong references in insertion order, with index 0 treated as the oldest entry by the
     * finish helpers, so entries stay referenced until removeActivity or one of those helpers
     * drops them.
     */
    private ArrayList<Activity> activities = new ArrayList<>();
    private boolean connecting = false;
    private boolean notificationStatus = false;
    /**
     * Starts true and is set true again in onCreate; clearAppReady is the only place that sets it
     * false.
     */
    private boolean appReady = true;
    private boolean lockScreenOn = false;
    /**
     * Starts true, so isUsbEnabled reports false until setUsbDetached(false) is called.
     */
    private boolean usbDetached = true;


    public static KMATelematicsApplication getInstance() {
        return instance;
    }

    public int getDeviceGenType(){ return deviceGenType;}

    public void setDeviceGenType(int type){
        deviceGenType = type;
    }

    /**
     * indexOf matches with equals and only the first occurrence is removed, so an activity added
     * twice leaves one copy behind; an unknown activity is ignored.
     */
    public void removeActivity(Activity activity) {
        int position = activities.indexOf(activity);
        if (position >= 0) {
            activities.remove(position);
        }
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        connectionCallback = callback;
    }

    public KMATelematicsApplication() {
        instance = this;
    }

    private int connectionType = 0;
    /**
     * The type is stored before setConnection runs, so it stays updated even if that call throws;
     * the exception is printed and swallowed, and the callback is then skipped.
     */
    public void connectHeadUnit(HeadUnitConnection connection, int type) {
        try {
            connectionType = type;
            headUnitController.setConnection(connection);
            if (connectionCallback != null)
                connectionCallback.onConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the front task is fetched; the app counts as in the foreground when its package owns
     * either that task's top or base activity, and an empty task list is treated as background.
     */
    private boolean isInBackground() {
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTask = activityManager.getRunningTasks(1);

        if (!runningTask.isEmpty()) {
            if (runningTask.get(0).topActivity.getPackageName().equals(getPackageName()) || (runningTask.get(0).baseActivity.getPackageName().equals(getPackageName()))) {
                AppLog.logDetail("Application is Not in background!!!");
                return false;
            }
            else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Worked cases: scheduled flag 0 with launchType "3" sets gen type 1, with "0" sets 0, and
     * with null or "" sets 0. Flag 1 sets 10 whatever the launchType, and any other flag leaves
     * the gen type unchanged. A non-numeric launchType makes parseInt throw NumberFormatException,
     * which is not caught here.
     */
    public void applyLaunchType(String launchType){
        int deviceGenTypeByScheduledDtcMode = EngineDataManager.getInstance().getScheduledDtcFlag();
        AppLog.logDetail("setDeviceGenType#vin : " + EngineDataManager.getInstance().getVin() + ", setDeviceGenType : " + deviceGenTypeByScheduledDtcMode + ", launchType : " + launchType);
        switch (deviceGenTypeByScheduledDtcMode){
            case 0:
                if(launchType != null && launchType.length() > 0){
                    if(Integer.parseInt(launchType) == 0){
                        EngineDataManager.getInstance().setGenType(0);
                    }else {
                        EngineDataManager.getInstance().setGenType(1);
                    }
                }else{
                    EngineDataManager.getInstance().setGenType(0);
                }
                break;
            case 1:
                EngineDataManager.getInstance().setGenType(10);
                break;
            default:
                break;
        }

    }

    public boolean isUvoInForeground() {
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTask = activityManager.getRunningTasks(1);

        if (!runningTask.isEmpty()) {
            if (runningTask.get(0).topActivity.getPackageName().equals(getPackageName())) {
                AppLog.logDetail("UVO is Not in background!!!");
                return false;
            }
            else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void setLockScreenOn(boolean isOn) {
        AppLog.logTrace("setLockScreenOn : " + isOn);
        lockScreenOn = isOn;
    }

    public HeadUnitConnection getHeadUnitConnection() {
        return headUnitController.getConnection();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Only the attach action is acted on: the USB accessory service is started with the same
     * action, and the engine is told of a head-unit connection only when it is not already
     * connected, so a repeated attach does not notify it twice.
     */
    public void handleUsbAccessoryAction(String action) {
        if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
            Intent startUsbIntent = new Intent(this, UsbAccessoryConnection.class);
            startUsbIntent.setAction(action);
            startService(startUsbIntent);

            if (!EngineDataManager.getInstance().isHeadUnitConnected()) {
                EngineDataManager.getInstance().onHeadUnitConnected(1);
            }
        }
    }

    /**
     * Only the first 50 running services are inspected. A service matches when its process name
     * contains this package name, which also covers separate processes named after it, and its
     * class is the USB accessory service.
     */
    public boolean isUsbServiceRunning() {
        ActivityManager manager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(50);

        for (int i = 0; i < services.size(); i++) {
            ActivityManager.RunningServiceInfo service = services.get(i);
            String packageName = service.process;
            if (packageName.contains(getPackageName())) {
                String component = service.service.getClassName();
                if (component.equals(UsbAccessoryConnection.class.getName())) {
                    AppLog.logDetail("Process " + packageName + " with component " + component);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connect) {
        connecting = connect;
    }

    /**
     * Counts tasks whose top activity class name contains the package prefix, equals
     * targetActivity and differs from the task's base activity, meaning the target sits above some
     * other root activity. The result is true when at least one such task exists.
     */
    public boolean isApplicationAlreadyRunning(String targetActivity) {
        ArrayList<String> runningActivities = new ArrayList<String>();
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (int i = 0; i< services.size(); i++)
        {
            String activityName = services.get(i).topActivity.getClassName();
            AppLog.logDetail("isApplicationAlreadyRunning##"+ activityName+ "!!");

            if (activityName.contains("com.belretec.kmatelematicsap")) {
                String baseActivityName = services.get(i).baseActivity.getClassName();
                if (targetActivity.equals(activityName) && baseActivityName != null && !(activityName.equals(baseActivityName))) {
                    runningActivities.add(0, services.get(i).topActivity.toString());
                    AppLog.logDetail("isApplicationAlreadyRunning##telematics running activity : " + services.get(i).topActivity.getClassName());
                }
            }
            }
        boolean hasRunning = runningActivities.size() > 0 ? true : false;

        AppLog.logDetail("ConnectionManagerActivity::Number of the activated activities : " + runningActivities.size());
        return  hasRunning;
    }

    public void startLockActivity (String action) {
        // Launches only when login status equals 8, the lock screen flag is off and a connected
        // VIN is present; any other state returns without starting anything.
        if (!(EngineDataManager.getInstance().getLoginStatus() == 8) || lockScreenOn || EngineDataManager.getInstance().getConnectedVin() == null) {
            return;
        }
        AppLog.logDetail("start Lock activity");
        Intent startLock = new Intent(getApplicationContext(), ConnectionManagerActivity.class);
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        startLock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startLock.setAction(action);
        startActivity(startLock);
    }

    /**
     * Only the first accessory in the list is examined, and it counts as connected only when both
     * its manufacturer and model strings equal the expected pair.
     */
    public boolean isUsbConnected() {
        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accessories = manager.getAccessoryList();
        UsbAccessory accessory = (accessories == null ? null : accessories[0]);
        boolean status = false;
        if (accessory != null) {
            if (accessory.getManufacturer().equals("Hyundai Mobis") && accessory.getModel().equals("TelematicsLite")) {
                AppLog.logDetail("isUsbConnected##manufacturer : " + accessory.getManufacturer() + "  usb Model" + accessory.getModel());
                status = true;
            }
        }
        AppLog.logVerbose("isUsbConnected return value : " + status);
        return status;
    }

    public void setNotificationStatus(boolean notificationOn) {
        notificationStatus = notificationOn;
    }

    public boolean isNotificationOn() {
        AppLog.logDetail("NotificationStatus : " + notificationStatus);
        return notificationStatus;
    }

    public boolean isLockScreenOn() {
        return lockScreenOn;
    }

    public boolean isAppReady() {
        return appReady;
    }

    public void clearAppReady() {
        appReady = false;
    }

    /**
     * First launch is decided solely by the absence of initialized.txt in the internal files
     * directory; nothing in this class creates that file.
     */
    public boolean isFirstLaunch() {
        ContextWrapper cw = new ContextWrapper(KMATelematicsApplication.getInstance().getApplicationContext());
        AppLog.logDetail("getLocatPath : " + cw.getFilesDir());
        String filePath = cw.getFilesDir() + "/initialized.txt";
        File f = new File(filePath);
        if (f.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Nothing is sent unless feature 0 is enabled; otherwise the start or stop action is broadcast
     * depending on the flag.
     */
    public void setDataTransmission(boolean start) {
        if (EngineDataManager.isFeatureEnabled(0)) {
            if (start)
                sendBroadcast(new Intent("com.kmatelematics.start_data_transmission"));
            else
                sendBroadcast(new Intent("com.kmatelematics.stop_data_transmission"));
        }
    }

    /**
     * Applies the same first-accessory and manufacturer/model match as isUsbConnected, then asks
     * the USB manager for permission; no accessory or a mismatch yields false.
     */
    public boolean hasUsbPermission() {
        boolean ret = false;
        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accessories = manager.getAccessoryList();
        UsbAccessory accessory = (accessories == null ? null : accessories[0]);
        if (accessory != null) {
            if (accessory.getManufacturer().equals("Hyundai Mobis") && accessory.getModel().equals("TelematicsLite")) {
                ret = manager.hasPermission(accessory);
            }
        }
        return ret;
    }
    /**
     * True only when the last connectHeadUnit call passed type 1.
     */
    public boolean isUsbConnectionType() {
        return connectionType == modeUsb;
    }

    /**
     * The USB accessory link may be opened, read and written only while it is not marked detached.
     */
    public boolean isUsbEnabled() {
        return !usbDetached;
    }

    public void setUsbDetached(boolean detached) {
        usbDetached = detached;
    }


    /**
     * Engine state, login enablement and the connected VIN are reset before the broadcast, so
     * receivers observe the cleared state. Below API 24 the platform's detach action string is
     * broadcast, and on 24 and later a custom action is sent instead.
     */
    public void sendUsbDetached() {
        EngineDataManager.getInstance().resetState();
        EngineDataManager.getInstance().setLoginEnabled(true);
        EngineDataManager.getInstance().clearConnectedVin();

        if (Build.VERSION.SDK_INT < 24) {
            AppLog.logVerbose("ConnectionManager::UsbManager.ACTION_USB_ACCESSORY_DETACHED Called2");
            sendBroadcast(new Intent("android.hardware.usb.action.USB_ACCESSORY_DETACHED"));
        } else {
            AppLog.logVerbose("ConnectionManager::UsbManager.ACTION_USB_ACCESSORY_DETACHED 7+");
            sendBroadcast(new Intent("Disconnect.USB.Accessory"));
        }
    }

    /**
     * Walks from the end so each removal never shifts an index still to be visited. Activities
     * already finishing are not finished again but are still removed, leaving the list empty.
     */
    public void finishAllActivities() {
        for (int i=activities.size()-1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
			activities.remove(i);
        }
    }

    /**
     * Walks from newest to oldest and stops at the first HomeActivity, and index 0 is never
     * touched. For example, [VehicleList, Home, Detail, Settings] finishes Settings and Detail and
     * leaves [VehicleList, Home]; without any Home, everything but index 0 is finished.
     */
    public void finishActivitiesAboveHome() {
        for (int i=activities.size()-1; i > 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(HomeActivity.class)) {
                break;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
            activities.remove(i);
        }
    }

    /**
     * Only index 0 is checked, and getClass().equals means a subclass of VehicleListActivity does
     * not match.
     */
    public void finishVehicleListActivity() {
        if (activities.size() > 0 && activities.get(0).getClass().equals(VehicleListActivity.class)) {
            activities.get(0).finish();
            activities.remove(0);
        }
    }

    /**
     * Removes every AlarmReceiverActivity above index 0; scanning continues after a match because
     * removal at i does not shift the lower indices still to be visited.
     */
    public void finishAlarmActivities() {
        for (int i=activities.size()-1; i > 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(AlarmReceiverActivity.class)) {
                activity.finish();
                activities.remove(i);
            }
        }
    }

    /**
     * All three must hold: the last connection type was 2, the connecting flag is set and a
     * connected VIN exists.
     */
    public void startDataIfConnected() {
        if (isBtConnectionType() && connecting && EngineDataManager.getInstance().getConnectedVin() != null) {
            startBtConnecting();
        }
    }

    /**
     * With status 8, an accessory present without permission returns early and starts nothing
     * here; otherwise a Bluetooth restart may follow. Status 6 clears the stack and opens in-car
     * setup with the VIN as an extra. Any other status clears the stack, resets engine state and
     * opens login.
     */
    public void checkLoginStatusValidity() {
        if (EngineDataManager.getInstance().getLoginStatus() == 8) {
            if (isUsbConnected() && !hasUsbPermission()) { //Usb accessory is connected without permission.
                AppLog.logDetail("KMATelematicsApplication::checkLoginStatusValidity## usb connection should be made");
                return;
            }
            startDataIfConnected();
        } else { //logged out case
            AppLog.logDetail("KMATelematicsApplication::checkLoginStatusValidity##The application login status is abnormal");
            if (EngineDataManager.getInstance().getLoginStatus() == 6) {
                finishAllActivities();
                Intent intent = new Intent(getInstance(), InCarSetupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.belretec.kmatelematicsapp.action.not_activated");
                intent.putExtra("INCAR_STEP_DATA", EngineDataManager.getInstance().getVin());
                startActivity(intent);
            } else {
                finishAllActivities();
                EngineDataManager.getInstance().resetState();
                Intent intent = new Intent(getInstance(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Logs the stored type on every call; true only when the last connectHeadUnit call passed 2.
     */
    public boolean isBtConnectionType() {
        AppLog.logDetail("mConnectionType : " + connectionType);
        return connectionType == 2;
    }

    /**
     * Does nothing while a matching USB accessory is attached. The connecting flag is set before
     * the foreground check, so it stays set even when no screen is launched. In the background
     * with login status above 4, the stack is trimmed back to Home instead.
     */
    public void startBtConnecting() {
        if (!isUsbConnected()) {
            setConnecting(true);
            if (!isInBackground()) {
                Intent startBtIntent = new Intent(this, BtConnectingActivity.class);
                startBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startBtIntent);
            } else {
                AppLog.logDetail("app is in bg. LoginStatus : " + EngineDataManager.getInstance().getLoginStatus());
                if (EngineDataManager.getInstance().getLoginStatus() > 4) {
                    finishActivitiesAboveHome();
                }
            }
        }
    }

    public void startBtService() {
        AppLog.logDetail("start BT Service");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        // Runs once per process start, resetting appReady and creating the connectivity manager
        // the connection methods depend on.
        super.onCreate();
        appReady = true;
        headUnitController = new HeadUnitConnectivityManager();
        // Replace the VM policy with a default one
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        // Logging through AppLog is switched off at startup.
        AppLog.setLogEnabled(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
