/*
 * Shows the POIs saved for the signed-in account as a multi-select list or as map markers, and
 * lets the user open, delete or search for them. queryPoisFromProvider starts an AsyncQueryHandler
 * query filtered by the auto-login email, and its completion rebuilds poiList, the adapter cursor
 * and the visible view. requestPoiData can instead ask EngineDataManager for fresh data, and the
 * provider is reloaded when onNotificationPOIs reports back. Deletion sends the checked rows' ids
 * to the engine and reloads after the result. A shared progress dialog, the clickEnabled flag and
 * the dialogs' dismiss callbacks gate repeated taps, and a location-services client feeds fixes to
 * the map's position button.
 */
package com.belretec.kmatelematicsapp.ui.send2car;

import android.Manifest;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarIDGP;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarIDGPArray;
import com.belretec.kmatelematicsapp.engine.generated.EntitySend2CarsGP;
import com.belretec.kmatelematicsapp.ui.BaseMapActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.MapInfoWindowAdapter;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DateFormatter;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.PhoneNumberFormatter;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.TimestampCodec;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Lifecycle order matters: onCreate wires the views and starts the first loads, onStart connects
 * the location client, onResume reloads when dataLoaded was cleared, and onStop drops the engine
 * listener and disconnects the client.
 */
public class Send2CarActivity extends BaseMapActivity implements DialogInterface.OnDismissListener, View.OnClickListener,
        View.OnCreateContextMenuListener, AdapterView.OnItemClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback, EngineDataManager.OnMyPOIDataListener, CommonUITitleBar.OnTitleBarButtonClickListener {

    private CommonUITitleBar titleBar;
    private ListView listView;
    private PoiListAdapter listAdapter;
    private TextView noticeText;

    private ImageButton positionButton;
    private CheckBox deleteAllCheckBox;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private FrameLayout mapContainer;
    /**
     * Markers currently on the map, kept to one per position; updateContentView adds to it and
     * deleteSelectedPois removes from it.
     */
    private ArrayList<Marker> markers;
    ContentResolver contentResolver;
    PoiQueryHandler queryHandler;

    LatLng currentLatLng;

    /**
     * 0 shows the list and 1 shows the map; updateContentView and updateViewModeButtons switch on
     * it.
     */
    private int viewMode = 0;

    private final int RESULT_CODE_0 = 0;
    private final int RESULT_CODE_1 = 1;
    private final int RESULT_CODE_2 = 2;
    private final int RESULT_CODE_3 = 3;
    private final int RESULT_CODE_4 = 4;
    private final int RESULT_CODE_5 = 5;
    private final int RESULT_CODE_6 = 6;
    private final int RESULT_CODE_7 = 7;
    private final int RESULT_CODE_8 = 8;
    private final int RESULT_CODE_9 = 9;
    private final int RESULT_CODE_10 = 10;
    private final int RESULT_CODE_11 = 11;
    private final int LIST_STATE_NONE = 0;
    private final int LIST_STATE_LOADING = 1;
    private final int LIST_STATE_ERROR = 2;

    /**
     * Zoom used when centring on a single point: a lone POI, the last known location or a fix in
     * onConnected.
     */
    private final float DEFAULT_ZOOM_LEVEL = 14f;

    /**
     * One dialog is reused by showProgress for every spinner; its dismissal reaches onDismiss,
     * which re-enables clicks.
     */
    private PopupDialog progressDialog = null;
    /**
     * Entities in cursor order, so index i matches list row i, which onItemClick and
     * deleteSelectedPois rely on; each provider query clears and refills it.
     */
    private ArrayList<EntitySend2CarGP> poiList = null;
    /**
     * POIs sent for deletion, kept until the engine's delete result removes them from poiList.
     */
    private ArrayList<EntitySend2CarGP> pendingDeletedPois = new ArrayList<>();
    /**
     * Set true at the end of onCreate; cleared by onNotificationPOIs, and by onPause once map mode
     * was used, so the next onResume reloads.
     */
    private boolean dataLoaded = false;
    /**
     * Wrapper over the current query cursor; closed and replaced on each query completion and
     * closed in onDestroy.
     */
    private DetailCursor poiCursor = null;
    /**
     * Set by updateLockButtons; while true, engine fetches are skipped and the search and delete
     * buttons answer with an expiry message.
     */
    private boolean eServiceExpired = false;
    /**
     * True from an engine request until its notification is handled; while set, a finished
     * provider query keeps the spinner up and onResume repeats the engine request.
     */
    private boolean awaitingPoiData = false;
    /**
     * Non-null while this activity is registered as the engine's POI listener; onDestroy
     * unregisters only when it is set.
     */
    private Context poiListenerContext = null;
    /**
     * Cleared when a guarded button or row is tapped and set again by onDismiss, onResume or the
     * permission-settings path, so a second tap while a dialog or screen is opening does nothing.
     */
    private boolean clickEnabled = true;
    /**
     * Time of the last onResume, 0 while paused; title bar buttons are ignored until 500 ms after
     * resume.
     */
    private long lastResumeTime = 0;
    /**
     * Set once map mode is chosen; from then on onPause marks the data stale.
     */
    private boolean mapModeRequested = false;

    /**
     * Marker position to POI id, filled by createMarkerOptions and read to find a tapped marker's
     * POI and to fit the camera around all markers.
     */
    public Map<LatLng, String> markerPoiIds;

    protected GoogleApiClient googleApiClient;
    protected LocationRequest locationRequest;
    /**
     * Whether location updates were asked for; set in onCreate and read by onConnected and the
     * position button.
     */
    protected Boolean locationRequested;
    protected String lastUpdateTime;
    /**
     * Set when a location permission request is made; it blocks a second request and keeps
     * onResume from starting updates.
     */
    protected boolean permissionRequested;
    /**
     * Helper for the login email, decryption of provider values, GPS state and permission dialogs;
     * created in onCreate, and again in onResume if missing.
     */
    SpeedFormatter appHelper = null;
    protected Location lastLocation = null;

    /**
     * Request codes that onRequestPermissionsResult tells apart: the map's my-location layer
     * versus updates for the connected client.
     */
    public final int LOCATION_MAP_REQUEST_CODE = 225;
    public final int LOCATION_CONNECT_REQUEST_CODE = 223;
    /**
     * Lets onDismiss show the enable-GPS message at most once per activity.
     */
    boolean gpsWarningPending = true;

    /**
     * Time of the last row click that opened a detail screen; a click within 700 ms after it only
     * toggles the row's check.
     */
    long lastItemClickTime = 0L;

    /**
     * Returns a camera update fitting every position in markers, padded on each side by the red
     * position icon's height so edge markers stay visible, or null when markers is null. With a 48
     * px icon and three POIs, the camera frames the smallest box holding all three, inset by 48
     * px. A missing drawable gives zero padding.
     */
    private CameraUpdate createBoundsUpdate(Map<LatLng, String> markers) {
        CameraUpdate mapUpdate = null;
        if (markers != null) {
            LatLngBounds.Builder markerBuilder = new LatLngBounds.Builder();
            for (Map.Entry<LatLng, String> entry : markers.entrySet()) {
                markerBuilder.include(entry.getKey());
            }
            LatLngBounds markerBounds = markerBuilder.build();
            Drawable icon = DeviceUtils.getDrawable(R.drawable.position_icon_red, this);
            int markerHeight = (icon != null) ? icon.getIntrinsicHeight() : 0;
            mapUpdate = CameraUpdateFactory.newLatLngBounds(markerBounds, markerHeight);
        }
        return mapUpdate;
    }

    /**
     * Acts on a successful engine notification. A fetch result reloads the provider, since the
     * list and map are built only from provider rows. A delete result drops the sent rows from
     * poiList, clears every check, and shows a confirmation whose OK or cancel reloads the
     * provider. Other types reload only while a spinner is showing.
     */
    private void handlePoiResult(int type, EntitySend2CarsGP data) {
        switch (type) {
            case NotificationType.Send2CarDataRetrievedFromCenter:
                awaitingPoiData = false;
                queryPoisFromProvider();
                break;
            case NotificationType.MyPOIDeleteResult:
                if (data != null && data.getSend2CarList() != null) {
                    int size = data.getSend2CarList().size();
                    AppLog.logDetail("Send2CarActivity::handlePOIData MyPOIDeleteResult size : " + size);
                }
                // The entities removed are the same objects deleteSelectedPois took from poiList.
                poiList.removeAll(pendingDeletedPois);
                // Positions shift once rows go away, so old checks would point at other POIs.
                listView.clearChoices();

                dismissProgress();
                PopupDialog dialog = new PopupDialog(this);
                dialog.setIcon(R.drawable.popup_icon_check);
                dialog.setMessageResource(R.string.message_pois_deleted);
                dialog.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        queryPoisFromProvider();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        queryPoisFromProvider();
                    }
                });
                dialog.show();
                break;
            default:
                if (progressDialog != null && progressDialog.isShowing()) {
                    queryPoisFromProvider();
                }
                break;
        }
    }

    // reads the remaining cursor rows into the POI list
    private void loadPoisFromCursor(DetailCursor data) {
        EntitySend2CarGP entityMyPOIData;
        // Columns 1 to 11 are read by fixed index and column 0 is skipped; bindView uses the same
        // indexes, so both must change together with the provider's column order.
        while (data.moveToNext()) {
            entityMyPOIData = new EntitySend2CarGP();
            entityMyPOIData.setCityName(data.getString(1));
            entityMyPOIData.setDate(data.getString(2));
            // Coordinates are stored as text; Double.valueOf throws NumberFormatException on a
            // non-numeric value and NullPointerException on null, which aborts the load.
            entityMyPOIData.setLatitude(Double.valueOf(data.getString(3)));
            entityMyPOIData.setLongitude(Double.valueOf(data.getString(4)));
            entityMyPOIData.setPhoneNumber(data.getString(5));
            entityMyPOIData.setPoiID(data.getString(6));
            entityMyPOIData.setPoiName(data.getString(7));
            entityMyPOIData.setStateName(data.getString(8));
            entityMyPOIData.setStreetName(data.getString(9));
            entityMyPOIData.setUserNote(data.getString(10));
            entityMyPOIData.setZipCode(data.getString(11));
            poiList.add(entityMyPOIData);
        }
    }

    /**
     * Configures the shared title bar with the given title and routes its buttons to
     * onTitleBarButtonClick.
     */
    private void setupTitleBar(String title) {
        titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
        int titleBarType = 514;
        titleBar.setType(titleBarType);
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(title);
    }

    /**
     * Centres on the latest fix from onLocationChanged, keeping the current zoom, and does nothing
     * until both the map and a fix exist. The non-animated form serves as the fallback when no
     * bounds update can be built.
     */
    private void moveCamera(boolean animate) {
        if (googleMap != null && currentLatLng != null) {
            float zoom = googleMap.getCameraPosition().zoom;
            if (animate) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, zoom));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, zoom));
            }
        }
    }

    /**
     * Shows the shared spinner with the given message. setCancelable(false) keeps back from
     * closing it; it is closed through dismissProgress, which runs when a query completes, a
     * notification arrives or the activity pauses. Calling it again while showing only changes the
     * message.
     */
    private void showProgress(int messageId) {
        if (progressDialog == null) {
            progressDialog = new PopupDialog(this);
        }
        progressDialog.setOnDismissListener(this);
        progressDialog.showIconSpinner();
        progressDialog.setMessage(getString(messageId));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Repeats the operation a notification type stands for: a fetch restarts requestPoiData and a
     * delete resends the checked ids; other types are ignored. The retry paths in
     * onNotificationPOIs use it.
     */
    private void retryAfterResult(int type) {
        switch (type) {
            case NotificationType.Send2CarDataRetrievedFromCenter:
                requestPoiData();
                break;
            case NotificationType.MyPOIDeleteResult:
                deleteSelectedPois();
                break;
        }
    }

    /**
     * Warning popup with an OK button; its dismissal goes to onDismiss, which re-enables the
     * buttons that cleared clickEnabled before calling this.
     */
    private void showMessage(int messageId) {
        PopupDialog dialog = new PopupDialog(this);
        dialog.setIcon(R.drawable.popup_icon_exclamation);
        dialog.setMessageResource(messageId);
        dialog.setOnDismissListener(this);
        dialog.setNeutralButton(R.string.txt_ok, null);
        dialog.show();
    }

    /**
     * Fills the status line from a plural resource so the wording follows the count, for example
     * the singular form for 1 and the plural form for 3, with the count formatted in.
     */
    private void updateStatusText(int count) {
        String pluralText = getResources().getQuantityText(R.plurals.listTotalAllPois, count).toString();
        ((TextView) findViewById(R.id.tv_status)).setText(String.format(pluralText, count));
    }

    /**
     * Reads the vehicle status from the engine; the value "C" marks the service expired. The
     * search lock view shows only when expired, and the delete lock shows when expired or when a
     * connected VIN exists, matching the refusals in onClick.
     */
    private void updateLockButtons() {
        eServiceExpired = "C".equals(EngineDataManager.getInstance().getVehicleActStatus());
        boolean hasConnectedVin = eServiceExpired || EngineDataManager.getInstance().hasConnectedVin();
        findViewById(R.id.btn_search_lock).setVisibility(eServiceExpired ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_delete_lock).setVisibility(hasConnectedVin ? View.VISIBLE : View.GONE);
    }

    /**
     * Multiple choice mode makes the ListView hold each row's check state; bindView,
     * countCheckedItems and deleteSelectedPois read it back by position.
     */
    private void setupListView() {
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);

        // The adapter starts without a cursor; the first query completion supplies one.
        listAdapter = new PoiListAdapter(this);
        listView.setAdapter(listAdapter);

        noticeText = (TextView) findViewById(R.id.tv_noti);
    }

    /**
     * The map starts hidden and loads asynchronously. onMapReady stores it, so code that touches
     * googleMap checks for null until then.
     */
    private void setupMapView() {
        mapContainer = (FrameLayout) findViewById(R.id.map_container_pois);
        mapContainer.setVisibility(View.GONE);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        positionButton = (ImageButton) findViewById(R.id.position);
        positionButton.setOnClickListener(this);
    }

    /**
     * Does nothing when no spinner was created or it is already hidden.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Delete is enabled only when at least one row is checked in a non-empty list.
     */
    private void updateDeleteButton() {
        Button deleteButton = (Button) findViewById(R.id.btn_poi_delete);
        deleteButton.setEnabled(countCheckedItems() > 0 && listView.getCount() > 0);
    }

    /**
     * With an expired service or a connected VIN, only the local provider is read. Otherwise this
     * activity registers as the POI listener before performPois, and awaitingPoiData holds the
     * spinner until onNotificationPOIs clears it. The spinner is shown in both cases.
     */
    private void requestPoiData() {
        if (eServiceExpired || EngineDataManager.getInstance().hasConnectedVin()) {
            queryPoisFromProvider();
        } else {
            awaitingPoiData = true;
            poiListenerContext = this;
            EngineDataManager.getInstance().setPoiDataListener(this);
            EngineDataManager.getInstance().performPois();
        }
        showProgress(R.string.message_wait);
    }

    /**
     * Starts an asynchronous query, token 1, for rows whose email matches the auto-login email;
     * the result arrives in PoiQueryHandler.onQueryComplete on the main thread. With no saved
     * email, nothing is queried and no spinner is shown.
     */
    private void queryPoisFromProvider() {
        String email = appHelper.getAutoLoginEmail();
        if (email != null) {
            showProgress(R.string.message_wait);
            queryHandler.startQuery(1,
                    null, Uri.parse("content://com.belretec.provider.kmatelematicsapp/send2car/jsondata"), null,
                    "email=?", new String[] {
                        email
                    }, null);
        }
    }

    /**
     * Receives provider query results and rebuilds poiList, the adapter cursor and the visible
     * view from them.
     */
    class PoiQueryHandler extends AsyncQueryHandler {
        public PoiQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            AppLog.logDetail("Send2CarActivity::onQueryComplete" + progressDialog.isShowing() +
                    cursor.getCount());
            // poiList is rebuilt from scratch so that rows deleted or added elsewhere do not
            // linger.
            if (poiList != null) {
                poiList.clear();
            }
            queryHandler.cancelOperation(2);
            queryHandler.cancelOperation(1);

            // The previous wrapper is closed and dropped before the new result is taken in.
            if (poiCursor != null) {
                poiCursor.close();
                poiCursor = null;
            }
            // An empty result leaves the adapter without a cursor, so updateContentView shows the
            // notice, and the empty cursor is closed here because nothing else holds it.
            if (cursor != null && cursor.getCount() == 0) {
                listAdapter.changeCursor(null);
                updateContentView();
                cursor.close();
            } else {
                // A non-empty result feeds poiList through the wrapper and the adapter from the
                // same cursor, so poiList indexes and list positions follow one row order.
                poiCursor = new DetailCursor(cursor);
                loadPoisFromCursor(poiCursor);
                listAdapter.changeCursor(cursor);
                updateContentView();
            }

            // On the engine path, the spinner stays until onNotificationPOIs clears
            // awaitingPoiData.
            if (!awaitingPoiData) {
                dismissProgress();
            }
        }
    }

    /**
     * Applies viewMode to the screen. List mode shows either the rows or the notice with a zero
     * count, then resyncs the delete button and the delete-all box. Map mode hides the list, adds
     * a marker per POI and moves the camera.
     */
    private void updateContentView() {
        LinearLayout statusLayout = (LinearLayout) findViewById(R.id.layout_status);
        switch (viewMode) {
            case 0:
                mapContainer.setVisibility(View.GONE);
                positionButton.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_frame).setVisibility(View.GONE);
                // poiCursor is null after an empty result, so the list counts as empty here.
                if (poiCursor != null && poiCursor.getCount() > 0) {
                    noticeText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    deleteAllCheckBox.setEnabled(true);
                } else {
                    noticeText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    // With no cursor the adapter count is zero, so the status shows zero; when
                    // rows exist, bindView sets the count instead.
                    updateStatusText(listView.getCount());
                    deleteAllCheckBox.setEnabled(false);
                }
                updateDeleteButton();

                // Delete-all is ticked only when every row is checked and there is at least one
                // row: 3 of 3 ticks it, while 2 of 3 or 0 of 0 does not.
                long[] checkedItemIds = listView.getCheckedItemIds();
                if (checkedItemIds != null) {
                    int checkedItems = checkedItemIds.length;
                    deleteAllCheckBox.setChecked(checkedItems == listView.getCount()
                            && listView.getCount() > 0);
                }
                break;
            case 1:
                statusLayout.setVisibility(View.GONE);
                noticeText.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                positionButton.setVisibility(View.VISIBLE);
                // Markers are added only once the map is ready and POIs exist; otherwise map mode
                // shows the bare map.
                if (poiList != null && poiList.size() > 0 && googleMap != null) {
                    for (EntitySend2CarGP entityMyPOIData : poiList) {
                        Marker marker = googleMap.addMarker(createMarkerOptions(entityMyPOIData.getPoiName(),
                                entityMyPOIData.getLatitude(), entityMyPOIData.getLongitude(),
                                entityMyPOIData.getPoiID()));
                        // handling of duplicate poi items
                        if (markers.size() > 0) {
                            // A new marker at the position of one already listed is removed at
                            // once, so a repeat entry into map mode or two POIs at one spot leave
                            // one marker per position.
                            boolean isDuplicate = false;
                            for (int index = 0; index < markers.size(); index++) {
                                if (markers.get(index).getPosition().equals(marker.getPosition())) {
                                    isDuplicate = true;
                                }
                            }
                            if (!isDuplicate) {
                                markers.add(marker);
                            } else {
                                marker.remove();
                            }
                        } else {
                            markers.add(marker);
                        }
                    }
                    // A single POI is centred at the default zoom, because bounds around one point
                    // give no useful zoom. Several POIs wait for the map to load, because a bounds
                    // update needs the map's laid-out size, and then fit all recorded positions or
                    // fall back to the last fix.
                    if (poiList.size() == 1) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiList.get(0).getLatitude(),
                                poiList.get(0).getLongitude()), DEFAULT_ZOOM_LEVEL));
                    } else {
                        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                CameraUpdate mapUpdate = createBoundsUpdate(markerPoiIds);
                                if (mapUpdate != null) {
                                    googleMap.moveCamera(mapUpdate);
                                } else {
                                    moveCamera(false);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Asks before deleting: Yes sends the checked ids through deleteSelectedPois, and No just
     * closes. Either way the dismissal reaches onDismiss, which re-enables the clicks the delete
     * button cleared.
     */
    private void confirmDelete() {
        PopupDialog dialog = new PopupDialog(this);
        dialog.setIcon(R.drawable.popup_icon_question);
        dialog.setMessageResource(R.string.message_delete_pois);
        dialog.setCancelButton(R.string.txt_no, null);
        dialog.setOnDismissListener(this);

        dialog.setOkButton(R.string.txt_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSelectedPois();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the ids of the checked rows to the engine; those rows are removed from poiList once
     * the engine confirms. The engine's delete result, handled in handlePoiResult, then reloads the provider
     * data. The listener is registered before sendSend2CarIds so that result is not missed. Does
     * nothing when no row is checked.
     */
    private void deleteSelectedPois() {
        if (countCheckedItems() > 0) {
            EntitySend2CarIDGPArray selectedPoiIds = new EntitySend2CarIDGPArray();
            EntitySend2CarIDGP entitySend2CarIDGP;
            ArrayList<EntitySend2CarGP> selectedPois = new ArrayList<>();
            // Row i is read from poiList at the same index, relying on list rows and poiList
            // sharing cursor order.
            for (int i = 0; i < listView.getCount(); i++) {
                if (listView.getCheckedItemPositions().get(i)) {
                    entitySend2CarIDGP = new EntitySend2CarIDGP();
                    entitySend2CarIDGP.setPoiID(poiList.get(i).getPoiID());
                    selectedPoiIds.add(entitySend2CarIDGP);
                    selectedPois.add(poiList.get(i));
                    // remove corresponding map marker
                    for (int index = 0; index < markers.size(); index++) {
                        Marker marker = markers.get(index);
                        // Markers are matched by title, which createMarkerOptions set to the POI
                        // name, so a marker whose name equals the selected POI's name is removed
                        // along with its id entry.
                        if (marker.getTitle().equals(poiList.get(i).getPoiName())) {
                            marker.remove();
                            markers.remove(marker);
                            markerPoiIds.remove(marker.getPosition());
                        }
                    }
                }
            }
            // Kept so that handlePoiResult can drop exactly these entities when the engine
            // confirms.
            pendingDeletedPois = selectedPois;
            poiListenerContext = this;
            EngineDataManager.getInstance().setPoiDataListener(this);
            EngineDataManager.getInstance().sendSend2CarIds(selectedPoiIds);
            showProgress(R.string.message_wait);
        }
    }

    /**
     * Counts checked rows by scanning every position; positions missing from the ListView's sparse
     * array read as false.
     */
    private int countCheckedItems() {
        int count = 0;
        for (int i = 0; i < listView.getCount(); i++) {
            if (listView.getCheckedItemPositions().get(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Marks the active mode's button as selected; the logo view shows only in list mode.
     */
    private void updateViewModeButtons() {
        findViewById(R.id.btn_list_view).setSelected(viewMode == 0);
        findViewById(R.id.btn_map_view).setSelected(viewMode == 1);
        findViewById(R.id.img_google).setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a red-icon marker titled with the POI name and, as a side effect, maps its position
     * to the POI id in markerPoiIds. Two POIs at exactly the same coordinates share one key, so
     * the later id wins.
     */
    public MarkerOptions createMarkerOptions(String name, double lat, double lng, String itemId) {
        LatLng latLng = new LatLng(lat, lng);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.position_icon_red);
        MarkerOptions options = new MarkerOptions().title(name).icon(icon)
                .position(latLng);
        markerPoiIds.put(latLng, itemId);
        return options;
    }

    /**
     * Finds a marker's POI by exact position equality against the keys recorded in
     * createMarkerOptions, returning null when none matches. The scan is linear in the number of
     * recorded positions.
     */
    public String getPoiIdForMarker(Marker marker) {
        String id = null;
        for (Map.Entry<LatLng, String> entry : markerPoiIds.entrySet()) {
            if (marker.getPosition().equals(entry.getKey())) {
                id = entry.getValue();
                break;
            }
        }
        return id;
    }

    /**
     * Reconnects the location client right after a suspension.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        googleApiClient.connect();
    }

    /**
     * Stores each fix and its local time. The camera does not follow the fix; only moveCamera,
     * from the position button or the bounds fallback, uses currentLatLng.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    /**
     * On connection, starts updates when no fix has arrived yet and locationRequested is set,
     * which onCreate does; fixes then arrive in onLocationChanged.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        if (lastLocation == null && locationRequested) {
            requestLocationUpdates();
            lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            if (lastLocation != null) {
                currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, DEFAULT_ZOOM_LEVEL));
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Stores the map and sets it up. The my-location layer turns on when fine location is held, or
     * always below Android M; otherwise permission is asked once and onRequestPermissionsResult
     * enables the layer. The built-in location button is hidden because positionButton is the
     * location control here, and the camera starts on the last known location at the default zoom
     * when there is one.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!permissionRequested) {
                    permissionRequested = true;
                    requestPermissions(new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, LOCATION_MAP_REQUEST_CODE);
                }
            } else {
                this.googleMap.setMyLocationEnabled(true);
            }
        } else {
            this.googleMap.setMyLocationEnabled(true);
        }

        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        Location location = appHelper.getLastKnownLocation(this);
        if (location != null) {
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), DEFAULT_ZOOM_LEVEL));
        }

        MapInfoWindowAdapter infoAdapter = new MapInfoWindowAdapter(this);
        infoAdapter.setIconVisible(true);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setInfoWindowAdapter(infoAdapter);
        // Tapping an info window opens the detail screen for the POI at that marker's position,
        // passing the provider URI with the POI id appended, in the same form onItemClick builds.
        this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(Send2CarActivity.this, PoiDetailActivity.class);
                String itemId = getPoiIdForMarker(marker);
                Uri data = Uri.withAppendedPath(
                        Uri.parse("content://com.belretec.provider.kmatelematicsapp/send2car/jsondata"), itemId);
                AppLog.logDetail("Send2CarActivity::onItemClick##data Uri" + data);
                intent.putExtra("DETAILS_MODE", data);
                startActivity(intent);
            }
        });
    }

    /**
     * Button 512 unregisters the engine listener and finishes; button 2 returns to HomeActivity
     * and clears the activities above it. Both are ignored while paused, when lastResumeTime is 0,
     * and within 500 ms of resume: if resumed at 10 000 ms, a tap at 10 300 ms is dropped and one
     * at 10 600 ms acts.
     */
    @Override
    public void onTitleBarButtonClick(int id) {
        switch (id) {
            case 512:
                if (lastResumeTime > 0 && System.currentTimeMillis() - lastResumeTime > 500) {
                    poiListenerContext = null;
                    EngineDataManager.getInstance().setPoiDataListener(null);
                    finish();
                }
                break;
            case 2:
                if (lastResumeTime > 0 && System.currentTimeMillis() - lastResumeTime > 500) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds the location-services client with this activity as both connection and failure
     * callback; it is connected in onStart and disconnected in onStop.
     */
    protected synchronized void buildGoogleApiClient() {
        createLocationRequest();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Starts fused location updates, delivered to onLocationChanged. From Android M without fine
     * location, it asks for permission once under LOCATION_CONNECT_REQUEST_CODE, and
     * onRequestPermissionsResult starts the updates if the permission is granted.
     */
    @SuppressWarnings("MissingPermission")
    protected void requestLocationUpdates() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!permissionRequested) {
                    permissionRequested = true;
                    requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, LOCATION_CONNECT_REQUEST_CODE);
                }
            } else {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    /**
     * Stops the updates started by requestLocationUpdates.
     */
    protected void removeLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    /**
     * High-accuracy updates about every 10 s, never delivered faster than every 5 s.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * The engine listener is dropped before leaving, so a late notification does not reach a
     * finishing activity.
     */
    @Override
    public void onBackPressed() {
        poiListenerContext = null;
        EngineDataManager.getInstance().setPoiDataListener(null);
        super.onBackPressed();
    }

    /**
     * Dispatches taps from the buttons, checkboxes and position button. Find and delete are
     * guarded by clickEnabled, which onDismiss or onResume restores.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_find_location:
                // The search screen opens only when the service is active, a location permission
                // is held and Play services are available. Without permission, the settings dialog
                // is offered and clicks are re-enabled at once.
                if (clickEnabled) {
                    clickEnabled = false;
                    if (eServiceExpired) {
                        showMessage(R.string.error_eservice_expired_msg);
                    } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        appHelper.showAppSettingsDialog(this, R.string.location_permissions_required);
                        clickEnabled = true;
                    } else if (DeviceUtils.checkPlayServices(this)) {
                        Intent searchIntent = new Intent(this, SearchLocationActivity.class);
                        startActivity(searchIntent);
                    }
                }
                break;
            case R.id.btn_list_view:
                // Each mode switch refreshes the content only when the mode actually changes.
                if (viewMode != 0) {
                    viewMode = 0;
                    updateContentView();
                    updateViewModeButtons();
                }
                break;
            case R.id.btn_map_view:
                if (viewMode != 1) {
                    viewMode = 1;
                    // Remembering map mode makes onPause clear dataLoaded, so returning from
                    // another screen reloads the rows and markers.
                    mapModeRequested = true;
                    updateContentView();
                    updateViewModeButtons();
                }
                break;
            case R.id.ckb_delete_all:
                // Applies the box's new state to every row, then refreshes the delete button.
                boolean checked = deleteAllCheckBox.isChecked();
                AppLog.logDetail("TAG" + "checked : " + checked);
                for (int i = 0; i < listView.getCount(); i++) {
                    listView.setItemChecked(i, checked);
                }
                listView.invalidate();
                updateDeleteButton();
                break;
            case R.id.ckb_delete:
                // The tag holds the row position as text, set in bindView; the tap inverts that
                // row's check in the ListView, the state bindView reads back.
                final int position = Integer.parseInt((String) view.getTag());
                listView.setItemChecked(position, !listView.isItemChecked(position));
                listView.invalidate();
                updateDeleteButton();
                AppLog.logDetail("Send2CarActivity::onClick##mList checked item : " + countCheckedItems() + ", " + listView.getCount());

                // update the "delete all" checkbox
                long[] checkedItemIds = listView.getCheckedItemIds();
                if (checkedItemIds != null) {
                    int checkedItems = checkedItemIds.length;
                    deleteAllCheckBox.setChecked(checkedItems == listView.getCount()
                            && listView.getCount() > 0);
                }
                break;
            case R.id.btn_poi_delete:
                // Deletion is refused with a message when the service is expired or a connected
                // VIN exists; otherwise the user is asked to confirm first.
                if (clickEnabled) {
                    clickEnabled = false;
                    if (eServiceExpired) {
                        showMessage(R.string.error_eservice_expired_msg);
                    } else if (EngineDataManager.getInstance().hasConnectedVin()) {
                        showMessage(R.string.error_demo_limit_msg);
                    } else {
                        confirmDelete();
                    }
                }
                break;
            case R.id.position:
                // With GPS off, only the enable-GPS dialog is shown. Otherwise, if
                // locationRequested is false it is set and updates start; if it is true, updates
                // are removed and, without either location permission, the settings dialog is
                // offered. Either way the camera then animates to the last fix.
                if (!appHelper.isGpsEnabled(this)) {
                    appHelper.showEnableGpsDialog(this);
                } else {
                    if (!locationRequested) {
                        locationRequested = true;
                        requestLocationUpdates();
                    } else {
                        removeLocationUpdates();
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            appHelper.showAppSettingsDialog(this, R.string.location_permissions_required);
                        }
                    }
                    moveCamera(true);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_send2car_activity);

        // With the lock screen on, the activity closes immediately and none of the setup below
        // runs.
        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            finish();
        } else {
            createLocationRequest();
            locationRequested = true;
            buildGoogleApiClient();

            KMATelematicsApplication.getInstance().addActivity(this);

            setupTitleBar(getString(R.string.title_my_poi));
            findViewById(R.id.btn_find_location).setOnClickListener(this);
            findViewById(R.id.btn_list_view).setOnClickListener(this);
            findViewById(R.id.btn_map_view).setOnClickListener(this);
            deleteAllCheckBox = (CheckBox) findViewById(R.id.ckb_delete_all);
            deleteAllCheckBox.setOnClickListener(this);
            findViewById(R.id.btn_poi_delete).setOnClickListener(this);
            // Must run before requestPoiData, which reads eServiceExpired.
            updateLockButtons();
            setupListView();
            setupMapView();
            markerPoiIds = new HashMap<>();
            markers = new ArrayList<>();
            // appHelper and queryHandler must exist before queryPoisFromProvider, which uses both.
            appHelper = new SpeedFormatter();
            poiList = new ArrayList<>();
            contentResolver = getContentResolver();
            queryHandler = new PoiQueryHandler(contentResolver);
            // Local rows load first. Unless the intent carries the refresh action, an engine fetch
            // also starts, and the provider reloads when it completes.
            queryPoisFromProvider();
            String action = getIntent().getAction();
            if (!"com.belretec.send2car.action.REFRESH_DATA".equals(action)) {
                requestPoiData();
            }
            updateViewModeButtons();
            // Marks the data as loaded so the first onResume does not query again.
            dataLoaded = true;
        }
    }

    /**
     * Releases what onCreate set up: the engine listener if still registered, pending query work,
     * the row cursor and the application's record of this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiListenerContext != null) {
            EngineDataManager.getInstance().setPoiDataListener(null);
        }
        if (queryHandler != null) {
            queryHandler.cancelOperation(2);
        }
        if (poiCursor != null) {
            poiCursor.close();
        }
        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    /**
     * Shared dismiss handler for the spinner, messages and the delete confirmation. The first
     * dismissal that finds GPS off shows the enable-GPS message, only once, and every dismissal
     * re-enables clicks.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (gpsWarningPending) {
            if (!appHelper.isGpsEnabled(this)) {
                gpsWarningPending = false;
                showMessage(R.string.message_enable_gps);
            }
        }
        clickEnabled = true;
    }

    /**
     * A first click toggles the row's check and opens its detail screen, using the provider URI
     * plus the POI id from poiList at that position. A click within 700 ms after it only toggles
     * the check again, so clicks at 1 000 ms and 1 500 ms open the screen once and leave the check
     * as it was.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (lastItemClickTime > 0 && System.currentTimeMillis() - lastItemClickTime < 700) {
            listView.setItemChecked(position, !listView.isItemChecked(position));
            listView.invalidate();
        } else {
            lastItemClickTime = System.currentTimeMillis();
            if (clickEnabled) {
                clickEnabled = false;
                Intent intent = new Intent(this, PoiDetailActivity.class);
                listView.setItemChecked(position, !listView.isItemChecked(position));
                String itemId = poiList.get(position).getPoiID();
                Uri data = Uri.withAppendedPath(
                        Uri.parse("content://com.belretec.provider.kmatelematicsapp/send2car/jsondata"),
                        itemId);
                AppLog.logDetail("Send2CarActivity::onItemClick##data Uri" + data);
                intent.putExtra("DETAILS_MODE", data);
                startActivity(intent);
            }
        }
    }

    /**
     * Engine callback for fetch and delete results. The spinner closes first, then the result code
     * decides: success goes to handlePoiResult, an unopened VIN shows a message, and missing data
     * shows a notice whose dismissal clears all checks and fetches again. Any other code shows a
     * network error, and dataLoaded is cleared so the next resume reloads.
     */
    @Override
    public void onNotificationPOIs(NotificationType notificationType, ResultType resultType, final EntitySend2CarsGP poiData) {
        final int notiType = notificationType.getValue();
        int resultCode = resultType.getValue();
        AppLog.logDetail("Send2CarActivity::NotificationPOIs##NotificationType : " + notificationType.getValue()
                + " ResultType : " + resultType.getValue());
        dismissProgress();
        switch (resultCode) {
            case ResultType.NoError:
                awaitingPoiData = false;
                handlePoiResult(notiType, poiData);
                break;
            case ResultType.ErrorHTTPUnopenedVin:
                awaitingPoiData = false;
                dismissProgress();
                showMessage(R.string.error_vehicle_not_activiated);
                break;
            case ResultType.ErrorHTTPDataNotFound:
                PopupDialog dialog = new PopupDialog(this);
                dialog.setIcon(R.drawable.popup_icon_exclamation);
                dialog.setMessageResource(R.string.message_data_notfound);
                dialog.setNeutralButton(R.string.txt_ok, null);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        for (int i = 0; i < listView.getCount(); i++) {
                            listView.setItemChecked(i, false);
                        }
                        retryAfterResult(NotificationType.Send2CarDataRetrievedFromCenter);
                    }
                });
                dialog.show();
                break;
            default:
                // A non-zero mapped code gives the service error wording and a single OK that
                // falls back to provider data. Zero gives the internal network wording, where OK
                // retries the same operation and Cancel falls back.
                int errorCode = EngineDataManager.getInstance().getNetworkErrorType(resultCode);
                PopupDialog errorDialog = new PopupDialog(this);
                errorDialog.setIcon(R.drawable.popup_icon_exclamation);
                String errorTitle = (errorCode != 0) ? (getResources().getString(R.string.title_uvo_link)) :
                        (getResources().getString(R.string.error_internal_network_title));
                errorDialog.setTitleText(errorTitle);
                String errorMessage = (errorCode != 0) ? getString(R.string.api_error_message) :
                        (getResources().getString(R.string.error_internal_network_msg));
                errorDialog.setMessage(errorMessage);
                if (errorCode != 0) {
                    errorDialog.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            awaitingPoiData = false;
                            queryPoisFromProvider();
                        }
                    });
                } else {
                    errorDialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            retryAfterResult(notiType);
                        }
                    });
                    errorDialog.setCancelButton(R.string.text_cancel_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            awaitingPoiData = false;
                            queryPoisFromProvider();
                        }
                    });
                }
                errorDialog.show();
                // Cancelling the dialog, with back for instance, also ends the wait and shows
                // provider data.
                errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        awaitingPoiData = false;
                        queryPoisFromProvider();
                    }
                });
                break;
        }
        dataLoaded = false;
    }

    /**
     * Pausing blocks title bar buttons by zeroing lastResumeTime, hides the spinner, marks the
     * data stale if map mode was used, and stops location updates while the client is connected.
     */
    @Override
    protected void onPause() {
        super.onPause();
        lastResumeTime = 0;
        dismissProgress();
        if (mapModeRequested) {
            dataLoaded = false;
        }
        if (googleApiClient.isConnected()) {
            removeLocationUpdates();
        }
    }

    /**
     * For the map request, a grant enables the my-location layer after rechecking a location
     * permission. For the connect request, a grant starts the updates and catches a
     * SecurityException. A denial of either stops updates while the client is connected.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_MAP_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    googleMap.setMyLocationEnabled(true);
                } else {
                    if (googleApiClient.isConnected()) {
                        removeLocationUpdates();
                    }
                }
                break;
            case LOCATION_CONNECT_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (googleApiClient.isConnected()) {
                        removeLocationUpdates();
                    }
                }
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appHelper == null) {
            appHelper = new SpeedFormatter();
        }
        // Stamps the resume time that the title bar's 500 ms guard measures from.
        lastResumeTime = System.currentTimeMillis();
        ((KMATelematicsApplication) getApplication()).checkLoginStatusValidity();
        // Reloads when the data was marked stale: an engine request still outstanding is sent
        // again, otherwise the provider is queried.
        if (!dataLoaded) {
            if (awaitingPoiData) {
                requestPoiData();
            } else {
                queryPoisFromProvider();
            }
        }

        // Location updates resume only while connected and before any permission request has been
        // made, since permissionRequested stays set once a request was made.
        if (googleApiClient.isConnected() && !permissionRequested) {
            requestLocationUpdates();
        }
        // Clears any click guard left over from before the pause.
        clickEnabled = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Connecting here leads to onConnected, which starts location updates.
     */
    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    /**
     * Stopping drops the engine listener, blocks clicks until onResume and disconnects the
     * location client.
     */
    @Override
    protected void onStop() {
        super.onStop();
        poiListenerContext = null;
        clickEnabled = false;
        EngineDataManager.getInstance().setPoiDataListener(null);
        googleApiClient.disconnect();
    }

    /**
     * Binds provider rows to item views: name, formatted date, phone, joined address and a
     * checkbox that mirrors the ListView's check state. Each shown value is first passed through
     * appHelper.decryptValue.
     */
    class PoiListAdapter extends ResourceCursorAdapter
            implements AbsListView.OnScrollListener, SectionIndexer {

        public PoiListAdapter(Context context) {
            // Starts without a cursor and without auto-requery; PoiQueryHandler swaps cursors in
            // with changeCursor.
            super(context, R.layout.item_send2car, null, false);
        }

        /**
         * Removes ASCII letters and leaves digits, spaces and punctuation; null becomes a single
         * space. For example, "12 AB-34" becomes "12 -34".
         */
        public String stripLetters(String original) {
            String modified = (original == null) ? " " : original.replaceAll("[a-zA-Z]", "");
            return (modified == null) ? " " : modified;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            int pos = cursor.getPosition();
            // Binding the first row refreshes the status count from the adapter's row count.
            if (pos == 0) {
                updateStatusText(getCount());
            }
            final CheckBox ckDeleteCheckBox = (CheckBox) view
                    .findViewById(R.id.ckb_delete);
            // Views are recycled, so the tag and the checked state are reset from the current
            // position on every bind; onClick reads the tag back.
            ckDeleteCheckBox.setTag(String.valueOf(pos));
            ckDeleteCheckBox.setOnClickListener(Send2CarActivity.this);
            long[] checkIdItem = listView.getCheckedItemIds();
            if (listView.getCheckedItemPositions().get(pos)) {
                ckDeleteCheckBox.setChecked(true);
            } else {
                ckDeleteCheckBox.setChecked(false);
            }
            TimestampCodec codec = new TimestampCodec();
            TextView addressView = (TextView) view.findViewById(R.id.tv_cityname);
            // Column 7 is the POI name, per the mapping in loadPoisFromCursor.
            String strText = appHelper.decryptValue(cursor.getString(7));
            addressView.setText(strText);

            TextView dateView = (TextView) view.findViewById(R.id.tv_date);
            // The decrypted date is decoded by TimestampCodec and shown as a date only; with a
            // null date, the view is not set.
            String date = appHelper.decryptValue(cursor.getString(2));
            if (date != null) {
                DateFormatter formatter = new DateFormatter();
                date = formatter.formatDateOnly(codec.decodeTimestamp(date));
                dateView.setText(date);
            }

            TextView phoneNumberText = (TextView) view.findViewById(R.id.tv_phoneNumber);
            strText = appHelper.decryptValue(cursor.getString(5));
            // Non-empty numbers are formatted first. In both branches letters are stripped, so a
            // null number shows as a single space.
            if (strText != null && strText.length() > 0) {
                strText = PhoneNumberFormatter.formatPhone(strText);
                phoneNumberText.setText(stripLetters(strText));
            } else {
                phoneNumberText.setText(stripLetters(strText));
            }

            // Street, city, state and zip, per the mapping in loadPoisFromCursor, are joined as
            // "street, city, state zip", skipping nulls. A separator is added only after earlier
            // text, so a missing street gives no leading comma. For example, Main St, Springfield,
            // IL and 62701 give "Main St, Springfield, IL 62701".
            String addr1 = appHelper.decryptValue(cursor.getString(9));
            String addr2 = appHelper.decryptValue(cursor.getString(1));
            String addr3 = appHelper.decryptValue(cursor.getString(8));
            String addr4 = appHelper.decryptValue(cursor.getString(11));

            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append("");
            if (addr1 != null) {
                addr1 = addr1.trim();
                addressBuilder.append(addr1);
            }
            if (addr2 != null) {
                addr2 = addr2.trim();
                if (addressBuilder.length() > 0) {
                    addressBuilder.append(", ");
                }
                addressBuilder.append(addr2);
            }
            if (addr3 != null) {
                addr3 = addr3.trim();
                if (addressBuilder.length() > 0) {
                    addressBuilder.append(", ");
                }
                addressBuilder.append(addr3);
            }
            // The zip is appended untrimmed, after a space rather than a comma.
            if (addr4 != null) {
                if (addressBuilder.length() > 0) {
                    addressBuilder.append(" ");
                }
                addressBuilder.append(addr4);
            }

            String finalStr = addressBuilder.toString();
            ((TextView) view.findViewById(R.id.tv_body)).setText(finalStr);
        }

        /**
         * Scroll callbacks do nothing.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

        /**
         * No sections are provided, so section lookups answer position 0 and section 0.
         */
        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

}
