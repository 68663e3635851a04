/*
 * Holds one alert configuration record that Gson reads from or writes to JSON, with each field
 * bound to a snake_case key through @SerializedName. Every value is kept as a String, including
 * those whose keys suggest switches, times or limits, so callers must parse or compare the text
 * themselves. Fields start null and stay null for any key missing from the JSON. The getters and
 * setters only read and write fields, with no checks or conversion.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlertConfigPojo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The JSON key is userid with no underscore, unlike most keys here; the annotation value must
     * match the server key exactly for the field to bind.
     */
    @SerializedName("userid")
    @Expose
    private String userid;
    /**
     * These per-event settings are text, not booleans; Gson's String reading turns a JSON number
     * or true/false into its text form, so callers may see forms such as "1" or "true".
     */
    @SerializedName("ignition_on")
    @Expose
    private String ignitionOn;
    @SerializedName("ignition_off")
    @Expose
    private String ignitionOff;
    @SerializedName("geofence_enter")
    @Expose
    private String geofenceEnter;
    @SerializedName("geofence_exit")
    @Expose
    private String geofenceExit;
    @SerializedName("overspeed")
    @Expose
    private String overspeed;
    @SerializedName("sos")
    @Expose
    private String sos;
    @SerializedName("power_cut")
    @Expose
    private String powerCut;
    /**
     * The st_ settings and isStoppageAlert are independent strings; this class enforces no link
     * between them.
     */
    @SerializedName("st_alert_repetition")
    @Expose
    private String stAlertRepetition;
    @SerializedName("st_alert_time_difference")
    @Expose
    private String stAlertTimeDifference;
    @SerializedName("st_work_start_time")
    @Expose
    private String stWorkStartTime;
    @SerializedName("st_work_end_time")
    @Expose
    private String stWorkEndTime;
    @SerializedName("is_stoppage_alert")
    @Expose
    private String isStoppageAlert;
    /**
     * The accessors are getIsMail and setIsMail because the field name itself starts with is; the
     * same holds for isSms.
     */
    @SerializedName("is_mail")
    @Expose
    private String isMail;
    @SerializedName("is_sms")
    @Expose
    private String isSms;
    /**
     * mobile and email are stored exactly as received, with no format check.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * maxLimit is a String, so any numeric comparison needs parsing, and the caller must handle a
     * null or non-numeric value.
     */
    @SerializedName("max_limit")
    @Expose
    private String maxLimit;
    @SerializedName("geo_scheduling")
    @Expose
    private String geoScheduling;

    /**
     * Getters return the field as it stands, so an unset field yields null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIgnitionOn() {
        return ignitionOn;
    }

    public void setIgnitionOn(String ignitionOn) {
        this.ignitionOn = ignitionOn;
    }

    public String getIgnitionOff() {
        return ignitionOff;
    }

    public void setIgnitionOff(String ignitionOff) {
        this.ignitionOff = ignitionOff;
    }

    public String getGeofenceEnter() {
        return geofenceEnter;
    }

    public void setGeofenceEnter(String geofenceEnter) {
        this.geofenceEnter = geofenceEnter;
    }

    public String getGeofenceExit() {
        return geofenceExit;
    }

    public void setGeofenceExit(String geofenceExit) {
        this.geofenceExit = geofenceExit;
    }

    public String getOverspeed() {
        return overspeed;
    }

    public void setOverspeed(String overspeed) {
        this.overspeed = overspeed;
    }

    public String getSos() {
        return sos;
    }

    public void setSos(String sos) {
        this.sos = sos;
    }

    public String getPowerCut() {
        return powerCut;
    }

    public void setPowerCut(String powerCut) {
        this.powerCut = powerCut;
    }

    public String getStAlertRepetition() {
        return stAlertRepetition;
    }

    public void setStAlertRepetition(String stAlertRepetition) {
        this.stAlertRepetition = stAlertRepetition;
    }

    public String getStAlertTimeDifference() {
        return stAlertTimeDifference;
    }

    public void setStAlertTimeDifference(String stAlertTimeDifference) {
        this.stAlertTimeDifference = stAlertTimeDifference;
    }

    public String getStWorkStartTime() {
        return stWorkStartTime;
    }

    public void setStWorkStartTime(String stWorkStartTime) {
        this.stWorkStartTime = stWorkStartTime;
    }

    public String getStWorkEndTime() {
        return stWorkEndTime;
    }

    public void setStWorkEndTime(String stWorkEndTime) {
        this.stWorkEndTime = stWorkEndTime;
    }

    public String getIsStoppageAlert() {
        return isStoppageAlert;
    }

    public void setIsStoppageAlert(String isStoppageAlert) {
        this.isStoppageAlert = isStoppageAlert;
    }

    public String getIsMail() {
        return isMail;
    }

    public void setIsMail(String isMail) {
        this.isMail = isMail;
    }

    public String getIsSms() {
        return isSms;
    }

    public void setIsSms(String isSms) {
        this.isSms = isSms;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getGeoScheduling() {
        return geoScheduling;
    }

    public void setGeoScheduling(String geoScheduling) {
        this.geoScheduling = geoScheduling;
    }

}
