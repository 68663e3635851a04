// Stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer of android-maps-utils (Maps SDK v3
// variant): draws each group from the ClusterManager as one cluster marker (a coloured circle with the count) or
// as one marker per item, through the hooks that subclasses override.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final Context context;
    private final ClusterManager<T> clusterManager;
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();
    private final Map<Marker, T> markerItems = new HashMap<>();
    private IconGenerator iconGenerator;
    private ShapeDrawable clusterBackground;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.clusterManager = clusterManager;
    }

    /** Called by the ClusterManager with the new groups: takes the old markers off and draws the groups. */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        clusterManager.getMarkerCollection().clear();
        clusterManager.getClusterMarkerCollection().clear();
        markerClusters.clear();
        markerItems.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                markerClusters.put(clusterManager.getClusterMarkerCollection().addMarker(options), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition())
                            .title(item.getTitle()).snippet(item.getSnippet());
                    onBeforeClusterItemRendered(item, options);
                    markerItems.put(clusterManager.getMarkerCollection().addMarker(options), item);
                }
            }
        }
    }

    /** The cluster a marker stands for, or null. */
    public Cluster<T> getCluster(Marker marker) {
        return markerClusters.get(marker);
    }

    /** The item a marker stands for, or null. */
    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }

    /** Groups of two or more are drawn as one cluster marker. */
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 1;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** A circle in getColor(size) with the text of the cluster's bucket. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        if (iconGenerator == null) {
            iconGenerator = new IconGenerator(context);
            clusterBackground = new ShapeDrawable(new OvalShape());
            iconGenerator.setBackground(clusterBackground);
        }
        clusterBackground.getPaint().setColor(getColor(cluster.getSize()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))));
    }

    /** The number a cluster is labelled with: here its size. */
    protected int getBucket(Cluster<T> cluster) {
        return cluster.getSize();
    }

    protected String getClusterText(int bucket) {
        return String.valueOf(bucket);
    }

    /** Blue for small clusters, shading to red at 100 items and more. */
    protected int getColor(int clusterSize) {
        float share = Math.min(clusterSize, 100) / 100f;
        return Color.HSVToColor(new float[]{240f * (1 - share), 0.8f, 0.75f});
    }
}
