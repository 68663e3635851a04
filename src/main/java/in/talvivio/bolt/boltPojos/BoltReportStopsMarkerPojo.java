/*
 * Carries one map point for a report of stops: a LatLng position, a gap in seconds, an integer
 * marker type and a title, all read and written through plain accessors that do no checking.
 */
package in.talvivio.bolt.boltPojos;

import com.google.android.libraries.maps.model.LatLng;

public class BoltReportStopsMarkerPojo {

    private LatLng latLng;
    /**
     * Starts at 0, so an object made by the no-argument constructor reports a zero gap until
     * setTimeGapInSeconds is called.
     */
    private long timeGapInSeconds = 0;
    private int markerType = 0;
    private String title;

    /**
     * Leaves latLng and title null and both numbers at 0; only the setters fill them in
     * afterwards.
     */
    public BoltReportStopsMarkerPojo() {
    }

    public BoltReportStopsMarkerPojo(LatLng latLng, long timeGapInSeconds, int markerType, String title) {
        this.latLng = latLng;
        this.timeGapInSeconds = timeGapInSeconds;
        this.markerType = markerType;
        this.title = title;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public long getTimeGapInSeconds() {
        return timeGapInSeconds;
    }

    public void setTimeGapInSeconds(long timeGapInSeconds) {
        this.timeGapInSeconds = timeGapInSeconds;
    }

    public int getMarkerType() {
        return markerType;
    }

    public void setMarkerType(int markerType) {
        this.markerType = markerType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
