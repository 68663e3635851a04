/*
 * Models a user's configuration as read from JSON with Gson: each field is bound to a snake_case
 * key through @SerializedName and carries @Expose, so it stays in the mapping even when Gson is
 * built to skip fields that lack that annotation. Every value except callCredit is a String, and
 * none is parsed or validated here; callers compare or convert the raw text themselves. Keys
 * absent from the JSON leave their field null. Fields are declared in scattered groups, often
 * after their accessors, which Java allows. callCredit is the one nested object and has a getter
 * but no setter.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoltUserConfigResponsePojo {
    /**
     * Gson writes these private fields by reflection, so the setters are not needed for parsing;
     * they serve code that builds or edits an instance by hand.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("last_login")
    @Expose
    private String lastLogin;
    @SerializedName("register_date")
    @Expose
    private String registerDate;
    @SerializedName("device_token")
    @Expose
    private String deviceToken;
    @SerializedName("activation_date")
    @Expose
    private String activationDate;

    /**
     * Read as a single String; any structure inside the alarm_settings value is left to the caller
     * to interpret.
     */
    @SerializedName("alarm_settings")
    @Expose
    private String alarmSettings;


    /**
     * A String even if the server sends a number: Gson's String adapter reads a JSON number or
     * boolean as its text, so 42 becomes "42", while an object or array under any String key here
     * makes the whole parse fail.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * No args constructor for use in serialization
     *
     */
    public BoltUserConfigResponsePojo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw is_third_party text. The class holds no rule for which values mean yes, and
     * a null from a missing key reaches the caller unchanged.
     */
    public String getIsThirdParty() {
        return isThirdParty;
    }

    public void setIsThirdParty(String isThirdParty) {
        this.isThirdParty = isThirdParty;
    }

    @SerializedName("is_third_party")
    @Expose
    private String isThirdParty;

    /**
     * @return The smsConfig
     */
    public String getSmsConfig() {
        return smsConfig;
    }

    /**
     * @param smsConfig The sms_config
     */
    public void setSmsConfig(String smsConfig) {
        this.smsConfig = smsConfig;
    }

    /**
     * sms_config is kept as one String, with no default when the key is missing.
     */
    @SerializedName("sms_config")
    @Expose
    private String smsConfig;

    /**
     * @return The privacyPolicyDevId
     */
    public String getPrivacyPolicyDevId() {
        return privacyPolicyDevId;
    }

    /**
     * @param privacyPolicyDevId The privacy_policy_dev_id
     */
    public void setPrivacyPolicyDevId(String privacyPolicyDevId) {
        this.privacyPolicyDevId = privacyPolicyDevId;
    }

    /**
     * The three privacy_policy_dev_* keys are bound independently, so a response may fill some and
     * not others; nothing here ties them together.
     */
    @SerializedName("privacy_policy_dev_id")
    @Expose
    private String privacyPolicyDevId;

    /**
     * @return The privacyPolicyDevName
     */
    public String getPrivacyPolicyDevName() {
        return privacyPolicyDevName;
    }

    /**
     * @param privacyPolicyDevName The privacy_policy_dev_name
     */
    public void setPrivacyPolicyDevName(String privacyPolicyDevName) {
        this.privacyPolicyDevName = privacyPolicyDevName;
    }

    @SerializedName("privacy_policy_dev_name")
    @Expose
    private String privacyPolicyDevName;

    /**
     * @return The privacyPolicyDevTstamp
     */
    public String getPrivacyPolicyDevTstamp() {
        return privacyPolicyDevTstamp;
    }

    /**
     * @param privacyPolicyDevTstamp The privacy_policy_dev_tstamp
     */
    public void setPrivacyPolicyDevTstamp(String privacyPolicyDevTstamp) {
        this.privacyPolicyDevTstamp = privacyPolicyDevTstamp;
    }

    /**
     * Kept as unparsed text; comparing or ordering it needs parsing by the caller.
     */
    @SerializedName("privacy_policy_dev_tstamp")
    @Expose
    private String privacyPolicyDevTstamp;
    /**
     * @return The deviceType
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * @param deviceType The device_type
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @SerializedName("device_type")
    @Expose
    private String deviceType;

    /**
     * email_config is stored as sent; the class does not relate it to sms_config or any other
     * setting.
     */
    @SerializedName("email_config")
    @Expose
    private String emailConfig;

    public String getEmailConfig() {
        return emailConfig;
    }

    public void setEmailConfig(String emailConfig) {
        this.emailConfig = emailConfig;
    }

    public String getThirdPartyValue() {
        return thirdPartyValue;
    }

    public void setThirdPartyValue(String thirdPartyValue) {
        this.thirdPartyValue = thirdPartyValue;
    }

    /**
     * Stored separately from isThirdParty, and nothing here keeps the two consistent with each
     * other.
     */
    @SerializedName("third_party_value")
    @Expose
    private String thirdPartyValue;

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return The lastLogin
     */
    public String getLastLogin() {
        return lastLogin;
    }

    /**
     * @param lastLogin The last_login
     */
    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * @return The registerDate
     */
    public String getRegisterDate() {
        return registerDate;
    }

    /**
     * @param registerDate The register_date
     */
    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    /**
     * @return The deviceToken
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * @param deviceToken The device_token
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * @return The activationDate
     */
    public String getActivationDate() {
        return activationDate;
    }

    /**
     * @param activationDate The activation_date
     */
    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getAlarmSettings() {
        return alarmSettings;
    }

    public void setAlarmSettings(String alarmSettings) {
        this.alarmSettings = alarmSettings;
    }

    /*MarkerLabel */

    @SerializedName("marker_label")
    @Expose
    private String markerLabel;

    /**
     * Like marker_label, the getter returns exactly what Gson stored, with no fallback when the
     * key was absent.
     */
    @SerializedName("marker_animate")
    @Expose
    private String markerAnimate;

    public String getMarkerLabel() {
        return markerLabel;
    }

    public void setMarkerLabel(String markerLabel) {
        this.markerLabel = markerLabel;
    }

    public String getMarkerAnimate() {
        return markerAnimate;
    }

    public void setMarkerAnimate(String markerAnimate) {
        this.markerAnimate = markerAnimate;
    }

    public String getAutoRptEmail() {
        return autoRptEmail;
    }

    public void setAutoRptEmail(String autoRptEmail) {
        this.autoRptEmail = autoRptEmail;
    }

    public String getAutoRptEmailList() {
        return autoRptEmailList;
    }

    public void setAutoRptEmailList(String autoRptEmailList) {
        this.autoRptEmailList = autoRptEmailList;
    }

    public String getMaintenanceNotifEnable() {
        return maintenanceNotifEnable;
    }

    public void setMaintenanceNotifEnable(String maintenanceNotifEnable) {
        this.maintenanceNotifEnable = maintenanceNotifEnable;
    }




    /**
     * auto_rpt_email and auto_rpt_email_list arrive as single Strings; any splitting of the list
     * value into parts is left to the caller.
     */
    @SerializedName("auto_rpt_email")
    @Expose
    private String autoRptEmail;
    @SerializedName("auto_rpt_email_list")
    @Expose
    private String autoRptEmailList;

    /**
     * maintenance_notif_enable is bound on its own and does not depend on the
     * maintenance_reminders or maintenance_notif_receivers keys below.
     */
    @SerializedName("maintenance_notif_enable")
    @Expose
    private String maintenanceNotifEnable;

    public String getInsuranceNotif() {
        return insuranceNotif;
    }

    public void setInsuranceNotif(String insuranceNotif) {
        this.insuranceNotif = insuranceNotif;
    }

    public String getPollutionNotif() {
        return pollutionNotif;
    }

    public void setPollutionNotif(String pollutionNotif) {
        this.pollutionNotif = pollutionNotif;
    }

    public String getServiceNotif() {
        return serviceNotif;
    }

    public void setServiceNotif(String serviceNotif) {
        this.serviceNotif = serviceNotif;
    }

    public String getCngNotif() {
        return cngNotif;
    }

    public void setCngNotif(String cngNotif) {
        this.cngNotif = cngNotif;
    }

    public String getHbtNotif() {
        return hbtNotif;
    }

    public void setHbtNotif(String hbtNotif) {
        this.hbtNotif = hbtNotif;
    }



    /**
     * Each of these keys is bound on its own, so a reply that omits one leaves only that field
     * null while the others keep their parsed values.
     */
    @SerializedName("insurance_notif")
    @Expose
    private String insuranceNotif;
    @SerializedName("pollution_notif")
    @Expose
    private String pollutionNotif;
    @SerializedName("service_notif")
    @Expose
    private String serviceNotif;
    @SerializedName("cng_notif")
    @Expose
    private String cngNotif;
    @SerializedName("hbt_notif")
    @Expose
    private String hbtNotif;

    public String getMaintenanceReminders() {
        return maintenanceReminders;
    }

    public void setMaintenanceReminders(String maintenanceReminders) {
        this.maintenanceReminders = maintenanceReminders;
    }

    public String getMaintenanceNotifReceivers() {
        return maintenanceNotifReceivers;
    }

    public void setMaintenanceNotifReceivers(String maintenanceNotifReceivers) {
        this.maintenanceNotifReceivers = maintenanceNotifReceivers;
    }



    /**
     * maintenance_reminders and maintenance_notif_receivers are raw text; the class applies no
     * format to either.
     */
    @SerializedName("maintenance_reminders")
    @Expose
    private String maintenanceReminders;
    @SerializedName("maintenance_notif_receivers")
    @Expose
    private String maintenanceNotifReceivers;

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    /**
     * user_profile_pic is kept as whatever String the server sent; nothing here loads or checks
     * it.
     */
    @SerializedName("user_profile_pic")
    @Expose
    private String userProfilePic;


    /* marker route direction */

    public String getMarkerRouteDirection() {
        return markerRouteDirection;
    }

    public void setMarkerRouteDirection(String markerRouteDirection) {
        this.markerRouteDirection = markerRouteDirection;
    }

    /**
     * marker_route_direction is a String like the other marker settings, not a number or enum, so
     * callers compare its text.
     */
    @SerializedName("marker_route_direction")
    @Expose
    private String markerRouteDirection;

    public String getFitnessNotif() {
        return fitnessNotif;
    }

    public void setFitnessNotif(String fitnessNotif) {
        this.fitnessNotif = fitnessNotif;
    }

    /**
     * fitness_notif and the permit and tax keys that follow each map one JSON key to one String
     * field with nothing shared between them.
     */
    @SerializedName("fitness_notif")
    @Expose
    private String fitnessNotif;

    public String getNationalPermitNotif() {
        return nationalPermitNotif;
    }

    public void setNationalPermitNotif(String nationalPermitNotif) {
        this.nationalPermitNotif = nationalPermitNotif;
    }

    @SerializedName("national_permit_notif")
    @Expose
    private String nationalPermitNotif;

    public String getFiveYearPermitNotif() {
        return fiveYearPermitNotif;
    }

    public void setFiveYearPermitNotif(String fiveYearPermitNotif) {
        this.fiveYearPermitNotif = fiveYearPermitNotif;
    }

    @SerializedName("five_year_permit_notif")
    @Expose
    private String fiveYearPermitNotif;

    public String getTokenTaxNotif() {
        return tokenTaxNotif;
    }

    public void setTokenTaxNotif(String tokenTaxNotif) {
        this.tokenTaxNotif = tokenTaxNotif;
    }

    @SerializedName("token_tax_notif")
    @Expose
    private String tokenTaxNotif;


    public String getTotalDistAlerts() {
        return totalDistAlerts;
    }

    public void setTotalDistAlerts(String totalDistAlerts) {
        this.totalDistAlerts = totalDistAlerts;
    }

    /**
     * total_dist_alerts, total_dist_distance_interval and total_dist_email_list are three
     * independent keys; a response can carry any subset of them.
     */
    @SerializedName("total_dist_alerts")
    @Expose
    private String totalDistAlerts;

    public String getTotalDistDistanceInterval() {
        return totalDistDistanceInterval;
    }

    public void setTotalDistDistanceInterval(String totalDistDistanceInterval) {
        this.totalDistDistanceInterval = totalDistDistanceInterval;
    }

    /**
     * Arrives as text; any numeric use needs parsing by the caller, which must also handle null or
     * non-numeric text, since nothing here checks it.
     */
    @SerializedName("total_dist_distance_interval")
    @Expose
    private String totalDistDistanceInterval;

    public String getTotalDistEmailList() {
        return totalDistEmailList;
    }

    public void setTotalDistEmailList(String totalDistEmailList) {
        this.totalDistEmailList = totalDistEmailList;
    }

    @SerializedName("total_dist_email_list")
    @Expose
    private String totalDistEmailList;

    /*IsChecked or notFor Geofence*/

    public String getShowGeofenceReport() {
        return showGeofenceReport;
    }

    public void setShowGeofenceReport(String showGeofenceReport) {
        this.showGeofenceReport = showGeofenceReport;
    }

    /**
     * show_geofence_report is stored raw; which values turn the report on is decided outside this
     * class.
     */
    @SerializedName("show_geofence_report")
    @Expose
    private String showGeofenceReport;

    /* notify user when custom filter is updated  */

    public String getCustomFilterUpdate() {
        return customFilterUpdate;
    }

    public void setCustomFilterUpdate(String customFilterUpdate) {
        this.customFilterUpdate = customFilterUpdate;
    }

    /**
     * custom_filter_update is parsed like every other key here, with no default and no conversion.
     */
    @SerializedName("custom_filter_update")
    @Expose
    private String customFilterUpdate;

    /* enable md Roaster Configuration*/


    public String getRoasterPickup() {
        return roasterPickup;
    }

    public void setRoasterPickup(String roasterPickup) {
        this.roasterPickup = roasterPickup;
    }

    public String getRoasterDrop() {
        return roasterDrop;
    }

    public void setRoasterDrop(String roasterDrop) {
        this.roasterDrop = roasterDrop;
    }

    public String getRoasterNotif() {
        return roasterNotif;
    }

    public void setRoasterNotif(String roasterNotif) {
        this.roasterNotif = roasterNotif;
    }

    public String getRoasterConfig() {
        return roasterConfig;
    }

    public void setRoasterConfig(String roasterConfig) {
        this.roasterConfig = roasterConfig;
    }

    /**
     * The four roaster_* keys are bound one to one; a missing key leaves only its own field null.
     */
    @SerializedName("roaster_pickup")
    @Expose
    private String roasterPickup;

    @SerializedName("roaster_drop")
    @Expose
    private String roasterDrop;

    @SerializedName("roaster_notif")
    @Expose
    private String roasterNotif;

    @SerializedName("roaster_config")
    @Expose
    private String roasterConfig;

    public String getIsloadUnloadVisible() {
        return isloadUnloadVisible;
    }

    public void setIsloadUnloadVisible(String isloadUnloadVisible) {
        this.isloadUnloadVisible = isloadUnloadVisible;
    }

    @SerializedName("isload_unload_visible")
    @Expose
    private String isloadUnloadVisible;

    public String getCallCount() {
        return callCount;
    }

    public void setCallCount(String callCount) {
        this.callCount = callCount;
    }

    @SerializedName("calls_count")
    @Expose
    private String callCount;

    /**
     * No setter exists for callCredit, so code outside the class cannot assign it; Gson sets it by
     * reflection while parsing, and it stays null when call_credit is absent.
     */
    public LoginCallCreditResponse getCallCredit() {
        return callCredit;
    }

    /**
     * The call-credit settings of the user's app: whether credits are on and the payment type
     * they are bought under.
     */
    @SerializedName("call_credit")
    @Expose
    private LoginCallCreditResponse callCredit;
}
