/*
 * Lets the driver pick a roadside issue and add an optional memo, then sends them with the current
 * position as a CCAS request through EngineDataManager and places a phone call to the roadside
 * line. submitRequest starts the request behind a progress dialog, and onNotificationCCASChanged
 * receives the reply and builds the dial string, adding the transaction id when one comes back.
 * While the screen is resumed, a calling dialog cancels itself after a delay and the call starts
 * from onCancel. If the reply arrives while paused, the dial string is kept and offered again from
 * onResume in a yes/no dialog. Once a placed call ends, a phone-state listener returns to
 * HomeActivity; the flags ccasCancelled, waitCallPending and resumedAt and the shared callUri link
 * these callbacks.
 */
package com.belretec.kmatelematicsapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.engine.generated.EntityCoordF;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.TelematicsSettings;

import java.util.ArrayList;
import java.util.List;

public class RoadsideAssistActivity extends BaseActivity implements
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener,
        AdapterView.OnItemClickListener, EngineDataManager.OnCCASListener,
        CommonUITitleBar.OnTitleBarButtonClickListener {

    /**
     * Binds the localized issue titles to rows, taking icons from issueIcons by the same position.
     * Titles, icons and getIssueName must therefore stay in the same order and have the same
     * length.
     */
    class IssueAdapter extends BaseAdapter {
        private ArrayList<String> issueTitles = null;

        public IssueAdapter(ArrayList<String> aData) {
            this.issueTitles = aData;
        }

        @Override
        public int getCount() {
            return this.issueTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return this.issueTitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are and only inflated when the list has none to
            // offer, so every field of the row is set again below.
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) RoadsideAssistActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_singlechoice, null);
            }
            // The activity field ends up pointing at the text view of whichever row was bound
            // last, not at any particular issue.
            RoadsideAssistActivity.this.issueDescView = (WRTextView) convertView
                    .findViewById(R.id.txt_issue_desc);
            RoadsideAssistActivity.this.issueDescView.setText(this.issueTitles.get(position));

            final ImageView icon = (ImageView) convertView.findViewById(R.id.img_issue);
            // An index past the end of issueIcons would throw here, so a title added without a
            // matching icon breaks the list as soon as that row is drawn.
            icon.setImageResource(RoadsideAssistActivity.this.issueIcons[position]);

            final CheckBox check = (CheckBox) convertView.findViewById(R.id.chk_issue);
            // The checkbox only mirrors the ListView's single checked position, which is why
            // onItemClick calls notifyDataSetChanged: that redraws every row so the old check
            // clears and the new one shows.
            if (RoadsideAssistActivity.this.issueList.getCheckedItemPosition() == position) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Watches the phone state after callRoadside starts a call, so the screen can go back home
     * when the call is over.
     */
    private class CallStateListener extends PhoneStateListener {
        /**
         * Starts at -1, which matches no telephony state, so an IDLE report that does not follow
         * OFFHOOK does nothing.
         */
        int lastCallState = -1;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            AppLog.logDetail("RoadsideAssistActivity::onCallStateChanged");
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    AppLog.logDetail("RoadsideAssistActivity::CALL_STATE_IDLE");
                    // Only the OFFHOOK to IDLE transition counts as a finished call, and nothing
                    // happens while the lock screen is on.
                    if ((this.lastCallState == TelephonyManager.CALL_STATE_OFFHOOK)
                            && !KMATelematicsApplication.getInstance().isLockScreenOn()) {
                        final TelephonyManager mgr = (TelephonyManager) RoadsideAssistActivity.this
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        // Unregisters itself first, so later IDLE reports cannot open HomeActivity
                        // a second time.
                        mgr.listen(RoadsideAssistActivity.this.callStateListener,
                                PhoneStateListener.LISTEN_NONE);
                        final Intent intent = new Intent(RoadsideAssistActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        RoadsideAssistActivity.this.startActivity(intent);
                        if (RoadsideAssistActivity.this.ccasDialog != null) {
                            RoadsideAssistActivity.this.ccasDialog.dismiss();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    AppLog.logDetail("RoadsideAssistActivity::CALL_STATE_OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    AppLog.logDetail("RoadsideAssistActivity::CALL_STATE_RINGING");
                    break;
            }
            // Recorded after the switch, so the next callback can compare against the previous
            // state.
            this.lastCallState = state;
        }
    }

    EditText memoEdit;

    SpeedFormatter termsManager;

    /**
     * These are final with constant initializers, which lets onRequestPermissionsResult use them
     * as case labels; the three values must stay distinct.
     */
    public final int locationRequestCode = 243;

    public final int callPermissionRequestCode = 232;
    public final int callPermissionRetryCode = 244;

    private CommonUITitleBar titleBar;

    public IssueAdapter issueAdapter;

    private ListView issueList;

    private WRTextView issueDescView;

    /**
     * Filled from the last known fix at start-up and then replaced by each update from
     * locationListener; getCurrentCoord reads it when the request is built.
     */
    private Location lastLocation = null;

    /**
     * Progress dialog shown while the CCAS request is outstanding; onDismiss sets it back to null.
     */
    private PopupDialog ccasDialog = null;

    /**
     * When true, onNotificationCCASChanged ignores replies. submitRequest clears it, and the
     * cancel button or any dismissal through onDismiss sets it.
     */
    private boolean ccasCancelled = false;

    /**
     * Dial string shared by the dialogs and callRoadside; it holds the latest one built from a
     * reply, or the plain number when none was set.
     */
    private Uri callUri = null;

    private Handler handler = null;

    /**
     * Same order as buildIssueList and getIssueName: position 4 is the "Other" entry that onCreate
     * checks by default.
     */
    private int[] issueIcons = new int[] {
            R.drawable.empty_fuel, R.drawable.flat_tire, R.drawable.check_engin,
            R.drawable.vehicle_stop, R.drawable.other
    };

    private CallStateListener callStateListener = null;

    private boolean locationRequested = false;

    /**
     * Set only while the auto-dial spinner is showing; callTimeoutTask, onCancel, onPause and
     * onDestroy set it back to null.
     */
    PopupDialog callingDialog = null;

    PopupDialog waitCallDialog = null;
    /**
     * True while a call is waiting for the user to confirm. It is set when a reply arrives or the
     * calling dialog is cut off by onPause, and cleared when the wait dialog is dismissed.
     */
    boolean waitCallPending = false;

    /**
     * Zero whenever the activity is paused, and otherwise the time of the last onResume; both the
     * reply handler and the title bar use it to tell whether the screen is in front.
     */
    private long resumedAt = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final KMATelematicsApplication app = KMATelematicsApplication.getInstance();
        // On the lock screen the activity closes at once, without a layout or any of the setup
        // below.
        if (app.isLockScreenOn()) {
            this.finish();
        } else {
            this.setContentView(R.layout.roadside_assist);

            app.addActivity(this);

            this.findViewById(R.id.btn_roadside_call).setOnClickListener(this);
            this.callStateListener = new CallStateListener();

            this.setupTitleBar(this.getString(R.string.title_roadside_assist));

            this.issueList = (ListView) this.findViewById(R.id.list);
            this.memoEdit = (EditText) this.findViewById(R.id.edt_detail_memo);
            this.memoEdit.setOnTouchListener(this.memoTouchListener);
            this.issueList.setOnItemClickListener(this);
            this.issueList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            this.issueAdapter = new IssueAdapter(this.buildIssueList());
            this.issueList.setAdapter(this.issueAdapter);
            // Compares against the fixed English names from getIssueName, not the localized
            // titles, so "Other" at position 4 is preselected in any language.
            for (int i = 0; i < this.issueAdapter.getCount(); i++) {
                if (this.getIssueName(i).equals("Other")) {
                    this.issueList.setItemChecked(i, true);
                }
            }

            this.termsManager = new SpeedFormatter();
            // Only prompts; the request can still be sent without a GPS fix, using whatever
            // location is available.
            if (!this.termsManager.isGpsEnabled(this)) {
                this.termsManager.showGpsPrompt(this, true);
            }

            // On Android M and later, the fine-location and call permissions are requested
            // together. The last known location is read right away only when fine location is
            // already granted; below M the permissions come from the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE
                    }, this.locationRequestCode);
                } else {
                    this.lastLocation = this.findLastLocation();
                }
            } else {
                this.lastLocation = this.findLastLocation();
            }
        }
    }

    @Override
    public void onTitleBarButtonClick(int type) {
        switch (type) {
            // Types 2 and 512 both close the screen, and only type 2 also opens HomeActivity.
            case 2:
            case 512: {
                // Ignores title bar taps shortly after the screen was resumed
                if (this.resumedAt > 0) {
                    // Example: resumed at 10000 ms, a tap at 10300 ms is ignored and one at 10600
                    // ms closes the screen; a tap while paused, when resumedAt is 0, is ignored as
                    // well.
                    if ((System.currentTimeMillis() - this.resumedAt) > 500) {
                        // The listener is cleared before finishing, so a late CCAS reply cannot
                        // reach this activity while it is closing.
                        EngineDataManager.getInstance().setCcasListener(null);
                        if (type == 2) {
                            final Intent intent = new Intent(this, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.startActivity(intent);
                        }
                        if (this.ccasDialog != null) {
                            this.ccasDialog.onDismiss(null);
                        }
                        this.finish();
                    }
                }
                break;
            }
        }
    }

    /**
     * Reached when the calling dialog is cancelled, normally by callTimeoutTask. It places the
     * call at once if the call permission is held, and otherwise asks for it with
     * callPermissionRetryCode, whose result handler then calls.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[] {
                    Manifest.permission.CALL_PHONE
                }, this.callPermissionRetryCode);
            } else {
                this.callRoadside();
            }
        } else {
            this.callRoadside();
        }

        // Drops the reference, so onPause and onDestroy do not treat the finished dialog as still
        // showing.
        if (this.callingDialog != null) {
            this.callingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_roadside_call:
                this.submitRequest();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters from EngineDataManager first, so no reply is delivered to a destroyed
        // activity.
        final EngineDataManager engineData = EngineDataManager.getInstance();
        engineData.setCcasListener(null);
        if (this.ccasDialog != null) {
            this.ccasDialog.onDismiss(null);
            this.ccasDialog.dismiss();
        }

        // The cancel listener is detached before dismissing, so nothing further reaches onCancel
        // from this dialog.
        if (this.callingDialog != null) {
            this.callingDialog.setOnCancelListener(null);
            this.callingDialog.dismiss();
            this.callingDialog = null;
        }

        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    /**
     * The activity is the dismiss listener of both the progress dialog and the error dialog, so
     * closing either one marks the request as cancelled and clears ccasDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.ccasDialog != null) {
            this.ccasDialog.onDismiss(dialog);
        }
        this.ccasCancelled = true;
        this.ccasDialog = null;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single choice mode replaces any previous selection; the adapter refresh then redraws the
        // checkboxes to match.
        this.issueList.setItemChecked(position, true);
        this.issueAdapter.notifyDataSetChanged();
        this.issueList.invalidate();
    }

    @Override
    public void onNotificationCCASChanged(NotificationType type, String transId) {
        AppLog.logDetail("@@@@@ CCAS transaction_id = " + transId);
        // The reply is ignored after a cancel or dismissal, so a request the user gave up on never
        // starts a call.
        if (this.ccasCancelled == false) {
            // Dismissing here goes through onDismiss, which sets ccasCancelled. A second reply for
            // the same request is therefore ignored until submitRequest clears the flag again.
            if ((this.ccasDialog != null) && this.ccasDialog.isShowing()) {
                this.ccasDialog.setProgress(100);
                this.ccasDialog.dismiss();
            }

            // Example on a device where formatTransactionId adds commas: transId "AB12" gives the
            // roadside tel URI followed by ",,7,2,A,B,1,2". A null or empty id gives the bare
            // number.
            if ((transId != null) && (transId.length() > 0)) {
                final String transactionId = this.formatTransactionId(transId);
                // When paused, the dial string is only stored and the pending flag set, so
                // onResume can offer the call; when resumed, the auto-dial dialog starts it.
                if (this.resumedAt == 0) {
                    this.callUri = Uri.parse(this.getRoadsideTelUri() + ",,7,2," + transactionId);
                    this.waitCallPending = true;
                } else {
                    this.showCallingDialog(this.getRoadsideTelUri() + ",,7,2," + transactionId);
                }
            } else {
                if (this.resumedAt == 0) {
                    this.callUri = Uri.parse(this.getRoadsideTelUri());
                    this.waitCallPending = true;
                } else {
                    this.showCallingDialog(this.getRoadsideTelUri());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Zeroing resumedAt makes replies arriving from now on take the pending path and makes
        // title bar taps ignored.
        this.resumedAt = 0;

        // Stops the pending timeout, so the calling dialog is not cancelled and the call not
        // started while the screen is hidden.
        this.handler.removeCallbacks(this.callTimeoutTask);

        // An auto-dial that had not fired yet is turned into a pending call. Its dial string stays
        // in callUri, so onResume asks the user again instead of dialing silently.
        if (this.callingDialog != null) {
            this.callingDialog.setOnCancelListener(null);
            this.callingDialog.dismiss();
            this.callingDialog = null;
            this.waitCallPending = true;
        }
        this.hideKeyboard();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case locationRequestCode: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
            case callPermissionRequestCode: {
                // A granted call permission repeats submitRequest, which this time gets past the
                // permission check and sends the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.submitRequest();
                } else {
                    // A false result after a denial means the system will not show the prompt
                    // again, so the user is pointed to the app settings instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        this.termsManager.showAppSettingsDialog((Context) this, R.string.phone_permission_required);
                    }
                }
                break;
            }
            case callPermissionRetryCode: {
                // Retry path from onCancel and the call-now dialog: the call goes ahead only once
                // the permission is granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.callRoadside();
                }
                break;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The timestamp both marks the activity as in front and starts the 500 ms window used by
        // onTitleBarButtonClick.
        this.resumedAt = System.currentTimeMillis();

        // The Handler is created on the first resume, and onPause and showCallingDialog rely on it
        // existing by then.
        if (this.handler == null) {
            this.handler = new Handler();
        }

        final EngineDataManager engineData = EngineDataManager.getInstance();
        // Registered again on every resume, because onTitleBarButtonClick and onDestroy clear it.
        engineData.setCcasListener(this);

        final KMATelematicsApplication app = (KMATelematicsApplication)this.getApplication();
        app.checkLoginStatusValidity();

        // Re-offers a call whose reply arrived, or whose auto-dial was interrupted, while the
        // screen was paused.
        if (this.waitCallPending && (this.callUri != null)) {
            this.showWaitCallDialog(this.callUri.toString());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the network and GPS updates registered in findLastLocation; lastLocation keeps the
        // last fix it received.
        final LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.removeUpdates(this.locationListener);
        } catch (final SecurityException se) {
            se.printStackTrace();
        }
    }

    long lastUserInteraction = 0;

    @Override
    public void onUserInteraction() {
        this.lastUserInteraction = System.currentTimeMillis();
        super.onUserInteraction();
    }

    /**
     * Returns the first non-null last known location among all providers, or null if none has one.
     * When both location permissions are granted, it also starts network and GPS updates that keep
     * lastLocation current until onStop.
     */
    private Location findLastLocation() {
        final LocationManager locManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        final List<String> providerList = locManager.getAllProviders();
        Location location = null;
        String provider;
        // Provider order decides which cached fix wins: the loop stops at the first non-null
        // location and does not compare ages or accuracy.
        for (int i = 0; i < providerList.size(); i++) {
            provider = providerList.get(i);
            if (provider != null) {
                location = locManager.getLastKnownLocation(provider);
            } else {
                location = null;
            }
            if (location != null) {
                break;
            }
        }

        // Both fine and coarse permissions must be granted for the updates, while the cached read
        // above depends on the caller having checked fine location.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                    this.locationListener);
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    this.locationListener);
        }

        return location;
    }

    /**
     * Only position changes matter here; each fix overwrites lastLocation, and provider and status
     * events are ignored.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            RoadsideAssistActivity.this.lastLocation = location;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Maps list positions to fixed English names: these are sent to the server and used for the
     * "Other" default, whatever the display language. Any other position gives an empty string.
     */
    private String getIssueName(int pos) {
        String str = "";

        switch (pos) {
            case 0:
                str = "Empty Fuel";
                break;
            case 1:
                str = "Flat Tire";
                break;
            case 2:
                str = "Check Engine Light";
                break;
            case 3:
                str = "Vehicle Stop";
                break;
            case 4:
                str = "Other";
                break;
        }

        return str;
    }

    private void setupTitleBar(String titleId) {
        this.titleBar = (CommonUITitleBar) this.findViewById(R.id.__title_view__);
        this.titleBar.setType(514);
        this.titleBar.setOnTitleBarButtonClickListener(this);
        this.titleBar.setTitle(titleId);
    }

    /**
     * Keeps scroll gestures inside the memo field: the parent may not intercept touches until the
     * finger lifts.
     */
    private View.OnTouchListener memoTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.edt_detail_memo) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            // Returning false leaves normal EditText handling of the event, such as focus and
            // cursor placement, in place.
            return false;
        }
    };

    /**
     * Localized display titles, in the same order as issueIcons and getIssueName.
     */
    private ArrayList<String> buildIssueList() {
        final ArrayList<String> list = new ArrayList<String>();

        list.add(this.getString(R.string.empty_fuel));
        list.add(this.getString(R.string.flat_tire));
        list.add(this.getString(R.string.check_engine));
        list.add(this.getString(R.string.vehicle_stop));
        list.add(this.getString(R.string.Other));

        return list;
    }

    /**
     * Runs 2000 ms after showCallingDialog. Cancelling the dialog leads, through the cancel
     * listener set there, to onCancel and so to the call itself.
     */
    Runnable callTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (RoadsideAssistActivity.this.callingDialog != null) {
                RoadsideAssistActivity.this.callingDialog.cancel();
            }

            RoadsideAssistActivity.this.callingDialog = null;
        }
    };

    /**
     * Shows a spinner that cannot be cancelled and stores the dial string, then schedules
     * callTimeoutTask so the call starts on its own two seconds later.
     */
    private void showCallingDialog(String uri) {
        if (this.callingDialog == null) {
            this.callingDialog = new PopupDialog(this);
        }
        this.callingDialog.showIconSpinner();
        this.callingDialog.setCancelable(false);

        this.callUri = Uri.parse(uri);
        AppLog.logDetail("showCallingDlg's mUri : " + this.callUri.toString());

        int resourceId = 0;
        // A comma shows that a transaction id was appended, so the message tells whether the call
        // will carry it.
        if (uri.contains(",")) {
            resourceId = R.string.message_rsa_calling_with_token;
        } else {
            resourceId = R.string.message_rsa_calling_without_token;
        }
        this.callingDialog.setMessageResource(resourceId);

        // The activity's onCancel is what turns the timeout into an actual call.
        this.callingDialog.setOnCancelListener(this);
        this.callingDialog.show();

        this.handler.postDelayed(this.callTimeoutTask, 2000);
    }

    /**
     * Builds the coordinate sent with the request. When no fix was received, it falls back to the
     * cached GPS location, and otherwise returns an EntityCoordF with nothing set.
     */
    private EntityCoordF getCurrentCoord() {

        final LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

        }

        if (this.lastLocation == null) {
            this.lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        final EntityCoordF currentLoc = new EntityCoordF();
        if (this.lastLocation != null) {
            final double latitude = this.lastLocation.getLatitude();
            final double longitude = this.lastLocation.getLongitude();

            // Narrowed from double to float, because EntityCoordF stores float latitude and
            // longitude.
            currentLoc.setLat((float) latitude);
            currentLoc.setLon((float) longitude);
        } else {
            AppLog.logDetail("RoadsideAssistant::Can't get current location information");
        }

        return currentLoc;
    }

    /**
     * A one-button warning. Because its dismiss listener is the activity, closing it also runs
     * onDismiss.
     */
    private void showErrorDialog(int messageId) {
        final PopupDialog errorDlg = new PopupDialog(this);
        errorDlg.setIcon(R.drawable.popup_icon_exclamation);
        errorDlg.setMessageResource(messageId);
        errorDlg.setOnDismissListener(this);
        errorDlg.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        errorDlg.show();
    }

    /**
     * Asks whether to call now, for a reply that arrived while the screen was paused. Yes places
     * the call after the same permission check as onCancel; No just closes the dialog.
     */
    private void showWaitCallDialog(String uri) {
        if (this.waitCallDialog == null) {
            this.waitCallDialog = new PopupDialog(this);
        }
        this.waitCallDialog.setIcon(R.drawable.popup_icon_question);

        this.callUri = Uri.parse(uri);
        AppLog.logDetail("showWaitCallDialog mUri : " + this.callUri.toString());

        int resourceId = 0;
        // Same test as showCallingDialog: with a transaction id the request is reported as
        // complete, and with the bare number as incomplete.
        if (uri.contains(",")) {
            resourceId = R.string.message_rsa_complete;
        } else {
            resourceId = R.string.message_rsa_incomplete;
        }
        this.waitCallDialog.setMessageResource(resourceId);

        this.waitCallDialog.setCancelButton(R.string.txt_no, null);

        this.waitCallDialog.setOkButton(R.string.txt_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (RoadsideAssistActivity.this.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                RoadsideAssistActivity.this
                                        .requestPermissions(
                                                new String[] {
                                                    Manifest.permission.CALL_PHONE
                                                },
                                                RoadsideAssistActivity.this.callPermissionRetryCode);
                            } else {
                                RoadsideAssistActivity.this.callRoadside();
                            }
                        } else {
                            RoadsideAssistActivity.this.callRoadside();
                        }
                    }
                });

        // Any way of closing the dialog clears the pending flag and the reference, so onResume
        // does not offer the same call again.
        this.waitCallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                RoadsideAssistActivity.this.waitCallPending = false;
                RoadsideAssistActivity.this.waitCallDialog = null;
            }
        });

        this.waitCallDialog.show();
        // Stays true while the dialog is open and is only cleared by the dismiss listener above.
        this.waitCallPending = true;
    }

    /**
     * Reuses the progress dialog if one exists and resets it to 0 for a new request. It cannot be
     * closed by back or outside taps, only by its cancel button or a reply.
     */
    private void showCcasDialog() {
        if (this.ccasDialog == null) {
            this.ccasDialog = new PopupDialog(this);
        }
        this.ccasDialog.startProgress();
        this.ccasDialog.setProgress(0);
        this.ccasDialog.setCancelable(false);
        this.ccasDialog.setMessageResource(R.string.text_request_ccas);

        this.ccasDialog.setOnDismissListener(this);
        // The flag is set before dismissing, so a reply arriving after the user's cancel is
        // already ignored.
        this.ccasDialog.setNeutralButton(R.string.text_cancel_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RoadsideAssistActivity.this.ccasCancelled = true;
                        dialog.dismiss();
                    }
                });
        this.ccasDialog.show();
    }

    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Dial string without a transaction id, used alone when the reply carries none and as the
     * prefix when it does.
     */
    private String getRoadsideTelUri() {
        return "tel:" + "18005550100";
    }

    /**
     * Without the call permission it only shows the settings dialog. Otherwise it dials callUri at
     * once with ACTION_CALL, falling back to the bare number, and then listens for the call to
     * end.
     */
    private void callRoadside() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            this.termsManager.showAppSettingsDialog((Context) this, R.string.phone_permission_required);
        } else {
            if (this.callUri == null) {
                this.callUri = Uri.parse(this.getRoadsideTelUri());
            }

            AppLog.logDetail("RoadsideAssistActivity::mUri : " + this.callUri.toString());

            final Intent intent = new Intent(Intent.ACTION_CALL, this.callUri);
            this.startActivity(intent);

            final TelephonyManager mgr = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Registered after the call starts, so CallStateListener can see OFFHOOK and then IDLE
            // and return home.
            mgr.listen(this.callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // On Google devices every character of the id is separated by a comma
    public String formatTransactionId(String transactionId) {
        // "\\B" matches each position between two word characters, so "AB12" becomes "A,B,1,2".
        // Characters such as '-' get no comma on either side, and on other devices the id is
        // returned unchanged.
        return ((Build.MODEL.toLowerCase().contains("pixel")) || (Build.MODEL.toLowerCase().contains("nexus")) || (Build.BRAND
                .toLowerCase().contains("google"))) ? transactionId.replaceAll("\\B", ",")
                : transactionId;
    }

    /**
     * Sends the selected issue, memo and position as a CCAS request. The call permission is
     * checked first, and once granted, onRequestPermissionsResult calls this method again.
     */
    public void submitRequest() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.CALL_PHONE
            }, this.callPermissionRequestCode);
        } else {
            // Normally 1, since onCreate preselects "Other"; 0 only if nothing is checked, which
            // produces the no-reason error.
            final int selCount = this.issueList.getCheckedItemCount();
            if (selCount == 0) {
                this.showErrorDialog(R.string.message_rsa_no_reason_selected);
            } else {

                EntityCoordF currentLoc = null;
                // Without fine location the request still goes out, with latitude and longitude
                // both 0.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    currentLoc = new EntityCoordF();
                    currentLoc.setLat(0f);
                    currentLoc.setLon(0f);
                } else {
                    currentLoc = this.getCurrentCoord();
                }

                // The dialog is shown before ccasCancelled is cleared, and the listener is set
                // before the request, so a reply can only be handled once both are ready.
                this.showCcasDialog();
                this.ccasCancelled = false;

                // Line breaks are sent as a backslash followed by n: "a" newline "b" becomes a\nb
                // written out as four characters.
                final String memo = this.memoEdit.getText().toString().replace("\n", "\\n");
                EngineDataManager.getInstance().setCcasListener(this);
                EngineDataManager.getInstance().requestCcas(
                        new TelematicsSettings().getGatewayHost(this), currentLoc,
                        this.getIssueName(this.issueList.getCheckedItemPosition()), memo);
            }
        }
    }

}
