// Stand-in for com.google.android.gms.location.LocationSettingsResult: the answer of the SettingsApi
// stand-in.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Unlike Play services' class, it carries no LocationSettingsStates.
 */
public class LocationSettingsResult implements Result {

    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
