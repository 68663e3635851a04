// Stand-in for com.google.android.libraries.maps.CameraUpdate of the Google Maps SDK v3 (beta): a change of
// camera that GoogleMap.moveCamera/animateCamera applies to its current position.
package com.google.android.libraries.maps;

import com.google.android.libraries.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera position this update leads to from the map's current one. */
    abstract CameraPosition apply(GoogleMap map);
}
