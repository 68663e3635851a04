/*
 * Holds, as Gson reads it, one device's id, IMEI and last-update text together with its latest
 * position: a long id, coordinates, speed, course and ignition state. There are no setters, so
 * every value comes from the reply.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The latest data of one device together with its position.
 */
public class CombinedSingleDataPojo {
    @SerializedName("deviceId")
    @Expose
    private int deviceId;

    @SerializedName("deviceImei")
    @Expose
    private String deviceImei;

    /**
     * deviceLastupdate stays as the server's text; nothing here parses it.
     */
    @SerializedName("deviceLastupdate")
    @Expose
    private String deviceLastupdate;

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("speed")
    @Expose
    private double speed;

    @SerializedName("course")
    @Expose
    private double course;

    /**
     * ignition is a primitive boolean, so a missing key leaves it false.
     */
    @SerializedName("ignition")
    @Expose
    private boolean ignition;

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceLastupdate() {
        return deviceLastupdate;
    }

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getCourse() {
        return course;
    }

    public boolean isIgnition() {
        return ignition;
    }
}
