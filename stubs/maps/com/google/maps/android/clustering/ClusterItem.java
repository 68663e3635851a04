// Stand-in for com.google.maps.android.clustering.ClusterItem of android-maps-utils (Maps SDK v3 variant).
package com.google.maps.android.clustering;

import com.google.android.libraries.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
