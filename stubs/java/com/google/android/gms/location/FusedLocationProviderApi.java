// Stand-in for Google Play services location: passes on the Android LocationManager's fixes (GPS and network
// providers) from the client's Context; see README.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, Forwarder> active = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** Passes fixes on to one app listener while its client is connected. */
    private static final class Forwarder implements android.location.LocationListener {
        final GoogleApiClient client;
        final LocationListener listener;
        final LocationManager manager;

        Forwarder(GoogleApiClient client, LocationListener listener) {
            this.client = client;
            this.listener = listener;
            this.manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (client.isConnected()) {
                listener.onLocationChanged(location);
            }
        }
    }

    /**
     * Hands the last known fix (GPS, then network) to the listener on the main looper, then every new fix
     * of those providers, until removeLocationUpdates. Needs a location permission, as the real one.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        // There is no check that the client is connected, whereas the real call throws
        // IllegalStateException when it is not. Here, fixes are only dropped until the client
        // connects.
        removeLocationUpdates(client, listener);
        final Forwarder forwarder = new Forwarder(client, listener);
        Location last = null;
        for (String provider : PROVIDERS) {
            if (forwarder.manager.getAllProviders().contains(provider)) {
                // Only interval and smallestDisplacement are passed on. Priority and
                // fastestInterval are ignored, unlike the fused provider, which picks its sources
                // by priority.
                forwarder.manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement,
                        forwarder, Looper.getMainLooper());
                if (last == null) {
                    last = forwarder.manager.getLastKnownLocation(provider);
                }
            }
        }
        active.put(listener, forwarder);
        if (last != null) {
            final Location lastKnown = last;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (active.get(forwarder.listener) == forwarder) {
                        forwarder.onLocationChanged(lastKnown);
                    }
                }
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Forwarder forwarder = active.remove(listener);
        if (forwarder != null) {
            forwarder.manager.removeUpdates(forwarder);
        }
    }
}
