// Stand-in for com.google.maps.android.clustering.Cluster of android-maps-utils (Maps SDK v3 variant).
package com.google.maps.android.clustering;

import com.google.android.libraries.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
