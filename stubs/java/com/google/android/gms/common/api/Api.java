// Stand-in for Google Play services common: names an API added to a GoogleApiClient; see README.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
