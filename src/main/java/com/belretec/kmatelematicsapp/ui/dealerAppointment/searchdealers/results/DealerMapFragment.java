/*
 * Places a child SupportMapFragment in map_container and draws a red marker for each dealer with
 * both coordinates, framing the camera around them and opening a dealer's detail when its info
 * window is tapped. onActivityCreated runs setupFragment, which asks for the map, creates the
 * dealer and place lists and builds a location GoogleApiClient. onStart and onStop then connect
 * and disconnect that client, so setupFragment must come first. setDealers and setPlaces copy
 * their input and call updateMap, which does nothing until onMapReady has stored the map;
 * onMapReady draws the dealers already held by itself. The markers and bounds kept by updateMap
 * let setUserVisibleHint reframe the camera when the page becomes visible and close info windows
 * when it does not.
 */
package com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.results;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.generated.EntityDealerInfo;
import com.belretec.kmatelematicsapp.engine.generated.EntityPlacesSearchResult;
import com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.DealerAppointmentActivity;
import com.belretec.kmatelematicsapp.ui.widget.MapInfoWindowAdapter;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DealerMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    View rootView;
    /**
     * Markers from the last updateMap; null before that and again after onPause.
     */
    ArrayList<Marker> markers;
    protected GoogleApiClient apiClient;
    protected LocationRequest locationRequest;
    private static DealerMapFragment instance;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private FragmentManager fragmentManager;
    private DealerAppointmentActivity activity;
    private BitmapDescriptor markerIcon;
    /**
     * Bounds of the current markers, built by updateMap and reused by setUserVisibleHint.
     */
    private LatLngBounds.Builder boundsBuilder;

    private ArrayList<EntityDealerInfo> dealers;
    private ArrayList<EntityPlacesSearchResult> places;


    public static DealerMapFragment getInstance() {
        if (instance == null) {
            instance = new DealerMapFragment();
        }
        return instance;
    }

    private void setupFragment() {
        setupMap();
        activity = (DealerAppointmentActivity) getActivity();
        dealers = new ArrayList<>();
        places = new ArrayList<>();
        // The client built here is connected in onStart, which follows onActivityCreated.
        buildGoogleApiClient();
    }

    private Location getLastKnownLocation() {
        // Walks every provider, enabled or not, and returns the first non-null last-known fix. A
        // SecurityException for one provider is printed and the walk continues. The result is null
        // without a context or when no provider has a fix.
        Location gpsLocation = null;
        if (getContext() != null) {
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = manager.getAllProviders();
            for (int i = 0; i < providers.size(); i++) {
                String provider = providers.get(i);
                if (provider != null) {
                    try {
                        gpsLocation = manager.getLastKnownLocation(provider);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    gpsLocation = null;
                }
                if (gpsLocation != null) {
                    return gpsLocation;
                }
            }
            return gpsLocation;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current hint so the visible or hidden handling in setUserVisibleHint also
        // runs on resume.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        // With markers null, the next setUserVisibleHint(true) rebuilds through updateMap instead of reusing old
        // bounds.
        markers = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dealers_map, null);
        return rootView;
    }

    public void setupMap() {
        fragmentManager = getChildFragmentManager();
        // An existing map fragment in map_container is reused. onMapReady is requested for the
        // reused or the newly created map fragment.
        mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            GoogleMapOptions options = new GoogleMapOptions();
            options.zOrderOnTop(false);
            mapFragment = SupportMapFragment.newInstance(options);
            fragmentManager.beginTransaction().add(R.id.map_container, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects the same client as soon as the connection is suspended.
        apiClient.connect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 223 answers the fine-location request made in onMapReady. On a grant, fused
            // updates paced by locationRequest flow to onLocationChanged, and a SecurityException
            // is printed rather than thrown. On refusal, a connected client gets
            // startLocationUpdates, which removes this fragment's location updates.
            case 223:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                                locationRequest, this);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (apiClient.isConnected()) {
                        startLocationUpdates();
                    }
                }
                break;
            case 225:
                // On a grant for code 225, the my-location layer is switched on once fine or
                // coarse permission is confirmed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (android.support.v4.app.ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || android.support.v4.app.ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        map.setMyLocationEnabled(true);
                    }
                } else {
                    if (apiClient.isConnected()) {
                        startLocationUpdates();
                    }
                }
                break;
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // A fix is taken only while the activity has no usable location (null, or a zero latitude
        // or longitude). A location set elsewhere, such as by the list's location button, is
        // therefore not overwritten.
        if (activity.currentLocation == null || activity.currentLocation.getLongitude() == 0 || activity.currentLocation.getLatitude() == 0) {
            activity.currentLocation = location;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // The descriptor is built once and reused by updateMap for every marker.
        if (markerIcon == null) {
            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.position_icon_red);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 223 ties this request to its branch in onRequestPermissionsResult.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 223);
            }
        }

        // Dealers missing either coordinate are skipped; the rest must have numeric lat and lon,
        // because parseDouble throws on malformed text. The camera moves to each marker in turn
        // at zoom 12, so it ends on the last dealer with coordinates.
        if (dealers != null && dealers.size() > 0) {
            for (EntityDealerInfo d : dealers) {
                if (d.getLat() == null || d.getLon() == null) continue;
                LatLng markerPosition = new LatLng(Double.parseDouble(d.getLat()), Double.parseDouble(d.getLon()));
                map.addMarker(new MarkerOptions().title(d.getName()).icon(markerIcon).position(markerPosition));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 12.0f));
            }
        }

        MapInfoWindowAdapter infoWindowAdapter = new MapInfoWindowAdapter(getContext());
        infoWindowAdapter.setIconVisible(true);
        map.setInfoWindowAdapter(infoWindowAdapter);
        map.setOnMarkerClickListener(this);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The dealer is found by exact equality between the marker's position and the
                // dealer's parsed coordinates, so every dealer at that same position has its
                // detail opened.
                for (EntityDealerInfo d : dealers) {
                    if (d.getLat() == null || d.getLon() == null) continue;
                    LatLng markerPosition = new LatLng(Double.parseDouble(d.getLat()), Double.parseDouble(d.getLon()));
                    if (marker.getPosition().equals(markerPosition)) {
                        activity.openDealerDetail(d);
                    }
                }
            }
        });
    }

    public void setDealers(ArrayList<EntityDealerInfo> kmDealers) {
        // A null list keeps the previous dealers, yet the map is still redrawn. dealers exists
        // only after setupFragment, so this must follow onActivityCreated.
        if (kmDealers == null) {
            AppLog.logTrace("List is null");
        } else {
            ArrayList<EntityDealerInfo> delearList = new ArrayList<>();
            // The contents are copied, so later changes to kmDealers don't reach the map.
            delearList.addAll(kmDealers);
            dealers.clear();
            dealers.addAll(delearList);
        }
        updateMap();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default tap behaviour: the camera centres on the marker
        // and its info window opens, drawn by MapInfoWindowAdapter.
        return false;
    }

    public void updateMap() {
        if (map != null) {
            // clear removes every marker, including those onMapReady added, before the current
            // dealers are drawn again.
            map.clear();
            // The location dot is enabled while its button stays hidden. Without location
            // permission setMyLocationEnabled throws SecurityException, which is printed.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            try {
                map.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            LatLng markerPosition = null;
            if (dealers != null) {
                if (dealers.size() > 0) {
                    markers = new ArrayList<>();

                    for (EntityDealerInfo d : dealers) {
                        if (d.getLat() != null && d.getLon() != null) {
                            markerPosition = new LatLng(Double.valueOf(d.getLat()), Double.valueOf(d.getLon()));
                            Marker marker = map.addMarker(new MarkerOptions().title(d.getName()).icon(markerIcon).position(markerPosition));
                            markers.add(marker);
                        }
                    }
                    // The builder is kept in a field so setUserVisibleHint(true) can reframe without rebuilding the
                    // markers.
                    boundsBuilder = new LatLngBounds.Builder();
                    for (Marker marker : markers) {
                        boundsBuilder.include(marker.getPosition());
                    }
                    CameraUpdate cameraUpdate;
                    // Two or more markers are framed by their bounds; a single dealer is shown on
                    // its own position at zoom 16.
                    if (!markers.isEmpty()) {
                        if (markers.size() > 1) {
                            cameraUpdate = buildCameraUpdate(boundsBuilder);
                        } else {
                            cameraUpdate = CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 16);
                        }

                    } else {
                        // No dealer has both coordinates: the camera stays where it is.
                        return;
                    }
                    map.moveCamera(cameraUpdate);
                } else {
                    // With no dealers, the camera centres on the last known device location at
                    // zoom 16, if any provider has one.
                    AppLog.logTrace("MapFragment - List is empty.");
                    if (getLastKnownLocation() != null) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(getLastKnownLocation().getLatitude(),
                                getLastKnownLocation().getLongitude()), 16);
                        map.moveCamera(cameraUpdate);
                    }
                }
            } else {
                AppLog.logTrace("MapFragment - List is null.");
                if (getLastKnownLocation() != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(getLastKnownLocation().getLatitude(),
                            getLastKnownLocation().getLongitude()), 16);
                    map.moveCamera(cameraUpdate);
                }
            }
        }
    }

    protected synchronized void buildGoogleApiClient() {
        createLocationRequest();
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Updates arrive every 10 s, no faster than every 5 s, at high accuracy.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    // Fits all markers, padded by the marker icon's height
    private CameraUpdate buildCameraUpdate(LatLngBounds.Builder builder) {
        // The icon's height in pixels is the padding on each side, so markers at the edge of the
        // bounds stay fully on screen; for example, a 48-pixel icon gives 48 pixels of padding. A
        // missing drawable gives no padding.
        LatLngBounds bounds = builder.build();
        Drawable marker = DeviceUtils.getDrawable(R.drawable.position_icon_red, getActivity());
        int height = marker != null ? marker.getIntrinsicHeight() : 0;
        return CameraUpdateFactory.newLatLngBounds(bounds, height);
    }

    public void setPlaces(ArrayList<EntityPlacesSearchResult> googlePlaces) {
        if (googlePlaces == null) {
            AppLog.logTrace("List is null");
        } else {
            // Same copy-and-redraw steps as setDealers, applied to places.
            ArrayList<EntityPlacesSearchResult> placesList = new ArrayList<>();
            placesList.addAll(googlePlaces);
            places.clear();
            places.addAll(placesList);
        }
        updateMap();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with disconnect in onStop. apiClient is built in onActivityCreated, which runs
        // before onStart.
        apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        apiClient.disconnect();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFragment();
    }

    @Override
    public void setUserVisibleHint(boolean hidden) {
        super.setUserVisibleHint(hidden);
        // A true argument marks the page visible. Existing markers are reframed with an animation,
        // and a single one at zoom 15 rather than updateMap's 16. With no markers, for example
        // after onPause, an attached fragment rebuilds them through updateMap.
        if (hidden) {
            if (boundsBuilder != null && markers != null && markers.size() > 0) {
                CameraUpdate cu;
                if (markers.size() > 1) {
                    cu = buildCameraUpdate(boundsBuilder);
                } else {
                    cu = CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 15);
                }
                map.animateCamera(cu);
            } else if (getActivity() != null) {
                updateMap();
            }
        } else {
            // A false argument closes any open info window so it is not left showing when the page
            // returns.
            if (markers != null && markers.size() != 0) {
                for (Marker m : markers) {
                    if (m.isInfoWindowShown()) {
                        m.hideInfoWindow();
                    }
                }
            }
        }
    }
}
