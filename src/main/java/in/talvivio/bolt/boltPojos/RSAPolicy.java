/*
 * Maps one policy record from JSON onto fields through Gson, with plain accessors and no other
 * logic. Identifiers, contact details, dates and vehicle basics are typed as String. Owner email,
 * variant, VIN, engine number, colour and year are typed as Object, so their runtime class depends
 * on what the payload sends.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RSAPolicy {

    /**
     * Typed as String, so Gson also accepts a JSON number here, turning 42 into "42". Callers
     * comparing it with a numeric id must convert first.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("company_policy")
    @Expose
    private String companyPolicy;
    @SerializedName("policy_number")
    @Expose
    private String policyNumber;
    @SerializedName("policy_owner")
    @Expose
    private String policyOwner;
    @SerializedName("policy_owner_country_code")
    @Expose
    private String policyOwnerCountryCode;
    @SerializedName("policy_owner_phone")
    @Expose
    private String policyOwnerPhone;
    /**
     * An Object field receives whatever Gson's default object adapter builds: a String for text, a
     * Double for any number, a Boolean, a Map for an object, a List for an array, or null. Check
     * the type before casting.
     */
    @SerializedName("policy_owner_email")
    @Expose
    private Object policyOwnerEmail;
    /**
     * Dates stay as the raw strings from the payload; nothing here parses them or checks their
     * format.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("plate_number")
    @Expose
    private String plateNumber;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("model")
    @Expose
    private String model;
    /**
     * Variant, VIN, engine number and colour share the Object typing, so both a missing key and a
     * JSON null leave the field null.
     */
    @SerializedName("variant")
    @Expose
    private Object variant;
    @SerializedName("vin_number")
    @Expose
    private Object vinNumber;
    @SerializedName("engine_number")
    @Expose
    private Object engineNumber;
    @SerializedName("colour")
    @Expose
    private Object colour;
    /**
     * A year sent as the number 2020 comes back as the Double 2020.0, so casting it to Integer or
     * Long throws ClassCastException. A year sent as text comes back as a String.
     */
    @SerializedName("year")
    @Expose
    private Object year;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCompanyPolicy() {
        return companyPolicy;
    }

    public void setCompanyPolicy(String companyPolicy) {
        this.companyPolicy = companyPolicy;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getPolicyOwner() {
        return policyOwner;
    }

    public void setPolicyOwner(String policyOwner) {
        this.policyOwner = policyOwner;
    }

    public String getPolicyOwnerCountryCode() {
        return policyOwnerCountryCode;
    }

    public void setPolicyOwnerCountryCode(String policyOwnerCountryCode) {
        this.policyOwnerCountryCode = policyOwnerCountryCode;
    }

    public String getPolicyOwnerPhone() {
        return policyOwnerPhone;
    }

    public void setPolicyOwnerPhone(String policyOwnerPhone) {
        this.policyOwnerPhone = policyOwnerPhone;
    }

    /**
     * Returns the stored reference as is, so the caller gets whatever runtime type Gson chose for
     * this key.
     */
    public Object getPolicyOwnerEmail() {
        return policyOwnerEmail;
    }

    public void setPolicyOwnerEmail(Object policyOwnerEmail) {
        this.policyOwnerEmail = policyOwnerEmail;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Object getVariant() {
        return variant;
    }

    public void setVariant(Object variant) {
        this.variant = variant;
    }

    public Object getVinNumber() {
        return vinNumber;
    }

    public void setVinNumber(Object vinNumber) {
        this.vinNumber = vinNumber;
    }

    public Object getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(Object engineNumber) {
        this.engineNumber = engineNumber;
    }

    public Object getColour() {
        return colour;
    }

    public void setColour(Object colour) {
        this.colour = colour;
    }

    public Object getYear() {
        return year;
    }

    public void setYear(Object year) {
        this.year = year;
    }

}
