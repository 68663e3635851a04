/*
 * Holds one distance reading for a device at a point in time as a Realm row. It can be built from
 * a report pojo, whose time text and metre distance are converted, or directly from values already
 * converted. No field is a primary key, so rows with the same device and time can coexist.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltDistanceReportPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;

import io.realm.RealmObject;

public class DistanceReportRealmModel extends RealmObject {
    private String deviceId;
    private long dateTime;
    private double distance;
    private String deviceName;

    public DistanceReportRealmModel() {
    }

    public DistanceReportRealmModel(BoltDistanceReportPojo boltDistanceReportPojo) {
        setDeviceId(boltDistanceReportPojo.getDeviceId());
        // The start time must match the pattern yyyy-MM-dd HH:mm:ss for getUnix to read it.
        setDateTime(BoltCommonMethods.getUnix(boltDistanceReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        // A null or empty distance is skipped, leaving distance at 0.0.
        if (boltDistanceReportPojo.getDistance() != null && !boltDistanceReportPojo.getDistance().isEmpty()) {
            // Divides by 1000, so "12500" becomes 12.5; text that is not a number throws
            // NumberFormatException.
            setDistance(Double.parseDouble(boltDistanceReportPojo.getDistance()) / 1000);
        }
        setDeviceName(boltDistanceReportPojo.getDeviceName());
    }

    /**
     * Takes values already converted; nothing here divides the distance or parses the time.
     */
    public DistanceReportRealmModel(String deviceId, long dateTime, double distance, String deviceName) {
        setDeviceId(deviceId);
        setDateTime(dateTime);
        setDistance(distance);
        setDeviceName(deviceName);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
