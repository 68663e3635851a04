/*
 * Holds one vehicle's registration, document and expiry details as a Realm row keyed by device id,
 * filled from a server update response. The copying constructor is the path from network data into
 * storage: each response value goes to one field, and only the added date is reformatted. All
 * values are kept as strings, so dates stay in whatever text form they arrive in, apart from
 * dateAdded. The getters and setters give plain field access; this code applies no checks or
 * defaults.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.helper.BoltCommonMethods;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BoltVehicleExtraInfoRealmModel extends RealmObject {

    /**
     * Builds a row from the response by copying each value through its setter. A null responsePojo
     * throws a NullPointerException at the first getter call. Null values inside the response are
     * stored as null. The row is not written to Realm here; the caller has to save it.
     */
    public BoltVehicleExtraInfoRealmModel(BoltVehicleInfoUpdateResponsePojo responsePojo){

        setDeviceId(responsePojo.getDeviceId());
        setVehicleRegistrationNumber(responsePojo.getVehicleRegistrationNumber());
        // The two patterns ask convertDate to read a date-time with a literal T between the date
        // and the time, and to return only the year-month-day part. This makes dateAdded the only
        // value here whose format changes on the way in.
        setDateAdded(BoltCommonMethods.convertDate(responsePojo.getDateAdded(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd"));
        setVehicleRegCertificateUrl(responsePojo.getVehicleRegCertificateUrl());
        setVehicleBrand(responsePojo.getVehicleBrand());
        setVehicleModel(responsePojo.getVehicleModel());
        // The insurance, pollution, subscription and other expiry dates below are stored exactly
        // as the response gives them. Code that compares or displays them must handle the server's
        // own format, not the reduced one used for dateAdded.
        setInsuranceExpiryDate(responsePojo.getInsuranceExpiryDate());
        setPollutionExpiryDate(responsePojo.getPollutionExpiryDate());
        setSubscriptionExpiryDate(responsePojo.getSubscriptionExpiryDate());
        // Several response getters have names that differ from the fields they fill.
        // getInsuranceUpload feeds insuranceCertificateUrl, getPollutionCertificateUpload feeds
        // pollutionCertificateUrl, and getCarRcCopy feeds deviceRCUrl. Renaming on either side
        // must keep these pairs matched.
        setInsuranceCertificateUrl(responsePojo.getInsuranceUpload());
        setPollutionCertificateUrl(responsePojo.getPollutionCertificateUpload());
        setDeviceRCUrl(responsePojo.getCarRcCopy());
        setFitnessExpiryDate(responsePojo.getFitnessExpiryDate());
        setFitnessCertificateUrl(responsePojo.getFitnessCertificateUrl());
        setNationalPermitExpiryDate(responsePojo.getNationalPermitExpiryDate());
        setNationalPermitCertificateUrl(responsePojo.getNationalPermitCertificateUrl());
        setYearExpiryDate(responsePojo.getYearExpiryDate());
        setYearPermitCertificateUrl(responsePojo.getYearPermitCertificateUrl());
        setTaxExpiryDate(responsePojo.getTaxExpiryDate());
        setTaxCertificateUrl(responsePojo.getTaxCertificateUrl());
        setChasis_number(responsePojo.getChasis_number());
        setPlate_number(responsePojo.getPlate_number());
        // The camel-case getNextServiceDate fills the underscore-named next_service_date field.
        setNext_service_date(responsePojo.getNextServiceDate());
        // id is copied as a separate value and is not the primary key, so two rows with different
        // deviceId values may share the same id.
        setId(responsePojo.getId());

    }

    /**
     * Realm keeps at most one row per deviceId. Saving a second object with the same deviceId
     * either updates the existing row or fails, depending on which Realm insert call the caller
     * uses.
     */
    @PrimaryKey
    private String deviceId;
    private String vehicleRegistrationNumber;
    /**
     * Holds the shortened year-month-day text produced in the constructor, not the raw response
     * timestamp.
     */
    private String dateAdded;
    private String vehicleRegCertificateUrl;
    private String vehicleBrand;
    private String vehicleModel;
    private String insuranceExpiryDate;
    private String pollutionExpiryDate;
    private String subscriptionExpiryDate;
    private String insuranceCertificateUrl;
    private String pollutionCertificateUrl;
    private String deviceRCUrl;
    private String fitnessExpiryDate;
    private String fitnessCertificateUrl;
    private String nationalPermitExpiryDate;
    private String nationalPermitCertificateUrl;
    private String yearExpiryDate;
    private String yearPermitCertificateUrl;
    private String taxExpiryDate;
    private String taxCertificateUrl;
    private String chasis_number;
    private String plate_number;
    private String next_service_date;
    private String id;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVehicleRegistrationNumber() {
        return vehicleRegistrationNumber;
    }

    public void setVehicleRegistrationNumber(String vehicleRegistrationNumber) {
        this.vehicleRegistrationNumber = vehicleRegistrationNumber;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getVehicleRegCertificateUrl() {
        return vehicleRegCertificateUrl;
    }

    public void setVehicleRegCertificateUrl(String vehicleRegCertificateUrl) {
        this.vehicleRegCertificateUrl = vehicleRegCertificateUrl;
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

    public String getSubscriptionExpiryDate() {
        return subscriptionExpiryDate;
    }

    public void setSubscriptionExpiryDate(String subscriptionExpiryDate) {
        this.subscriptionExpiryDate = subscriptionExpiryDate;
    }

    public String getInsuranceCertificateUrl() {
        return insuranceCertificateUrl;
    }

    public void setInsuranceCertificateUrl(String insuranceCertificateUrl) {
        this.insuranceCertificateUrl = insuranceCertificateUrl;
    }

    public String getPollutionCertificateUrl() {
        return pollutionCertificateUrl;
    }

    public void setPollutionCertificateUrl(String pollutionCertificateUrl) {
        this.pollutionCertificateUrl = pollutionCertificateUrl;
    }

    public String getDeviceRCUrl() {
        return deviceRCUrl;
    }

    public void setDeviceRCUrl(String deviceRCUrl) {
        this.deviceRCUrl = deviceRCUrl;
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

    public String getNext_service_date() {
        return next_service_date;
    }

    public void setNext_service_date(String next_service_date) {
        this.next_service_date = next_service_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Realm needs a public no-argument constructor to create managed instances when it reads rows.
     * Objects built this way have every field null until the setters are called.
     */
    public BoltVehicleExtraInfoRealmModel() {
    }

}
