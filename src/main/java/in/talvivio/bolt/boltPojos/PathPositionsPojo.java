/*
 * Maps one recorded position from JSON onto typed fields through Gson, with a plain getter and
 * setter for each field and no other logic. Coordinates, speed and distances arrive as doubles and
 * the device id as a long. Ignition, motion, external power, temperature and stop time stay as raw
 * strings.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathPositionsPojo
{

    /**
     * Primitive numeric fields cannot be null, so an absent or JSON-null key reads as 0, the same
     * as a real zero. For example, a latitude of 0 cannot be told apart from a missing latitude.
     */
    @SerializedName("device_id")
    @Expose
    private long deviceId;
    @SerializedName("fix_time")
    @Expose
    private String fixTime;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("server_time")
    @Expose
    private String serverTime;

    /**
     * The key starts with @, which no Java identifier can, so this annotation is the only way the
     * field receives it.
     */
    @SerializedName("@timestamp")
    @Expose
    private String timestamp;
    @SerializedName("speed")
    @Expose
    private double speed;
    @SerializedName("distance")
    @Expose
    private double distance;
    @SerializedName("total_distance")
    @Expose
    private double totalDistance;
    /**
     * Unlike the boolean ignition and motion in PositionAttributes, these stay as strings, so a
     * JSON true arrives here as the text "true".
     */
    @SerializedName("ignition")
    @Expose
    private String ignition;
    @SerializedName("stop_time")
    @Expose
    private String stopTime;
    @SerializedName("motion")
    @Expose
    private String motion;
    @SerializedName("ext_power")
    @Expose
    private String extPower;
    @SerializedName("temperature")
    @Expose
    private String temperature;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }



    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getExtPower() {
        return extPower;
    }

    public void setExtPower(String extPower) {
        this.extPower = extPower;
    }

    /**
     * The getter is spelled getFixtime while the setter and field use fixTime. Gson ignores both
     * accessors and reads and writes the field directly.
     */
    public String getFixtime() {
        return fixTime;
    }

    public void setFixTime(String fixtime) {
        this.fixTime = fixtime;
    }

    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMotion() {
        return motion;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }


    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

}
