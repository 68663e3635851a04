/*
 * Bundles everything a vehicle marker's info window shows into one object meant for JSON. It has
 * no Gson annotations, so the field names themselves are the JSON keys, and renaming a field stops
 * older snippets from reading back into it. Only the device id and the total distance have
 * getters; the other fields are reached through the serialized form.
 */
package in.talvivio.bolt.boltPojos;

import java.util.List;

/**
 * What the info window of a vehicle marker shows; kept as JSON in the marker snippet.
 */
public class InfoWindowPojo {
    private String name;
    private String timestamp;
    private double speed;
    private String address;
    private String batteryLevel;
    private String temperature;
    private int deviceId;
    private String fuel;
    private boolean ignition;
    private boolean doorState;
    private long timeUnix;
    private double distance;
    private double totalDistance;
    private String status;
    private long lastIdleTime;
    private boolean charging;
    private String prevOdometer;
    private double latitude;
    private double longitude;
    private String vehicleState;
    /**
     * Stores the caller's list reference, not a copy.
     */
    private List<Integer> geofenceIds;

    /**
     * Arguments follow field order. Neighbours of the same type, such as distance and
     * totalDistance, latitude and longitude, or ignition and doorState, can be swapped without a
     * compile error, so check their positions when calling.
     */
    public InfoWindowPojo(String name, String timestamp, double speed, String address, String batteryLevel, String temperature,
                          int deviceId, String fuel, boolean ignition, boolean doorState, long timeUnix, double distance,
                          double totalDistance, String status, long lastIdleTime, boolean charging, String prevOdometer,
                          double latitude, double longitude, String vehicleState, List<Integer> geofenceIds) {
        this.name = name;
        this.timestamp = timestamp;
        this.speed = speed;
        this.address = address;
        this.batteryLevel = batteryLevel;
        this.temperature = temperature;
        this.deviceId = deviceId;
        this.fuel = fuel;
        this.ignition = ignition;
        this.doorState = doorState;
        this.timeUnix = timeUnix;
        this.distance = distance;
        this.totalDistance = totalDistance;
        this.status = status;
        this.lastIdleTime = lastIdleTime;
        this.charging = charging;
        this.prevOdometer = prevOdometer;
        this.latitude = latitude;
        this.longitude = longitude;
        this.vehicleState = vehicleState;
        this.geofenceIds = geofenceIds;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public double getTotalDistance() {
        return totalDistance;
    }
}
