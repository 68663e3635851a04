/*
 * Carries a user-placed vehicle marker with its images, either newly created or rebuilt from its
 * realm record. The new-marker constructor stamps the creation time. The realm constructor keeps
 * the stored time and converts each stored image to a MarkerImageDataPojo, so a reloaded marker
 * matches the one first saved. Only the image list can be replaced after construction.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.realmModels.MarkerImageDataRealmModel;
import in.talvivio.bolt.realmModels.MarkerImageRealmModel;

import java.util.ArrayList;

/**
 * A marker the user put on a vehicle, with its images.
 */
public class MarkerImagePojo {
    private String markerId;
    private ArrayList<MarkerImageDataPojo> imageList;
    private double userLat;
    private double userLng;
    private double deviceLat;
    private double deviceLng;
    /**
     * Milliseconds since the epoch for a new marker; a reloaded marker keeps whatever value the
     * realm stored.
     */
    private long timeStamp;
    private String deviceId;
    private String title;
    private String description;

    /**
     * A new marker, stamped with the current time.
     */
    public MarkerImagePojo(String markerId, ArrayList<MarkerImageDataPojo> imageList, double userLat, double userLng,
                           double deviceLat, double deviceLng, String deviceId, String title, String description) {
        this.markerId = markerId;
        // Stores the caller's list itself, so later changes to that list show up in this marker.
        this.imageList = imageList;
        this.userLat = userLat;
        this.userLng = userLng;
        this.deviceLat = deviceLat;
        this.deviceLng = deviceLng;
        this.timeStamp = System.currentTimeMillis();
        this.deviceId = deviceId;
        this.title = title;
        this.description = description;
    }

    public MarkerImagePojo(MarkerImageRealmModel realmModel) {
        this.markerId = realmModel.getMarkerId();
        // Builds a fresh list so the result holds no realm objects. getImageList must not return
        // null, or the loop throws NullPointerException.
        this.imageList = new ArrayList<>();
        for (MarkerImageDataRealmModel imageData : realmModel.getImageList()) {
            this.imageList.add(new MarkerImageDataPojo(imageData));
        }
        this.userLat = realmModel.getUserLat();
        this.userLng = realmModel.getUserLng();
        this.deviceLat = realmModel.getDeviceLat();
        this.deviceLng = realmModel.getDeviceLng();
        this.timeStamp = realmModel.getTimestamp();
        this.deviceId = realmModel.getDeviceId();
        this.title = realmModel.getTitle();
        this.description = realmModel.getDescription();
    }

    public String getMarkerId() {
        return markerId;
    }

    public ArrayList<MarkerImageDataPojo> getImageList() {
        return imageList;
    }

    /**
     * Replaces the list reference; the old list is left unchanged.
     */
    public void setImageList(ArrayList<MarkerImageDataPojo> imageList) {
        this.imageList = imageList;
    }

    public double getUserLat() {
        return userLat;
    }

    public double getUserLng() {
        return userLng;
    }

    public double getDeviceLat() {
        return deviceLat;
    }

    public double getDeviceLng() {
        return deviceLng;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
