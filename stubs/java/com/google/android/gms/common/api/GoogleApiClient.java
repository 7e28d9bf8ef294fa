// Stand-in for Google Play services common: a client that connects at once (onConnected posted on the main
// looper) and never fails; see README.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.apis = new ArrayList<>(builder.apis);
        this.connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
        this.failedListeners = new ArrayList<>(builder.failedListeners);
    }

    /** The app implements either the real names or the obfuscated ones (a); the client calls the real ones. */
    public interface ConnectionCallbacks {
        default void onConnected(Bundle connectionHint) {
            a(connectionHint);
        }

        default void a(Bundle connectionHint) {
        }

        default void onConnectionSuspended(int cause) {
            a(cause);
        }

        default void a(int cause) {
        }
    }

    /** The app implements either the real name or the obfuscated one (a). */
    public interface OnConnectionFailedListener {
        default void onConnectionFailed(ConnectionResult result) {
            a(result);
        }

        default void a(ConnectionResult result) {
        }
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        /** Obfuscated name for addApi. */
        public Builder a(Api api) {
            return addApi(api);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** Obfuscated name for addConnectionCallbacks. */
        public Builder a(ConnectionCallbacks callbacks) {
            return addConnectionCallbacks(callbacks);
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /** Obfuscated name for addOnConnectionFailedListener. */
        public Builder a(OnConnectionFailedListener listener) {
            return addOnConnectionFailedListener(listener);
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }

        /** Obfuscated name for build. */
        public GoogleApiClient b() {
            return build();
        }
    }

    public Context getContext() {
        return context;
    }

    /** Obfuscated name for connect: connected on the main looper, then onConnected(null). */
    public void b() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connecting) {
                    connecting = false;
                    connected = true;
                    for (ConnectionCallbacks callbacks : connectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            }
        });
    }

    /** Obfuscated name for disconnect. */
    public void c() {
        connecting = false;
        connected = false;
    }

    /** Obfuscated name for isConnected. */
    public boolean d() {
        return connected;
    }
}
