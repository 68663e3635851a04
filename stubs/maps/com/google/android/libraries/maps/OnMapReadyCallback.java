// Stand-in for com.google.android.libraries.maps.OnMapReadyCallback of the Google Maps SDK v3 (beta).
package com.google.android.libraries.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
