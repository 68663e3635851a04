package in.talvivio.bolt.helper;

import android.graphics.Bitmap;

import com.google.android.libraries.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One idle stop on a report map for the cluster manager. timeGap is the idle time in minutes,
 * which MarkerClusterRenderer adds up for a cluster's label. The snippet is set when the item is
 * tapped.
 */
public class MarkerCluster implements ClusterItem {
    private LatLng mPosition;
    private Bitmap mBitmap;
    private long timeGap;
    private String mTitle;
    private String mSnippet;

    public MarkerCluster(LatLng position, Bitmap bitmap, long timeGap, String title) {
        mPosition = position;
        mBitmap = bitmap;
        this.timeGap = timeGap;
        mTitle = title;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public long getTimeGap() {
        return timeGap;
    }
}
