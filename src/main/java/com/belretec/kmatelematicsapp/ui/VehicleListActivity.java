/*
 * Shows the user's registered vehicles from a content provider as a single-choice list and moves
 * on to the next screen once a vehicle is picked or matched to the connected one. onCreate chooses
 * one of three modes from the launching intent action. onResume either jumps ahead based on the
 * engine login status or starts an async query; VehicleQueryHandler then swaps the adapter cursor,
 * keeps a wrapped copy in vehicleCursor and checks the row for getSelectedVin. The adapter's
 * bindView repeats that match on each bind and may schedule a NextPageRunnable on the handler.
 * Continue sends the checked row's activation status through handleActState, and actionInProgress
 * blocks repeated taps until a dialog callback or onResume clears it.
 */
package com.belretec.kmatelematicsapp.ui;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

public class VehicleListActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        EngineDataManager.OnEngineDataListener, EngineDataManager.OnSimpleActivationListener,
        CommonUITitleBar.OnTitleBarButtonClickListener {

    /**
     * Projection for both vehicle list queries. The order must match the COLUMN_ constants below;
     * index 3 is "vin", which several methods read by the literal 3 rather than COLUMN_VIN.
     */
    static final String[] VEHICLE_LIST_COLUMNS = new String[] { "_id", "nickname",
                                                                "caryear",
                                                                "vin",
                                                                "actstatus", "gentype",
                                                                "launchtype"};

    /**
     * Cursor adapter bound to the list; it gets its cursor only in onQueryComplete.
     */
    private VehicleListAdapter listAdapter;

    /**
     * Positions within VEHICLE_LIST_COLUMNS; reordering that array requires changing these too.
     */
    private final int COLUMN_ID = 0;
    private final int COLUMN_NICKNAME = 1;
    private final int COLUMN_YEAR = 2;
    private final int COLUMN_VIN = 3;
    private final int COLUMN_ACT_STATUS = 4;
    private final int COLUMN_GEN_TYPE = 5;
    private final int COLUMN_LAUNCH_TYPE = 6;
    /**
     * A gentype equal to this value triggers the warning popup in continueWithActState, which is
     * reached only on API 10.
     */
    private final String GEN_TYPE_GEN1P = "1";
    /**
     * Screen modes set in onCreate from the intent action: plain launch, vehicle change from the
     * menu, and return from in-car setup. They drive the title bar, the exit dialog text and
     * whether NextPageRunnable acts.
     */
    private final int MODE_LOGIN = 0;
    private final int MODE_CHANGE_VEHICLE = 1;
    private final int MODE_BACK_FROM_INCAR_SETUP = 2;
    /**
     * True only when launched with the back_from_incar_setup action. It suppresses automatic row
     * checking and navigation and makes getSelectedVin return null in login modes, until
     * onNotificationVehicleChanged clears it.
     */
    private boolean fromInCarSetup = false;
    /**
     * Wrapper around the cursor last handed to the adapter. It is replaced, after the old one is
     * closed, on each query completion, stays null after an empty result and is closed in
     * onDestroy.
     */
    DetailCursor vehicleCursor = null;
    int mode = MODE_LOGIN;
    /**
     * Delayed navigation task. onCreate creates it only when USB is connected; otherwise it stays
     * null until bindView assigns one.
     */
    NextPageRunnable pendingNavigation = null;
    Handler handler;
    ContentResolver contentResolver;
    VehicleQueryHandler queryHandler;
    SpeedFormatter vinHelper = null;
    boolean shouldLoadOwnerId = true;

    /**
     * Delay in milliseconds before a posted NextPageRunnable runs.
     */
    int navigationDelayMs = 1000;
    /**
     * Set only when onResume takes the list-loading branch and reset to 0 in onPause.
     * navigateToNextPage treats 0 as not resumed and starts its target at once. The title-bar
     * buttons act only when more than 500 ms have passed since this time.
     */
    long resumedAtMillis = 0;
    /**
     * Blocks repeated Continue and Quit taps. It is set when either action starts and cleared by
     * the dialog buttons or dismissal, by performContinue when no row is checked, and on every
     * onResume.
     */
    boolean actionInProgress = false;

    /**
     * 선택한 차량이 GEN1P 이면 경고 팝업을 띄운다.
     * 호출부에서 Gingerbread(API 10) 버전일 경우에만 사용된다.
     * @param actState
     */
    private void continueWithActState(String actState) {
        // Reads whichever row vehicleCursor currently points at, so the caller must first move it
        // to the checked row, as onClick does.
        if (vehicleCursor.getString(COLUMN_GEN_TYPE).equals(GEN_TYPE_GEN1P)) {
            showWarningDialog(R.string.message_check_gen1p_vehicle_gb);
        } else {
            handleActState(actState);
        }
    }

    /**
     * 경고 메시지 팝업
     * @param stringId
     */
    private void showWarningDialog(int stringId) {
        PopupDialog warningDialog = new PopupDialog(this);
        warningDialog.setMessageResource(stringId);
        warningDialog.setIcon(R.drawable.popup_icon_question);
        // Quit ends the whole app: it signals USB detach and finishes every activity registered
        // with the application.
        warningDialog.setCancelButton(R.string.txt_quit, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
                actionInProgress = false;
                KMATelematicsApplication.getInstance().sendUsbDetached();
                KMATelematicsApplication.getInstance().finishAllActivities();
            }
        });
        warningDialog.setOkButton(R.string.txt_continue, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Re-reads the status from vehicleCursor instead of reusing the value given to
                // continueWithActState, so the cursor must still sit on the checked row while the
                // dialog is open.
                String actState = vehicleCursor.getString(COLUMN_ACT_STATUS);
                handleActState(actState);
                actionInProgress = false;
            }
        });
        warningDialog.show();
    }

    /**
     * Fills the owner field with the email of the first auto-login row, with rows ordered by
     * login_date descending. When no row matches, the field keeps whatever text it had.
     */
    private void loadLoginOwner() {
        final TextView txtOwner = (TextView)findViewById(R.id.txt_owner_id);

        // Retrieve the logged on email address which is used as a userId.
        DetailCursor cursor = new DetailCursor(getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"), new String[]{"email"},
                    "auto_login=1", null, "login_date desc"));

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            txtOwner.setText(cursor.getString(0));
        }
        if (cursor != null) cursor.close();
    }
    /**
     * Routes on the activation status. "C" shows an expiry notice whose OK still continues, and
     * "N" opens InCarSetupActivity for this VIN. Any other value, including null (the
     * literal-first equals handles it), goes straight to performContinue.
     */
    private void handleActState(String actState) {
        if ("C".equals(actState)) {
            PopupDialog eserviceExpiredDialog = new PopupDialog(this);
            eserviceExpiredDialog.setIcon(R.drawable.popup_icon_exclamation);
            eserviceExpiredDialog.setMessageResource(R.string.error_eservice_expired_msg);
            eserviceExpiredDialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    performContinue();
                    actionInProgress = false;
                }
            });
            // Cancel has no listener of its own, so the dismiss listener below clears
            // actionInProgress when the dialog closes without OK.
            eserviceExpiredDialog.setCancelButton(R.string.text_cancel_button, null);
            eserviceExpiredDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    actionInProgress = false;
                }
            });
            eserviceExpiredDialog.show();

        } else if ("N".equals(actState)) {
            TextView txtOwner = (TextView)findViewById(R.id.txt_owner_id);
            Intent intent = new Intent(this, InCarSetupActivity.class);
            if (mode == MODE_CHANGE_VEHICLE) {
                intent.setAction("com.belretec.kmatelematicsapp.action.not_activated_from_change_vehicle");
                findViewById(R.id.btn_txt_continue).setEnabled(false); // 차종 변경 시 신규등록 차량의 다음 버튼 비활성화
            } else {
                intent.setAction("com.belretec.kmatelematicsapp.action.not_activated");
            }
            // The VIN comes from vehicleCursor's current row. actionInProgress is not cleared on
            // this path; onResume clears it when this screen comes back.
            intent.putExtra("INCAR_STEP_DATA", vehicleCursor.getString(COLUMN_VIN));
            startActivity(intent);

        } else {
            performContinue();
        }
    }

    /** Set up the title bar */
    private void setupTitleBar() {

        // The numeric title bar types are passed unchanged to CommonUITitleBar. Only
        // change-vehicle mode switches to a different title string.
        int title_text_resource = R.string.vehicle_list_title;
        CommonUITitleBar titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);

        switch (mode) {
        case MODE_LOGIN:
            titleBar.setType(257);
            break;
        case MODE_CHANGE_VEHICLE:
            titleBar.setType(514);
            title_text_resource = R.string.title_vehicle_change;
            break;
        case MODE_BACK_FROM_INCAR_SETUP:
            titleBar.setType(513);
            break;
        }
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(getString(title_text_resource));
    }

    /**
     * Runs the query in the background, so results arrive in VehicleQueryHandler.onQueryComplete.
     * If the engine's current VIN equals the fixed literal, only that row is listed; otherwise
     * every other row is listed, sorted by VIN descending.
     */
    private void refreshVehicleList() {
        String[] selectionArgs = new String[]{"KIATELEMATICSDEMO"};

        String selection = null;

        if ("KIATELEMATICSDEMO".equals(EngineDataManager.getInstance().getVin())) {
            selection = "vin=?";
        }else{
            selection = "vin!=?";
        }

        // The token 1 and the null cookie are not read by onQueryComplete.
        queryHandler.startQuery(1, null, Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list"), VEHICLE_LIST_COLUMNS,
                selection, selectionArgs,
                "vin desc");

    }

    /**
     * With the screen on and the activity resumed, it disables the list and reposts
     * pendingNavigation after navigationDelayMs, removing any earlier posting so the task runs
     * once. Otherwise it starts the target at once, enters background mode and finishes. It relies
     * on pendingNavigation being non-null, which bindView ensures before calling.
     */
    private void navigateToNextPage() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (DeviceUtils.isScreenOn(pm) && resumedAtMillis != 0) {


            getListView().setEnabled(false);

            handler.removeCallbacks(pendingNavigation);
            handler.postDelayed(pendingNavigation, navigationDelayMs);

        } else {

            Intent intent = new Intent(VehicleListActivity.this, pendingNavigation.getTargetClass());

            EngineDataManager.getInstance().startBackgroundMode();
            startActivity(intent);
            finish();

            AppLog.logDetail("VehicleListActivity::startActivityTransition " + "Pm is zero.");
        }

    }

    /**
     * 현재 연결된 차량의 VIN을 리턴한다.
     */
    private String getSelectedVin() {
        // Login modes prefer the USB-connected VIN, then the head unit VIN, then the engine's
        // stored VIN. All of these are skipped while fromInCarSetup is set, which yields null.
        // Change-vehicle mode always uses the stored VIN.
        String vinNum = null;
        switch (mode) {
        case MODE_LOGIN:
        case MODE_BACK_FROM_INCAR_SETUP:
            if (!fromInCarSetup) {
                if (KMATelematicsApplication.getInstance().isUsbConnected()) {
                    vinNum = EngineDataManager.getInstance().getConnectedVin();

                    AppLog.logDetail("EngineDataManager.getInstance().getAOAConnectedVin() --- MODE_BACK_FROM_INCAR_SETUP --- " + EngineDataManager.getInstance().getConnectedVin());
                    if (vinNum == null) {
                        vinNum = EngineDataManager.getInstance().getHeadUnitVin();
                        AppLog.logDetail("EngineDataManager.getInstance().getHeadUnitVIN() --- MODE_BACK_FROM_INCAR_SETUP --- " + EngineDataManager.getInstance().getHeadUnitVin());
                    }

                }
                if (vinNum == null) {
                    vinNum = EngineDataManager.getInstance().getVin();
                    AppLog.logDetail("EngineDataManager.getInstance().getConnectedVIN() --- MODE_BACK_FROM_INCAR_SETUP --- "
                            + EngineDataManager.getInstance().getVin());
                }
            }
            break;
        case MODE_CHANGE_VEHICLE:

            vinNum = EngineDataManager.getInstance().getVin();
            AppLog.logDetail("EngineDataManager.getInstance().getConnectedVIN() --- MODE_CHANGE_VEHICLE --- " + EngineDataManager.getInstance().getVin());
            break;
        }
        return vinNum;
    }

    /**
     * 전달받은 vinNumber로 차량 리스트를 조회하여 해당 차량을 선택한다.
     * @param vinNumber
     */
    public void selectVehicleByVin(String vinNumber) {
        // Runs the same selection and sort as refreshVehicleList, so row positions match the list,
        // but here the query runs synchronously. A row whose VIN equals vinNumber is checked
        // (unless fromInCarSetup), passed to findConnectedVin and vinClicked is cleared so
        // bindView may auto-select again. In a one-row list with no match, that row is taken
        // anyway and vinClicked is set. A null vinNumber never matches.
        boolean isVinExist = false;

        String[] selectionArgs = new String[]{"KIATELEMATICSDEMO"};
        String selection = null;

        if ("KIATELEMATICSDEMO".equals(EngineDataManager.getInstance().getVin())) {
            selection = "vin=?";
        }else{
            selection = "vin!=?";
        }

        DetailCursor cursor = new DetailCursor(getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list"), VEHICLE_LIST_COLUMNS,
                    selection, selectionArgs,
                    "vin desc"));

        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Index 3 is the vin column. Here it is compared as stored, whereas bindView
                // passes it through decryptValue before comparing.
                String strDbString = cursor.getString(3);
                AppLog.logDetail("VehicleListActivity::setWaitingVehicleSelected## vinNUM : " + vinNumber + " db String : "
                        + strDbString + " cursorCount : " + cursor.getCount());

                if ((vinNumber != null && vinNumber.equals(strDbString))) {
                    if (!fromInCarSetup) {
                        getListView().setItemChecked(cursor.getPosition(), true);
                    }
                    AppLog.logDetail("VehicleListActivity::setWaitingVehicleSelected##itemChecked" + cursor.getPosition() + strDbString);
                    vinHelper.findConnectedVin(this, strDbString);
                    getListView().setSelection(cursor.getPosition());
                    listAdapter.setVinClicked(false);
                    isVinExist = true;
                    break;

                } else if (cursor.getCount() == 1) {
                    if (!fromInCarSetup) {
                        getListView().setItemChecked(cursor.getPosition(), true);
                    }
                    AppLog.logDetail("VehicleListActivity::setWaitingVehicleSelected##cursorcount is 0" + strDbString);
                    new SpeedFormatter().findConnectedVin(this, strDbString);
                    getListView().setSelection(cursor.getPosition());

                    if (!fromInCarSetup) {
                        listAdapter.setVinClicked(true);
                    }
                    isVinExist = true;
                    break;

                }

            }

            cursor.close();

            // Forces a redraw so bindView shows the new checked state and selection icon.
            if (isVinExist) {
                getListView().invalidate();
            }

        }

    }

    /**
     * isQuit is true for the Quit button and false for back navigation. Only back navigation in
     * MODE_BACK_FROM_INCAR_SETUP asks to log out; every other case asks to quit.
     */
    public void showExitConfirm(final boolean isQuit) {
        PopupDialog restoreConfirmDialogBuilder = new PopupDialog(this);
        restoreConfirmDialogBuilder.setIcon(R.drawable.popup_icon_question);
        if ( MODE_BACK_FROM_INCAR_SETUP == mode && !isQuit)
            restoreConfirmDialogBuilder.setMessageResource(R.string.message_logout_warning);
        else
            restoreConfirmDialogBuilder.setMessageResource(R.string.message_quit_warning);

        restoreConfirmDialogBuilder.setCancelButton(R.string.txt_no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();

                actionInProgress = false;
            }
        });
        restoreConfirmDialogBuilder.setOkButton(R.string.txt_yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // Logout sends the owner email currently shown together with the logout event,
                // then disconnects the engine.
                if ( MODE_BACK_FROM_INCAR_SETUP == mode && !isQuit ) { // 로그아웃
                    final TextView txtOwner = (TextView)findViewById(R.id.txt_owner_id);
                    vinHelper.logout(VehicleListActivity.this, txtOwner.getText().toString()); // 로그아웃 이벤트 전송
                    EngineDataManager.getInstance().disconnect();

                } else {
                    // With USB still connected, the engine is disconnected and this activity
                    // finished. Without USB, the process is killed after all activities are told
                    // to finish.
                    if (KMATelematicsApplication.getInstance().isUsbConnected()) {
                        KMATelematicsApplication.getInstance().sendUsbDetached();
                        KMATelematicsApplication.getInstance().finishAllActivities();

                        EngineDataManager.getInstance().disconnect();
                        finish();
                    } else {
                        KMATelematicsApplication.getInstance().sendUsbDetached();
                        KMATelematicsApplication.getInstance().finishAllActivities();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }

            }
        });

        // Clears actionInProgress whenever this dialog is dismissed, whichever button closed it.
        restoreConfirmDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                actionInProgress = false;
            }
        });

        restoreConfirmDialogBuilder.show();

    }

    /**
     * Moves vehicleCursor to the checked row and reports its VIN through findConnectedVin. Login
     * modes then open HomeActivity, start background mode and finish. Change-vehicle mode shows a
     * confirmation naming the vehicle and finishes when it is dismissed. With a null or empty
     * cursor nothing happens and actionInProgress is left as is.
     */
    public void performContinue() {

        if (vehicleCursor != null && vehicleCursor.getCount() > 0) {
            if (getListView().getCheckedItemPosition() < 0) {
                AppLog.logDetail("VehicleListActivity::performContinue##item is not selected!!!");
                actionInProgress = false;
                return;
            } else {
                vehicleCursor.moveToPosition(getListView().getCheckedItemPosition());
                vinHelper.findConnectedVin(this, vehicleCursor.getString(3));
                switch (mode) {
                case MODE_LOGIN:
                case MODE_BACK_FROM_INCAR_SETUP:
                    AppLog.logDetail(" *************** LOGIN VEHICLE SELECT ******************");
                    AppLog.logDetail(" ----- SELECTED VIN IS " + getSelectedVin() + " ----- ");
                    startActivity(new Intent(this, HomeActivity.class));
                    EngineDataManager.getInstance().startBackgroundMode();
                    finish();
                    break;
                case MODE_CHANGE_VEHICLE:
                    final String strNickName = vehicleCursor.getString(1);

                    PopupDialog changeVehicleDialogbuilder = new PopupDialog(this);
                    changeVehicleDialogbuilder.setIcon(R.drawable.popup_icon_check);
                    // The message resource is a format string whose placeholder receives the
                    // nickname from column 1.
                    changeVehicleDialogbuilder.setMessage(String.format(getResources().getString(R.string.message_vehicle_changed), strNickName));
                    changeVehicleDialogbuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                            AppLog.logDetail(" *************** SETTINGS VEHICLE CHANGE ******************");
                            AppLog.logDetail(" ----- SELECTED VIN IS " + getSelectedVin() + " ----- ");
                        }
                    });
                    changeVehicleDialogbuilder.setNeutralButton(R.string.txt_ok, null);
                    changeVehicleDialogbuilder.show();
                    break;
                }
            }
        }
    }

    @Override
    public void onTitleBarButtonClick(int id) {
        switch (id) {
        case 512: // back
            AppLog.logDetail("VehicleListActivity::onTitleBar " + "BACK clicked.");
            if ( MODE_BACK_FROM_INCAR_SETUP == mode ) {
                showExitConfirm(false);
            }
            else {
                if ( resumedAtMillis > 0 && System.currentTimeMillis() - resumedAtMillis > 500) // ignore actons from user touches BACK button repetively.
                    finish();
            }
            break;
        case 2: // home
            if ( resumedAtMillis > 0 && System.currentTimeMillis() - resumedAtMillis > 500) { // ignore repeated touches.
                Intent it = new Intent(this, HomeActivity.class);
                // CLEAR_TOP brings an existing HomeActivity to the front and removes the
                // activities above it, instead of stacking a new copy.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // 차량 변경 모드 일때 BACK버튼 액션 스킵
        if(!"com.belretec.kmatelematicsapp.action.changeVehicle".equals(getIntent().getAction())) {
            // Outside change-vehicle mode, system back never closes the screen directly. It shows
            // the logout confirmation after in-car setup and otherwise vinHelper.showQuitDialog.
            if ( MODE_BACK_FROM_INCAR_SETUP == mode )
                showExitConfirm(false);
            else
                vinHelper.showQuitDialog(this);
        } else {
            super.onBackPressed();
        }
        AppLog.logDetail("VehicleListActivity::onBackPressed.");
    }

    /*
     * (non-Javadoc)
     * @see com.belretec.kmatelematicsapp.engine.EngineDataManager.OnEngineDataListener#onChange()
     */
    @Override
    public void onChange() {

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Continue requires a checked row and sets actionInProgress before handling it, so a
        // second tap is ignored until a dialog or performContinue clears the flag. If no row is
        // checked, it returns without setting the flag.
        switch (v.getId()) {
        case R.id.btn_txt_continue:

            if (actionInProgress)
                return;

            if (vehicleCursor != null && vehicleCursor.getCount() > 0) {
                if ( getListView().getCheckedItemPosition() < 0 ) {
                    return;
                }
                actionInProgress = true;
                vehicleCursor.moveToPosition(getListView().getCheckedItemPosition());
                String actState = vehicleCursor.getString(COLUMN_ACT_STATUS);
                AppLog.logDetail("VehicleListActivity::actState : " + actState);

                // API level 10 is Gingerbread; only there does continueWithActState add the
                // gentype warning before the status handling.
                if (Build.VERSION.SDK_INT == 10) {
                    continueWithActState(actState);
                } else {
                    handleActState(actState);
                }
            }
            break;

        case R.id.btn_txt_quit:
            if (actionInProgress)
                return;
            actionInProgress = true;
            // Quit always shows the quit text, even in MODE_BACK_FROM_INCAR_SETUP, because isQuit
            // is true.
            showExitConfirm(true);
            break;

        default:
            break;
        }

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_list_activity);
        // Registration lets finishAllActivities close this screen; onDestroy removes it again.
        KMATelematicsApplication.getInstance().addActivity(this);

        WRButton btnContinue = (WRButton) findViewById(R.id.btn_txt_continue);
        WRButton btnQuit = (WRButton) findViewById(R.id.btn_txt_quit);

        String action = getIntent().getAction();
        AppLog.logDetail("vehicleList" + " Action : " + action);
        if (action != null && "com.belretec.kmatelematicsapp.action.changeVehicle".equals(action)) { // 메뉴에서 차량변경버튼 클릭 시
            // Change-vehicle mode hides Quit and the owner fields and relabels Continue. It also
            // skips setActivationPending and the circuit-count reset below.
            mode = MODE_CHANGE_VEHICLE;
            btnQuit.setVisibility(View.GONE);
            btnContinue.setText(R.string.option_change_vehicle);
            findViewById(R.id.txt_owner_desc).setVisibility(View.GONE);
            findViewById(R.id.txt_owner_id).setVisibility(View.GONE);
        } else { // 모든 화면에서의 차량리스트 화면 시

            // Login status 8 leaves the circuit count as it is; any other status clears it.
            if (EngineDataManager.getInstance().getLoginStatus() != 8) {
                EngineDataManager.getInstance().clearCircuitCount();
            }

            findViewById(R.id.txt_owner_desc).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_owner_id).setVisibility(View.VISIBLE);
            // 인카셋업에서의 차량등록 작업
            if ("com.belretec.kmatelematicsapp.action.back_from_incar_setup".equals(getIntent().getAction())) { // 인카 셋업에서 뒤로가기 버튼 클릭 시
                mode = MODE_BACK_FROM_INCAR_SETUP;
                fromInCarSetup = true;
            } else {
                mode = MODE_LOGIN;
            }
            // Waiting for the vehicle choice (status 4): Continue can then identify the vehicle, and
            // the head unit's simple activation is accepted here.
            EngineDataManager.getInstance().setActivationPending();
        }

        setupTitleBar();

        vinHelper = new SpeedFormatter();
        EngineDataManager.getInstance().setVehicleChangedListener(this);
        EngineDataManager.getInstance().setSimpleActivationListener(this);

        btnContinue.setOnClickListener(this);
        btnQuit.setOnClickListener(this);

        listAdapter = new VehicleListAdapter(this);
        setListAdapter(listAdapter);
        getListView().setOnScrollListener(listAdapter); // sectionizer가 적용되어있을때 사용
        // Single-choice mode makes getCheckedItemPosition the one source of the chosen vehicle for
        // onClick, performContinue, onResume and bindView.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setOnItemClickListener(this);
        getListView().setEnabled(true);


        // Only with USB connected does a default navigation target exist before the first bind.
        if(KMATelematicsApplication.getInstance().isUsbConnected()){
            pendingNavigation = new NextPageRunnable(this, ConnectionManagerActivity.class);
        }

        handler = new Handler();
        contentResolver = getContentResolver();
        // Owns the background query that refreshVehicleList starts each time the list reloads.
        queryHandler = new VehicleQueryHandler(contentResolver);

        shouldLoadOwnerId = true;
        // Continue stays disabled until onItemClick enables it.
        btnContinue.setEnabled(false);

        if (EngineDataManager.isFeatureEnabled(0) && (!KMATelematicsApplication.getInstance().isUsbConnected())) {
            KMATelematicsApplication.getInstance().startBtService();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // reconnectIfNeeded runs before super.onDestroy, and only while login status is 4 or
        // lower.
        if ( EngineDataManager.getInstance().getLoginStatus() <= 4 )
            super.reconnectIfNeeded();

        super.onDestroy();
        // Unregistering stops the engine from calling back into this destroyed activity; onResume
        // registers the listeners again if the screen is reused.
        EngineDataManager.getInstance().setVehicleChangedListener(null);
        EngineDataManager.getInstance().setSimpleActivationListener(null);

        if (vehicleCursor != null)
            vehicleCursor.close();

        // Drops any posted navigation so it cannot start a screen after this activity is gone.
        handler.removeCallbacks(pendingNavigation);

        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // In change-vehicle mode, Continue is enabled only when the clicked row's VIN differs from
        // the engine's current VIN, so the current vehicle cannot be chosen again. In other modes
        // any click enables it. setVinClicked(true) keeps bindView's auto-selection from
        // overriding the user's click.
        if("com.belretec.kmatelematicsapp.action.changeVehicle".equals(getIntent().getAction()) && vehicleCursor.moveToPosition(position)) {
            getListView().setItemChecked(position, true);
            listAdapter.setVinClicked(true);
            if (vehicleCursor.moveToPosition(getListView().getCheckedItemPosition()))
            {
                WRButton continueButton = (WRButton) findViewById(R.id.btn_txt_continue);
                if(!EngineDataManager.getInstance().getVin().equals(vehicleCursor.getString(3))) {
                    continueButton.setEnabled(true);
                }else {
                    continueButton.setEnabled(false);
                }
                getListView().invalidate();
            }
        } else {
            getListView().setItemChecked(position, true);
            listAdapter.setVinClicked(true);

            WRButton continueButton = (WRButton) findViewById(R.id.btn_txt_continue);
            continueButton.setEnabled(true);

            getListView().invalidate();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.belretec.kmatelematicsapp.engine.EngineDataManager.OnSimpleActivationListener#onNotificationSimpleActivation(com.belretec.kmatelematicsapp.engine.NotificationType, java.lang.String)
     */
    @Override
    public void onNotificationSimpleActivation(NotificationType notificationType, String strVin) {
        // Only StartSimpleActivation is handled. It sets login status 6, then opens the connection
        // manager in USB lock-screen mode for a USB link or BtConnectingActivity for a Bluetooth
        // link. With neither connection type, no screen opens.
        AppLog.logDetail("VehicleList::SimpleAct!!!!!!" + notificationType.getValue());

        Intent it = null;
        switch (notificationType.getValue()) {
        case NotificationType.StartSimpleActivation:
            EngineDataManager.getInstance().setLoginStatus(6);
            if((KMATelematicsApplication.getInstance().isUsbConnected()) && (KMATelematicsApplication.getInstance().isUsbConnectionType())) {
                it = new Intent(this, ConnectionManagerActivity.class);
                it.setAction("com.belretec.usb_locksreen_only");
            } else {
                if(KMATelematicsApplication.getInstance().isBtConnectionType()){
                    it = new Intent(this, BtConnectingActivity.class);
                }
            }
            if (it != null) {
                startActivity(it);
            }
            break;
        }
    }

    /*
     *(non-Javadoc)
     * @see com.belretec.kmatelematicsapp.engine.EngineDataManager.OnEngineDataListener#onNotificationVehicleChanged(com.belretec.kmatelematicsapp.engine.NotificationType, java.lang.String)
     */
    @Override
    public void onNotificationVehicleChanged(NotificationType notificationType, String strVin) {
        // A vehicle-change event ends the in-car-setup hold. fromInCarSetup and autoNavigated are
        // reset so the next bind may check the row and navigate, and then the selection follows
        // strVin.
        AppLog.logDetail("VehicleList::onNotificationVehicleChanged!!!" + strVin + fromInCarSetup);
        if (fromInCarSetup) {
            fromInCarSetup = false;
            listAdapter.autoNavigated = false;
        }

        selectVehicleByVin(strVin);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zeroing this makes navigateToNextPage start its target without delay and makes the
        // title-bar buttons ignore presses until the next resume.
        resumedAtMillis = 0L;
        // Because this is cleared on pause and set only in onCreate, the owner field is queried
        // only on the first resume after creation.
        shouldLoadOwnerId = false;
    }

    /*
     * (non-Javadoc)
     * @see com.belretec.kmatelematicsapp.engine.EngineDataManager.OnEngineDataListener#onReceive(byte[])
     */
    @Override
    public void onReceive(byte[] rxData) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.logDetail("VehicleListActivity::loginStatus : " + EngineDataManager.getInstance().getLoginStatus() + KMATelematicsApplication.getInstance().isLockScreenOn());
        actionInProgress = false;

        if (vinHelper == null)
            vinHelper = new SpeedFormatter();

        // A USB link without permission re-runs the accessory-attach handling. Without USB,
        // startDataIfConnected is called.
        if (KMATelematicsApplication.getInstance().isUsbConnected()) {
            if ( !KMATelematicsApplication.getInstance().hasUsbPermission() )
                KMATelematicsApplication.getInstance().handleUsbAccessoryAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        }
        else {
            KMATelematicsApplication.getInstance().startDataIfConnected();
        }

        // Login status above 4, outside change-vehicle mode and with no lock screen, skips
        // reloading the list. Status 8 opens HomeActivity; any other such status re-handles the
        // checked row's activation status unless fromInCarSetup is set.
        if (EngineDataManager.getInstance().getLoginStatus() > 4 && mode != MODE_CHANGE_VEHICLE && !KMATelematicsApplication.getInstance().isLockScreenOn()) {
            if (EngineDataManager.getInstance().getLoginStatus() == 8 && mode != MODE_CHANGE_VEHICLE && !KMATelematicsApplication.getInstance().isLockScreenOn())
            { // 홈 화면으로 이동

                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);

            } else if (!fromInCarSetup && vehicleCursor != null
                    && vehicleCursor.moveToPosition(getListView().getCheckedItemPosition())) {
                handleActState(vehicleCursor.getString(COLUMN_ACT_STATUS));
            }
        } else {
            // This branch arms the screen: it records the resume time, lets bindView navigate once
            // more, re-registers the engine listeners and re-queries the list.
            resumedAtMillis = System.currentTimeMillis();
            AppLog.logDetail("VehicleListActivity::onResume" + EngineDataManager.getInstance().getConnectedVin());
            listAdapter.autoNavigated = false;
            EngineDataManager.getInstance().setVehicleChangedListener(this);
            EngineDataManager.getInstance().setSimpleActivationListener(this);

            if ( shouldLoadOwnerId )
                loadLoginOwner();
            refreshVehicleList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Deferred move to targetClass, posted on handler. The constructor throws NullPointerException
     * if either argument is null. run acts only in the two login modes, so a posting that fires in
     * change-vehicle mode does nothing.
     */
    private class NextPageRunnable implements Runnable {

        private Activity activity = null;
        private Class<?> targetClass = null;

        public NextPageRunnable(Activity activity, Class<?> targetClass) {
            this.activity = activity;
            this.targetClass = targetClass;

            if (this.targetClass == null || this.activity == null) {
                throw new NullPointerException();
            }
        }

        private Class<?> getTargetClass() {
            return this.targetClass;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Runnable#run()
         */

        @Override
        public void run() {
            AppLog.logDetail("VehicleListActivity::" + "NextPageRunnable##send next activity : " + targetClass.toString()
                    + EngineDataManager.getInstance().getLoginStatus());
            if( MODE_LOGIN == mode || MODE_BACK_FROM_INCAR_SETUP == mode ) {

                Intent intent = new Intent(this.activity, targetClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // A connection-manager target with a known connected VIN opens in USB lock-screen
                // mode, and this activity stays alive. Every other target finishes this activity
                // after starting it, as the check below shows.
                if (targetClass.equals(ConnectionManagerActivity.class) && EngineDataManager.getInstance().getConnectedVin() != null) {
                    intent.setAction("com.belretec.usb_locksreen_only");
                } else if (targetClass.equals(InCarSetupActivity.class)) {
                    if (mode == MODE_CHANGE_VEHICLE) {
                        intent.setAction("com.belretec.kmatelematicsapp.action.not_activated_from_change_vehicle");
                    } else {
                        intent.setAction("com.belretec.kmatelematicsapp.action.not_activated");
                    }
                    // The VIN comes from vehicleCursor's current row when run executes, not when
                    // the task was created.
                    intent.putExtra("INCAR_STEP_DATA", vehicleCursor.getString(COLUMN_VIN));
                }

                // Background mode starts only for targets other than in-car setup and the
                // connection manager.
                if (!targetClass.equals(InCarSetupActivity.class) && !targetClass.equals(ConnectionManagerActivity.class))
                    EngineDataManager.getInstance().startBackgroundMode();

                startActivity(intent);

                if (!targetClass.equals(ConnectionManagerActivity.class) || EngineDataManager.getInstance().getConnectedVin() == null) {
                    activity.finish();
                }
                AppLog.logDetail("VehicleListActivity::" + "NextPageRunnable." + targetClass.toString());
            }

        }

    }

    /**
     * Binds each vehicle row. As a side effect of binding, it checks the row matching the
     * connected VIN and may schedule navigation, so a redraw can trigger a screen change. The
     * scroll and section methods are no-ops.
     */
    public final class VehicleListAdapter extends ResourceCursorAdapter implements AbsListView.OnScrollListener,
            SectionIndexer {
        /**
         * Set after the first automatic navigation attempt. onResume resets it, and so does the
         * end of an in-car-setup hold; while set, both auto-navigation paths in bindView are
         * skipped.
         */
        public boolean autoNavigated = false;
        /**
         * Set by a manual click or a one-row fallback; while true, bindView does not auto-check
         * the connected vehicle's row.
         */
        private boolean vinClicked = false;

        void setVinClicked(boolean flag) {
            vinClicked = flag;
            // notifyDataSetChanged rebinds the visible rows so the new flag takes effect
            // immediately.
            notifyDataSetChanged();
        }

        public VehicleListAdapter(Context context) {
            // Starts with no cursor and no auto-requery; onQueryComplete supplies rows through
            // changeCursor.
            super(context, R.layout.item_vehicle_info, null, false);
        }

        /*
         * (non-Javadoc)
         * @see android.widget.ResourceCursorAdapter#bindView(android.view.View, android.content.Context, android.database.Cursor)
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            WRTextView tvCarName = (WRTextView) view.findViewById(R.id.tv_carname);
            // Nickname, status, year and VIN are all passed through vinHelper.decryptValue before
            // they are shown or compared.
            tvCarName.setText(vinHelper.decryptValue(cursor.getString(1)));

            // Rows with status "N" get the not-activated colour and a visible photo_side marker;
            // other rows hide the marker.
            if ("N".equals(vinHelper.decryptValue(cursor.getString(COLUMN_ACT_STATUS)))) {
                tvCarName.setTextColor(DeviceUtils.getColor(VehicleListActivity.this, R.color.not_activated_vin));
                view.findViewById(R.id.photo_side).setVisibility(View.VISIBLE);
            } // 신차등록된 항목 'New'로 표기
            else {
                tvCarName.setTextColor(DeviceUtils.getColor(VehicleListActivity.this, R.color.activated_vin));
                view.findViewById(R.id.photo_side).setVisibility(View.INVISIBLE);
            }

            ((WRTextView) view.findViewById(R.id.tv_caryear)).setText(vinHelper.decryptValue(cursor.getString(2)));
            // Recomputed on every bind, so a change in the engine's VINs shows on the next redraw.
            String connectedVin = VehicleListActivity.this.getSelectedVin();
            AppLog.logDetail("VehicleListActivity::bindView" + "##ConnectedVin : " + connectedVin + "vinIsClicked : " + vinClicked);

            AppLog.logDetail("cursor. vin number : " + vinHelper.decryptValue(cursor.getString(3)));

            // Auto-select the row whose decrypted VIN equals the connected VIN. A null, empty or
            // seventeen-zero VIN never matches, and a manual click (vinClicked) turns this off so
            // the user's choice is not overridden.
            if ((connectedVin != null && connectedVin.length() > 0 && !connectedVin.equals("00000000000000000") && (vinHelper.decryptValue(cursor
                    .getString(3))).equals(connectedVin))
                    && !vinClicked) {

                AppLog.logDetail("isBackFromInCarSetup" + fromInCarSetup);
                // Checking the row here makes the selection follow the connected vehicle before
                // the user taps anything.
                getListView().setItemChecked(cursor.getPosition(), true);

                // Runs once until reset, and never in change-vehicle mode. With USB connected, the
                // target is the connection manager when a head unit VIN is known and HomeActivity
                // otherwise, and navigation waits while fromInCarSetup is set. autoNavigated
                // becomes true even without USB, which also disables the single-vehicle branch
                // below.
                if (mode != MODE_CHANGE_VEHICLE && !autoNavigated) {
                    if (KMATelematicsApplication.getInstance().isUsbConnected()) {
                        if (EngineDataManager.getInstance().getHeadUnitVin() != null) {
                            pendingNavigation = new NextPageRunnable(VehicleListActivity.this, ConnectionManagerActivity.class);
                        } else {
                            pendingNavigation = new NextPageRunnable(VehicleListActivity.this, HomeActivity.class);
                        }

                        if (!fromInCarSetup) {
                            navigateToNextPage();
                        }

                    }
                    autoNavigated = true;
                }
            }

            ImageView iSelected = ((ImageView) view.findViewById(R.id.iv_selected));
            AppLog.logDetail("VehicleListActivity::bindView" + "##cursor position : " + cursor.getPosition() + "  checked Item Pos : "
                    + VehicleListActivity.this.getListView().getCheckedItemPosition());

            // 선택할 차량이 한대일 경우 커서 position, GUI reset
            if (cursor.getCount() == 1) {
                // With exactly one row already checked and no automatic navigation yet, the list
                // is locked and a delayed move is scheduled: InCarSetupActivity for a status "N"
                // vehicle, otherwise HomeActivity. Background mode starts at once, before the
                // delay.
                if (VehicleListActivity.this.getListView().isItemChecked(cursor.getPosition()) && !autoNavigated && !fromInCarSetup) {
                    getListView().setItemChecked(cursor.getPosition(), true);
                    VehicleListActivity.this.getListView().setSelection(cursor.getPosition());
                    getListView().setEnabled(false);

                    // Removes any earlier posting so that only the newly built task can run.
                    handler.removeCallbacks(pendingNavigation);
                    if ("N".equals(vinHelper.decryptValue(cursor.getString(COLUMN_ACT_STATUS)))) {
                        pendingNavigation = new NextPageRunnable(VehicleListActivity.this, InCarSetupActivity.class);
                    } else {
                        AppLog.logDetail("connectedVin : " + EngineDataManager.getInstance().getConnectedVin());
                        pendingNavigation = new NextPageRunnable(VehicleListActivity.this, HomeActivity.class);
                    }
                    getListView().setClickable(false);
                    EngineDataManager.getInstance().startBackgroundMode();
                    if(!(fromInCarSetup && KMATelematicsApplication.getInstance().isUsbConnected())) {// 인카셋업에서 넘어왔으면서 usb에 연결되어 있으면 다음페이지 이동X
                        handler.postDelayed(pendingNavigation, navigationDelayMs);
                    }
                }
            }
            // selected icon visibility process
            if (cursor.getPosition() == getListView().getCheckedItemPosition()) {
                // Shows the checked mark and highlighted background only on the checked row; every
                // other row resets both, because views are recycled.
                iSelected.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.inputbox_selected);
                AppLog.logDetail("checked pos : " + cursor.getPosition());
            } else {
                iSelected.setVisibility(View.INVISIBLE);
                view.setBackgroundResource(R.drawable.inputbox_selector);
            }

        }

        /*
         * (non-Javadoc)
         * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        /*
         * (non-Javadoc)
         * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /*
         * (non-Javadoc)
         * @see android.widget.SectionIndexer#getPositionForSection(int)
         */
        @Override
        public int getPositionForSection(int section) {
            // No sections are defined, so every section maps to position 0 and every position to
            // section 0.
            return 0;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.SectionIndexer#getSectionForPosition(int)
         */
        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.SectionIndexer#getSections()
         */
        @Override
        public Object[] getSections() {
            return null;
        }

    }

    /**
     * Delivers refreshVehicleList results on the thread that created it, which is the UI thread,
     * since it is created in onCreate.
     */
    class VehicleQueryHandler extends AsyncQueryHandler {

        public VehicleQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {

            // The previous wrapper is closed and cleared first, so an empty result leaves
            // vehicleCursor null, which Continue and performContinue check before use.
            if (vehicleCursor != null)
                vehicleCursor.close();
            vehicleCursor = null;

            // A null or empty result clears the list and closes the cursor here, because the
            // adapter never takes ownership of it.
            if (c == null || c.getCount() <= 0)
            {
                listAdapter.changeCursor(null);
                if(c != null) c.close();
                return;
            }

            // The adapter and vehicleCursor wrap the same rows, so list positions index
            // vehicleCursor directly.
            listAdapter.changeCursor(c);
            vehicleCursor = new DetailCursor(c);
            String connectedVin = getSelectedVin();
            // Selection runs only after the cursor is in place. While fromInCarSetup is set in
            // login modes, getSelectedVin returns null, so only a one-row list gets a selection.
            selectVehicleByVin(connectedVin);

        }
    }
}
