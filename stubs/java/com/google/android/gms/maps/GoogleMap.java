// Stand-in for Google Play services maps: keeps markers, circles, camera, padding, UI settings and listeners,
// and calls back as the real map does for its own methods; renders nothing; see README.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    /** Made by SupportMapFragment for its view. */
    GoogleMap(View view) {
        this.view = view;
    }

    public interface InfoWindowAdapter {
        /** Obfuscated name for getInfoContents. */
        View a(Marker marker);

        /** Obfuscated name for getInfoWindow. */
        View b(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** The app implements either the real name or the obfuscated one (a); the map calls onMapLoaded. */
    public interface OnMapLoadedCallback {
        default void onMapLoaded() {
            a();
        }

        default void a() {
        }
    }

    public interface OnMapClickListener {
        /** Obfuscated name for onMapClick. */
        void a(LatLng point);
    }

    public interface OnMapLongClickListener {
        /** Obfuscated name for onMapLongClick. */
        void a(LatLng point);
    }

    public interface OnMarkerDragListener {
        /** Obfuscated name for onMarkerDragStart. */
        void a(Marker marker);

        /** Obfuscated name for onMarkerDrag. */
        void b(Marker marker);

        /** Obfuscated name for onMarkerDragEnd. */
        void c(Marker marker);
    }

    public interface SnapshotReadyCallback {
        /** Obfuscated name for onSnapshotReady. */
        void a(Bitmap snapshot);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /** Obfuscated name for addMarker. */
    public Marker a(MarkerOptions options) {
        return addMarker(options);
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** Obfuscated name for clear: removes all markers and circles. */
    public void b() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.a();
        }
        circles.clear();
    }

    /** Obfuscated name for getCameraPosition. */
    public CameraPosition a() {
        return camera;
    }

    /** Obfuscated name for moveCamera. */
    public void a(CameraUpdate update) {
        CameraPosition next;
        if (update.position != null) {
            next = update.position;
        } else if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            LatLng center = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            next = new CameraPosition(center, zoomToFit(b, update.padding), 0, 0);
        } else {
            next = new CameraPosition(update.target, update.zoom, camera.tilt, camera.bearing);
        }
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)),
                next.tilt, next.bearing);
    }

    /** Obfuscated name for animateCamera: ends where moveCamera does. */
    public void b(CameraUpdate update) {
        a(update);
    }

    /** Web Mercator zoom at which the bounds fill the view less the paddings (256 dp world at zoom 0). */
    private float zoomToFit(LatLngBounds b, int boundsPadding) {
        float density = view.getResources().getDisplayMetrics().density;
        double width = (view.getWidth() - padding[0] - padding[2] - 2 * boundsPadding) / density;
        double height = (view.getHeight() - padding[1] - padding[3] - 2 * boundsPadding) / density;
        if (width <= 0 || height <= 0) {
            // Not laid out yet: keep the zoom.
            return camera.zoom;
        }
        double lngFraction = (b.northeast.longitude - b.southwest.longitude) / 360;
        double latFraction = (mercatorY(b.northeast.latitude) - mercatorY(b.southwest.latitude)) / (2 * Math.PI);
        double zoomX = Math.log(width / 256 / lngFraction) / Math.log(2);
        double zoomY = Math.log(height / 256 / latFraction) / Math.log(2);
        return (float) Math.min(zoomX, zoomY);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    /** Obfuscated name for setMyLocationEnabled: needs a location permission, as the real one. */
    public void a(boolean enabled) {
        if (enabled
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    /** Obfuscated name for isMyLocationEnabled. */
    public boolean c() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Obfuscated name for getUiSettings. */
    public UiSettings d() {
        return getUiSettings();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /** Obfuscated name for setPadding. */
    public void a(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Obfuscated name for setInfoWindowAdapter. */
    public void a(InfoWindowAdapter adapter) {
        setInfoWindowAdapter(adapter);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    /** Obfuscated name for setOnMapClickListener. */
    public void a(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    /** Obfuscated name for setOnMapLongClickListener. */
    public void a(OnMapLongClickListener listener) {
        this.onMapLongClickListener = listener;
    }

    /** Obfuscated name for setOnMarkerDragListener. */
    public void a(OnMarkerDragListener listener) {
        this.onMarkerDragListener = listener;
    }

    /**
     * As the real one: the callback is called once the map has rendered, here at once (posted on the
     * main looper), since nothing is rendered; a later callback replaces one not yet called.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        this.onMapLoadedCallback = callback;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onMapLoadedCallback == callback) {
                        onMapLoadedCallback = null;
                        callback.onMapLoaded();
                    }
                }
            });
        }
    }

    /** Obfuscated name for setOnMapLoadedCallback. */
    public void a(OnMapLoadedCallback callback) {
        setOnMapLoadedCallback(callback);
    }

    /** Obfuscated name for snapshot: hands on a blank image the size of the map view (posted). */
    public void a(final SnapshotReadyCallback callback) {
        final Bitmap snapshot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(snapshot);
            }
        });
    }
}
