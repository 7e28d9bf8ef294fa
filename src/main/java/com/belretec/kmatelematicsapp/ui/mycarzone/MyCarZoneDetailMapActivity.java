/*
 * Shows one curfew, geofence or speed alert on a Google map, chosen by matching the Uri in the
 * launching intent's DETAILS_MODE extra. onCreate and onResume start an asynchronous
 * content-provider query whose projection depends on that match. The query callback turns the
 * first row into AlertMapInfo items, keeps those with a position, and hands them to showMarkers.
 * The map arrives later through getMapAsync, so mapItems and displayType are kept for onMapReady
 * to draw, and drawing also waits for the map-loaded callback. A marker tap redraws the same items
 * in selected mode, which keeps the camera still and opens the tapped marker's info window.
 */
package com.belretec.kmatelematicsapp.ui.mycarzone;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.ui.BaseMapActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.MapInfoWindowAdapter;
import com.belretec.kmatelematicsapp.utils.AlertMapInfo;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DateFormatter;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

import java.util.ArrayList;

public class MyCarZoneDetailMapActivity extends BaseMapActivity implements View.OnClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback, CommonUITitleBar.OnTitleBarButtonClickListener {

    /**
     * Zoom used when only one marker is drawn, since a single point gives no bounds to fit.
     */
    private final float zoomLevel = 15.0f;
    /**
     * Curfew indexes are positions in the curfewColumns projection, so each must stay in step with
     * that array; for example curfewGpsOnColumn 3 reads "gps_on".
     */
    private final int curfewStartDateColumn = 0;
    private final int curfewEndDateColumn = 1;
    private final int curfewFirstTimeColumn = 2;
    private final int curfewGpsOnColumn = 3;
    private final int curfewGpsOffColumn = 4;
    private final int curfewGpsViolationColumn = 5;
    /**
     * Geofence indexes into geofenceColumns; geofenceInOutColumn 8 reads "inout" as an int and
     * geofenceLengthColumn 5 reads the radius text.
     */
    private final int geofenceStartTimeColumn = 0;
    private final int geofenceEndTimeColumn = 1;
    private final int geofenceStartDateColumn = 2;
    private final int geofenceAreaNameColumn = 3;
    private final int geofenceGpsColumn = 4;
    private final int geofenceLengthColumn = 5;
    private final int geofenceGpsOnColumn = 6;
    private final int geofenceGpsOffColumn = 7;
    private final int geofenceInOutColumn = 8;
    /**
     * Speed indexes into speedColumns; maxSpeedColumn 6 reads "max_speed" and maxSpeedGpsColumn 3
     * reads where it happened.
     */
    private final int speedStartTimeColumn = 0;
    private final int speedGpsViolationColumn = 1;
    private final int maxSpeedTimeColumn = 2;
    private final int maxSpeedGpsColumn = 3;
    private final int lastEndTimeColumn = 4;
    private final int lastEndGpsColumn = 5;
    private final int maxSpeedColumn = 6;
    /**
     * Maps the detail Uri to queryType 0 (curfew), 1 (geofence) or 2 (speed); an unmatched Uri
     * gives UriMatcher.NO_MATCH, for which no query starts and the title falls back to
     * R.string.unknown.
     */
    static final UriMatcher uriMatcher;
    /**
     * Allows one marker tap to trigger a selected redraw; onMarkerClick clears it and onResume
     * sets it again.
     */
    public boolean markerClickEnabled = true;
    /**
     * Options built during the current drawing pass; showMarkers empties it first, and its size
     * picks between fitting bounds and a fixed zoom.
     */
    ArrayList<MarkerOptions> markerOptionsList;
    /**
     * Last located items, kept so onMapReady and onMarkerClick can redraw without a new query.
     */
    private ArrayList<AlertMapInfo> mapItems;
    private CommonUITitleBar titleBar;
    private SupportMapFragment mapFragment;
    private int queryType = -1;
    private Uri dataUri = null;
    private GoogleMap googleMap;
    private ContentResolver contentResolver;
    private MapQueryHandler queryHandler;
    /**
     * Type passed to the last showMarkers call; 1 is the only value that lets a geofence circle be
     * drawn.
     */
    private int displayType = -1;
    /**
     * Set once the map-loaded callback has fired; after that showMarkers draws at once instead of
     * waiting.
     */
    private boolean mapLoaded = false;
    /**
     * Time of the last onResume, zeroed in onPause; title-bar buttons act only while it is nonzero
     * and over 500 ms old.
     */
    private long resumeTimestamp = 0;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The "#" segment matches a numeric id, so for example mycarzone/geofence/12 matches 1.
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/curfew/#", 0);
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/geofence/#", 1);
        uriMatcher.addURI("com.belretec.provider.kmatelematicsapp", "mycarzone/speed/#", 2);
    }

    /**
     * Projections for the three queries; each column's position is what the matching index field
     * above refers to.
     */
    private final String[] curfewColumns = new String[]{
            "start_date", "end_date", "first_time",
            "gps_on", "gps_off", "gps_violation"
    };

    private final String[] geofenceColumns = new String[]{
            "start_time", "end_time", "start_date",
            "area_name", "gps", "length",
            "gps_on", "gps_off", "inout"
    };

    private final String[] speedColumns = new String[]{
            "start_time", "gps_violation", "max_speed_time",
            "max_speed_gps", "last_end_time", "last_end_gps", "max_speed"
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the lock screen on, the activity finishes at once, skipping registration, layout,
        // map setup and the query.
        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            finish();
        } else {
            KMATelematicsApplication.getInstance().addActivity(this);
            setContentView(R.layout.alerts_map_activity);
            // The launching intent must carry the detail Uri under DETAILS_MODE; onClick passes
            // the same extra on to the detail screen.
            dataUri = (Uri) getIntent().getExtras().get("DETAILS_MODE");
            // queryType must be set before getTitleResource and queryDetails, which both switch on
            // it.
            queryType = uriMatcher.match(dataUri);
            setupTitleBar(getString(getTitleResource()));
            markerOptionsList = new ArrayList<MarkerOptions>();
            contentResolver = getContentResolver();
            queryHandler = new MapQueryHandler(contentResolver);
            // The map is requested asynchronously, so the query result may arrive before or after
            // onMapReady; both paths end in showMarkers.
            initMap();
            AppLog.logDetail("MyCarZoneDetailMapActivity::onCreate##");
            queryDetails();
            findViewById(R.id.btn_details).setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zeroing the timestamp blocks title-bar buttons until the next resume.
        resumeTimestamp = 0;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri saved in onSaveInstanceState and matches it again, so the query in
        // onResume uses the restored value.
        String uri = savedInstanceState.getString("dataUri");
        if (uri != null) {
            dataUri = Uri.parse(uri);
            queryType = uriMatcher.match(dataUri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimestamp = System.currentTimeMillis();
        // Each return to the screen queries again; the fresh result rebuilds mapItems and redraws.
        queryDetails();
        // Old markers and any geofence circle are cleared and marker taps re-enabled; the markers
        // come back when the new query result reaches showMarkers.
        markerClickEnabled = true;
        if (googleMap != null) {
            googleMap.clear();
        }
        ((KMATelematicsApplication) getApplication()).checkLoginStatusValidity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a string and parsed back with Uri.parse in onRestoreInstanceState.
        outState.putString("dataUri", dataUri.toString());
    }

    private void setupTitleBar(String title) {
        titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
        titleBar.setType(514);
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(title);
    }

    /**
     * Reads the first row only and builds up to three items: start (green), end (blue) and first
     * alert (red); any whose GPS text gives no position is dropped.
     */
    private void showCurfewDetails(DetailCursor detailCursor) {
        if (detailCursor.moveToFirst()) {
            mapItems = new ArrayList<AlertMapInfo>();
            final DateFormatter dateFormatter = new DateFormatter();
            addMapItemIfLocated(mapItems, new AlertMapInfo(DeviceUtils
                    .getDrawable(R.drawable.position_icon_green, this),
                    getString(R.string.start), dateFormatter
                    .formatDateTimeCompact(detailCursor.getString(curfewStartDateColumn)),
                    detailCursor.getString(curfewGpsOnColumn), this));
            addMapItemIfLocated(
                    mapItems,
                    new AlertMapInfo(DeviceUtils.getDrawable(
                            R.drawable.position_icon_blue, this),
                            getString(R.string.end), dateFormatter
                            .formatDateTimeCompact(detailCursor
                                    .getString(curfewEndDateColumn)),
                            detailCursor.getString(curfewGpsOffColumn),
                            this));
            addMapItemIfLocated(
                    mapItems,
                    new AlertMapInfo(DeviceUtils.getDrawable(
                            R.drawable.position_icon_red, this),
                            getString(R.string.first_alert), dateFormatter
                            .formatDateTimeCompact(detailCursor
                                    .getString(curfewFirstTimeColumn)),
                            detailCursor.getString(curfewGpsViolationColumn),
                            this));
            // Drawn as type 0 and unselected, so the camera moves to fit the markers.
            showMarkers(mapItems, 0, false, null);
        }
    }

    /**
     * Records the type, then draws now if the map is loaded or registers a load callback; the map
     * holds one such callback, so a newer call replaces a pending one. A fresh bounds builder is
     * made per call.
     */
    private void showMarkers(final ArrayList<AlertMapInfo> items,
                             final int type, final boolean selected, final Marker marker) {
        if (markerOptionsList != null) {
            markerOptionsList.clear();
        }
        displayType = type;
        if (googleMap == null) {
            // onMapReady shows the stored items once the map has been assigned.
            return;
        }
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (mapLoaded) {
            fitCameraToMarkers(builder, items, type, selected, marker);
        } else {
            // Markers and camera bounds need the map to be laid out first.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    fitCameraToMarkers(builder, items, type, selected, marker);
                }
            });
        }
    }

    /**
     * Drops items without a position, so later code can read getPosition without checking for
     * null.
     */
    private void addMapItemIfLocated(ArrayList<AlertMapInfo> items,
                                     AlertMapInfo alertMapInfo) {
        if (alertMapInfo.getPosition() != null) {
            items.add(alertMapInfo);
        }
    }

    /**
     * Builds a centre item, then alert start (green) and last alert (blue), and draws them as type
     * 1 so the centre can get a radius circle.
     */
    private void showGeofenceDetails(DetailCursor detailCursor) {
        if (detailCursor.moveToFirst()) {
            AppLog.logDetail("MyCarZoneDetailMapActivity::displayGeofenceLocation");
            mapItems = new ArrayList<AlertMapInfo>();
            final DateFormatter dateFormatter = new DateFormatter();
            // The centre carries a run of spaces as its snippet in place of a time, and stores its
            // radius in the z-index.
            AlertMapInfo geofenceCenter = new AlertMapInfo(DeviceUtils
                    .getDrawable(R.drawable.position_icon_red, this),
                    getString(R.string.center),
                    "                                      ",
                    detailCursor.getString(geofenceGpsColumn), this);
            // A value such as "1,2.7" keeps "2.7", which parses and truncates to 2, later drawn as
            // a 2 × 1000 = 2000 m circle; a value without a comma is parsed whole.
            String radius = detailCursor.getString(geofenceLengthColumn);
            if (radius != null) {
                // A comma-separated value carries the radius in its second part.
                if (radius.contains(",")) {
                    String[] parts = radius.split(",");
                    if (parts.length > 1) {
                        radius = parts[1];
                    }
                }
                // An unparsable radius becomes 0, which suppresses the circle because it is drawn
                // only for a z-index above 0.
                try {
                    geofenceCenter.setZIndex((int) Float.parseFloat(radius));
                } catch (NumberFormatException e) {
                    AppLog.logError("Format is not good. Setting radius to 0.");
                    geofenceCenter.setZIndex(0);
                }
            }
            // The inout value is stored on the centre item as its type.
            geofenceCenter.setType(detailCursor.getInt(geofenceInOutColumn));
            addMapItemIfLocated(mapItems, geofenceCenter);
            addMapItemIfLocated(
                    mapItems,
                    new AlertMapInfo(DeviceUtils.getDrawable(
                            R.drawable.position_icon_green, this),
                            getString(R.string.alert_start), dateFormatter
                            .formatDateTimeCompact(detailCursor
                                    .getString(geofenceStartTimeColumn)),
                            detailCursor.getString(geofenceGpsOnColumn), this));
            addMapItemIfLocated(
                    mapItems,
                    new AlertMapInfo(DeviceUtils.getDrawable(
                            R.drawable.position_icon_blue, this),
                            getString(R.string.txt_last_alert), dateFormatter
                            .formatDateTimeCompact(detailCursor
                                    .getString(geofenceEndTimeColumn)),
                            detailCursor.getString(geofenceGpsOffColumn),
                            this));
            showMarkers(mapItems, 1, false, null);
        }
    }

    /**
     * Adds one marker option per item, extends the bounds with each position, adds the geofence
     * circle, then places markers and, when unselected, moves the camera.
     */
    private void fitCameraToMarkers(LatLngBounds.Builder builder,
                                    final ArrayList<AlertMapInfo> items, final int type,
                                    final boolean selected, Marker marker) {
        if (items.isEmpty()) {
            return;
        }
        for (AlertMapInfo alertMapInfo : items) {
            alertMapInfo.updateIcon(!selected);
            addMarkerFor(alertMapInfo);
            // Every item here has a position, since addMapItemIfLocated filtered out the rest.
            builder.include(new LatLng(alertMapInfo.getPosition().latitude, alertMapInfo
                    .getPosition().longitude));
            // The title is compared with the literal "Center", so the circle appears only when the
            // R.string.center text equals that word.
            if (type == 1
                    && alertMapInfo
                    .getTitle()
                    .equals("Center")
                    && alertMapInfo.getZIndex() > 0) {
                // The z-index holds kilometres and CircleOptions.radius takes metres, hence the
                // factor 1000.
                googleMap
                        .addCircle(new CircleOptions()
                                .center(alertMapInfo.getPosition())
                                .radius(alertMapInfo.getZIndex() * 1000)
                                .strokeColor(Color.parseColor("#BF848789"))
                                .fillColor(Color.parseColor("#BF848789")));
            }
        }
        // build needs at least one point, which the empty-list return above guarantees.
        LatLngBounds bounds = builder.build();
        // Padding grows with the marker icon, for example a 40 px icon gives (int) (1.9 × 40) = 76
        // px; it stays 0 if the drawable is missing.
        int padding = 0;
        Drawable icon = DeviceUtils.getDrawable(R.drawable.position_icon_red,
                MyCarZoneDetailMapActivity.this);
        if (icon != null) {
            padding = (int) (selected ? 3 * icon.getIntrinsicHeight()
                    : (1.9 * icon.getIntrinsicHeight()));
        }
        // More than one marker fits the camera to their bounds. A single marker centres at
        // zoomLevel instead, because bounds around one point give no usable zoom. An empty list
        // returned earlier, so at least one located item is present here.
        final CameraUpdate cameraUpdate = markerOptionsList.size() > 1 ? CameraUpdateFactory
                .newLatLngBounds(bounds, padding)
                : CameraUpdateFactory.newLatLngZoom(
                markerOptionsList.get(0).getPosition(), zoomLevel);
        // The tapped Marker was removed by clear, so the new marker is matched by position and
        // that one opens its info window.
        for (MarkerOptions markerOption : markerOptionsList) {
            Marker addedMarker = googleMap.addMarker(markerOption);
            if (marker != null && marker.getPosition().equals(addedMarker.getPosition())) {
                addedMarker.showInfoWindow();
            }
        }
        // A selected redraw leaves the camera where the user had it.
        if (!selected) {
            googleMap.moveCamera(cameraUpdate);
        }
    }

    private void addMarkerFor(AlertMapInfo position) {
        if (markerOptionsList != null) {
            markerOptionsList.add(createMarkerOptions(position));
        }
    }

    /**
     * Builds start (green), maximum speed (red) and last alert (blue) items; the formatted speed
     * is padded with spaces on both sides and stands where the other items show a time.
     */
    private void showSpeedDetails(DetailCursor detailCursor) {
        if (detailCursor.moveToFirst()) {
            mapItems = new ArrayList<AlertMapInfo>();
            final DateFormatter dateFormatter = new DateFormatter();
            final SpeedFormatter speedFormatter = new SpeedFormatter();
            addMapItemIfLocated(mapItems, new AlertMapInfo(DeviceUtils
                    .getDrawable(R.drawable.position_icon_green, this),
                    getString(R.string.alert_start), dateFormatter
                    .formatDateTimeCompact(detailCursor.getString(speedStartTimeColumn)),
                    detailCursor.getString(speedGpsViolationColumn), this));
            addMapItemIfLocated(
                    mapItems,
                    new AlertMapInfo(DeviceUtils.getDrawable(
                            R.drawable.position_icon_red, this),
                            getString(R.string.max_speed),
                            "              "
                                    + speedFormatter.formatSpeed(
                                    detailCursor.getString(maxSpeedColumn),
                                    this) + "              ",
                            detailCursor.getString(maxSpeedGpsColumn), this));
            addMapItemIfLocated(
                    mapItems,
                    new AlertMapInfo(DeviceUtils.getDrawable(
                            R.drawable.position_icon_blue, this),
                            getString(R.string.txt_last_alert), dateFormatter
                            .formatDateTimeCompact(detailCursor
                                    .getString(lastEndTimeColumn)),
                            detailCursor.getString(lastEndGpsColumn), this));
            // Drawn as type 2, which adds no circle.
            showMarkers(mapItems, 2, false, null);
        }
    }

    /**
     * The token equals queryType; an unmatched Uri starts no query, so the map stays empty.
     */
    private void queryDetails() {
        switch (queryType) {
            case 0:
                queryHandler.startQuery(0, null, dataUri,
                        curfewColumns, null, null, null);
                break;
            case 1:
                queryHandler.startQuery(1, null, dataUri,
                        geofenceColumns, null, null, null);
                break;
            case 2:
                queryHandler.startQuery(2, null, dataUri,
                        speedColumns, null, null, null);
                break;
        }
    }

    private int getTitleResource() {
        switch (queryType) {
            case 0:
                return R.string.title_curfew_map;
            case 1:
                return R.string.title_geofence_map;
            case 2:
                return R.string.title_speed_map;
            default:
                return R.string.unknown;
        }
    }

    /**
     * The fragment must exist in the layout set in onCreate; onMapReady is called once the map is
     * available.
     */
    private void initMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapview);
        mapFragment.getMapAsync(this);
    }

    /**
     * The item's icon must be a BitmapDrawable, since its bitmap is taken directly for the marker
     * icon.
     */
    public MarkerOptions createMarkerOptions(AlertMapInfo position) {
        LatLng latlng = new LatLng(position.getPosition().latitude,
                position.getPosition().longitude);
        BitmapDescriptor icon = BitmapDescriptorFactory
                .fromBitmap(((BitmapDrawable) position.getIcon())
                        .getBitmap());
        return new MarkerOptions().title(position.getTitle()).icon(icon)
                .snippet(position.getSnippet()).position(latlng);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Turns off the my-location button and map toolbar, routes marker taps here, and draws
        // items the query may already have delivered.
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setOnMarkerClickListener(this);
        if (mapItems != null) {
            showMarkers(mapItems, displayType, false, null);
        }
    }

    /**
     * The first tap clears the map, installs the custom info-window adapter and redraws in
     * selected mode; further taps do nothing until onResume re-enables them.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markerClickEnabled) {
            markerClickEnabled = false;
            if (googleMap != null) {
                googleMap.clear();
                MapInfoWindowAdapter adapter = new MapInfoWindowAdapter(this);
                googleMap.setInfoWindowAdapter(adapter);
                if (mapItems != null) {
                    showMarkers(mapItems, displayType, true, marker);
                }
            }
        }
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    /**
     * AsyncQueryHandler runs the query off the main thread and delivers onQueryComplete on the
     * thread that created it, here the main thread from onCreate.
     */
    class MapQueryHandler extends AsyncQueryHandler {

        public MapQueryHandler(ContentResolver cr) {
            super(cr);
        }

        protected void onQueryComplete
                (int token, Object cookie, android.database.Cursor cursor)

        {
            super.onQueryComplete(token, cookie, cursor);
            // Dispatches on the activity's queryType rather than the token; both hold the same
            // value because queryDetails passes queryType as the token.
            switch (queryType) {
                case 0:
                    showCurfewDetails(new DetailCursor(cursor));
                    break;
                case 1:
                    showGeofenceDetails(new DetailCursor(cursor));
                    break;
                case 2:
                    showSpeedDetails(new DetailCursor(cursor));
                    break;

            }
            // The cursor is closed only after the show method returns, which is safe because each
            // one reads all its columns synchronously.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onTitleBarButtonClick(int buttonType) {
        // Button 2 goes home, clearing the activities above HomeActivity; button 512 closes this
        // screen. A tap 300 ms after resume is ignored by both.
        switch (buttonType) {
            case 2:
                if (resumeTimestamp > 0 && System.currentTimeMillis() - resumeTimestamp > 500) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case 512:
                if (resumeTimestamp > 0 && System.currentTimeMillis() - resumeTimestamp > 500) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the text detail screen for the same alert by passing on the Uri under
        // DETAILS_MODE.
        switch (v.getId()) {
            case R.id.btn_details:
                Intent intent = new Intent(this,
                        MyCarZoneDetailActivity.class);
                intent.putExtra("DETAILS_MODE", dataUri);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
