/*
 * Shows a vehicle's stored parking spot on a Google Map. Depending on an integer mode taken from
 * the launching intent, it also lets the user save a new spot, email a map snapshot, or see the
 * distance and a walking route from their own position. Parking rows live in a content provider
 * keyed by VIN and login email, and their coordinates are stored as strings of degrees multiplied
 * by 1E6. The lifecycle wires it together: onCreate builds the location request and client and
 * starts the asynchronous map load, onStart connects the client, onConnected starts fused updates
 * that feed onLocationChanged, onResume reloads the stored spot and lays out the buttons, and
 * onPause and onStop tear updates down. Map callbacks, location callbacks and click handlers all
 * share carPosition, myPosition, lastLocation, pinnedPosition and the parking marker, while
 * clickEnabled lets only one button action run until a dialog closes or the activity resumes.
 */
package com.belretec.kmatelematicsapp.ui.parkminder;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.belretec.kmatelematicsapp.ui.BaseMapActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.MapInfoWindowAdapter;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DetailLocationActivity extends BaseMapActivity implements DialogInterface.OnDismissListener,
        View.OnClickListener, View.OnTouchListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback,
        CommonUITitleBar.OnTitleBarButtonClickListener {
    /**
     * Projection for probing parking_info rows; hasParkingInfo and hasVehicleRecord only read the
     * row count, so column order does not matter to this class.
     */
    final String[] vehicleColumns = {"_id", "longitude", "latitude", "alarm", "metertime", "memo",
            "vin", "meter_set_time", "meter_set_savetime", "display_parking_time"};
    /**
     * Projection for the vehicle list query in getVehicleName, which reads column 0, so nickname
     * must stay the first and only column.
     */
    static final String[] projection = {"nickname"};
    private final int initialValue = 0;
    /**
     * The location request codes are distinct so onRequestPermissionsResult can tell which caller
     * prompted. The fine-location and location-updates results start fused updates, the
     * map-location result turns on the map's my-location layer, and 255 is the storage code used
     * by checkStoragePermissionAndCapture.
     */
    public final int LOCATION_UPDATES_REQUEST_CODE = 244;
    public final int FINE_LOCATION_REQUEST_CODE = 234;
    public final int MAP_LOCATION_REQUEST_CODE = 247;
    /**
     * Set by the first of checkLocationPermission, onMapReady or requestLocationUpdates to prompt;
     * all three check it first, so one activity instance shows the fine-location prompt at most
     * once.
     */
    boolean permissionAsked;
    /**
     * Stored parking spot, reloaded from the provider in onResume, onLocationChanged,
     * buildEmailBody and startPathFinder; null when there is no row or the stored text does not
     * parse.
     */
    LatLng carPosition;
    /**
     * User's latest fused fix, set only in onLocationChanged, so it stays null until the first
     * update arrives.
     */
    LatLng myPosition;
    /**
     * Spot the user picked by long press or by dragging the marker in mode 4; saveParkingLocation
     * prefers it over carPosition.
     */
    LatLng pinnedPosition;
    TextView distanceText;
    /**
     * Screen mode: 1 emails a map snapshot, 4 chooses and saves a spot, and 2 (the value used
     * without extras) or any other value shows the spot with distance and route.
     * saveParkingLocation switches it to 2 after an insert.
     */
    private int mode;
    private CommonUITitleBar titleBar;
    private MarkerOptions markerOptions;
    Marker parkingMarker;
    private GoogleMap map;
    private SupportMapFragment mapFragment;
    private Uri parkingInfoUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info");
    private Uri photosUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/photos");
    /**
     * Most recent fix from either a provider's last known location or the fused updates; it is the
     * second point when the camera is fitted around car and user.
     */
    private Location lastLocation = null;
    /**
     * Time of the last accepted debounced click. Starting at -1 makes the first elapsed time far
     * larger than 500 ms, so the first click always passes.
     */
    private long lastClickTime = -1L;
    /**
     * Guard shared by the pedestrian and information buttons. It is cleared when an action starts
     * and set again in onDismiss, onResume, on a granted location permission, and on the paths
     * that end without a dialog.
     */
    private boolean clickEnabled = true;
    /**
     * Row _id to update in mode 4, supplied by the caller; while it is -1, saveParkingLocation
     * inserts a new row instead of updating.
     */
    private int parkingInfoId = -1;
    private String spareText1 = null;
    private String spareText2 = null;
    private String spareText3 = null;
    private long spareTime1 = 0;
    /**
     * Time of the last onResume, zeroed in onPause; title bar buttons are ignored while it is zero
     * or less than 500 ms old.
     */
    private long resumeTime = 0L;
    /**
     * True from onCreate until the first onPause; onResume uses it to show the network and GPS
     * prompts only once, and it is carried through the saved instance state.
     */
    private boolean justCreated = true;
    /**
     * Helper used here for the login email, the network, GPS and storage checks, and the settings
     * dialogs.
     */
    SpeedFormatter permissionHelper = new SpeedFormatter();

    protected Location currentLocation = null;
    private final int spareInt = initialValue;
    LatLng pendingLocation = null;
    private boolean hasLocationPermission = false;

    protected LocationRequest locationRequest;
    protected GoogleApiClient googleApiClient;
    /**
     * Boxed flag set to false in onCreate; the position button requests updates only while it is
     * false, and every permission result sets it to true.
     */
    protected Boolean m_locationRequested;

    /**
     * Reads the text stored by saveDisplayDate from the same private preferences file, or an empty
     * string when nothing was stored; onMapReady treats empty as no snippet.
     */
    private String getDisplayDate() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("detail_location_prefs",
                Context.MODE_PRIVATE);
        return prefs.getString("DISPLAY_DATE", "");
    }

    /**
     * Frames both points with a padding of three pin heights so pins near the edge stay visible;
     * for a 40 px icon the padding is 120 px, and if the drawable cannot be loaded the padding is
     * 0. Callers run it inside onMapLoaded, once the map view has its size, which this form of
     * newLatLngBounds needs.
     */
    private CameraUpdate buildCameraBounds(LatLng myLocation, LatLng carLocation) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(myLocation);
        builder.include(carLocation);

        LatLngBounds bounds = builder.build();
        Drawable d = DeviceUtils.getDrawable(R.drawable.position_icon_red, this);
        int dint = 0;
        if (d != null) dint = d.getIntrinsicHeight();

        int padding = dint * 3;
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        return cu;
    }

    /**
     * Opens a chooser over the apps that handle ACTION_SEND. The body is the HTML from
     * buildEmailBody converted by Html.fromHtml, and the snapshot PNG is attached as a file Uri.
     * The recipient array holds one empty entry, so the user supplies the address.
     */
    private void sendEmail(String TakenScreeshotFile) {
        String[] TO = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Parking Minder");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.setType("text/csv");
        String emailBody = buildEmailBody();
        Spanned spanned = Html.fromHtml(emailBody);
        emailIntent.putExtra(Intent.EXTRA_TEXT, spanned);

        // Lets the receiving app read the attached stream.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // This second setType replaces the first, so the intent goes out typed as image/png.
        emailIntent.setType("image/png");
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(TakenScreeshotFile)));

        startActivity(Intent.createChooser(emailIntent, "Send email"));
    }

    /**
     * Picks a spot and, only when savePosition is true, writes it, then opens ParkMinderActivity
     * in every case. The spot is pinnedPosition if set, else carPosition, else the device's last
     * known fix. If none of these exists, or onMapReady has not yet built markerOptions, nothing
     * is written but the navigation still happens.
     */
    private void saveParkingLocation(boolean savePosition) {
        AppLog.logDetail("DetailLocationActivity Save Location mPointOverlay = " + markerOptions);
        pendingLocation = null;
        if (markerOptions != null) {
            AppLog.logDetail("DetailLocationActivity DetailLocationActivity mPointOverlay is null ");

            String vehicleID = EngineDataManager.getInstance().getVin();
            boolean isvinPresent = hasVehicleRecord();

            Location location = null;
            if (findLastKnownLocation() != null) {
                location = findLastKnownLocation();
            }
            LatLng gp = null;

            if (pinnedPosition != null) {
                gp = pinnedPosition;
            } else {
                gp = carPosition;
            }
            if (gp == null) {
                if (location != null)
                    gp = new LatLng(location.getLatitude(), location.getLongitude());
            }

            if (gp != null) {
                AppLog.logDetail("DetailLocationActivity " + "GeoPoint : " + "Latitude: " + gp.latitude + " Longitude: "
                        + gp.longitude);
                ContentValues cv = new ContentValues();
                double latitude = gp.latitude;
                double longitube = gp.longitude;
                // Coordinates are stored as strings of degrees times 1E6. A latitude of 37.5 is
                // written as 3.75E7, as String.valueOf prints it, and loadSavedPosition divides by
                // 1E6 to get 37.5 back.
                cv.put("longitude", String.valueOf(longitube * 1E6));
                cv.put("latitude", String.valueOf(latitude * 1E6));

                long date = System.currentTimeMillis();
                cv.put("meter_set_time", date);
                cv.put("display_parking_time", date);
                cv.put("vin", vehicleID);

                String email = permissionHelper.getAutoLoginEmail();
                // Rows are scoped by VIN and this login email, the same pair loadSavedPosition
                // selects on.
                cv.put("user_id", email);
                hasParkingInfo();
                AppLog.logDetail("DetailLocationActivity Save Location mParkingInfoID = " + parkingInfoId);
                if (savePosition) {
                    // When a row exists for this VIN and the caller supplied an id, that row is
                    // updated by _id. Anything else inserts a row and switches mode to 2 so the
                    // extra below reports a set location.
                    if (isvinPresent && parkingInfoId != -1) {
                    	getContentResolver().update(parkingInfoUri, cv, "_id=" + parkingInfoId, null);
                        AppLog.logDetail("DetailLocationActivity Save Location mParkingInfoID UPDATE ");
                    } else {
                        AppLog.logDetail("DetailLocationActivity Save Location mParkingInfoID INSERT ");
                        mode = 2;
                        getContentResolver().insert(parkingInfoUri, cv);
                    }
                }
            }
        }

        Intent myIntent = new Intent(this, ParkMinderActivity.class);
        // Mode 2 sends extra 9, logged as SET_LOCATION, and any other mode sends 10, logged as
        // NO_DATA. An update made in mode 4 therefore leaves mode at 4 and sends 10.
        if (mode == 2) {
            AppLog.logDetail("DetailLocationActivity " + "Save Location mParkingInfoID SET_LOCATION ");

            myIntent.putExtra("ParkMinderActivity", 9);
        } else {
            AppLog.logDetail("DetailLocationActivity " + "Save Location mParkingInfoID NO_DATA ");
            myIntent.putExtra("ParkMinderActivity", 10);
        }

        startActivity(myIntent);
    }

    /**
     * Runs on every onResume. It wires the three buttons to onClick, clears the distance text, and
     * sets the title, button label and visibility for the mode. Mode 1 hides the distance, route
     * and position controls, mode 4 hides the distance and route but shows the position button,
     * and other modes show everything.
     */
    private void updateUi(int mMode) {
        WRButton btn = (WRButton) findViewById(R.id.wRButtonInformationSet);
        btn.setOnClickListener(this);

        ImageButton pedestrianButton = (ImageButton) findViewById(R.id.pedestrian);
        pedestrianButton.setOnClickListener(this);

        ImageButton positionButton = (ImageButton) findViewById(R.id.position);
        positionButton.setOnClickListener(this);

        LinearLayout valet_linear = (LinearLayout) findViewById(R.id.linearLayoutDistance);

        WRTextView valet_btn = (WRTextView) findViewById(R.id.btn_distance);
        valet_btn.setText(R.string.txt_img_distance);

        distanceText = ((TextView) findViewById(R.id.dist_num));
        distanceText.setText("");

        if (mMode == 1) {
            setTitleBar(R.string.title_send_email);
            btn.setText(R.string.option_send_email);
            // drawSetLocationMapView does nothing while map is null, so on the first resume the
            // drawing is left to onMapReady.
            drawSetLocationMapView();

            valet_btn.setVisibility(View.GONE);
            valet_linear.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);

            pedestrianButton.setVisibility(View.GONE);
            positionButton.setVisibility(View.GONE);

        } else if (mMode == 4) {
            setTitleBar(R.string.title_set_location);
            btn.setText(R.string.option_save_location);
            drawSetLocationMapView();

            valet_btn.setVisibility(View.GONE);
            valet_linear.setVisibility(View.GONE);
            pedestrianButton.setVisibility(View.GONE);
            positionButton.setVisibility(View.VISIBLE);
        } else {
            setTitleBar(R.string.title_parking_minder);
            btn.setText(R.string.txt_btn_information);
            drawSetLocationMapView();

            distanceText.setVisibility(View.VISIBLE);
            pedestrianButton.setVisibility(View.VISIBLE);
            positionButton.setVisibility(View.VISIBLE);

            valet_btn.setVisibility(View.VISIBLE);
            valet_linear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the shared title bar, routes its button taps to onTitleBarButtonClick and sets the
     * title text; the type code is passed through unchanged.
     */
    private void setTitleBar(int resource_id) {
        titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
        titleBar.setType(514);
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(getString(resource_id));
    }

    /**
     * Yes writes the spot through saveParkingLocation(true) and No only closes. Either way this
     * activity, as the dismiss listener, sets clickEnabled again.
     */
    private void showSaveConfirmDialog(int msg_id) {
        PopupDialog popup = new PopupDialog(DetailLocationActivity.this);
        popup.setMessageResource(msg_id);
        popup.setIcon(R.drawable.popup_icon_question);
        popup.setOnDismissListener(this);
        popup.setCancelButton(R.string.txt_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        popup.setOkButton(R.string.txt_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                saveParkingLocation(true);
                dialog.dismiss();
            }
        });

        popup.show();
    }

    /**
     * One-button notice; closing it re-enables clicks through onDismiss.
     */
    private void showAlertDialog(int msg_id) {
        PopupDialog popup = new PopupDialog(DetailLocationActivity.this);
        popup.setIcon(R.drawable.popup_icon_exclamation);
        popup.setMessageResource(msg_id);
        popup.setOnDismissListener(this);
        popup.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        popup.show();
    }

    /**
     * Called from onCreate. On API 23 and up, a missing fine-location permission triggers one
     * prompt; otherwise the permission is marked as held and the last known fix is cached. Below
     * 23, permissions are granted at install time, and the flag is set only when a last known fix
     * can be read.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                if (!permissionAsked) {
                    permissionAsked = true;
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, FINE_LOCATION_REQUEST_CODE);
                }
            } else {
                hasLocationPermission = true;
                if (findLastKnownLocation() != null) {
                    lastLocation = findLastKnownLocation();
                } else {
                    AppLog.logTrace("onCreate Build.VERSION.SDK_INT >= Build.VERSION_CODES.M - getLocationFromProviders is null");
                }
            }
        } else {
            if (findLastKnownLocation() != null) {
                lastLocation = findLastKnownLocation();
                hasLocationPermission = true;
            } else {
                AppLog.logTrace("Build.VERSION.SDK_INT < Build.VERSION_CODES.M - getLocationFromProviders is null");
            }
        }
    }

    /**
     * Starts the asynchronous map load; map stays null until onMapReady receives it.
     */
    private void initMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Walks every provider LocationManager lists, enabled or not, and returns the first non-null
     * last known fix, or null. A SecurityException from one provider is printed and the loop moves
     * on, so without permission the result is null rather than a crash.
     */
    private Location findLastKnownLocation() {
        Location location = null;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        for (int i = 0; i < providers.size(); i++) {
            String provider = providers.get(i);
            try {
                if (provider != null) {
                    location = manager.getLastKnownLocation(provider);
                }
                if (location != null) {
                    break;
                }
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
        return location;
    }

    /**
     * Formats the current time with the pattern shown, under a Locale built from getCountryCode,
     * then upper-cases the first character so a lowercase month abbreviation starts with a
     * capital. onLocationChanged stores the result as display text in mode 4.
     */
    private String formatCurrentDate() {
        Calendar cal = Calendar.getInstance();
        Locale locale = new Locale(getCountryCode());
        DateFormat df = new SimpleDateFormat("MMM dd, yyyy  h:mm a", locale);
        String formattedDate = df.format(cal.getTime());
        formattedDate = formattedDate.substring(0, 1).toUpperCase() + formattedDate.substring(1);
        return formattedDate;
    }

    /**
     * Takes the network country ISO, falls back to the SIM's if it is empty, and then to the
     * configured locale's country; the result can still be empty.
     */
    private String getCountryCode() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();

        if (countryCodeValue.isEmpty()) {
            countryCodeValue = tm.getSimCountryIso();
        }

        if (countryCodeValue.isEmpty()) {
            countryCodeValue = getResources().getConfiguration().locale.getCountry();
        }

        return countryCodeValue;
    }

    /**
     * Returns the nickname in the first vehicle_list row for the current VIN, or an empty string
     * if there is none; in mode 4 the save-vehicle text replaces it. onMapReady uses the result as
     * the marker title.
     */
    private String getVehicleName() {
        String nickname = "";
        String vehicleId = EngineDataManager.getInstance().getVin();
        String selection = "vin=?";
        String[] selectionArgs = {vehicleId};
        DetailCursor cursor = null;
        
        ContentResolver cr = this.getContentResolver();
        cursor = new DetailCursor(cr.query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list"), projection, selection, selectionArgs, null));
       
        if (cursor != null && cursor.getCount() > 0) {
            AppLog.logDetail(" DetailLocationActivity getVehicleName DB size is not zero ");
            cursor.moveToFirst();
            nickname = cursor.getString(0);
        }
        if (cursor != null)
            cursor.close();

        if (mode == 4) {
            nickname = getResources().getString(R.string.text_save_vehicle);
        }
        AppLog.logDetail(" DetailLocationActivity getVehicleName vehicleName = " + nickname);
        return nickname;
    }

    /**
     * When the map, car position, an existing marker and its options are all present, it redraws
     * the marker at the stored spot and, once the map has loaded, frames car and last fix
     * together. Otherwise, outside mode 4, it looks for a position and moves the camera at the
     * current zoom only when neither myPosition nor a stored spot is known and the device has a
     * last known fix. Without a map it does nothing.
     */
    private void drawSetLocationMapView() {
        LatLng gp = null;

        AppLog.logDetail("DetailLocationActivity drawSetLocationMapView mMyLocation : " + myPosition);
        if (map != null) {
            float zoom = map.getCameraPosition().zoom;

            if (carPosition != null && parkingMarker != null && markerOptions != null) {
                gp = carPosition;
                // Removing the old marker first keeps a single parking marker on the map.
                if (parkingMarker != null) {
                    parkingMarker.remove();
                }
                markerOptions.position(gp);
                parkingMarker = map.addMarker(markerOptions);
                parkingMarker.showInfoWindow();
                
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // lastLocation is null when no fix has been cached yet; the camera then
                        // stays where it is.
                        if (lastLocation != null){
                            CameraUpdate cu = buildCameraBounds(carPosition, 
                                    new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                            if (cu != null)
                                map.animateCamera(cu);
                        }
                    }
                });
            }  else {
                if (mode != 4){
                    if (myPosition != null){
                        gp = myPosition;
                    } else {
                        gp = loadSavedPosition();
                    }
                    if (gp == null && findLastKnownLocation() != null){
                        gp =  new LatLng(findLastKnownLocation().getLatitude(), findLastKnownLocation().getLongitude());
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(gp, zoom));
                    } else {
                            AppLog.logTrace("DrawSetLocationMapView - location is null");
                    }
                }
            }
        }
    }

    /**
     * Reads the first parking_info row for this VIN and login email and divides both stored
     * strings by 1E6, so 3.75E7 becomes 37.5. It returns null when there is no row, when either
     * column is null, or when the text does not parse.
     */
    private LatLng loadSavedPosition() {
        LatLng panning_gp = null;
        double latitude, longitube;

        String vehicleID = EngineDataManager.getInstance().getVin();
        String selection = "vin=? AND user_id=?";
        String[] selectionArgs = {vehicleID, permissionHelper.getAutoLoginEmail()};
        DetailCursor cursor = null;

        cursor = new DetailCursor(getContentResolver().query(parkingInfoUri,
                new String[]{"latitude", "longitude"}, selection, selectionArgs, null));

        // moveToFirst is false for an empty cursor, which leaves the result null.
        if (cursor != null && cursor.moveToFirst()) {
            String lat = cursor.getString(0);
            String lon = cursor.getString(1);

            AppLog.logDetail("\033[41m" + " DetailLocationActivity lat(" + lat + ") lon(" + lon + ")" + "\033[0m");
            if (lat == null || lon == null) {
                panning_gp = null;
            } else {
                try {
                    latitude = Double.parseDouble(cursor.getString(0)) / 1E6;
                    longitube = Double.parseDouble(cursor.getString(1)) / 1E6;

                    AppLog.logDetail("\033[41m" + " DetailLocationActivity intlat(" + latitude + ") " + "intlon("
                            + longitube + ")" + "\033[0m");
                    panning_gp = new LatLng(latitude, longitube);
                } catch (NumberFormatException ne) {
                    try {
                        latitude = Double.parseDouble(cursor.getString(0)) / 1E6;
                        longitube = Double.parseDouble(cursor.getString(1)) / 1E6;

                        panning_gp = new LatLng(latitude, longitube);
                    } catch (NumberFormatException ne1) {
                        AppLog.logDetail("DetailLocationActivity NumberFormatException ne = " + ne1.getMessage());
                    }
                    AppLog.logDetail("\033[41m" + " DetailLocationActivity FromDB float gp (" + panning_gp + ")"
                                    + "\033[0m");
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return panning_gp;
    }

    /**
     * Returns true when parking_info holds any row at all. No selection is applied, so rows of
     * every VIN and user count.
     */
    private boolean hasParkingInfo() {
        String vehicleID = EngineDataManager.getInstance().getVin();
       
        ContentResolver cr = this.getContentResolver();
        Cursor cursor = cr.query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), vehicleColumns, null, null, null);
        
        boolean result = false;
        
        if (cursor != null && cursor.getCount() != 0) {
        	cursor.moveToFirst();
            result = true;
            cursor.close();
        }
       
        return result;
    }

    /**
     * True when parking_info has at least one row for the current VIN, whichever user it belongs
     * to; only the count is checked.
     */
    private boolean hasVehicleRecord() {
        String vehicleID = EngineDataManager.getInstance().getVin();
        String selection = "vin=?";
        String[] selectionArgs = {vehicleID};
        DetailCursor cursor = null;
        boolean result = false;

        cursor = new DetailCursor(getContentResolver().query(parkingInfoUri, vehicleColumns, selection, selectionArgs, null));

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            cursor.close();

            result = true;
        }
        return result;
    }

    /**
     * Reloads the stored spot and builds an HTML body that links to a map of its coordinates, once
     * as an anchor and once as plain text. When no spot is stored, the link is empty.
     */
    private String buildEmailBody() {
        carPosition = loadSavedPosition();
        String uri = "";
        if (carPosition != null) {
            uri = "http://maps.google.com/maps?q=" + carPosition.latitude + "," + carPosition.longitude;
        }
        return "My parking place, check it out.<br><br>" + "<a href=\"" + uri + "\">" + "current location" + "</a><br><br>"
                + uri + "<br    ><br>"
                + "Remark: Sending an email from the UVO application before the parking location image is completely loaded may result in missing map information. You can see your vehicle's location on the map by clicking the link above.";
    }
    
    /**
     * Captures at once when the helper reports that storage access is allowed. The code 255
     * matches the storage case in onRequestPermissionsResult, which captures after a grant.
     */
    private void checkStoragePermissionAndCapture() {
    	boolean ok = permissionHelper.checkStoragePermission(this, 255);
 	   if (ok){
 		   captureMapAndEmail();
 	   }
    }
    
    /**
     * Loads the stored spot only if none is cached, and reports whether one is now known.
     */
    private boolean ensureCarPosition() {
        if (carPosition == null) {
            carPosition = loadSavedPosition();
        }
        return carPosition != null;
    }

    /**
     * Acts only once onLocationChanged has set myPosition. It reloads the stored spot and, if one
     * exists, launches the maps app with walking directions from the user to the car. A failed
     * launch, for example when that app is absent, is only logged.
     */
    private void startPathFinder() {
        if (myPosition != null) {
            LatLng from_gp = myPosition;
            carPosition = loadSavedPosition();
            if (from_gp != null && carPosition != null) {
                String uri = "http://maps.google.com/maps?saddr="
                        + String.valueOf(from_gp.latitude) + "," + String.valueOf(from_gp.longitude)
                        + "&daddr=" + String.valueOf(carPosition.latitude) + ","
                        + String.valueOf(carPosition.longitude)
                        + "&dirflg=w";
                AppLog.logDetail("DetailLocationActivity pathFinder : " + uri);
                try {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    it.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(it);
                } catch (Exception e) {
                    AppLog.logDetail("DetailLocationActivity pathFinder Exception : " + e);
                }
            } else {
                AppLog.logDetail(" mMyPosition " + from_gp + " mCarPosition "
                        + carPosition);
                // Re-enables clicks here because no dialog will close to do it.
                clickEnabled = true;
            }
        }
    }

    /**
     * Converts the straight-line distance from meters to feet and picks a unit: under 30 ft gives
     * a fixed text, under 533 ft whole feet, and anything longer miles to two places. For 100 m,
     * 328.08 ft gives "328 ft"; for 200 m, 656 ft is past 533, and 200 × 0.0006213712 gives "0.12
     * mi". Returns an empty string if either point is null.
     */
    public String formatDistance(LatLng position1, LatLng position2) {
        float[] distance = new float[1];
        float distFeet = 0;
        int valet_dist = 0;
        String distString = "";
        
        if (position1 != null && position2 != null) {
            Location.distanceBetween(position1.latitude, position1.longitude, position2.latitude, position2.longitude, distance);

            // 3.2808 is feet per meter; the int cast truncates, so 29.9 ft still falls in the
            // under-30 case.
            distFeet = distance[0] * 3.2808F;
            valet_dist = (int) distFeet;

            if (valet_dist < 30) {
                distString = "< 30 ft   ";
            } else if (valet_dist < 533) {
                distString = Integer.toString(valet_dist) + " ft  ";
            } else {
                // Locale.US keeps a dot as the decimal separator whatever the device locale is.
                distString = String.format(Locale.US, "%.2f mi", distance[0] * 0.0006213712F);
            }
        }

        return distString;
    }

    // LocationListener
    @Override
    public void onLocationChanged(Location location) {
        // Every fused fix updates the user position and reloads the stored spot, then redraws.
        // Mode 4 places the save marker at the stored spot, or at the fix when there is none, and
        // stores the display date. Other modes put the car marker in the center at the current
        // zoom, or clear the map when no spot exists. The distance text is updated last.
        currentLocation = location;
        myPosition = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        carPosition = loadSavedPosition();
        lastLocation = location;

        if (map == null || markerOptions == null) {
            // The map is not ready yet, so only the distance below is updated.
        } else if (mode == 4) {
            BitmapDescriptor bitmapSet = BitmapDescriptorFactory.fromResource(R.drawable.position_icon_red);
            LatLng gp = carPosition != null ? carPosition : 
                new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // clear removes every marker, which is why parkingMarker is reassigned right after.
            map.clear();
            markerOptions.position(gp).title(getString(R.string.parking_minder_save_location)).icon(bitmapSet)
                    .snippet("").draggable(false);
            // Saves the current time text that getDisplayDate later returns as the marker snippet.
            saveDisplayDate(formatCurrentDate());
            
            parkingMarker = map.addMarker(markerOptions);
            parkingMarker.showInfoWindow();
            // Re-registered on each fix; a long press moves the marker to the pressed point and
            // records it in pinnedPosition, which saveParkingLocation prefers.
            map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng point) {
                    pinnedPosition = point;
                    if (parkingMarker != null) {
                        parkingMarker.remove();
                    }
                    markerOptions.position(pinnedPosition);
                    parkingMarker = map.addMarker(markerOptions);
                    parkingMarker.showInfoWindow();        
                }
            });
        } else {
            if (carPosition != null) {
                map.clear();
                markerOptions.position(carPosition).draggable(false).snippet(getDisplayDate());
                parkingMarker = map.addMarker(markerOptions);
                float zoom = map.getCameraPosition().zoom;
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(parkingMarker.getPosition(), zoom);
                map.moveCamera(cu);
                parkingMarker.showInfoWindow();
            } else { // no parking position available yet
                map.clear();
            }
        }

        // When the stored spot is still unknown it is read once more; formatDistance returns an
        // empty string for a null point, which blanks the text.
        if (myPosition != null & carPosition != null) {
            distanceText.setText(formatDistance(myPosition, carPosition));
        } else {
            if (myPosition != null) {
                distanceText.setText(formatDistance(myPosition, loadSavedPosition()));
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Fused updates can be requested only on a connected client; onStart starts the
        // connection.
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects after a suspension, after which onConnected requests updates again.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
    
    // OnMapReadyCallback
    @Override
    public void onMapReady(GoogleMap googleMap2) {
        // Receives the map from initMap and sets it up: the my-location layer if permitted,
        // built-in buttons off, custom info windows, and the camera on the last known fix at zoom
        // 16. It then places the parking marker at the stored spot, or at myPosition when there is
        // none. Dragging and long-press pinning apply only in mode 4, and both feed
        // pinnedPosition.
        float zoom;
        map = googleMap2;
       
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        int hasLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	        // Without permission the layer stays off; the map-location result turns it on after a
	        // grant.
	        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
	            if (!permissionAsked) {
	                permissionAsked = true;
	                requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, MAP_LOCATION_REQUEST_CODE);
	            }
	        } else {
	        	map.setMyLocationEnabled(true);
	        }
        } else {
        	map.setMyLocationEnabled(true);
        }
        
        // The activity's own position button takes the place of the map's location button.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);

        MapInfoWindowAdapter infoWindow = new MapInfoWindowAdapter(this);
        map.setInfoWindowAdapter(infoWindow);
        Location location = findLastKnownLocation();
        if (location != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location
                    .getLongitude()), 16));
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.position_icon_red);

        boolean setMode = mode == 4;
        // markerOptions is created only here; saveParkingLocation and onLocationChanged skip
        // drawing and saving until it exists.
        markerOptions = new MarkerOptions().title(getVehicleName())
                .icon(bitmap).draggable(setMode);

        String savedDate = getDisplayDate();
        // A stored display text becomes the snippet unless the title is the save-location text.
        if (!savedDate.isEmpty() && !markerOptions.getTitle()
                        .equals(getString(R.string.parking_minder_save_location))) {
            markerOptions.snippet(savedDate);
        }
        /*
         * 1. Zoom to marker if user location is not available. 2. Zoom to user and car location if both available
         */
        // loadSavedPosition set car position.
        if (carPosition == null) {
            // onResume has usually loaded the spot already; this covers the case where onMapReady
            // runs first.
            carPosition = loadSavedPosition();
        }
        if (carPosition != null) {
            LatLng gp = carPosition;
            markerOptions.position(gp).draggable(setMode);
                        
            if (parkingMarker != null) {
                parkingMarker.remove();
            }
            parkingMarker = map.addMarker(markerOptions);
            parkingMarker.showInfoWindow();
            // The camera frames car and user together only outside mode 4 and with a known fix;
            // otherwise it centers on the car at zoom 16.
            if (lastLocation != null && mode != 4) {
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                            CameraUpdate cu = buildCameraBounds(carPosition, 
                                    new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                            if (cu != null)
                                map.animateCamera(cu);
                    }
                });
            } else {
                zoom = 16;
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(carPosition, zoom));
            }
        } else { // no parking info yet
            if (myPosition != null) {
                zoom = 16;
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(myPosition, zoom));
                markerOptions.position(myPosition).draggable(setMode);
            
                if (parkingMarker != null) {
                    parkingMarker.remove();
                }
                parkingMarker = map.addMarker(markerOptions);
                parkingMarker.showInfoWindow();
            }
        }

        if (mode == 4) {
            // Same long-press pinning as onLocationChanged installs, registered here so it works
            // before the first fix arrives.
            map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng point) {
                    pinnedPosition = point;
                    if (parkingMarker != null) {
                        parkingMarker.remove();
                    }
                    markerOptions.position(pinnedPosition);
                    parkingMarker = map.addMarker(markerOptions);
                    parkingMarker.showInfoWindow(); 
                }
            });
        }

        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Only the drop position is kept; intermediate drag positions are ignored.
                pinnedPosition = marker.getPosition();
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // A map tap normally hides the open info window, so the parking marker's window is
                // shown again.
                if (parkingMarker != null) {
                    parkingMarker.showInfoWindow();
                }
            }
        });
    }

    /**
     * Written with apply, so the disk write happens in the background while readers in this
     * process see the new value at once.
     */
    public void saveDisplayDate(String date) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("detail_location_prefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DISPLAY_DATE", date);
        editor.apply();
    }

    @Override
    public void onTitleBarButtonClick(int originId) {
        // Acts only when the activity resumed more than 500 ms ago, so taps made during the resume
        // transition or while paused (resumeTime 0) are dropped. Code 2 returns to HomeActivity,
        // clearing the activities above it, and finishes this one; 512 only finishes.
        Intent it;
        switch (originId) {
            case 2:
                if (resumeTime > 0L && System.currentTimeMillis() - resumeTime > 500) {
                    it = new Intent(this, HomeActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                    if (!isFinishing()) finish();
                }
                break;
            case 512:
                if (resumeTime > 0L && System.currentTimeMillis() - resumeTime > 500) {
                    if (!isFinishing()) finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the location request: high accuracy priority, a 10 second interval, a 5 second fastest
     * interval and a smallest displacement of 5 meters.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();

        // Sets the desired interval for active location updates.
        locationRequest.setInterval(10000L);

        // Sets the fastest rate for active location updates.
        locationRequest.setFastestInterval(5000L);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(5.0F);
    }

    /**
     * Builds a GoogleApiClient that uses the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // createLocationRequest also runs here, so locationRequest exists before onConnected uses
        // it. The client's callbacks target this activity; it is connected in onStart and
        // disconnected in onStop.
        createLocationRequest();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void requestLocationUpdates() {
    	// Without permission it prompts once with LOCATION_UPDATES_REQUEST_CODE, and the grant
    	// branch in onRequestPermissionsResult then makes the request. With permission, or below
    	// API 23, it requests updates right away.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        int hasPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
	            if (!permissionAsked) {
	                permissionAsked = true;
	                requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 
	                		LOCATION_UPDATES_REQUEST_CODE);
	            }
	        } else {
	        	LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
	        }
    	} else {
        	LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    	}
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Runs only on a connected client; onPause calls it before onStop disconnects.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * After OK it goes on to the enable-GPS dialog when GPS is off. This dialog has no dismiss
     * listener, so the click handler that shows it re-enables clicks itself.
     */
    public void showNetworkErrorDialog() {
        PopupDialog popup = new PopupDialog(this);
        popup.setIcon(R.drawable.popup_icon_exclamation);
        popup.setTitle(R.string.error_internal_network_title);
        popup.setMessageResource(R.string.error_network_no_retry);
        popup.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                if (!permissionHelper.isGpsEnabled(DetailLocationActivity.this)){
                    permissionHelper.showEnableGpsDialog(DetailLocationActivity.this);	
                }
            }
        });

        popup.show();
    }

    /**
     * The snapshot arrives asynchronously. The callback writes it as a PNG to a fixed name in the
     * root of external storage, replacing any earlier capture, and passes the path to sendEmail.
     * The one-element arrays let the anonymous callback assign values declared in this method. PNG
     * is lossless, so the quality argument 90 has no effect.
     */
    public void captureMapAndEmail() {
    	final Bitmap[] bitmap = new Bitmap[1];
		final String[] fileName = {""};

    	GoogleMap.SnapshotReadyCallback snapReady = new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                bitmap[0] = snapshot;
                try {
                	fileName[0] = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/ParkingLocation" + ".png";
                    FileOutputStream fos = new FileOutputStream(fileName[0]);
                    bitmap[0].compress(Bitmap.CompressFormat.PNG, 90, fos);

                    sendEmail(fileName[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write re-enables clicks; after a successful send, clicks stay off
                    // until onResume sets them again.
                    clickEnabled = true;
                }
            }
        };
        map.snapshot(snapReady);
    }
    
    @Override
    public void onClick(View v) {
        // The pedestrian button starts walking directions, the information button acts by mode,
        // and the position button moves the camera; the first two share the clickEnabled guard.
        switch (v.getId()) {
            case R.id.pedestrian:
                if (clickEnabled) {
                    clickEnabled = false;
                    // With a stored spot it routes. Without one it shows a notice at most once per
                    // 500 ms, and a tap inside that window only re-enables clicks.
                    if (ensureCarPosition()) {
                        startPathFinder();
                    } else {
                        long currentClickTime = System.currentTimeMillis();
                        long elapsedTime = currentClickTime - lastClickTime;
                        if (elapsedTime > 500) {
                            lastClickTime = currentClickTime;

                            showAlertDialog(R.string.message_pathfinder_alert);
                        } else {
                            clickEnabled = true;
                        }
                    }
                } else {
                	// While clicks are disabled, a tap offers the app settings dialog if location
                	// permission is missing, or the GPS dialog if GPS is off, and re-enables
                	// clicks; otherwise the tap is ignored.
                	if (!hasLocationPermission) {
                		permissionHelper.showAppSettingsDialog((Context) this, R.string.location_permissions_required );
                        clickEnabled = true;
                    } else if (!permissionHelper.isGpsEnabled(this)) {
                        permissionHelper.showEnableGpsDialog(this);
                        clickEnabled = true;
                    }
                }
                break;

            case R.id.wRButtonInformationSet:
                if (clickEnabled) {
                    clickEnabled = false;
                    // Mode 1 emails a snapshot, mode 4 asks for confirmation before saving and
                    // needs a network, and other modes open ParkMinderActivity without writing
                    // anything.
                    if (mode == 1) {
                    	checkStoragePermissionAndCapture();
                    } else if (mode == 4) {
                        if (permissionHelper.isNetworkAvailable()){
                            showSaveConfirmDialog(R.string.message_save_location);
                        } else {
                            showNetworkErrorDialog();
                            clickEnabled = true;
                        }
                    } else {
                        saveParkingLocation(false);
                    }
                } else {
                	if (!hasLocationPermission) {
                		permissionHelper.showAppSettingsDialog((Context) this, R.string.location_permissions_required );
                		clickEnabled = true;
                	} else if (!permissionHelper.isGpsEnabled(this)) {
                		permissionHelper.showEnableGpsDialog(this);
                		clickEnabled = true;
                	}
                }
                break;
            case R.id.position : {
                // The first position tap starts fused updates if nothing has requested them yet.
                if (!m_locationRequested) {
                    m_locationRequested = true;
                    requestLocationUpdates();
                }
                if (permissionHelper.isGpsEnabled(this) && hasLocationPermission) { 
                    // Without a cached fix or a map there is nothing to center on, and break
                    // leaves the switch.
                    if (lastLocation != null && map != null) {
                        if (!map.isMyLocationEnabled()) {
                            // The layer is turned on only when fine or coarse location is granted.
                            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, 
                                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                break;
                            } else {
                                map.setMyLocationEnabled(true);    
                            }
                        }
                    } else {
                        break;
                    }
                    // Mode 4 centers on the user at zoom 16. Other modes frame car and user
                    // together once the map has loaded, or center on myPosition when no spot is
                    // stored.
                    if (mode == 4) {
                        CameraUpdate cu = CameraUpdateFactory
                                .newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 16);
                        map.animateCamera(cu);
                    } else {
                        if (carPosition != null) {
                            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                @Override
                                public void onMapLoaded() {
                                        CameraUpdate cu = buildCameraBounds(carPosition, 
                                                new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                                        if (cu != null)
                                            map.animateCamera(cu);
                                }
                            });
                        } else {
                            if (myPosition != null){
                                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(myPosition, 16);
                                map.animateCamera(cu);
                            }
                        }
                    }
                } else {
                    // With GPS off or permission missing, a debounced tap explains the problem;
                    // when permission is held, the camera also moves to the stored spot.
                    long currentClickTime = System.currentTimeMillis();
                    long elapsedTime = currentClickTime - lastClickTime;
                    if (elapsedTime > 500) {
                        lastClickTime = currentClickTime;
                        if (!hasLocationPermission) {
                            permissionHelper.showAppSettingsDialog((Context) this, R.string.location_permissions_required );
                        } else {
                            showAlertDialog(R.string.message_enable_gps);
                            if (carPosition != null){
                                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(carPosition, 16);
                                map.animateCamera(cu);
                            }
                        }
                    }
                }
            }
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // While the app's lock screen is on, the activity closes immediately and none of the setup
        // below runs.
        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            if (!isFinishing()) {
                finish();
                }
        } else {
            // Location request and client are built before onStart, which connects the client.
            createLocationRequest();
            m_locationRequested = false;
            buildGoogleApiClient();
            
            KMATelematicsApplication.getInstance().addActivity(this);
            Bundle extra = getIntent().getExtras();
            if (extra == null) {
                mode = 2;
            } else {
                // A caller that passes any extras must include an integer under this key, because
                // a missing value fails when unboxed; mode 4 also needs the row id key.
                mode = (Integer) extra.get("DetailLocationActivity");
                if (mode == 4) {
                    parkingInfoId = (Integer) extra.get("DetailLocationActivity_SAVE_MODE");
                }
            }
            setContentView(R.layout.m_detail_location_activity);
            justCreated = true;
            // Runs after setContentView and before initMap, so lastLocation and
            // hasLocationPermission are set before the map callback reads them.
            checkLocationPermission();
            
            spareText1 = null;
            spareText2 = null;
            spareText3 = null;
            spareTime1 = 0;

            // Map loading starts last, after the layout holding the map fragment is in place.
            initMap();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KMATelematicsApplication.getInstance().removeActivity(this);
        pendingLocation = null;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // Every dialog registered with this listener re-enables clicks when it closes, whether by
        // a button or by back.
        clickEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while the activity is not in front, and a zero resumeTime blocks title bar
        // taps until onResume.
        stopLocationUpdates();
        resumeTime = 0L;
        justCreated = false;
    }
 
    // Handles the results of runtime permission requests
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result marks updates as requested, so the position button does not request them
        // again.
        m_locationRequested = true;
        switch (requestCode) {
            case FINE_LOCATION_REQUEST_CODE: {
                // A grant allows clicks again and starts fused updates; a refusal leaves
                // hasLocationPermission false, so later taps offer the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasLocationPermission = true;
                    clickEnabled = true;
                    try {
                        LocationServices.FusedLocationApi
                        .requestLocationUpdates(googleApiClient, locationRequest, this);
                    } catch (SecurityException ex){
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case LOCATION_UPDATES_REQUEST_CODE : {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        hasLocationPermission = true;
                        clickEnabled = true;
                        LocationServices.FusedLocationApi
                        .requestLocationUpdates(googleApiClient, locationRequest, this);
                    } catch (SecurityException ex){
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case MAP_LOCATION_REQUEST_CODE : {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        hasLocationPermission = true;
                        // The map exists here because only onMapReady prompts with this code.
                        map.setMyLocationEnabled(true);
                        } catch (SecurityException ex){
                            ex.printStackTrace();
                        }
                    }
                break;
            }
            case 255: {
			    // A grant takes the snapshot that checkStoragePermissionAndCapture could not; a
			    // refusal points the user to app settings.
			    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			        Log.v(ParkMinderActivity.class.getSimpleName(), "Permission: " + permissions[0]
			                + "was " + grantResults[0]);
			        // Take screenshot
			        captureMapAndEmail();
			    } else {
			    	permissionHelper.showAppSettingsDialog((Context) this, R.string.storage_permission_required);
			    }
			    break;
        	}
            default:
                break;
        }	
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate set the flag to true, so for a recreated activity the saved value
        // wins.
        justCreated = savedInstanceState.getBoolean("mJustCreated");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Network and GPS prompts appear only on the first resume after creation.
        if (justCreated) {
            if (!permissionHelper.isNetworkAvailable()) {
                showNetworkErrorDialog();
            }
            if (!permissionHelper.isGpsEnabled(this)) {
                permissionHelper.showEnableGpsDialog(this);
            }
        }
        // Being able to read a last known fix is taken as proof that location permission is held.
        if (findLastKnownLocation() != null){
            lastLocation = findLastKnownLocation();
            hasLocationPermission = true;
        } 
        // Starts the 500 ms window that onTitleBarButtonClick waits out.
        resumeTime = System.currentTimeMillis();
        ((KMATelematicsApplication) getApplication()).checkLoginStatusValidity();

        // The stored spot may have changed while the activity was away, so it is reloaded before
        // updateUi redraws.
        carPosition = loadSavedPosition();
       
        updateUi(mode);

        // Any action that was still guarded when the activity left is unblocked on return.
        clickEnabled = true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("mJustCreated", justCreated);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting leads to onConnected, which requests location updates.
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting only a connected client pairs with the connect in onStart.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // In mode 1, touches are consumed by returning true, so a view using this listener ignores
        // them; other modes let them pass.
        if (mode == 1) {
            return true;
        } else {
            return false;
        }
    }
}
