/*
 * Holds one day's distance for one device, filled either by Gson from the server fields or from a
 * stored DistanceReportRealmModel. The constructor for stored rows turns the distance into text
 * and derives two date fields from the stored date-time: a short "dd-MMM" label and a Unix
 * timestamp for the day.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.realmModels.DistanceReportRealmModel;

/**
 * Distance of a device on one day. Rows read back from the store carry the day as "dd-MMM".
 */
public class BoltDistanceReportPojo {
    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("deviceName")
    @Expose
    private String deviceName;

    @SerializedName("distance")
    @Expose
    private String distance;

    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public BoltDistanceReportPojo() {
    }

    public BoltDistanceReportPojo(DistanceReportRealmModel realmModel) {
        this.deviceId = realmModel.getDeviceId();
        this.deviceName = realmModel.getDeviceName();
        // Converted with String.valueOf to match the String field the JSON form uses.
        this.distance = String.valueOf(realmModel.getDistance());
        this.startTime = BoltCommonMethods.convertDate(realmModel.getDateTime(), "dd-MMM", false);
        // The date is first reformatted to "dd-MMM-yyyy" and then parsed back with the same
        // pattern, so the time of day is dropped before the Unix value is made. The year has to be
        // kept in this step because "dd-MMM" alone cannot be turned into a timestamp.
        this.timestamp = String.valueOf(BoltCommonMethods.getUnixForIST(
                BoltCommonMethods.convertDate(realmModel.getDateTime(), "dd-MMM-yyyy", false), "dd-MMM-yyyy"));
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
