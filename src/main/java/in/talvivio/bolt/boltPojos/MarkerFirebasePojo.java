/*
 * Holds one marker read from the Firebase database: the user's and the device's coordinates, a
 * title, a description and image paths. Every field except deviceId is bound to a JSON key and has
 * only a getter. deviceId has no key and must be set with setDeviceId after reading.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A marker as stored in the Firebase database; the device id is the node it was read from.
 */
public class MarkerFirebasePojo {
    @SerializedName("userLat")
    @Expose
    private double userLat;

    @SerializedName("userLng")
    @Expose
    private double userLng;

    @SerializedName("deviceLat")
    @Expose
    private double deviceLat;

    @SerializedName("deviceLng")
    @Expose
    private double deviceLng;

    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("imagePathList")
    @Expose
    private ArrayList<String> imagePathList;

    private String deviceId;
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

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getImagePathList() {
        return imagePathList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
