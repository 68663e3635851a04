/*
 * Holds one trip of a device as Gson reads it: start and end times, duration, distance, average
 * speed, and for each end a position id, coordinates and an address. Only startPositionId and the
 * two addresses have setters, so callers can fill those in after parsing while every other field
 * stays as read. endPositionId has a getter but no setter.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A trip of a device (legacy trip report).
 */
public class BoltTripReportPojo {
    @SerializedName("deviceId")
    @Expose
    private int deviceId;

    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("endTime")
    @Expose
    private String endTime;

    /**
     * Duration is a whole long value, while distance and averageSpeed are doubles.
     */
    @SerializedName("duration")
    @Expose
    private long duration;

    @SerializedName("distance")
    @Expose
    private double distance;

    @SerializedName("averageSpeed")
    @Expose
    private double averageSpeed;

    /**
     * The position ids are strings, but the coordinates below are doubles, so no parsing is needed
     * before using them as numbers.
     */
    @SerializedName("startPositionId")
    @Expose
    private String startPositionId;

    @SerializedName("endPositionId")
    @Expose
    private String endPositionId;

    @SerializedName("startLat")
    @Expose
    private double startLat;

    @SerializedName("startLon")
    @Expose
    private double startLon;

    @SerializedName("endLat")
    @Expose
    private double endLat;

    @SerializedName("endLon")
    @Expose
    private double endLon;

    /**
     * Both addresses have setters, so a value found later can be stored in the same object.
     */
    @SerializedName("startAddress")
    @Expose
    private String startAddress;

    @SerializedName("endAddress")
    @Expose
    private String endAddress;

    public int getDeviceId() {
        return deviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

    public double getDistance() {
        return distance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public String getStartPositionId() {
        return startPositionId;
    }

    public void setStartPositionId(String startPositionId) {
        this.startPositionId = startPositionId;
    }

    public String getEndPositionId() {
        return endPositionId;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
