// Stand-in for Google Play services common: connection result codes; see README.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    /**
     * This constructor cannot be called, unlike the real class, whose constructors are public.
     */
    private ConnectionResult() {
    }
}
