// Stand-in for Google Play services maps: where the camera looks (target, zoom, tilt, bearing); see README.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;
    /** Obfuscated name the app reads: b = zoom. */
    public final float b;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.b = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder target(LatLng location) {
            this.target = location;
            return this;
        }

        /** Obfuscated name for target. */
        public Builder a(LatLng location) {
            return target(location);
        }

        /** Obfuscated name for zoom. */
        public Builder a(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** Obfuscated name for tilt. */
        public Builder b(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }

        /** Obfuscated name for build. */
        public CameraPosition a() {
            return build();
        }
    }
}
