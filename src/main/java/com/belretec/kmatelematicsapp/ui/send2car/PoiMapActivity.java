/*
 * Shows one point of interest on a Google map and lets the user phone it from the map screen.
 * onCreate reads a POIItem and a DETAILS_MODE Uri from the intent extras and matches the Uri
 * against uriMatcher to get detailsMode, which picks the title. setTitleForMode then asks the map
 * fragment for the map, and onMapReady drops a red marker with an open info window at zoom 16. The
 * GoogleApiClient built in onCreate connects in onStart and disconnects in onStop; once connected,
 * it requests fused location updates that onLocationChanged stores in location, latLng and
 * timeText. The call button goes through the clickable latch and, on Android M and later, a
 * runtime CALL_PHONE request answered in onRequestPermissionsResult.
 */
package com.belretec.kmatelematicsapp.ui.send2car;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.BaseMapActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.MapInfoWindowAdapter;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.POIItem;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

import java.text.DateFormat;
import java.util.Date;

public class PoiMapActivity extends BaseMapActivity implements DialogInterface.OnDismissListener,
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback, CommonUITitleBar.OnTitleBarButtonClickListener {
    /**
     * Maps the DETAILS_MODE Uri to detailsMode. A Uri matching neither pattern gives
     * UriMatcher.NO_MATCH (-1), so no title is set, though the map is still loaded.
     */
    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The "*" matches any text within a single path segment. So send2car/jsondata/abc gives 0,
        // but send2car/jsondata/a/b matches nothing.
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "send2car/jsondata/*", 0);
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "googlesearch_result/*", 1);

    }

    private CommonUITitleBar titleBar;
    private Button callButton;
    /**
     * Latch for the call button: every tap clears it, whether or not it acted, and only onDismiss
     * or onResume set it again. A second tap while a dialog is open is therefore ignored.
     */
    private boolean clickable = true;
    /**
     * Stays -1 until onCreate sets it from uriMatcher; 0 and 1 choose the two detail titles in
     * setTitleForMode.
     */
    private int detailsMode = -1;

    /**
     * Holds 0 while paused. Title bar buttons act only when it is nonzero and more than 500 ms
     * have passed since onResume.
     */
    private long lastResumeTime = 0;
    private POIItem poiItem;
    private GoogleMap googleMap;

    private void setupTitleBar(String title) {
        titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
        titleBar.setType(514);
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(title);
    }

    /**
     * initMap runs for every mode, including -1, after any title bar setup.
     */
    private void setTitleForMode() {
        switch (detailsMode) {
            case 0:
                setupTitleBar(getString(R.string.title_my_poi_detail));
                break;
            case 1:
                setupTitleBar(getString(R.string.title_poi_search_detail));
                break;
        }

        initMap();
    }

    /**
     * Checks CALL_PHONE again itself because both onClick and onRequestPermissionsResult reach it.
     * Without the permission it opens the app settings dialog instead of calling. ACTION_CALL
     * dials at once without a confirmation screen.
     */
    private void callPhoneNumber() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            new SpeedFormatter().showAppSettingsDialog((Context) this, R.string.phone_permission_required);
            return;
        }

        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:" + poiItem.phoneNumber));
            startActivity(callIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private SupportMapFragment mapFragment;

    /**
     * Needs apiClient to be connected, so it is called from onConnected. Updates follow
     * locationRequest and arrive in onLocationChanged. With neither fine nor coarse location
     * granted, nothing is requested.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    /**
     * getMapAsync returns at once; the map arrives later through onMapReady.
     */
    public void initMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // Without either location permission this returns before the POI marker is added, not only
        // before the my-location layer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        googleMap.setMyLocationEnabled(true);
        // Keeps the my-location dot but hides the built-in recenter button.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        if (poiItem != null) {
            // Coordinates are stored as strings. A non-numeric value makes parseDouble throw
            // NumberFormatException, and a null one throws NullPointerException.
            LatLng poiLatLng = new LatLng(Double.parseDouble(poiItem.latitude), Double.parseDouble(poiItem.longitude));

            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.position_icon_red);

            String markerTitle = poiItem.poiName;
            Marker targetMarker = googleMap.addMarker(new MarkerOptions().title(markerTitle).position(poiLatLng).icon(icon));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(poiLatLng, 16));
            // The custom adapter renders the marker's info window, and showInfoWindow opens it
            // without a tap.
            MapInfoWindowAdapter infoWindowAdapter = new MapInfoWindowAdapter(this);
            googleMap.setInfoWindowAdapter(infoWindowAdapter);
            targetMarker.showInfoWindow();
        }
    }

    /**
     * Builds locationRequest before the client so the request exists before any connection
     * callback can use it. The client does not connect until onStart.
     */
    protected synchronized void buildGoogleApiClient() {
        createLocationRequest();
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Asks for an update every 10,000 ms (10 s) and accepts them no faster than every 5,000
        // ms.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail_map_call:
                if (clickable) {
                    // With a connected VIN, shows the demo-limit message instead of calling.
                    // Dismissing it reopens the latch through onDismiss.
                    if (EngineDataManager.getInstance().hasConnectedVin()) {
                        PopupDialog d = new PopupDialog(this);
                        d.setIcon(R.drawable.popup_icon_exclamation);
                        d.setMessageResource(R.string.error_demo_limit_msg);
                        d.setNeutralButton(R.string.txt_ok, null);

                        d.setOnDismissListener(this);
                        d.show();
                    } else {
                        // A null number shows message_no_number instead of dialing.
                        if (poiItem.phoneNumber != null) {
                            // On M and later a missing permission is requested with code 234; the
                            // call then happens in onRequestPermissionsResult only if it is
                            // granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
                                } else {
                                    callPhoneNumber();
                                }
                            } else {
                                callPhoneNumber();
                            }
                        } else {
                            PopupDialog d = new PopupDialog(this);
                            d.setIcon(R.drawable.popup_icon_exclamation);
                            d.setMessageResource(R.string.message_no_number);
                            d.setNeutralButton(R.string.txt_ok, null);

                            d.setOnDismissListener(this);
                            d.show();
                        }
                    }
                }

                clickable = false;
                break;
        }
    }

    /**
     * Android Life Cycle methods
     **/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * This constant is the case label in onRequestPermissionsResult, so a changed value there and
     * here must match.
     */
    public final int callPermissionRequestCode = 234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The extras must carry "POIInformation" (a parcelable POIItem) and "DETAILS_MODE" (a
        // Uri). getExtras returns null when the intent has no extras.
        Bundle bundle = getIntent().getExtras();
        poiItem = bundle.getParcelable("POIInformation");

        // Registered before the lock-screen check; onDestroy removes it on every path.
        KMATelematicsApplication.getInstance().addActivity(this);

        setContentView(R.layout.m_poi_map_activity);

        // With the lock screen on, the activity closes without building the client, map or button.
        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            finish();
        } else {
            if (!DeviceUtils.checkPlayServices(this)) {
                finish();
            }

            createLocationRequest();
            // Set to false so onConnected makes no second location request.
            locationRequested = false;
            buildGoogleApiClient();

            // DETAILS_MODE is stored as a Uri; match yields 0, 1 or -1.
            Uri uri = (Uri) bundle.get("DETAILS_MODE");
            detailsMode = PoiMapActivity.uriMatcher.match(uri);

            setTitleForMode();

            callButton = (Button) findViewById(R.id.btn_detail_map_call);
            callButton.setOnClickListener(this);
            // The lock overlay appears under the same connected-VIN condition that makes onClick
            // show the demo-limit dialog.
            findViewById(R.id.lock_map_call).setVisibility(EngineDataManager.getInstance().hasConnectedVin() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        clickable = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        lastResumeTime = 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case callPermissionRequestCode:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhoneNumber();
                }
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the 500 ms window checked in onTitleBarButtonClick.
        lastResumeTime = System.currentTimeMillis();

        ((KMATelematicsApplication) getApplication())
                .checkLoginStatusValidity();

        clickable = true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Connecting reports back asynchronously through onConnected or onConnectionFailed; onStop
        // pairs it with disconnect.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();

        apiClient.disconnect();
    }

    LatLng latLng;

    protected GoogleApiClient apiClient;
    protected LocationRequest locationRequest;
    /**
     * This is a boxed Boolean, assigned in onCreate before any onConnected can unbox it.
     */
    protected Boolean locationRequested;
    protected Location location = null;
    protected String timeText;

    @Override
    public void onConnected(Bundle bundle) {
        // location is set only by onLocationChanged. On the first connection it is null, so
        // updates start here and timeText is stamped with the current time.
        if (location == null) {
            startLocationUpdates();
            timeText = DateFormat.getTimeInstance().format(new Date());
            if (location != null) {
                latLng = new LatLng(
                        location.getLatitude(),
                        location
                                .getLongitude());
                googleMap
                        .moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            }
        }

        if (locationRequested)
            startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects immediately when the connection is suspended; the new connection runs
        // onConnected again.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location mLocation) {
        // Keeps the latest fix and the time it arrived; the camera is not moved here.
        location = mLocation;
        timeText = DateFormat.getTimeInstance().format(new Date());
        latLng = new LatLng(
                location.getLatitude(),
                location
                        .getLongitude());
    }

    @Override
    public void onTitleBarButtonClick(int id) {
        // Both button ids are ignored while paused and within 500 ms of onResume. Example: resumed
        // at t=1000 ms, a tap at 1300 gives 300, which is not above 500, so it is ignored; a tap
        // at 1600 gives 600 and acts.
        switch (id) {
            case 2:
                if (lastResumeTime > 0
                        && (System.currentTimeMillis() - lastResumeTime) > 500) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    // CLEAR_TOP finishes the activities above an existing HomeActivity in the
                    // task, this one included.
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }
                break;
            case 512:
                AppLog.logDetail("TEST " + "LEFT_BTN_BACK");

                if (lastResumeTime > 0
                        && (System.currentTimeMillis() - lastResumeTime) > 500) {
                    finish();
                }
                break;

        }
    }
}
