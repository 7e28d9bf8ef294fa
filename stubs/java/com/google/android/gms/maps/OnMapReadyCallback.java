// Stand-in for Google Play services maps: told when a SupportMapFragment's GoogleMap is ready; see README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
