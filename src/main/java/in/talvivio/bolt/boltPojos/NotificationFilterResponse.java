/*
 * Holds a flat set of optional string values, one per alarm or vehicle event key, which Gson fills
 * from a JSON object and callers read back through plain getters and setters. Each field is bound
 * to its wire key by @SerializedName, so the JSON key decides what gets filled, not the Java field
 * or accessor name. A key missing from the payload leaves its field null. Each method reads or
 * changes only its own field, so there is no shared state and no required call order.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson creates instances through the implicit no-argument constructor and writes fields directly,
 * so the accessors play no part in parsing.
 */
public class NotificationFilterResponse {

    public String getAlarmPowerOn() {
        return alarmPowerOn;
    }

    public void setAlarmPowerOn(String alarmPowerOn) {
        this.alarmPowerOn = alarmPowerOn;
    }

    /**
     * Wire keys mix naming styles, such as alarm_powerOn beside ignitionOff or geofenceExit. Each
     * key must match the payload exactly, and editing the annotation string changes which JSON key
     * this field binds to.
     */
    @SerializedName("alarm_powerOn")
    @Expose
    private String alarmPowerOn;

    public String getAlarm_powerOff() {
        return alarm_powerOff;
    }

    public void setAlarm_powerOff(String alarm_powerOff) {
        this.alarm_powerOff = alarm_powerOff;
    }

    /**
     * The field keeps the wire spelling as its Java name. Renaming it would not affect JSON,
     * because the annotation carries the key.
     */
    @SerializedName("alarm_powerOff")
    @Expose
    private String alarm_powerOff;

    public String getGeofenceExit() {
        return geofenceExit;
    }

    public void setGeofenceExit(String geofenceExit) {
        this.geofenceExit = geofenceExit;
    }

    @SerializedName("geofenceExit")
    @Expose
    private String geofenceExit;
    @SerializedName("ignitionOff")
    @Expose
    private String ignitionOff;
    @SerializedName("alarm_sos")
    @Expose
    private String alarmSos;
    @SerializedName("alarm_powerRestored")
    @Expose
    private String alarmPowerRestored;
    @SerializedName("alarm_overspeed")
    @Expose
    private String alarmOverspeed;
    @SerializedName("ignitionOn")
    @Expose
    private String ignitionOn;
    @SerializedName("deviceOverspeed")
    @Expose
    private String deviceOverspeed;
    @SerializedName("alarm_vibration")
    @Expose
    private String alarmVibration;
    @SerializedName("geofenceEnter")
    @Expose
    private String geofenceEnter;
    @SerializedName("alarm_powerCut")
    @Expose
    private String alarmPowerCut;
    /**
     * Kept as an unparsed string like every other field here. If the payload sends a JSON number
     * or boolean, Gson's string adapter turns it into text, so 5 arrives as "5" and true as
     * "true".
     */
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("alarm_lowBattery")
    @Expose
    private String alarmLowBattery;

    @SerializedName("alarm_value")
    @Expose
    private String alarmValue;
    @SerializedName("alarm")
    @Expose
    private String alarm;

    @SerializedName("alarm_shock")
    @Expose
    private String alarmShock;
    @SerializedName("commandResult")
    @Expose
    private String commandResult;
    /**
     * Bound to the key alarm_tow but reached through getAlarmTow and setAlarmTow, so searching for
     * accessors by the field name will not find them.
     */
    @SerializedName("alarm_tow")
    @Expose
    private String  alarm_tow;


    public String getAlarmPowerCut() {
        return alarmPowerCut;
    }

    public void setAlarmPowerCut(String alarmPowerCut) {
        this.alarmPowerCut = alarmPowerCut;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }




    public String getAlarmLowBattery() {
        return alarmLowBattery;
    }

    public void setAlarmLowBattery(String alarmLowBattery) {
        this.alarmLowBattery = alarmLowBattery;
    }


    public String getAlarmValue() {
        return alarmValue;
    }

    public void setAlarmValue(String alarmValue) {
        this.alarmValue = alarmValue;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getAlarmShock() {
        return alarmShock;
    }

    public void setAlarmShock(String alarmShock) {
        this.alarmShock = alarmShock;
    }

    public String getCommandResult() {
        return commandResult;
    }

    public void setCommandResult(String commandResult) {
        this.commandResult = commandResult;
    }

    public String getAlarmTow() {
        return alarm_tow;
    }

    public void setAlarmTow(String alarm_tow) {
        this.alarm_tow = alarm_tow;
    }




    public String getIgnitionOff() {
        return ignitionOff;
    }

    public void setIgnitionOff(String ignitionOff) {
        this.ignitionOff = ignitionOff;
    }

    public String getAlarmSos() {
        return alarmSos;
    }

    public void setAlarmSos(String alarmSos) {
        this.alarmSos = alarmSos;
    }

    public String getAlarmPowerRestored() {
        return alarmPowerRestored;
    }

    public void setAlarmPowerRestored(String alarmPowerRestored) {
        this.alarmPowerRestored = alarmPowerRestored;
    }

    public String getAlarmOverspeed() {
        return alarmOverspeed;
    }

    public void setAlarmOverspeed(String alarmOverspeed) {
        this.alarmOverspeed = alarmOverspeed;
    }

    public String getIgnitionOn() {
        return ignitionOn;
    }

    public void setIgnitionOn(String ignitionOn) {
        this.ignitionOn = ignitionOn;
    }

    public String getDeviceOverspeed() {
        return deviceOverspeed;
    }

    public void setDeviceOverspeed(String deviceOverspeed) {
        this.deviceOverspeed = deviceOverspeed;
    }

    public String getAlarmVibration() {
        return alarmVibration;
    }

    public void setAlarmVibration(String alarmVibration) {
        this.alarmVibration = alarmVibration;
    }

    public String getGeofenceEnter() {
        return geofenceEnter;
    }

    public void setGeofenceEnter(String geofenceEnter) {
        this.geofenceEnter = geofenceEnter;
    }



}
