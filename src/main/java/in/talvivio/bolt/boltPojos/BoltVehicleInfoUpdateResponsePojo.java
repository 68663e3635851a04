/*
 * Carries a vehicle's registration, compliance-document and service details as flat strings that
 * Gson maps to and from the snake_case JSON keys named in each @SerializedName. An instance is
 * made in one of two ways: empty, through the no-argument constructor that deserialization can
 * fill, or pre-filled from a BoltVehicleExtraInfoRealmModel, whose values the copy constructor
 * moves one getter at a time. The getters and setters only read and write fields, with no checks
 * or conversion. Dates and URLs therefore keep whatever text the JSON or the model supplied, and a
 * null stays null.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.BoltVehicleExtraInfoRealmModel;

public class BoltVehicleInfoUpdateResponsePojo {


    /**
     * The three cng fields, hbtTestDate and both device_fit images are never set by the
     * model-copying constructor. They are filled only from JSON or through their setters.
     */
    @SerializedName("cng_fitted_by")
    @Expose
    private String cngFittedBy;

    /**
     * Expiry and date fields here are all Strings. Their format is whatever the server or the
     * model supplied, and no date parsing or validation happens in this class.
     */
    @SerializedName("cng_leak_expiry")
    @Expose
    private String cngLeakExpiry;

    @SerializedName("cng_certificate_upload")
    @Expose
    private String cngCertificateUpload;


    @SerializedName("hbt_test_date")
    @Expose
    private String hbtTestDate;


    /**
     * These fields keep the JSON's snake_case spelling as their Java names, and their accessors
     * carry the same spelling, as in getDevice_fit_img1.
     */
    @SerializedName("device_fit_img1")
    @Expose
    private String device_fit_img1;

    @SerializedName("device_fit_img2")
    @Expose
    private String device_fit_img2;


    @SerializedName("plate_number")
    @Expose
    private String plate_number;

    /**
     * Gson matches the key literally, so the JSON must use exactly this spelling for the value to
     * bind to the field.
     */
    @SerializedName("chasis_number")
    @Expose
    private String chasis_number;

    /**
     * In this and the next few pairs the Java name differs from the JSON key. For example,
     * taxCertificateUrl reads token_tax_upload and yearPermitCertificateUrl reads
     * five_year_permit_upload, so trace a server value by its key, not by its field name.
     */
    @SerializedName("token_tax_upload")
    @Expose
    private String taxCertificateUrl;

    @SerializedName("token_tax_expiry")
    @Expose
    private String taxExpiryDate;

    @SerializedName("five_year_permit_upload")
    @Expose
    private String yearPermitCertificateUrl;

    @SerializedName("five_year_permit_expiry")
    @Expose
    private String yearExpiryDate;

    @SerializedName("national_permit_upload")
    @Expose
    private String nationalPermitCertificateUrl;

    @SerializedName("national_permit_expiry")
    @Expose
    private String nationalPermitExpiryDate;

    @SerializedName("fitness_upload_url")
    @Expose
    private String fitnessCertificateUrl;

    @SerializedName("fitness_expiry_date")
    @Expose
    private String fitnessExpiryDate;

    /**
     * The copy constructor fills this from the model's getDeviceRCUrl, not from a getter with a
     * matching name.
     */
    @SerializedName("car_rc_copy")
    @Expose
    private String carRcCopy;

    /**
     * The copy constructor leaves vehicleType null, and lastServiceDate below as well.
     */
    @SerializedName("vehicle_type")
    @Expose
    private String vehicleType;

    @SerializedName("next_service_date")
    @Expose
    private String nextServiceDate;

    @SerializedName("last_service_date")
    @Expose
    private String lastServiceDate;


    @SerializedName("pollution_certificate_upload")
    @Expose
    private String pollutionCertificateUpload;


    /**
     * Filled from the model's getInsuranceCertificateUrl, so this upload field and the model's URL
     * getter hold the same value under different names.
     */
    @SerializedName("insurance_upload")
    @Expose
    private String insuranceUpload;


    @SerializedName("subscription_expiry_date")
    @Expose
    private String subscriptionExpiryDate;


    @SerializedName("registration_certificate_url")
    @Expose
    private String vehicleRegCertificateUrl;


    @SerializedName("pollution_expiry_date")
    @Expose
    private String pollutionExpiryDate;


    @SerializedName("insurance_expiry_date")
    @Expose
    private String insuranceExpiryDate;


    @SerializedName("vehicle_model")
    @Expose
    private String vehicleModel;


    @SerializedName("vehicle_brand")
    @Expose
    private String vehicleBrand;


    /**
     * Copied as text from the model by the copy constructor; nothing here stamps it with the
     * current time.
     */
    @SerializedName("date_added")
    @Expose
    private String dateAdded;


    @SerializedName("vehicle_registration_number")
    @Expose

    private String vehicleRegistrationNumber;


    @SerializedName("device_id")
    @Expose

    private String deviceId;


    /**
     * The copy constructor also leaves phone, uniqueId and name untouched, so they stay null
     * unless JSON or a setter supplies them.
     */
    @SerializedName("phone")
    @Expose
    private String phone;


    @SerializedName("uniqueId")
    @Expose

    private String uniqueId;


    @SerializedName("name")
    @Expose
    private String name;


    /**
     * Held as text; this class never parses the id as a number.
     */
    @SerializedName("id")
    @Expose

    private String id;


    /**
     * Builds a filled instance by calling 24 getters on the stored model. A null obj throws
     * NullPointerException at the first call. Values are copied exactly as returned, so a null in
     * the model becomes a null field here, and Gson by default leaves null fields out when
     * serializing.
     */
    public BoltVehicleInfoUpdateResponsePojo(BoltVehicleExtraInfoRealmModel obj) {
        this.id = obj.getId();
        this.deviceId = obj.getDeviceId();
        this.vehicleRegistrationNumber = obj.getVehicleRegistrationNumber();
        this.dateAdded = obj.getDateAdded();
        this.vehicleRegCertificateUrl = obj.getVehicleRegCertificateUrl();
        this.vehicleBrand = obj.getVehicleBrand();
        this.vehicleModel = obj.getVehicleModel();
        this.insuranceExpiryDate = obj.getInsuranceExpiryDate();
        this.pollutionExpiryDate = obj.getPollutionExpiryDate();
        this.subscriptionExpiryDate = obj.getSubscriptionExpiryDate();
        this.insuranceUpload = obj.getInsuranceCertificateUrl();
        this.pollutionCertificateUpload = obj.getPollutionCertificateUrl();
        this.carRcCopy = obj.getDeviceRCUrl();

        // This second group copies the fitness, national permit, year permit and tax pairs. Each
        // pair is an expiry date plus a certificate URL.
        this.fitnessExpiryDate = obj.getFitnessExpiryDate();
        this.fitnessCertificateUrl = obj.getFitnessCertificateUrl();
        this.nationalPermitExpiryDate = obj.getNationalPermitExpiryDate();
        this.nationalPermitCertificateUrl = obj.getNationalPermitCertificateUrl();
        this.yearExpiryDate = obj.getYearExpiryDate();
        this.yearPermitCertificateUrl = obj.getYearPermitCertificateUrl();
        this.taxExpiryDate = obj.getTaxExpiryDate();
        this.taxCertificateUrl = obj.getTaxCertificateUrl();
        this.chasis_number = obj.getChasis_number();
        this.plate_number = obj.getPlate_number();
        // Only the next service date is copied; lastServiceDate gets no value here and stays null.
        this.nextServiceDate = obj.getNext_service_date();


    }

    /**
     * Empty constructor that Gson can use to create the object before filling fields from JSON;
     * every field starts null.
     */
    public BoltVehicleInfoUpdateResponsePojo() {
    }

    /**
     * The accessors from here on read and write fields directly, with no null checks, trimming or
     * format conversion.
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

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getVehicleRegistrationNumber() {
        return vehicleRegistrationNumber;
    }

    public void setVehicleRegistrationNumber(String vehicleRegistrationNumber) {
        this.vehicleRegistrationNumber = vehicleRegistrationNumber;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }


    public String getInsuranceExpiryDate() {
        return insuranceExpiryDate;
    }

    public void setInsuranceExpiryDate(String insuranceExpiryDate) {
        this.insuranceExpiryDate = insuranceExpiryDate;
    }

    public String getPollutionExpiryDate() {
        return pollutionExpiryDate;
    }

    public void setPollutionExpiryDate(String pollutionExpiryDate) {
        this.pollutionExpiryDate = pollutionExpiryDate;
    }

    public String getVehicleRegCertificateUrl() {
        return vehicleRegCertificateUrl;
    }

    public void setVehicleRegCertificateUrl(String vehicleRegCertificateUrl) {
        this.vehicleRegCertificateUrl = vehicleRegCertificateUrl;
    }

    public String getSubscriptionExpiryDate() {
        return subscriptionExpiryDate;
    }

    public void setSubscriptionExpiryDate(String subscriptionExpiryDate) {
        this.subscriptionExpiryDate = subscriptionExpiryDate;
    }

    public String getInsuranceUpload() {
        return insuranceUpload;
    }

    public void setInsuranceUpload(String insuranceUpload) {
        this.insuranceUpload = insuranceUpload;
    }

    public String getPollutionCertificateUpload() {
        return pollutionCertificateUpload;
    }

    public void setPollutionCertificateUpload(String pollutionCertificateUpload) {
        this.pollutionCertificateUpload = pollutionCertificateUpload;
    }

    public String getLastServiceDate() {
        return lastServiceDate;
    }

    public void setLastServiceDate(String lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    public String getNextServiceDate() {
        return nextServiceDate;
    }

    public void setNextServiceDate(String nextServiceDate) {
        this.nextServiceDate = nextServiceDate;
    }

    public String getCarRcCopy() {
        return carRcCopy;
    }

    public void setCarRcCopy(String carRcCopy) {
        this.carRcCopy = carRcCopy;
    }


    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getCngFittedBy() {
        return cngFittedBy;
    }

    public void setCngFittedBy(String cngFittedBy) {
        this.cngFittedBy = cngFittedBy;
    }

    public String getCngLeakExpiry() {
        return cngLeakExpiry;
    }

    public void setCngLeakExpiry(String cngLeakExpiry) {
        this.cngLeakExpiry = cngLeakExpiry;
    }

    public String getCngCertificateUpload() {
        return cngCertificateUpload;
    }

    public void setCngCertificateUpload(String cngCertificateUpload) {
        this.cngCertificateUpload = cngCertificateUpload;
    }

    public String getHbtTestDate() {
        return hbtTestDate;
    }

    public void setHbtTestDate(String hbtTestDate) {
        this.hbtTestDate = hbtTestDate;
    }

    public String getFitnessExpiryDate() {
        return fitnessExpiryDate;
    }

    public void setFitnessExpiryDate(String fitnessExpiryDate) {
        this.fitnessExpiryDate = fitnessExpiryDate;
    }

    public String getFitnessCertificateUrl() {
        return fitnessCertificateUrl;
    }

    public void setFitnessCertificateUrl(String fitnessCertificateUrl) {
        this.fitnessCertificateUrl = fitnessCertificateUrl;
    }

    public String getNationalPermitExpiryDate() {
        return nationalPermitExpiryDate;
    }

    public void setNationalPermitExpiryDate(String nationalPermitExpiryDate) {
        this.nationalPermitExpiryDate = nationalPermitExpiryDate;
    }

    public String getNationalPermitCertificateUrl() {
        return nationalPermitCertificateUrl;
    }

    public void setNationalPermitCertificateUrl(String nationalPermitCertificateUrl) {
        this.nationalPermitCertificateUrl = nationalPermitCertificateUrl;
    }

    public String getYearExpiryDate() {
        return yearExpiryDate;
    }

    public void setYearExpiryDate(String yearExpiryDate) {
        this.yearExpiryDate = yearExpiryDate;
    }

    public String getYearPermitCertificateUrl() {
        return yearPermitCertificateUrl;
    }

    public void setYearPermitCertificateUrl(String yearPermitCertificateUrl) {
        this.yearPermitCertificateUrl = yearPermitCertificateUrl;
    }

    public String getTaxExpiryDate() {
        return taxExpiryDate;
    }

    public void setTaxExpiryDate(String taxExpiryDate) {
        this.taxExpiryDate = taxExpiryDate;
    }

    public String getTaxCertificateUrl() {
        return taxCertificateUrl;
    }

    public void setTaxCertificateUrl(String taxCertificateUrl) {
        this.taxCertificateUrl = taxCertificateUrl;
    }

    public String getChasis_number() {
        return chasis_number;
    }

    public void setChasis_number(String chasis_number) {
        this.chasis_number = chasis_number;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getDevice_fit_img1() {
        return device_fit_img1;
    }

    public void setDevice_fit_img1(String device_fit_img1) {
        this.device_fit_img1 = device_fit_img1;
    }

    public String getDevice_fit_img2() {
        return device_fit_img2;
    }

    public void setDevice_fit_img2(String device_fit_img2) {
        this.device_fit_img2 = device_fit_img2;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
