/*
 * Holds eight text settings that Gson reads from JSON under the keys named in each
 * @SerializedName, or that a caller builds through the eight-argument constructor. Every value is
 * a String, so numeric settings such as the speed limit stay text and must be parsed by the
 * caller, and a missing key leaves its field null.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** for system configuration data
 * gets parsed by JSON
 */
public class DevicesNumberResponse {

    /**
     * countryCode and centerNumber are public, so code can write them directly without their
     * setters; the other six fields are private.
     */
    @SerializedName("countryCode")
    @Expose
    public String countryCode;

    @SerializedName("centerNumber")
    @Expose
    public String centerNumber;

    @SerializedName("alertNumber")
    @Expose
    private String alertNumber;

    @SerializedName("overspeedAlert")
    @Expose
    private String overspeedAlert;

    @SerializedName("vibrationAlert")
    @Expose
    private String vibrationAlert;

    @SerializedName("overspeedValue")
    @Expose
    private String overspeedValue;

    @SerializedName("speedLimit")
    @Expose
    private String speedLimit;

    @SerializedName("prevOdometer")
    @Expose
    private String prevOdometer;


    /**
     * Empty constructor that Gson can call before filling the fields from JSON.
     */
    public DevicesNumberResponse() {
    }

    /**
     * The parameter order differs from the field order: overspeedValue comes fourth and
     * overspeedAlert fifth. All arguments are Strings, so swapping them still compiles and
     * silently stores each value in the other's field.
     */
    public DevicesNumberResponse(String countryCode, String centerNumber, String alertNumber, String overspeedValue,
                                 String overspeedAlert ,String vibrationAlert,String speedLimit,String prevOdometer) {
        this.countryCode = countryCode;
        this.centerNumber = centerNumber;
        this.alertNumber = alertNumber;
        this.overspeedAlert = overspeedAlert;
        this.vibrationAlert = vibrationAlert;
        this.overspeedValue = overspeedValue;
        // The last two values go through their setters, which only assign, so the result matches a
        // direct assignment.
        setSpeedLimit(speedLimit);
        setPrevOdometer(prevOdometer);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public String getPrevOdometer() {
        return prevOdometer;
    }

    public void setPrevOdometer(String prevOdometer) {
        this.prevOdometer = prevOdometer;
    }
}
