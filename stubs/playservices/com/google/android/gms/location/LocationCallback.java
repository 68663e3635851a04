// Stand-in for com.google.android.gms.location.LocationCallback: receives the locations that the fused
// location stand-in gets from Android's LocationManager.
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
