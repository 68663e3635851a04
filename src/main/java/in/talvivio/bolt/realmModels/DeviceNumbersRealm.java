/*
 * Stores one device's contact numbers, alert switches and speed settings as a Realm row keyed by
 * an integer device id. Values come in through the all-fields constructor or the setters and go
 * out through the getters. The alert flags and speed values are all strings, so any parsing or
 * range checks are left to the callers.
 */
package in.talvivio.bolt.realmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DeviceNumbersRealm extends RealmObject {

    /**
     * This is the Realm primary key, so each deviceId maps to at most one stored row. An object
     * made with the no-argument constructor has deviceId 0 until it is set.
     */
    @PrimaryKey
    public int deviceId;
    public String centerNumber;
    private String alertNumber;
    private String overspeedAlert;
    private String vibrationAlert;
    private String overspeedValue;
    private String speedLimit;


    /**
     * Realm creates instances with this no-argument constructor. Every field is left at its
     * default, null or 0.
     */
    public DeviceNumbersRealm() {
    }

    /**
     * Fills every field in one call. The arguments are stored as given, so passing the same
     * deviceId again describes the same stored row.
     */
    public DeviceNumbersRealm(int deviceId, String centerNumber, String alertNumber, String overspeedAlert, String vibrationAlert, String overspeedValue, String speedLimit) {
        this.deviceId = deviceId;
        this.centerNumber = centerNumber;
        this.alertNumber = alertNumber;
        this.overspeedAlert = overspeedAlert;
        this.vibrationAlert = vibrationAlert;
        this.overspeedValue = overspeedValue;
        this.speedLimit = speedLimit;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getCenterNumber() {
        return centerNumber;
    }

    public void setCenterNumber(String centerNumber) {
        this.centerNumber = centerNumber;
    }

    public String getAlertNumber() {
        return alertNumber;
    }

    public void setAlertNumber(String alertNumber) {
        this.alertNumber = alertNumber;
    }

    public String getOverspeedAlert() {
        return overspeedAlert;
    }

    public void setOverspeedAlert(String overspeedAlert) {
        this.overspeedAlert = overspeedAlert;
    }

    public String getVibrationAlert() {
        return vibrationAlert;
    }

    public void setVibrationAlert(String vibrationAlert) {
        this.vibrationAlert = vibrationAlert;
    }

    public String getOverspeedValue() {
        return overspeedValue;
    }

    public void setOverspeedValue(String overspeedValue) {
        this.overspeedValue = overspeedValue;
    }

    public String getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(String speedLimit) {
        this.speedLimit = speedLimit;
    }
}
