/*
 * Shows one point of interest on a gesture-free map, with its address, date, name, phone, memo and
 * attribution, and lets the user delete a saved entry or add a place-search result. The intent's
 * Uri picks the mode: mode 0 reads a saved row from the content provider through fillFromCursor,
 * and mode 1 asks EngineDataManager for place details and waits for onNotificationDetailSearch.
 * Both paths fill send2CarData and end in applyModeUi, which binds the views and places the
 * marker. The first onResume after onCreate runs initMap, handleIntentMode and
 * updateActionVisibility, and later resumes only refresh the marker. Add and delete requests go
 * through EngineDataManager and come back in onNotificationPOIs, which returns to
 * Send2CarActivity. The clickLocked flag blocks repeated taps until a dialog dismissal or a resume
 * releases it.
 */
package com.belretec.kmatelematicsapp.ui.send2car;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.EngineDataManager.OnGoogleSearchListener;
import com.belretec.kmatelematicsapp.engine.EngineDataManager.OnMyPOIDataListener;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntityAddress;
import com.belretec.kmatelematicsapp.engine.generated.EntityAddressArray;
import com.belretec.kmatelematicsapp.engine.generated.EntityGeometry;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesAutocompletePrediction;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchDetailResult;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResult;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarIDGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarIDGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarsGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityStringArray;
import com.belretec.kmatelematicsapp.ui.BaseMapActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar.OnTitleBarButtonClickListener;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.MapInfoWindowAdapter;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DateFormatter;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.PhoneNumberFormatter;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.TimestampCodec;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public class PoiDetailActivity extends BaseMapActivity implements
        DialogInterface.OnDismissListener, TextWatcher,
        View.OnClickListener, OnMapReadyCallback, OnGoogleSearchListener,
        OnMyPOIDataListener, OnTitleBarButtonClickListener {

    /**
     * Maps the DETAILS_MODE Uri to the mode value. Any Uri matching neither pattern gives
     * NO_MATCH, and handleIntentMode then finishes the activity.
     */
    static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A numeric last segment marks a saved entry (mode 0); that segment is the poiid used in
        // the provider query.
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "send2car/jsondata/#", 0);
        // Any single last segment marks a search result (mode 1); that segment is kept as
        // referenceId for the detail request.
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "googlesearch_result/*", 1);

    }
    /**
     * These constants do two jobs: they are the column indexes read in fillFromCursor, and code0
     * and code1 are also the mode values the matcher returns.
     */
    private final int code0 = 0;
    private final int code1 = 1;
    private final int code2 = 2;
    private final int code3 = 3;
    private final int code4 = 4;
    private final int code5 = 5;
    private final int code6 = 6;
    private final int code7 = 7;
    private final int code8 = 8;
    private final int code9 = 9;
    private final int code10 = 10;
    private final int code11 = 11;
    private final int code13 = 13;
    /**
     * These are compared against the first entry of each address component's types list in
     * setGoogleAddress.
     */
    private final String streetNumberType = "street_number";
    private final String routeType = "route";
    private final String localityType = "locality";
    private final String adminAreaLevel1Type = "administrative_area_level_1";
    private final String countryType = "country";
    private final String postalCodeType = "postal_code";
    /**
     * Holds the POI being shown. It is filled by fillFromCursor or onNotificationDetailSearch,
     * read by the views, map, call and navigation code, and sent as-is by addPoi.
     */
    private EntitySend2CarGP send2CarData;
    /**
     * Stays -1 until handleIntentMode runs, so every mode switch does nothing before then.
     */
    private int mode;
    private PopupDialog progressDialog;
    /**
     * Set once a marker position is known; onMapReady reuses it if the map arrives after the data.
     */
    LatLng latLng;
    EditText phoneEdit;
    private Button actionButton;
    private CommonUITitleBar titleBar;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Refreshed by updateActionVisibility; when true, onClick refuses add and delete with an error
     * dialog.
     */
    private boolean isExpired;
    /**
     * Set on the first accepted tap. It is cleared only by a dialog dismissal (onDismiss or
     * showMessageDialog's listener) or by a later onResume.
     */
    private boolean clickLocked;
    /**
     * Kept so a retry from the error dialog in onNotificationDetailSearch can repeat the same
     * detail request.
     */
    private String referenceId;
    private SpeedFormatter utils;
    /**
     * Set true in onCreate and cleared in onPause, so only the first onResume of an instance runs
     * the full setup.
     */
    private boolean clickLocked2;
    /**
     * Updated on both resume and pause; the title bar ignores taps that come within 500 ms of
     * either.
     */
    private long lastPauseTime;
    /**
     * Request code for the call-permission prompt, matched again in onRequestPermissionsResult.
     */
    public final int callPermissionCode = 252;

    /**
     * Sets the same starting values as field defaults, except mode = -1, which matches no case in
     * the mode switches.
     */
    public PoiDetailActivity() {
        this.mode = -1;
        this.progressDialog = null;
        this.phoneEdit = null;
        this.isExpired = false;
        this.clickLocked = false;
        this.referenceId = null;
        this.utils = null;
        this.clickLocked2 = false;
        this.lastPauseTime = 0;
    }

    /*
     * Fills street, city, state and zip code from the Google address components
     */
    private void setGoogleAddress(EntityAddressArray address) {
        // Walks the components in order, and each one may set one field of send2CarData. For
        // example, components street_number "12", route "Main St" and locality "Springfield" give
        // street "12 Main St" and city "Springfield". The number joins the route only when
        // street_number comes first in the array.
        String streetNumber = null;
        EntityAddress entityAddress;
        for (int i = 0; i < address.size(); i++) {
            entityAddress = address.get(i);
            if (entityAddress != null && entityAddress.getTypes() != null) {
                AppLog.logDetail("PoiDetailActivity::setGoogleAddress##" + entityAddress.getLong_name() + entityAddress.getTypes().get(code0));
                // Only the first type of each component decides where its short name goes; any
                // other types are ignored.
                String type = entityAddress.getTypes().get(code0);
                String short_name = entityAddress.getShort_name();
                if (streetNumberType.contains(type)) {
                    AppLog.logDetail("PoiDetailActivity::setGoogleAddress##" + streetNumberType + entityAddress.getShort_name());
                    streetNumber = short_name;
                }
                if (routeType.contains(type)) {
                    // Joins number and route with a space. With no number seen yet, the route
                    // alone becomes the street.
                    if (streetNumber != null) {
                        streetNumber = streetNumber + " " + short_name;
                    } else {
                        streetNumber = short_name;
                    }
                }
                if (localityType.contains(type)) {
                    send2CarData.setCityName(short_name);
                }
                if (adminAreaLevel1Type.contains(type)) {
                    send2CarData.setStateName(short_name);
                }
                if (postalCodeType.contains(type)) {
                    send2CarData.setZipCode(short_name);
                }
                // Rewritten on every later component once a number or route is known, so the last
                // joined value is the one that stays.
                if (streetNumber != null) {
                    send2CarData.setStreetName(streetNumber);
                }
            }
        }
    }

    /**
     * Builds a fresh entity from the current cursor row. Columns 0 and 12 are not read. The caller
     * must already have moved the cursor onto a row.
     */
    private void fillFromCursor(DetailCursor cursor) {
        send2CarData = new EntitySend2CarGP();
        send2CarData.setCityName(cursor.getString(code1));
        send2CarData.setDate(cursor.getString(code2));
        // Double.valueOf throws if columns 3 or 4 hold null or non-numeric text, because there is
        // no catch here.
        send2CarData.setLatitude(Double.valueOf(cursor.getString(code3)));
        send2CarData.setLongitude(Double.valueOf(cursor.getString(code4)));
        send2CarData.setPhoneNumber(cursor.getString(code5));
        send2CarData.setPoiID(cursor.getString(code6));
        send2CarData.setPoiName(cursor.getString(code7));
        send2CarData.setStateName(cursor.getString(code8));
        send2CarData.setStreetName(cursor.getString(code9));
        String userNote = cursor.getString(code10);
        if (userNote != null && userNote.length() > 0) {
            // Stored notes keep line breaks as the two characters backslash and n; this turns them
            // back into real newlines before showing them.
            userNote = userNote.replace("\\n", "\n");
        }
        send2CarData.setUserNote(userNote);
        send2CarData.setZipCode(cursor.getString(code11));
        send2CarData.setAttribution(cursor.getString(code13));
    }

    /**
     * Called once per mode from handleIntentMode; the title bar's button taps come back to
     * onTitleBarButtonClick.
     */
    private void setupTitleBar(String title) {
        titleBar = findViewById(R.id.__title_view__);
        titleBar.setType(514);
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(title);
    }

    /**
     * Binds send2CarData into the layout. Edit mode (search result) shows the EditTexts; read-only
     * mode (saved entry) shows the TextViews. Address, date and attribution are filled in both
     * modes.
     */
    private void bindViews(boolean isEditing) {
        TextView txtAddress = findViewById(R.id.txt_detail_addr);
        TextView txtDate = findViewById(R.id.txt_detail_date);
        TextView txtName = findViewById(R.id.txt_detail_name);
        TextView txtPhone = findViewById(R.id.txt_detail_tel);
        TextView txtMemo = findViewById(R.id.txt_detail_memo);
        EditText edtName = findViewById(R.id.edt_detail_name);
        EditText edtMemo = findViewById(R.id.edt_detail_memo);
        TextView txtAttribute = findViewById(R.id.txt_detail_attribute);
        // The memo byte limit is attached here, so it takes effect each time the views are bound.
        setupMemoWatcher();
        // Lets the memo field scroll inside the scrolling parent
        edtMemo.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edt_detail_memo) {
                    // Stops the scrolling parent from taking the gesture while the finger is on
                    // the memo, so the memo can scroll its own text. ACTION_UP hands control back
                    // to the parent.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;

                    }
                }
                // Returning false lets the EditText still handle the touch itself, for cursor
                // placement and scrolling.
                return false;
            }
        });
        // The stored date is encoded by TimestampCodec; it is decoded here and later cut to its
        // date part for display.
        String decodedDate = new TimestampCodec().decodeTimestamp(send2CarData.getDate());

        if (isEditing) {

            edtName.setVisibility(View.VISIBLE);
            edtMemo.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.VISIBLE);

            txtName.setVisibility(View.GONE);
            txtPhone.setVisibility(View.GONE);
            txtMemo.setVisibility(View.GONE);

            edtName.setText(send2CarData.getPoiName());
            if (send2CarData.getPhoneNumber() != null && send2CarData.getPhoneNumber().length() > 0) {
                // The number is reduced to digits before formatting, so stored punctuation never
                // affects the shown format.
                phoneEdit.setText(PhoneNumberFormatter.formatPhone(extractDigits(send2CarData.getPhoneNumber())));
            }
            edtMemo.setText(send2CarData.getUserNote());

            // Registers the activity's own afterTextChanged, which caps the digit count and
            // formats the number while the user types.
            phoneEdit.addTextChangedListener(this);
        } else {

            edtName.setVisibility(View.GONE);
            edtMemo.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);

            txtName.setVisibility(View.VISIBLE);
            txtPhone.setVisibility(View.VISIBLE);
            txtMemo.setVisibility(View.VISIBLE);

            txtName.setText(send2CarData.getPoiName());
            if (send2CarData.getPhoneNumber() != null && send2CarData.getPhoneNumber().length() > 0) {
                txtPhone.setText(PhoneNumberFormatter.formatPhone(extractDigits(send2CarData.getPhoneNumber())));
            }
            String memo = "";
            if (send2CarData.getUserNote() != null) {
                memo = send2CarData.getUserNote();
            }
            txtMemo.setText(memo);
            // Hides the memo label as well when there is no note, so an empty saved entry shows no
            // memo row at all.
            View view = findViewById(R.id.txt_memo);
            if (memo.isEmpty()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            // Removing key listeners stops the hidden EditTexts from taking typed input in
            // read-only mode.
            edtName.setKeyListener(null);
            phoneEdit.setKeyListener(null);
            edtMemo.setKeyListener(null);
        }

        String address = buildAddressText();

        txtAddress.setText(address);
        txtDate.setText(new DateFormatter().formatDateOnly(decodedDate));
        // The attribution row appears only when the data carries attribution text. Saved rows get
        // it from column 13; search results get it from the HTML attributions.
        if (send2CarData.getAttribution() != null) {
            View layoutAttribute = findViewById(R.id.layout_attribute);
            layoutAttribute.setVisibility(View.VISIBLE);
            txtAttribute.setText(send2CarData.getAttribution());
        } else {
            findViewById(R.id.layout_attribute).setVisibility(View.GONE);
        }
    }

    /**
     * Places a direct call. The permission is checked again because onRequestPermissionsResult
     * also calls this, and pre-M devices reach it without any runtime prompt.
     */
    private void callNumber(String number) {
        if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            utils.showToast(this, R.string.phone_permission_required);
        } else {
            try {
                if (number != null && number.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    // NEW_TASK starts the dialer in its own task, separate from this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // An empty or null number shows a message whose dismissal releases
                    // clickLocked.
                    showMessageDialog(R.string.message_no_number);
                }
            } catch (Exception ex) {
                // Any failure to start the call is only printed, and the screen stays as it is.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reuses a single wait dialog for the activity's lifetime. Any code that dismisses it also
     * runs onDismiss, which releases clickLocked.
     */
    private void showWaitDialog(int stringID) {
        if (progressDialog == null) {
            progressDialog = new PopupDialog(PoiDetailActivity.this);
        }
        progressDialog.setOnDismissListener(this);
        progressDialog.showIconSpinner();
        progressDialog.setMessageResource(stringID);
        // Not cancelable, so the user cannot back out while a request is still pending.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Used for status errors such as an expired service; dismissing it releases clickLocked
     * through onDismiss.
     */
    private void showErrorDialog(int stringID) {
        PopupDialog alertDialog = new PopupDialog(PoiDetailActivity.this);
        alertDialog.setIcon(R.drawable.popup_icon_exclamation);
        alertDialog.setMessageResource(stringID);
        alertDialog.setOnDismissListener(this);
        alertDialog.setNeutralButton(R.string.txt_ok, null);
        alertDialog.show();
    }

    /**
     * Shows addPoi's validation messages; dismissing it releases clickLocked so the user can
     * correct the input and tap again.
     */
    private void showAlertDialog(int stringID) {
        PopupDialog alertDialog = new PopupDialog(PoiDetailActivity.this);
        alertDialog.setIcon(R.drawable.popup_icon_exclamation);
        alertDialog.setMessageResource(stringID);
        alertDialog.setNeutralButton(R.string.txt_ok, null);
        alertDialog.setOnDismissListener(this);
        alertDialog.show();
    }

    /**
     * Reads account state from EngineDataManager to set isExpired and the lock icons. It runs on
     * the first resume, before any tap is checked.
     */
    private void updateActionVisibility() {
        // A vehicle activation status of "C" counts as expired; any other value, including null,
        // does not.
        isExpired = "C".equals(EngineDataManager.getInstance().getVehicleActStatus());
        boolean isDemoMode = EngineDataManager.getInstance().hasConnectedVin();
        // The action lock icon shows when either isDemoMode or isExpired is true; it is hidden
        // only when both are false.
        findViewById(R.id.img_lock_action).setVisibility(isDemoMode == false && isExpired == false ? View.GONE : View.VISIBLE);
        // The call lock icon depends on isDemoMode alone.
        findViewById(R.id.lock_call).setVisibility(isDemoMode == false ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike the other dialogs, it releases clickLocked through its own listener instead of the
     * activity's onDismiss.
     */
    private void showMessageDialog(int stringID) {
        PopupDialog alertDialog = new PopupDialog(PoiDetailActivity.this);
        alertDialog.setMessageResource(stringID);
        alertDialog.setIcon(R.drawable.popup_icon_exclamation);
        alertDialog.setNeutralButton(R.string.txt_ok, null);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clickLocked = false;
            }
        });
        alertDialog.show();
    }

    /**
     * Requests the map asynchronously; onMapReady then gets it and places the marker if data is
     * already loaded.
     */
    private void initMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
        mapFragment.getMapAsync(this);
        // The map view is made non-clickable and non-focusable, so touches are not handled by the
        // map view.
        mapFragment.getView().setClickable(false);
        mapFragment.getView().setFocusable(false);
    }

    /**
     * Reads the DETAILS_MODE Uri, stores the matched mode and starts loading the data. The intent
     * must carry that extra, because there is no null check on the bundle or the Uri.
     */
    private void handleIntentMode() {
        actionButton = findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        Uri detaulUri = (Uri) bundle.get("DETAILS_MODE");

        mode = uriMatcher.match(detaulUri);

        String dataId;
        switch (mode) {
            case code0:
                setupTitleBar(getString(R.string.title_my_poi_detail));
                dataId = detaulUri.getLastPathSegment();
                // The provider row is keyed by both poiid and the auto-login email, so only
                // entries belonging to this user are found.
                String userId = new SpeedFormatter().getAutoLoginEmail();
                AppLog.logDetail("PoiDetailActivity::getDataDetails##dataId = " + dataId);
                showWaitDialog(R.string.message_wait);
                // This query runs synchronously on the UI thread while the wait dialog is showing.
                DetailCursor cursor = new DetailCursor(getContentResolver().query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/send2car/jsondata"), null, "poiid=? AND email=?", new String[]{dataId, userId}, null));
                if (cursor != null && cursor.moveToFirst()) {
                    fillFromCursor(cursor);
                    applyModeUi();
                } else {
                    // No matching row: the wait dialog is closed and the screen exits without
                    // showing anything.
                    progressDialog.dismiss();
                    finish();
                }
                break;
            case code1:
                setupTitleBar(getString(R.string.title_poi_search_detail));
                dataId = detaulUri.getLastPathSegment();
                referenceId = dataId;
                AppLog.logDetail("PoiDetailActivity::getDataDetails##reference = " + referenceId);
                requestSearchDetail();
                break;
            // Any Uri outside the two patterns gives mode -1 and closes the screen.
            default:
                finish();
                break;
        }
    }

    /**
     * Registers this activity as the search listener before sending the request, so the result
     * reaches onNotificationDetailSearch. The same call is used again for retries.
     */
    private void requestSearchDetail() {
        showWaitDialog(R.string.message_wait);
        EngineDataManager.getInstance().setGoogleSearchListener(this);
        EngineDataManager.getInstance().requestPlaceDetail(referenceId, true);
    }

    /**
     * The common last step of loading, for both the cursor path and the search path. It binds
     * views for the mode, wires the call and map buttons, and places the marker, which also closes
     * the wait dialog.
     */
    private void applyModeUi() {
        switch (mode) {
            case code0:
                bindViews(false);
                actionButton.setText(R.string.btn_delete_this_poi);
                break;
            case code1:
                bindViews(true);
                actionButton.setText(R.string.btn_add_this_poi);
                break;
        }
        ImageButton callButton = (ImageButton) findViewById(R.id.btn_call);
        callButton.setOnClickListener(this);

        ImageButton mapButton = (ImageButton) findViewById(R.id.btn_view_map);
        mapButton.setOnClickListener(this);
        updateMapMarker();
        hideKeyboard();
    }

    // Limits the memo to 70 bytes of UTF-8
    private void setupMemoWatcher() {
        // Counts UTF-8 bytes, not characters. For example, 36 two-byte characters make 72 bytes
        // and are cut back, while 70 ASCII letters pass unchanged.
        final EditText memo = findViewById(R.id.edt_detail_memo);
        memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    AppLog.logDetail("MemoTextLength : " + s.toString().getBytes("UTF-8").length);
                    // setText inside afterTextChanged runs this watcher again; the second pass is
                    // within 70 bytes, so it stops there.
                    if (s.toString().getBytes("UTF-8").length > 70) {
                        String oversize = utils.truncateToBytes(s.toString(), 70);
                        memo.setText(oversize);
                        // Moves the cursor to the end, because setText would otherwise reset its
                        // position.
                        memo.setSelection(memo.getText().length());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Centers the map on the POI at zoom 16 and adds a titled marker with its info window open. If
     * the map is not ready yet, onMapReady places it later. Either way the wait dialog is closed.
     */
    private void updateMapMarker() {
        double poiLat = 0.0, poiLong = 0.0;
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.position_icon_red);
        ArrayList<EntitySend2CarGP> markerList = new ArrayList<>();
        markerList.add(send2CarData);
        try {
            // Coordinates go through their string form and Float parsing. If that throws, the
            // position stays 0.0, 0.0.
            poiLat = Float.parseFloat(send2CarData.getLatitude().toString());
            poiLong = Float.parseFloat(send2CarData.getLongitude().toString());
        } catch (Exception e) {
            AppLog.logDetail("PoiDetailActivity::setLocationOnMap##" + e);
        }
        // The map may not be ready on the first call; onMapReady covers that case using
        // send2CarData.
        if (googleMap != null) {
            latLng = new LatLng(poiLat, poiLong);
            CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            googleMap.moveCamera(camera);

            MarkerOptions options = new MarkerOptions().title(send2CarData.getPoiName()).position(latLng).icon(icon);
            Marker marker = googleMap.addMarker(options);
            marker.showInfoWindow();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Joins the non-null parts in the order street, city, state, zip: commas go before city and
     * state, and a space before zip. For example, "12 Main St", "Springfield", "IL", "62701" gives
     * "12 Main St, Springfield, IL 62701", and with no street it gives "Springfield, IL 62701".
     */
    private String buildAddressText() {
        String streetName = send2CarData.getStreetName();
        String cityName = send2CarData.getCityName();
        String stateName = send2CarData.getStateName();
        String zipCode = send2CarData.getZipCode();
        StringBuffer buff = new StringBuffer();

        if (streetName != null) {
            buff.append(streetName.trim());
        }
        if (cityName != null) {
            String temp = cityName.trim();
            if (buff.length() > 0) {
                buff.append(", ");
            }
            buff.append(temp);
        }
        if (stateName != null) {
            String temp = stateName.trim();
            if (buff.length() > 0) {
                buff.append(", ");
            }
            buff.append(temp);
        }
        // Unlike the other parts, the zip is not trimmed.
        if (zipCode != null) {
            if (buff.length() > 0) {
                buff.append(" ");
            }
            buff.append(zipCode);
        }
        AppLog.logTrace(" displayed POI data in PoiDetail after search  poiName " + send2CarData.getPoiName() + " streetName " + send2CarData.getStreetName() + " stateName " + send2CarData.getStateName());
        return buff.toString();
    }

    // Opens Google Maps with directions from the current location, or just the POI if no location is known
    private void openNavigation() {
        // Builds a maps URL from the last known device location and the POI coordinates, then
        // opens it in the Google Maps app.
        String pathFinder = "";
        LatLng src = null;

        Location Location = utils.getLastKnownLocation(getApplicationContext());
        if (Location != null) {
            src = new LatLng(Location.getLatitude(), Location.getLongitude());

            if (src == null || send2CarData == null) {
                return;
            }
            // With a location, the URL carries saddr (device position), daddr (POI position) and
            // dirflg=d, which asks for directions between them.
            pathFinder = "http://maps.google.com/maps?f=d&saddr=" + String.valueOf(src.latitude) + "," + String.valueOf(src.longitude) + "&daddr="
                    + send2CarData.getLatitude() + "," + send2CarData.getLongitude() + "&dirflg=d";
            AppLog.logDetail("DetailLocationActivity pathFinder : " + pathFinder);

        } else {
            // Without a location, only the POI is shown, through the q parameter at zoom 14.
            pathFinder = "http://maps.google.com/maps?" + "q=" + send2CarData.getLatitude() + "," + send2CarData.getLongitude() + "&z=14.0";
        }

        if (!pathFinder.isEmpty() && !pathFinder.equals("")) {
            Intent navigation = null;
            try {
                navigation = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(pathFinder));
                // The explicit class name targets the Google Maps app. If that app cannot be
                // started, the exception is caught and only logged.
                navigation.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(navigation);
            } catch (Exception e) {
                AppLog.logDetail("DetailLocationActivity pathFinder Exception : " + e);
            }
        }

    }

    /**
     * Checks the name and phone, then sends the edited search result through EngineDataManager and
     * waits for onNotificationPOIs. On bad input it shows an alert and sends nothing.
     */
    private void addPoi() {
        EditText edtName = findViewById(R.id.edt_detail_name);
        EditText edtPhone = phoneEdit;

        String phoneTrim = extractDigits(edtPhone.getText().toString());
        int phoneSize = 11;

        int title = R.string.no_poi_name_error;

        boolean isAddPOI = false;
        // A non-empty number that does not start with 1 needs 10 digits; otherwise 11 are needed.
        // For example, "555-123-4567" gives 10 digits and passes, while "1555123456" starts with 1
        // and has only 10 digits, so it fails.
        if (phoneTrim.length() > 0 && !phoneTrim.startsWith("1")) {
            phoneSize = 10;
        }
        // The name is checked first, so an empty name is reported even when the phone is also
        // invalid.
        if (edtName.getText().toString().trim().length() <= 0) {
            title = R.string.no_poi_name_error;
        } else if (phoneTrim.length() != phoneSize) {
            // An empty phone is allowed and saves the entry with no number. Only a wrong non-empty
            // length raises the phone error.
            if (phoneTrim.length() > 0) {
                title = R.string.error_invalid_phonenumber;
            } else {
                isAddPOI = true;
            }
        } else {
            isAddPOI = true;
        }
        if (isAddPOI) {
            EngineDataManager.getInstance().setPoiDataListener(this);
            send2CarData.setPoiName(edtName.getText().toString());
            // Only digits are stored, so the number is saved without the formatting shown in the
            // field.
            send2CarData.setPhoneNumber(phoneTrim);
            EditText edtMemo = findViewById(R.id.edt_detail_memo);
            send2CarData.setUserNote(edtMemo.getText().toString());
            EngineDataManager.getInstance().addSend2Car(send2CarData);
            AppLog.logTrace(" EngineDataManager.getInstance().requestAddPOI(mItem) poiName " + send2CarData.getPoiName() + " streetName " + send2CarData.getStreetName() + " stateName " + send2CarData.getStateName());
            // The wait dialog stays up until onNotificationPOIs dismisses it.
            showWaitDialog(R.string.message_wait);
        } else {
            showAlertDialog(title);
        }
    }

    /**
     * Asks for confirmation before deleting. Dismissing with "no" releases clickLocked through
     * onDismiss.
     */
    private void confirmDelete() {
        PopupDialog confirmDialog = new PopupDialog(this);

        confirmDialog.setIcon(R.drawable.popup_icon_question);
        confirmDialog.setMessageResource(R.string.message_delete_poi);
        confirmDialog.setOnDismissListener(this);

        confirmDialog.setCancelButton(R.string.txt_no, null);

        confirmDialog.setOkButton(R.string.txt_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the request so that the wait dialog shown by
                // deletePoi replaces it.
                dialog.dismiss();
                deletePoi();
            }
        });

        confirmDialog.show();
    }

    /**
     * Wraps the current poiid in a one-item list, because the delete request takes a list of ids.
     * The result comes back in onNotificationPOIs as MyPOIDeleteResult.
     */
    private void deletePoi() {
        EngineDataManager.getInstance().setPoiDataListener(this);
        EntitySend2CarIDGP poi_id = new EntitySend2CarIDGP();
        poi_id.setPoiID(send2CarData.getPoiID());
        EntitySend2CarIDGPArray list = new EntitySend2CarIDGPArray();
        list.add(poi_id);
        try {
            AppLog.logDetail("POIDetailActivity::showDeleteConfirmDialog : "
                    + list.getJsonArray().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EngineDataManager.getInstance().sendSend2CarIds(list);
        showWaitDialog(R.string.message_wait);
    }

    /**
     * Forces the soft keyboard to stay hidden for this window; the name field is looked up only
     * for the log line.
     */
    private void hideKeyboard() {
        EditText edtName = findViewById(R.id.edt_detail_name);

        AppLog.logDetail("PoiDetailActivity::hideSoftKeyboard##edtName.getWindowToken() = " + edtName.getWindowToken());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Repeats the last request for the current mode. The default error dialog in
     * onNotificationPOIs calls this when the user chooses to retry.
     */
    private void retryPendingAction() {
        switch (mode) {
            case code0:
                deletePoi();
                break;
            case code1:
                addPoi();
                break;
        }
    }

    /**
     * onMapReady builds a position with zoom 16 and tilt 0 through this helper.
     */
    public CameraPosition buildCameraPosition(LatLng latLng, float zoom, float tilt) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng).zoom(zoom).tilt(tilt).build();

        return cameraPosition;
    }

    /**
     * Keeps only the ASCII digits. For example, "(555) 123-4567" becomes "5551234567".
     */
    public String extractDigits(String value) {
        // A null or empty value is returned unchanged, so callers may get null back.
        if (value == null || value.length() <= 0) {
            return value;
        }
        char c;
        int len = value.length();
        StringBuilder builder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            c = value.charAt(i);
            if (c >= '0' && c <= '9') {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Stores the map, turns off its gestures and toolbar, and places the marker if the POI is
     * already known. If the data arrives later, updateMapMarker places the marker.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        final BitmapDescriptor icon;
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        MapInfoWindowAdapter infoWindowAdapter = new MapInfoWindowAdapter(this);
        googleMap.setInfoWindowAdapter(infoWindowAdapter);

        Drawable markerDraw = DeviceUtils.getDrawable(R.drawable.position_icon_red, this);
        int markerHeight = markerDraw.getIntrinsicHeight();

        googleMap.setInfoWindowAdapter(infoWindowAdapter);
        // Leaves room above the marker for its info window
        googleMap.setPadding(0, markerHeight + markerHeight / 2, 0, 0);

        // Reuses the position set earlier. Otherwise it takes the position from send2CarData if
        // loading has already finished.
        if (latLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(latLng, 16, 0F)));

            icon = BitmapDescriptorFactory.fromResource(R.drawable.position_icon_red);
            MarkerOptions options = new MarkerOptions().title(send2CarData.getPoiName()).position(latLng).icon(icon);
            Marker marker = googleMap.addMarker(options);
            marker.showInfoWindow();
        } else {
            // While a search request is still running, send2CarData is null and no marker is
            // placed here.
            if (send2CarData != null) {
                icon = BitmapDescriptorFactory.fromResource(R.drawable.position_icon_red);
                latLng = new LatLng(send2CarData.getLatitude(), send2CarData.getLongitude());
                MarkerOptions options = new MarkerOptions().title(send2CarData.getPoiName()).position(latLng).icon(icon);
                final Marker marker = googleMap.addMarker(options);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(latLng, 16, 0F)));
                marker.showInfoWindow();
            }
        }
    }

    // Caps the phone number at 10 digits, or 11 when it starts with 1
    @Override
    public void afterTextChanged(Editable s) {
        // The limit is worked out from the digits only. For example, "1555123456789" starts with
        // 1, so it is capped at 11 digits and becomes "15551234567".
        String value = extractDigits(s.toString());

        int maxLength = (value.startsWith("1") ? 11 : 10);
        if (value.length() > maxLength) {
            StringBuilder trimmed = new StringBuilder(value);
            trimmed.delete(maxLength, value.length());

            // Replacing the whole Editable runs this watcher again; the second pass is within the
            // limit, so it goes straight to formatting.
            s.delete(0, s.toString().length());
            s.append(trimmed.toString());
        }

        PhoneNumberFormatter.formatWhileTyping(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Button codes come from the title bar. Both actions are ignored within 500 ms of the last
     * resume or pause. For example, a tap 300 ms after resuming does nothing.
     */
    @Override
    public void onTitleBarButtonClick(int button) {
        switch (button) {
            case 512:
                // The lastPauseTime > 0 check also ignores taps before the first onResume has set
                // the time.
                if (lastPauseTime > 0 && (System.currentTimeMillis() - lastPauseTime > 500)) {
                    finish();
                }
                break;
            case 2:
                if (lastPauseTime > 0 && (System.currentTimeMillis() - lastPauseTime > 500)) {
                    Intent intent = new Intent(PoiDetailActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Handles the action, call and map buttons. Only the first tap goes through until clickLocked
     * is released.
     */
    @Override
    public void onClick(View v) {
        if (clickLocked == false) {
            clickLocked = true;
            switch (v.getId()) {
                case R.id.btn_action:
                    if (isExpired) {
                        showErrorDialog(R.string.error_eservice_expired_msg);
                    } else if (EngineDataManager.getInstance().hasConnectedVin()) {
                        showErrorDialog(R.string.error_demo_limit_msg);
                    } else {
                        switch (mode) {
                            case code0:
                                confirmDelete();
                                break;
                            case code1:
                                addPoi();
                                break;
                        }
                    }
                    // The keyboard is closed after any action-button tap, including when an error
                    // dialog was shown.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(findViewById(R.id.edt_detail_name).getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(findViewById(R.id.edt_detail_memo).getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(findViewById(R.id.edt_detail_tel).getWindowToken(), 0);
                    }
                    break;
                case R.id.btn_call:
                    AppLog.logDetail("PoiDetailActivity::onClick##phone number : " + send2CarData.getPhoneNumber());
                    if (EngineDataManager.getInstance().hasConnectedVin()) {
                        showErrorDialog(R.string.error_demo_limit_msg);
                    } else {
                        // From API 23 the call permission is requested at runtime, and the call
                        // then continues in onRequestPermissionsResult. Older versions call
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionCode);
                            } else {
                                switch (mode) {
                                    case code0:
                                        callNumber(send2CarData.getPhoneNumber());
                                        break;
                                    case code1:
                                        // In mode 1 the number comes from the editable field, so
                                        // the user's edits are dialed; mode 0 dials the stored
                                        // number.
                                        callNumber(extractDigits(phoneEdit.getText().toString()));
                                        break;
                                }
                            }
                        } else {
                            switch (mode) {
                                case code0:
                                    callNumber(send2CarData.getPhoneNumber());
                                    break;
                                case code1:
                                    callNumber(extractDigits(phoneEdit.getText().toString()));
                                    break;
                            }
                        }
                    }
                    break;
                case R.id.btn_view_map:
                    // Requests location before navigating, with 244 as the request code, which
                    // onRequestPermissionsResult matches to open navigation.
                    if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        final int LOCATION_PERMISSION = 244;
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION);
                    } else {
                        openNavigation();
                    }
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Inflates the layout and prepares the fields the first onResume needs. Loading itself is left
     * to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_poi_detail_activity);
        // With the lock screen on, the activity closes at once and is never registered with the
        // application.
        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            finish();
        } else {
            KMATelematicsApplication.getInstance().addActivity(this);
            phoneEdit = (EditText) findViewById(R.id.edt_detail_tel);
            utils = new SpeedFormatter();
            // Marks the first onResume as the one that runs the full setup.
            clickLocked2 = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's list of activities, undoing the addActivity
        // call in onCreate.
        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    /**
     * The shared dismiss listener for the wait dialog and most alerts. Releasing clickLocked here
     * ends every request round trip that closes the wait dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        clickLocked = false;
    }

    /**
     * The place-detail result for mode 1. On success it builds a new send2CarData and shows it; on
     * error it offers a retry.
     */
    @Override
    public void onNotificationDetailSearch(ResultType result, EntityPlacesSearchDetailResult detail) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result.getValue() == ResultType.NoError) {
            if (detail != null) {
                send2CarData = new EntitySend2CarGP();
                Calendar cal = Calendar.getInstance();
                TimestampCodec codec = new TimestampCodec();
                // The creation time is formatted in the US locale and encoded with TimestampCodec,
                // the same encoding bindViews decodes for display.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                long now = System.currentTimeMillis();
                String formatedDate = formatter.format(now);
                String date = codec.encodeTimestamp(formatedDate.getBytes());
                send2CarData.setDate(date);
                send2CarData.setPoiName(detail.getName());
                send2CarData.setPhoneNumber(detail.getFormatted_phone_number());
                setGoogleAddress(detail.getAddress_components());
                EntityGeometry geometry = detail.getGeometry();
                // Each HTML attribution is stripped to plain text, and the texts are joined with
                // newlines; two entries "A" and "B" give "A\nB".
                EntityStringArray attributeArray = detail.getHtml_attributions();
                String attribute = null;
                if (attributeArray != null) {
                    for (int i = 0; i < attributeArray.size(); i++) {
                        if (attribute != null) {
                            attribute = attribute + "\n" + Html.fromHtml(attributeArray.get(i)).toString();
                        } else {
                            attribute = Html.fromHtml(attributeArray.get(i)).toString();
                        }
                    }

                }
                Log.d("KMATelematicsApplication", "DetailSearch attribute : " + attribute);
                if (attribute != null) {
                    send2CarData.setAttribution(attribute);
                }
                // The detail's geometry and location are read without a null check, so the
                // response must include them.
                send2CarData.setLatitude(Double.valueOf(geometry.getLocation().getLat()));
                send2CarData.setLongitude(Double.valueOf(geometry.getLocation().getLng()));
                applyModeUi();
            } else {
                // With a null detail the wait dialog is closed and nothing is bound, so the screen
                // stays empty.
                AppLog.logDetail("POIDetailActivity::onNotificationDetailSearch## result is null.");
            }
        } else {
            // Dismissing this dialog finishes the activity unless a retry is waiting.
            PopupDialog dialog = new PopupDialog(this);
            dialog.showErrorMessage(result.getValue());
            dialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The retry starts before the dismiss, so the wait dialog is already showing
                    // when the dismiss listener checks it.
                    requestSearchDetail();
                    dialog.dismiss();
                }
            });
            dialog.setCancelButton(R.string.text_cancel_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }

            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        finish();
                    }
                }
            });
            dialog.show();

        }
    }

    /**
     * The add or delete result. Every case first closes the wait dialog, which releases
     * clickLocked.
     */
    @Override
    public void onNotificationPOIs(NotificationType notification, ResultType result,
                                   EntitySend2CarsGP poi) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        PopupDialog dialog = null;
        switch (result.getValue()) {
            case ResultType.ErrorHTTPUnopenedVin:
                showErrorDialog(R.string.error_vehicle_not_activiated);
                break;
            // The entry is gone on the server side. OK returns to Send2CarActivity without the
            // refresh action.
            case ResultType.ErrorHTTPDataNotFound:
                dialog = new PopupDialog(this);
                dialog.setIcon(R.drawable.popup_icon_exclamation);
                dialog.setMessageResource(R.string.message_data_notfound);
                dialog.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        Intent intent = new Intent(PoiDetailActivity.this, Send2CarActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.show();
                break;
            case ResultType.NoError:
                switch (notification.getValue()) {
                    case NotificationType.MyPOIAddResult:
                        if (poi != null) {
                            dialog = new PopupDialog(this);

                            // A response value of 1 shows the add error. Any other value,
                            // including null, counts as added.
                            if (poi.getResponse() != null && poi.getResponse().intValue() == 1) {
                                dialog.setIcon(R.drawable.popup_icon_exclamation);
                                dialog.setMessageResource(R.string.message_add_poi_error);
                            } else {
                                if (poi.getSend2CarList() != null) {
                                    AppLog.logDetail("PoiDetailActivity::onNotificationPOIs##MyPOIAddResult list size : " + poi.getSend2CarList().size());
                                }
                                dialog.setIcon(R.drawable.popup_icon_check);
                                dialog.setMessageResource(R.string.message_poi_added);
                            }
                            // Both outcomes return to Send2CarActivity with CLEAR_TOP and the
                            // refresh action when the dialog is dismissed.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent(PoiDetailActivity.this, Send2CarActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setAction("com.belretec.send2car.action.REFRESH_DATA");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            dialog.setNeutralButton(R.string.txt_ok, null);
                            dialog.show();
                        }
                        break;
                    case NotificationType.MyPOIDeleteResult:
                        if (poi != null) {
                            if (poi.getSend2CarList() != null) {
                                AppLog.logDetail("PoiDetailActivity::onNotificationPOIs##MyPOIDeleteResult list size : " + poi.getSend2CarList().size());
                            }
                            dialog = new PopupDialog(this);
                            dialog.setIcon(R.drawable.popup_icon_check);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                    Intent intent = new Intent(PoiDetailActivity.this, Send2CarActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setAction("com.belretec.send2car.action.REFRESH_DATA");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            dialog.setMessageResource(R.string.message_poi_deleted);
                            dialog.setNeutralButton(R.string.txt_ok, null);
                            dialog.show();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Any other result shows the engine's error message. OK runs retryPendingAction for
            // the current mode, and Cancel just closes the dialog.
            default:
                dialog = new PopupDialog(this);
                dialog.showErrorMessage(result.getValue());
                dialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        retryPendingAction();
                    }
                });
                dialog.setCancelButton(R.string.text_cancel_button, null);
                dialog.show();
                break;
        }
    }

    /**
     * Required by OnGoogleSearchListener; this screen leaves autocomplete results unhandled.
     */
    @Override
    public void onNotificationPlaceAutocomplete(ResultType result,
                                                ArrayList<EntityPlacesAutocompletePrediction> list) {

    }

    /**
     * Required by the same interface; place-search results are not handled here.
     */
    @Override
    public void onNotificationPlaceSearch(ResultType result, ArrayList<EntityPlacesSearchResult> list) {

    }

    /**
     * Clearing clickLocked2 makes later resumes skip the full setup and only refresh the marker.
     */
    @Override
    protected void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
        clickLocked2 = false;
    }

    /**
     * Completes the call or navigation that was waiting for the permission prompt. A denial shows
     * a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case callPermissionCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The number is chosen the same way as in onClick: stored for mode 0, typed
                    // for mode 1.
                    switch (mode) {
                        case code0:
                            callNumber(send2CarData.getPhoneNumber());
                            break;
                        case code1:
                            callNumber(extractDigits(phoneEdit.getText().toString()));
                            break;
                    }
                } else {
                    utils.showToast(this, R.string.phone_permission_required);
                }
                break;
            // Uses the literal 244, the same value as onClick's local LOCATION_PERMISSION.
            case 244:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openNavigation();
                } else {
                    utils.showToast(this, R.string.location_permissions_required);
                }
                break;
        }
    }

    /**
     * Saves no state of its own; if the activity is recreated, onCreate sets clickLocked2 again
     * and onResume reloads from the intent.
     */
    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
    }

    /**
     * The first resume of an instance loads everything; later resumes place the marker again and
     * release clickLocked. The login status is checked on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lastPauseTime = System.currentTimeMillis();
        ((KMATelematicsApplication) getApplication()).checkLoginStatusValidity();
        if (clickLocked2 == false) {
            if (send2CarData != null) {
                updateMapMarker();
            }
            clickLocked = false;
        } else {
            // initMap runs before handleIntentMode so the map request is already pending when the
            // data arrives.
            initMap();
            handleIntentMode();
            updateActionVisibility();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
