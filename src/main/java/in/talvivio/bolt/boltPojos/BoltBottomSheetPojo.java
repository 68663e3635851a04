/*
 * Holds one set of trip and motion statistics parsed by Gson, with each field bound to a JSON key
 * of the same camelCase name. Every field is a primitive, so a key missing from the JSON leaves 0,
 * 0.0 or false rather than null. Callers therefore cannot tell an absent value from a real zero.
 * Accessors only read and write fields, with no conversion or validation.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoltBottomSheetPojo {

    /**
     * Distances and speeds are doubles, while times, durations and counts are longs; a fractional
     * JSON number such as 1.5 sent for a long field makes Gson fail the parse rather than truncate
     * it.
     */
    @SerializedName("averageSpeedKph")
    @Expose
    private double averageSpeedKph;
    @SerializedName("cacheDistance")
    @Expose
    private double cacheDistance;
    @SerializedName("currentTripDistance")
    @Expose
    private double currentTripDistance;
    /**
     * currentTripEndTime is declared at the end, apart from the start time; Gson binds by key, so
     * field order has no effect on parsing.
     */
    @SerializedName("currentTripStartTime")
    @Expose
    private long currentTripStartTime;
    @SerializedName("idleSeconds")
    @Expose
    private long idleSeconds;
    @SerializedName("ignitionSeconds")
    @Expose
    private long ignitionSeconds;
    /**
     * The getter is isIsStopped because the field already begins with is; Gson reads the field
     * directly, so the getter name plays no part in parsing.
     */
    @SerializedName("isStopped")
    @Expose
    private boolean isStopped;
    @SerializedName("lastTripDistance")
    @Expose
    private double lastTripDistance;
    /**
     * Nothing here checks that lastTripStartTime comes before lastTripEndTime.
     */
    @SerializedName("lastTripEndTime")
    @Expose
    private long lastTripEndTime;
    @SerializedName("lastTripStartTime")
    @Expose
    private long lastTripStartTime;
    @SerializedName("maxSpeedKph")
    @Expose
    private double maxSpeedKph;
    @SerializedName("motionSeconds")
    @Expose
    private long motionSeconds;
    /**
     * When the key is missing, pastDataReceived defaults to false, the same value as an explicit
     * false.
     */
    @SerializedName("pastDataReceived")
    @Expose
    private boolean pastDataReceived;
    @SerializedName("stoppedSince")
    @Expose
    private long stoppedSince;
    /**
     * stopsCount and tripsCount are longs and accept any whole number up to Long.MAX_VALUE;
     * negative values are stored unchecked.
     */
    @SerializedName("stopsCount")
    @Expose
    private long stopsCount;
    @SerializedName("tripsCount")
    @Expose
    private long tripsCount;
    @SerializedName("currentTripEndTime")
    @Expose
    private long currentTripEndTime;

    public double getAverageSpeedKph() {
        return averageSpeedKph;
    }

    public void setAverageSpeedKph(double averageSpeedKph) {
        this.averageSpeedKph = averageSpeedKph;
    }

    public double getCacheDistance() {
        return cacheDistance;
    }

    public void setCacheDistance(double cacheDistance) {
        this.cacheDistance = cacheDistance;
    }

    public double getCurrentTripDistance() {
        return currentTripDistance;
    }

    public void setCurrentTripDistance(double currentTripDistance) {
        this.currentTripDistance = currentTripDistance;
    }

    public long getCurrentTripStartTime() {
        return currentTripStartTime;
    }

    public void setCurrentTripStartTime(long currentTripStartTime) {
        this.currentTripStartTime = currentTripStartTime;
    }

    public long getIdleSeconds() {
        return idleSeconds;
    }

    public void setIdleSeconds(long idleSeconds) {
        this.idleSeconds = idleSeconds;
    }

    public long getIgnitionSeconds() {
        return ignitionSeconds;
    }

    public void setIgnitionSeconds(long ignitionSeconds) {
        this.ignitionSeconds = ignitionSeconds;
    }

    public boolean isIsStopped() {
        return isStopped;
    }

    public void setIsStopped(boolean isStopped) {
        this.isStopped = isStopped;
    }

    public double getLastTripDistance() {
        return lastTripDistance;
    }

    public void setLastTripDistance(double lastTripDistance) {
        this.lastTripDistance = lastTripDistance;
    }

    public long getLastTripEndTime() {
        return lastTripEndTime;
    }

    public void setLastTripEndTime(long lastTripEndTime) {
        this.lastTripEndTime = lastTripEndTime;
    }

    public long getLastTripStartTime() {
        return lastTripStartTime;
    }

    public void setLastTripStartTime(long lastTripStartTime) {
        this.lastTripStartTime = lastTripStartTime;
    }

    public double getMaxSpeedKph() {
        return maxSpeedKph;
    }

    public void setMaxSpeedKph(double maxSpeedKph) {
        this.maxSpeedKph = maxSpeedKph;
    }

    public long getMotionSeconds() {
        return motionSeconds;
    }

    public void setMotionSeconds(long motionSeconds) {
        this.motionSeconds = motionSeconds;
    }

    public boolean isPastDataReceived() {
        return pastDataReceived;
    }

    public void setPastDataReceived(boolean pastDataReceived) {
        this.pastDataReceived = pastDataReceived;
    }

    public long getStoppedSince() {
        return stoppedSince;
    }

    public void setStoppedSince(long stoppedSince) {
        this.stoppedSince = stoppedSince;
    }

    public long getStopsCount() {
        return stopsCount;
    }

    public void setStopsCount(long stopsCount) {
        this.stopsCount = stopsCount;
    }

    public long getTripsCount() {
        return tripsCount;
    }

    public void setTripsCount(long tripsCount) {
        this.tripsCount = tripsCount;
    }

    public long getCurrentTripEndTime() {
        return currentTripEndTime;
    }

    /**
     * Setters overwrite with no range check, so negative times or distances are stored as given.
     */
    public void setCurrentTripEndTime(long currentTripEndTime) {
        this.currentTripEndTime = currentTripEndTime;
    }

}
