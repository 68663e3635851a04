/*
 * Holds one device's summary for a day as Gson reads it: distance, average and maximum speed,
 * fuel, engine hours, start and end times, idle time, a safety score, and start and end
 * coordinates and addresses. Setters exist for most fields so the app can build an entry itself.
 * maxSpeed, spentFuel and engineHours have setters but no getters, while idle_time and
 * driving_safety_score have getters only. manuallyGenerated has neither SerializedName nor Expose,
 * so Gson skips it whenever Gson is set to require Expose.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Summary of a device over a day (legacy summary report); days without data are filled in by
 * the app and flagged manuallyGenerated.
 */
public class BoltSummaryReportPojo {
    @SerializedName("deviceId")
    @Expose
    private int deviceId;

    @SerializedName("deviceName")
    @Expose
    private String deviceName;

    @SerializedName("distance")
    @Expose
    private double distance;

    @SerializedName("averageSpeed")
    @Expose
    private double averageSpeed;

    @SerializedName("maxSpeed")
    @Expose
    private double maxSpeed;

    @SerializedName("spentFuel")
    @Expose
    private double spentFuel;

    @SerializedName("engineHours")
    @Expose
    private long engineHours;

    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("endTime")
    @Expose
    private String endTime;

    /**
     * idle_time is text and has no setter, so an entry the app builds itself leaves it null.
     */
    @SerializedName("idle_time")
    @Expose
    private String idle_time;

    /**
     * driving_safety_score has no setter, so an entry the app builds keeps the default 0.0.
     */
    @SerializedName("driving_safety_score")
    @Expose
    private double driving_safety_score;

    /**
     * The start and end positions and coordinates are strings here, while the trip report keeps
     * its coordinates as doubles.
     */
    @SerializedName("startPosId")
    @Expose
    private String startPosId;

    @SerializedName("startLat")
    @Expose
    private String startLat;

    @SerializedName("startLon")
    @Expose
    private String startLon;

    @SerializedName("endLat")
    @Expose
    private String endLat;

    @SerializedName("endLon")
    @Expose
    private String endLon;

    @SerializedName("startAddress")
    @Expose
    private String startAddress;

    @SerializedName("endAddress")
    @Expose
    private String endAddress;

    /**
     * Not annotated, so it belongs to the app rather than to the server reply; it stays false
     * unless setManuallyGenerated(true) is called.
     */
    private boolean manuallyGenerated;
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * distance is a double here, not text as in the distance report.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setSpentFuel(double spentFuel) {
        this.spentFuel = spentFuel;
    }

    public void setEngineHours(long engineHours) {
        this.engineHours = engineHours;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIdle_time() {
        return idle_time;
    }

    public double getDriving_safety_score() {
        return driving_safety_score;
    }

    public String getStartPosId() {
        return startPosId;
    }

    public void setStartPosId(String startPosId) {
        this.startPosId = startPosId;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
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

    public boolean isManuallyGenerated() {
        return manuallyGenerated;
    }

    /**
     * Mark rows the app creates itself with true, so they can be told apart from rows read from
     * the server.
     */
    public void setManuallyGenerated(boolean manuallyGenerated) {
        this.manuallyGenerated = manuallyGenerated;
    }
}
