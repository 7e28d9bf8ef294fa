/*
 * Decides, when launched or handed a new intent, whether to hold a lock screen over the app while
 * a vehicle is connected over a USB accessory or during simple activation, or to move on to a
 * screen chosen from the engine's login status. onCreate binds the USB accessory service and
 * checks for a rooted device, then checkUsbState routes to handleLaunchIntent or
 * navigateToNextActivity. handleLaunchIntent either shows the lock screen or waits up to two
 * seconds for a VIN, which checkConnectedVin then accepts or rejects. The flags dialogShowing,
 * checkingVin and vinNotified, together with the application's lock-screen flag, decide whether
 * the delayed NextActivityRunnable runs, and serviceBound keeps bind and unbind calls paired.
 */
package com.belretec.kmatelematicsapp.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.UsbAccessoryConnection;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.TelematicsSettings;

public class ConnectionManagerActivity extends BaseActivity implements EngineDataManager.OnEngineDataListener , EngineDataManager.OnSimpleActivationListener, UsbAccessoryConnection.LockUiListener, PopupDialog.PopupCallback{
    Context context;
    KMATelematicsApplication app;
    Handler handler;
    Runnable nextActivityRunnable;
    /**
     * Set to true only when the invalid-USB dialog is shown, and never reset in this class; while
     * true, navigateToNextActivity posts nothing and a pending NextActivityRunnable does nothing.
     */
    private boolean dialogShowing = false;
    /**
     * Set when handleLaunchIntent starts waiting for a VIN; onNotificationVehicleChanged acts only
     * while it is true.
     */
    private boolean checkingVin = false;
    /**
     * Set when a vehicle-changed notification has already delivered a VIN, so the timed check in
     * aoaVinCheckRunnable does not run checkConnectedVin a second time; onNewIntent resets it.
     */
    private boolean vinNotified = false;
    Handler timeoutHandler = new Handler();

    /**
     * If SpeedFormatter.findConnectedVin accepts the VIN, the lock screen stays up and the
     * activity keeps listening for vehicle changes; otherwise the lock flag is cleared, the
     * activity finishes and the service binding is released.
     */
    private void checkConnectedVin(String vinNo) {
        if(new SpeedFormatter().findConnectedVin(this, vinNo)){
            EngineDataManager.getInstance().setVehicleChangedListener(this);
            findViewById(R.id.transparent).setVisibility(View.GONE);
            findViewById(R.id.lock_screen).setVisibility(View.VISIBLE);
            app.finishAlarmActivities();
        }
        else{
            AppLog.logVerbose("ConnectionManagerActivity::checkConnectedVin");
            app.setLockScreenOn(false);
            if(!isFinishing()){
                finish();
            }
            unbindUsbService();
        }
    }

    /**
     * Runs 2000 ms after handleLaunchIntent found no VIN. If no notification arrived in that time,
     * it falls back to whatever VIN the engine holds now; with none, it gives up and finishes.
     */
    Runnable aoaVinCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if(!vinNotified){
                AppLog.logVerbose("ConnectionManagerActivity::AOAConnectedVin in run");
                if(EngineDataManager.getInstance().getConnectedVin() != null){
                    AppLog.logVerbose("ConnectionManagerActivity::AOAConnectedVin is not null!!!!!!!");
                    checkConnectedVin(EngineDataManager.getInstance().getConnectedVin());
                }
                else{
                    AppLog.logVerbose("ConnectionManagerActivity::AOAConnectedVin is null!!!!!!!");
                    app.setLockScreenOn(false);
                    if(!isFinishing()){
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnected, so it is null until the
     * binding completes.
     */
    UsbAccessoryConnection usbService = null;

    /**
     * Intents with the simple-activation action either raise the lock screen or clear the VIN and
     * navigate onward. Every other action shows the transparent view and starts or completes the
     * VIN check.
     */
    private void handleLaunchIntent(){
        int loginStatus = EngineDataManager.getInstance().getLoginStatus();
        // equals is called on the literal, so an intent with a null action takes the else branch
        // instead of throwing.
        if("com.belretec.start_simple_activation".equals(getIntent().getAction())){
            // Example: a USB connection type with login status 8 raises the lock screen here,
            // while login status 0 takes the else branch and navigates onward.
            if(app.isUsbConnectionType() && loginStatus != 0){
                findViewById(R.id.transparent).setVisibility(View.GONE);
                findViewById(R.id.lock_screen).setVisibility(View.VISIBLE);
                app.setLockScreenOn(true);
                app.finishAlarmActivities();
                EngineDataManager.getInstance().setVehicleChangedListener(this);
            }
            else{
                EngineDataManager.getInstance().clearConnectedVin();
                app.setLockScreenOn(false);
                EngineDataManager.getInstance().setSimpleActivationListener(this);
                navigateToNextActivity();
            }
        }
        else{
            findViewById(R.id.transparent).setVisibility(View.VISIBLE);
            findViewById(R.id.lock_screen).setVisibility(View.GONE);
            if(EngineDataManager.getInstance().getConnectedVin() == null){
                AppLog.logVerbose("ConnectionManagerActivity::AOAConnectedVine is NULL");
                checkingVin = true;
                // Give the vehicle some time to report its VIN before giving up
                timeoutHandler.removeCallbacks(aoaVinCheckRunnable);
                // Removing first keeps at most one check pending, so a repeated call starts the
                // two-second window again instead of adding a second check.
                timeoutHandler.postDelayed(aoaVinCheckRunnable, 2000);
            }
            else{
                AppLog.logVerbose("ConnectionManagerActivity::AOAConnectedVine is not NULL");
                checkConnectedVin(EngineDataManager.getInstance().getConnectedVin());
            }
        }
    }

    /**
     * When DeviceUtils.isScreenOn reports false, the next screen starts at once, but only if the
     * lock flag is off. Otherwise a NextActivityRunnable is queued for 500 ms later.
     */
    private void navigateToNextActivity() {
        if(!DeviceUtils.isScreenOn((PowerManager) getSystemService(Context.POWER_SERVICE))){
            if(!app.isLockScreenOn()){
                AppLog.logVerbose("ConnectionManagerActivity::setActivityTransition##Lock screen should be released.");
                // Both listeners are cleared before leaving, so later engine callbacks do not
                // reach an activity that is finishing.
                EngineDataManager.getInstance().setVehicleChangedListener(null);
                EngineDataManager.getInstance().setSimpleActivationListener(null);
                Intent intent = new SpeedFormatter().resolveNextPageIntent(this, EngineDataManager.getInstance().getVin(), false);
                AppLog.logVerbose("TEST!");
                if(intent == null){
                    // Falls back to the class chosen from the login status when the formatter
                    // resolves no intent.
                    intent = new Intent(this, getNextActivityClass());
                }
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if(!isFinishing()){
                    finish();
                }
                app.setLockScreenOn(false);
                unbindUsbService();
            }
        }
        else{
            // The earlier runnable is removed so that only one navigation is pending. When
            // dialogShowing is true, the new runnable is created but never posted.
            if(nextActivityRunnable != null)
                handler.removeCallbacks(nextActivityRunnable);
            nextActivityRunnable = new NextActivityRunnable(this, getNextActivityClass());
            if(!dialogShowing){
                AppLog.logVerbose("ConnectionManagerActivity::post delayed Runnable");
                handler.postDelayed(nextActivityRunnable, 500);
            }
        }
    }

    /**
     * Checks dialogShowing and the lock flag again when it runs, because either can change during
     * the 500 ms delay; if either is set, it does nothing and the activity stays. Otherwise it may
     * start the target, then clears state, unbinds and finishes.
     */
    private class NextActivityRunnable implements Runnable{
        private final Activity activity;
        private final Class<?> nextActivity;

        public NextActivityRunnable(Activity activity, Class<?> nextActivity){
            this.activity = activity;
            this.nextActivity = nextActivity;
            // Fields are assigned first, but the constructor throws before the runnable can be
            // used if either argument is null.
            if(this.activity == null || nextActivity == null){
                throw new NullPointerException();
            }
        }

        @Override
        public void run() {
            AppLog.logVerbose("ConnectionManagerActivity::Runnable LockScreen is ON : " + app.isLockScreenOn());
            SpeedFormatter speedFormatter = new SpeedFormatter();
            if(!dialogShowing && !app.isLockScreenOn()){
                AppLog.logVerbose("ConnectionManagerActivity::send next activity : " + nextActivity.toString());
                Intent intent = new Intent(activity, nextActivity);
                // Intent flags depend on the target only when the application does not report this
                // activity's class as already running.
                if(!app.isApplicationAlreadyRunning(ConnectionManagerActivity.this.getComponentName().getClassName())){
                    AppLog.logVerbose("ConnectionManagerActivity::App is not running");
                    if(nextActivity.equals(LoginActivity.class)){
                        intent.setFlags(
                                        Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP |
                                        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        ConnectionManagerActivity.this.startActivity(intent);
                    }
                    else if(nextActivity.equals(TermsActivity.class)){
                        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        ConnectionManagerActivity.this.startActivity(intent);
                    }
                    else if(nextActivity.equals(InCarSetupActivity.class)){
                        // For this target, the prepared intent is not used. Only the formatter's
                        // resolved intent is started, and if it is null nothing starts, although
                        // the activity still finishes below.
                        Intent simpleActIntent = speedFormatter.resolveNextPageIntent(ConnectionManagerActivity.this,
                                EngineDataManager.getInstance().getVin(), false);
                        if(simpleActIntent != null){
                            simpleActIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ConnectionManagerActivity.this.startActivity(simpleActIntent);
                        }
                    }
                    else if(!nextActivity.equals(PlaceholderUi.class)){
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ConnectionManagerActivity.this.startActivity(intent);
                    }
                }
                else{
                    AppLog.logVerbose("ConnectionManagerActivity::App is running");
                    // When the application is already running, only login status 8 leads to a new
                    // screen.
                    if(EngineDataManager.getInstance().getLoginStatus() == 8){
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ConnectionManagerActivity.this.startActivity(intent);
                    }
                }

                handler.removeCallbacks(nextActivityRunnable);
                if(nextActivity != null){
                    // At status 8 the connected VIN is cleared after navigation, so a later launch
                    // checks the VIN again.
                    if(EngineDataManager.getInstance().getLoginStatus() == 8){
                        EngineDataManager.getInstance().clearConnectedVin();
                        AppLog.logVerbose("ConnectionManagerActivity::Run setAOADetached called");
                    }
                }
                app.setLockScreenOn(false);
                unbindUsbService();
                if(!activity.isFinishing()){
                    activity.finish();
                }
            }
        }
    }

    /**
     * Maps login status to the next screen: 8 to HomeActivity, 3 to TermsActivity, 4 to
     * VehicleListActivity, 5 or 6 to InCarSetupActivity, and any other value, including 0, to
     * LoginActivity; it never returns null.
     */
    private Class<?> getNextActivityClass() {
        Class<?> nextActivity = null;
        switch(EngineDataManager.getInstance().getLoginStatus()){
            case 8:
                AppLog.logVerbose("ConnectionManagerActivity::COMPLETED");
                nextActivity =  HomeActivity.class;
                break;
            case 3:
                AppLog.logVerbose("ConnectionManagerActivity::WAITING_TERMS_AGREE");
                nextActivity =  TermsActivity.class;
                break;
            case 4:
                AppLog.logVerbose("ConnectionManagerActivity::WAITING_VEHICLE_LIST");
                nextActivity =  VehicleListActivity.class;
                break;
            case 5:
            case 6:
                AppLog.logVerbose("ConnectionManagerActivity::SIMPLE_ACT_NOT_ACTIVATED_VEHICLE");
                nextActivity =  InCarSetupActivity.class;
                break;

            default:
                AppLog.logVerbose("ConnectionManagerActivity::SIMPLE_ACT_NOT_ACTIVATED_VEHICLE");
                nextActivity =  LoginActivity.class;

        }
        return nextActivity;
    }

    /**
     * Status 4 or 8 with a USB connection type or an accessory action, or any simple-activation
     * launch, goes to handleLaunchIntent, and so does status 5 or 6. Example: status 3 with an
     * accessory-attached action falls to the last branch and reaches TermsActivity after 500 ms
     * when the screen is reported on.
     */
    public void checkUsbState(){
        int loginStatus = EngineDataManager.getInstance().getLoginStatus();
        AppLog.logVerbose("ConnectionManagerActivity usbConnection : " + app.isUsbConnectionType() + "Action : " +getIntent().getAction() + loginStatus);
        if(((loginStatus == 4
                || loginStatus == 8)
                && (app.isUsbConnectionType()
                || UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(getIntent().getAction())
                || "com.belretec.usb_locksreen_only".equals(getIntent().getAction())))
                || "com.belretec.start_simple_activation".equals(getIntent().getAction())){
            if("com.belretec.start_simple_activation".equals(getIntent().getAction())){
                // The simple-activation listener is registered before handleLaunchIntent, so the
                // result can be received while the lock screen is shown.
                EngineDataManager.getInstance().setSimpleActivationListener(this);
            }
            handleLaunchIntent();
        }
        else if(loginStatus == 6
                || loginStatus == 5
                ){
            handleLaunchIntent();
        }
        else{
            EngineDataManager.getInstance().clearConnectedVin();
            app.setLockScreenOn(false);
            navigateToNextActivity();
        }
    }

    /**
     * Binds the service first. The attached and lock-screen-only actions go straight to the
     * application. Other actions are handled only when USB is connected but the connection type is
     * not USB, and then lead either to an error dialog or to normal handling.
     */
    public void handleAccessoryAction(String accessoryAction){
        bindUsbService();
        if(UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(accessoryAction)
                || "com.belretec.usb_locksreen_only".equals(accessoryAction)){
            app.handleUsbAccessoryAction(accessoryAction);
        }
        else{
            if(app.isUsbConnected() && !app.isUsbConnectionType()){
                // A USB connection while the application is neither running nor on its first
                // launch shows a dialog that cannot be cancelled. Its OK button finishes the
                // activity, and dialogShowing blocks any queued navigation.
                if(!app.isApplicationAlreadyRunning(ConnectionManagerActivity.this.getComponentName().getClassName()) && !app.isFirstLaunch()){
                /*
                * If the App is not real running condition, something was happened!
                * Let User know about it!
                 */
                    dialogShowing = true;
                    PopupDialog dialog = new PopupDialog(this);
                    dialog.setCancelable(false);
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setTitle(R.string.alert_invalid_usb_connection);
                    dialog.setMessageResource(R.string.alert_usb_connection_error_message);
                    dialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConnectionManagerActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
                else{
                    app.handleUsbAccessoryAction(accessoryAction);
                    // bindUsbService returns at once while serviceBound is true, so this second
                    // call binds only if the first binding was dropped in the meantime.
                    bindUsbService();
                }
            }
        }
    }


    /**
     * Left empty so the back key cannot leave this screen while it decides where to go.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onChange() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is fetched before handleAccessoryAction, which uses it. The content view
        // and handler are set up before checkUsbState, whose paths call findViewById and post to
        // the handler.
        app = (KMATelematicsApplication)getApplication();
        app.setConnecting(false);
        AppLog.logVerbose("ConnectionManagerActivity::onCreate");
        handleAccessoryAction(getIntent().getAction());

        this.context = this;
        setContentView(R.layout.launcher);
        handler = new Handler();

        SpeedFormatter speedFormatter = new SpeedFormatter();
        // Rooted device
        if (speedFormatter.isDeviceRooted(this) && KMATelematicsApplication.getInstance().isAppReady()) {

            speedFormatter.showRootedDialog(this, this);

        // Normal check-up routine
        } else {
            checkUsbState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KMATelematicsApplication.getInstance().removeActivity(this);
        EngineDataManager.getInstance().setVehicleChangedListener(null);
        AppLog.logVerbose("ConnectionManagerActivity::onDestroy");
        // unbindUsbService does nothing when the service is already unbound, so this call causes
        // no harm after an earlier exit path has unbound it.
        unbindUsbService();
    }

    @Override
    public void onNewIntent(Intent intent) {
        AppLog.logVerbose("ConnectionManagerActivity::onNewIntent"+intent.getAction());
        // Replacing the intent lets handleLaunchIntent and checkUsbState read the new action
        // through getIntent.
        setIntent(intent);
        // Pending navigation and the VIN timeout are cancelled so that neither acts on state left
        // from the previous intent.
        handler.removeCallbacks(nextActivityRunnable);
        timeoutHandler.removeCallbacks(aoaVinCheckRunnable);
        if(UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(intent.getAction())
                || "com.belretec.usb_locksreen_only".equals(intent.getAction())
                || "com.belretec.start_simple_activation".equals(intent.getAction())){
            // While the lock screen is already on, the new intent does not restart the VIN check;
            // it only makes sure the service listener is attached.
            if(!app.isLockScreenOn()){
                vinNotified = false;
                EngineDataManager.getInstance().setVehicleChangedListener(this);
                handleAccessoryAction(intent.getAction());
                handleLaunchIntent();
            }
            if(usbService != null){
                usbService.setLockUiListener(this);
            }
            else{
                AppLog.logVerbose("mService is null!");
                bindUsbService();
            }
        }
    }

    @Override
    public void onNotificationSimpleActivation(NotificationType type, String result) {
        AppLog.logVerbose("ConnectionManagerActivity::onNotificationSimpleActivation!!!!"+type.getValue());
        switch(type.getValue()){
            case NotificationType.FailedSimpleActivation:
                    SpeedFormatter speedFormatter = new SpeedFormatter();
                app.setLockScreenOn(false);
                Intent intent = speedFormatter.resolveNextPageIntent(this, result, true);
                if(intent != null){
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                break;
            case NotificationType.StartSimpleActivation:
                EngineDataManager.getInstance().setLoginStatus(6);
                handleLaunchIntent();
                break;
            default:
                break;
        }
    }



    @Override
    public void onNotificationVehicleChanged(NotificationType type, String vinNo) {
        AppLog.logVerbose("ConnectionManagerActivity::onNotificationVehicleChanged vinNo: " +vinNo + " mCheckingVin :" + checkingVin );
        int loginStatus = EngineDataManager.getInstance().getLoginStatus();
        if(loginStatus == 5
                || loginStatus == 6){
            AppLog.logVerbose("ConnectionManagerActivity::onNotificationVehicleChanged## LoginStatus : "+ loginStatus);
        }
        else{
            if(checkingVin){
                vinNotified = true;
                checkConnectedVin(vinNo);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logVerbose("ConnectionManagerActivity::onPause");
    }

    @Override
    public void onReceive(byte[] buff) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setLockUiVisible(boolean visible) {
        AppLog.logVerbose("ConnectionManager::onUSBConnectionStatusChanged");
        EngineDataManager.getInstance().clearConnectedVin();
        unbindUsbService();
        if(app.isLockScreenOn()){
            app.setLockScreenOn(false);
            AppLog.logVerbose("ConnectionManager::UsbManager.ACTION_USB_ACCESSORY_DETACHED Called4");
            if(EngineDataManager.getInstance().getLoginStatus() >= 4){
                Intent intent = new SpeedFormatter().resolveNextPageIntent(this, EngineDataManager.getInstance().getVin(), false);
                if(intent != null){
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
            finish();
        }
        else{
            AppLog.logVerbose("ConnectionManager dismiss Lock!!!");
            Intent intent = new Intent(ConnectionManagerActivity.this, getNextActivityClass());
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ConnectionManagerActivity.this.finish();
        }
    }

    /**
     * Tracks the binding so that bind and unbind calls stay paired. onServiceDisconnected also
     * resets it, so the next bindUsbService binds again.
     */
    boolean serviceBound = false;

    void bindUsbService(){
            AppLog.logDetail("ConnectionManagerActivity::start Binding.");
        if (!serviceBound) {
            Intent intent = new Intent(this, UsbAccessoryConnection.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
            AppLog.logVerbose("ConnectionManagerActivity::Binding.");
        }
    }

    void unbindUsbService(){
        if(serviceBound){
            unbindService(serviceConnection);
            serviceBound = false;
            AppLog.logVerbose("ConnectionManagerActivity::Unbinding.");
        }
    }

    /**
     * Registers this activity as the service's lock-UI listener once the binder arrives, which is
     * how setLockUiVisible gets called. A disconnect drops the reference and resets the bound
     * flag.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog.logVerbose("ConnectionManagerActivity::service connected!!!"+ service);
            if (service != null) {
                UsbAccessoryConnection.LocalBinder binder = (UsbAccessoryConnection.LocalBinder) service;
                usbService = binder.getService();
                if(usbService !=  null){
                    usbService.setLockUiListener(ConnectionManagerActivity.this);
                    AppLog.logVerbose("ConnectionManagerActivity:: set service ActivityListener");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if(usbService != null){
                if(!app.isLockScreenOn()){
                    AppLog.logTrace("onServiceDisconnected setActivitListener NULL!!!!");
                }
            }
            usbService = null;
            serviceBound = false;
            AppLog.logVerbose("ConnectionManagerActivity::ServiceDisconnected.");
        }
    };

    @Override
    public void onComplete() {
        new TelematicsSettings().setDisplayRootWarning(this,false);
        checkUsbState();
    }
}
