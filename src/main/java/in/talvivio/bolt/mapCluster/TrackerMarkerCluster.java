/*
 * Holds one tracker's marker for the map clustering library. Its position, title, snippet,
 * ready-made icon bitmap and tracker data record are all set once in the constructor and only read
 * afterwards. The renderer uses the bitmap as the marker icon and reads course and vehicle type
 * from the tracker data.
 */
package in.talvivio.bolt.mapCluster;

import android.graphics.Bitmap;

import com.google.android.libraries.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import in.talvivio.bolt.boltPojos.TrackerData;

public class TrackerMarkerCluster implements ClusterItem {
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private Bitmap mBitmap;
    /**
     * The full tracker record travels with the marker, so a renderer or click handler can reach
     * course and vehicle type without a separate lookup.
     */
    private TrackerData trackerData;

    public TrackerMarkerCluster(LatLng position, String title, String snippet, Bitmap mBitmap, TrackerData trackerData) {
        mPosition = position;
        mTitle = title;
        mSnippet = snippet;
        this.mBitmap = mBitmap;
        this.trackerData = trackerData;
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

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public TrackerData getTrackerData() {
        return trackerData;
    }
}
