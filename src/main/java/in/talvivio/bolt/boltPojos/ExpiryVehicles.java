/*
 * Holds one vehicle's record as a flat bean of text values: identity and device links, owner
 * contact, document expiry dates and their upload references, service and fuel details, alert
 * settings and share data. Every field is a String with a plain getter and setter, so numbers,
 * dates, flags and voltages come in and go out as unparsed text that the caller must parse. No
 * method validates, trims or defaults anything. A field reads null until its setter runs, and a
 * setter accepts null or any text. Fields are independent, so no call order is needed and nothing
 * keeps related values consistent.
 */
package in.talvivio.bolt.boltPojos;

/**
 * Has no annotations and only the implicit no-argument constructor, so any mapper that fills it by
 * field or accessor name sees these snake_case names exactly as written.
 */
public class ExpiryVehicles {


    /**
     * alert_number, contact, phone and center_number are separate text fields; setting one never
     * fills or checks another, so a caller that needs a number to reach must choose among them
     * itself.
     */
    private String alert_number;
    /**
     * No format is enforced here; if a caller sorts these values as strings, the order matches
     * time order only when every value uses the same fixed-width layout, since for instance "9"
     * sorts after "10".
     */
    private String share_timestamp;
    /**
     * Goes with voltage_at_full, but both are text and nothing here checks that empty is below
     * full, so code that relates the two must parse both and guard against equal values, where the
     * span is zero.
     */
    private String voltage_at_empty;
    /**
     * Stored apart from next_service_date; the class neither computes one from the other nor
     * checks that the next date falls after the last.
     */
    private String last_service_date;
    /**
     * Like groupid, positionid and the device identifiers, this id is text, so ids compared as
     * strings match only with identical formatting, such as "07" failing to equal "7".
     */
    private String userid;
    /**
     * Capacity is text with no unit; both an empty string and null are accepted, and a caller
     * parsing it as a number must handle either.
     */
    private String tank_capacity;
    /**
     * Documents here are split into an expiry field and an upload field, such as token_tax_expiry
     * with this one; the two are set separately and either can be present without the other.
     */
    private String token_tax_upload;
    private String contact;
    /**
     * Stored as one opaque string; whatever structure it has is parsed by the caller, not here.
     */
    private String geofence_time_range;
    /**
     * model, vehicle_model and vehicle_brand are unrelated fields; writing one leaves the others
     * unchanged, so code showing a vehicle's model must pick which one to read.
     */
    private String model;
    /**
     * Distinct from uniqueid, deviceid and device_id; each has its own accessor pair, and a record
     * can carry different or missing values in each.
     */
    private String id;
    /**
     * last_updated and lastupdate are separate fields with separate accessors, so updating one
     * does not refresh the other.
     */
    private String last_updated;
    /**
     * Checking whether this date has passed needs the caller to parse it in the format its source
     * used; null means the setter was never called or was given null.
     */
    private String subscription_expiry_date;

    /**
     * These accessors sit above their field's declaration, which Java allows because a field is
     * visible throughout the class body.
     */
    public String getRedis_scheduling_config() {
        return redis_scheduling_config;
    }

    public void setRedis_scheduling_config(String redis_scheduling_config) {
        this.redis_scheduling_config = redis_scheduling_config;
    }

    private String redis_scheduling_config;
    /**
     * device_id and deviceid are stored apart; a caller joining this record to device data must
     * know which of the two its source filled.
     */
    private String device_id;
    private String groupid;
    private String five_year_permit_expiry;
    private String registration_certificate_url;
    private String center_number;
    private String date_added;
    private String vehicle_brand;
    /**
     * Related to overspeed_alert only by name: setting a limit here does not set the alert switch,
     * and the limit must be parsed before any speed comparison.
     */
    private String overspeed_value;
    private String insurance_upload;
    private String phone;
    private String next_service_date;
    private String national_permit_expiry;
    private String name;
    private String insurance_expiry_date;
    private String lastupdate;
    /**
     * plate_number and vehicle_registration_number are separate fields, so a lookup by
     * registration must decide which one to match.
     */
    private String plate_number;
    private String national_permit_upload;
    private String shareable_token;
    private String vehicle_model;
    private String cng_leak_expiry;
    private String hbt_test_date;
    /**
     * device_fit_img1 and device_fit_img2 are two fixed slots rather than a list, so a third image
     * has no place without a new field.
     */
    private String device_fit_img1;
    private String voltage_at_full;
    private String device_fit_img2;
    private String vehicle_registration_number;
    private String fitness_upload_url;
    private String fitness_expiry_date;
    private String positionid;
    private String five_year_permit_upload;
    private String cng_fitted_by;
    /**
     * A flag kept as text; the class gives its values no meaning, so callers must agree on which
     * strings count as true, and null differs from all of them.
     */
    private String disabled;
    private String pollution_expiry_date;
    private String uniqueid;
    private String cng_certificate_upload;
    private String token_tax_expiry;
    /**
     * Alert switches such as this and vibration_alert have no default, so an unset switch reads
     * null rather than off.
     */
    private String overspeed_alert;
    private String vehicle_type;
    private String pollution_certificate_upload;
    private String deviceid;
    private String fitter_name;
    /**
     * A distance held as text with no unit; summing or comparing it needs parsing, and a failed
     * parse is the caller's to handle.
     */
    private String total_dist_last_mail;
    private String car_rc_copy;
    private String builtyId;
    /**
     * Holds a whole attributes value as one string; any structure inside must be decoded by the
     * caller, and each set replaces all of it.
     */
    private String attributes;
    private String vibration_alert;
    private String chasis_number;
    private String category;
    /**
     * share_pos_id, shareable_token and share_timestamp are set one at a time and nothing groups
     * them, so a partly filled share is possible.
     */
    private String share_pos_id;
    private String protocol;

    /**
     * Getters return the stored reference with no defaulting, so each returns null for a field
     * never set; the same holds for every getter below.
     */
    public String getAlert_number() {
        return alert_number;
    }

    /**
     * Setters overwrite without checks; passing null clears the field, and when a value is set
     * twice the last call wins.
     */
    public void setAlert_number(String alert_number) {
        this.alert_number = alert_number;
    }

    public String getShare_timestamp() {
        return share_timestamp;
    }

    public void setShare_timestamp(String share_timestamp) {
        this.share_timestamp = share_timestamp;
    }

    public String getVoltage_at_empty() {
        return voltage_at_empty;
    }

    public void setVoltage_at_empty(String voltage_at_empty) {
        this.voltage_at_empty = voltage_at_empty;
    }

    public String getLast_service_date() {
        return last_service_date;
    }

    public void setLast_service_date(String last_service_date) {
        this.last_service_date = last_service_date;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTank_capacity() {
        return tank_capacity;
    }

    public void setTank_capacity(String tank_capacity) {
        this.tank_capacity = tank_capacity;
    }

    public String getToken_tax_upload() {
        return token_tax_upload;
    }

    public void setToken_tax_upload(String token_tax_upload) {
        this.token_tax_upload = token_tax_upload;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getGeofence_time_range() {
        return geofence_time_range;
    }

    public void setGeofence_time_range(String geofence_time_range) {
        this.geofence_time_range = geofence_time_range;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public String getSubscription_expiry_date() {
        return subscription_expiry_date;
    }

    public void setSubscription_expiry_date(String subscription_expiry_date) {
        this.subscription_expiry_date = subscription_expiry_date;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getFive_year_permit_expiry() {
        return five_year_permit_expiry;
    }

    public void setFive_year_permit_expiry(String five_year_permit_expiry) {
        this.five_year_permit_expiry = five_year_permit_expiry;
    }

    public String getRegistration_certificate_url() {
        return registration_certificate_url;
    }

    public void setRegistration_certificate_url(String registration_certificate_url) {
        this.registration_certificate_url = registration_certificate_url;
    }

    public String getCenter_number() {
        return center_number;
    }

    public void setCenter_number(String center_number) {
        this.center_number = center_number;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getVehicle_brand() {
        return vehicle_brand;
    }

    public void setVehicle_brand(String vehicle_brand) {
        this.vehicle_brand = vehicle_brand;
    }

    public String getOverspeed_value() {
        return overspeed_value;
    }

    public void setOverspeed_value(String overspeed_value) {
        this.overspeed_value = overspeed_value;
    }

    public String getInsurance_upload() {
        return insurance_upload;
    }

    public void setInsurance_upload(String insurance_upload) {
        this.insurance_upload = insurance_upload;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNext_service_date() {
        return next_service_date;
    }

    public void setNext_service_date(String next_service_date) {
        this.next_service_date = next_service_date;
    }

    public String getNational_permit_expiry() {
        return national_permit_expiry;
    }

    public void setNational_permit_expiry(String national_permit_expiry) {
        this.national_permit_expiry = national_permit_expiry;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInsurance_expiry_date() {
        return insurance_expiry_date;
    }

    public void setInsurance_expiry_date(String insurance_expiry_date) {
        this.insurance_expiry_date = insurance_expiry_date;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getNational_permit_upload() {
        return national_permit_upload;
    }

    public void setNational_permit_upload(String national_permit_upload) {
        this.national_permit_upload = national_permit_upload;
    }

    public String getShareable_token() {
        return shareable_token;
    }

    public void setShareable_token(String shareable_token) {
        this.shareable_token = shareable_token;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public String getCng_leak_expiry() {
        return cng_leak_expiry;
    }

    public void setCng_leak_expiry(String cng_leak_expiry) {
        this.cng_leak_expiry = cng_leak_expiry;
    }

    public String getHbt_test_date() {
        return hbt_test_date;
    }

    public void setHbt_test_date(String hbt_test_date) {
        this.hbt_test_date = hbt_test_date;
    }

    public String getDevice_fit_img1() {
        return device_fit_img1;
    }

    public void setDevice_fit_img1(String device_fit_img1) {
        this.device_fit_img1 = device_fit_img1;
    }

    public String getVoltage_at_full() {
        return voltage_at_full;
    }

    public void setVoltage_at_full(String voltage_at_full) {
        this.voltage_at_full = voltage_at_full;
    }

    public String getDevice_fit_img2() {
        return device_fit_img2;
    }

    public void setDevice_fit_img2(String device_fit_img2) {
        this.device_fit_img2 = device_fit_img2;
    }

    public String getVehicle_registration_number() {
        return vehicle_registration_number;
    }

    public void setVehicle_registration_number(String vehicle_registration_number) {
        this.vehicle_registration_number = vehicle_registration_number;
    }

    public String getFitness_upload_url() {
        return fitness_upload_url;
    }

    public void setFitness_upload_url(String fitness_upload_url) {
        this.fitness_upload_url = fitness_upload_url;
    }

    public String getFitness_expiry_date() {
        return fitness_expiry_date;
    }

    public void setFitness_expiry_date(String fitness_expiry_date) {
        this.fitness_expiry_date = fitness_expiry_date;
    }

    public String getPositionid() {
        return positionid;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }

    public String getFive_year_permit_upload() {
        return five_year_permit_upload;
    }

    public void setFive_year_permit_upload(String five_year_permit_upload) {
        this.five_year_permit_upload = five_year_permit_upload;
    }

    public String getCng_fitted_by() {
        return cng_fitted_by;
    }

    public void setCng_fitted_by(String cng_fitted_by) {
        this.cng_fitted_by = cng_fitted_by;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getPollution_expiry_date() {
        return pollution_expiry_date;
    }

    public void setPollution_expiry_date(String pollution_expiry_date) {
        this.pollution_expiry_date = pollution_expiry_date;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getCng_certificate_upload() {
        return cng_certificate_upload;
    }

    public void setCng_certificate_upload(String cng_certificate_upload) {
        this.cng_certificate_upload = cng_certificate_upload;
    }

    public String getToken_tax_expiry() {
        return token_tax_expiry;
    }

    public void setToken_tax_expiry(String token_tax_expiry) {
        this.token_tax_expiry = token_tax_expiry;
    }

    public String getOverspeed_alert() {
        return overspeed_alert;
    }

    public void setOverspeed_alert(String overspeed_alert) {
        this.overspeed_alert = overspeed_alert;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getPollution_certificate_upload() {
        return pollution_certificate_upload;
    }

    public void setPollution_certificate_upload(String pollution_certificate_upload) {
        this.pollution_certificate_upload = pollution_certificate_upload;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getFitter_name() {
        return fitter_name;
    }

    public void setFitter_name(String fitter_name) {
        this.fitter_name = fitter_name;
    }

    public String getTotal_dist_last_mail() {
        return total_dist_last_mail;
    }

    public void setTotal_dist_last_mail(String total_dist_last_mail) {
        this.total_dist_last_mail = total_dist_last_mail;
    }

    public String getCar_rc_copy() {
        return car_rc_copy;
    }

    public void setCar_rc_copy(String car_rc_copy) {
        this.car_rc_copy = car_rc_copy;
    }

    public String getBuiltyId() {
        return builtyId;
    }

    public void setBuiltyId(String builtyId) {
        this.builtyId = builtyId;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getVibration_alert() {
        return vibration_alert;
    }

    public void setVibration_alert(String vibration_alert) {
        this.vibration_alert = vibration_alert;
    }

    public String getChasis_number() {
        return chasis_number;
    }

    public void setChasis_number(String chasis_number) {
        this.chasis_number = chasis_number;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getShare_pos_id() {
        return share_pos_id;
    }

    public void setShare_pos_id(String share_pos_id) {
        this.share_pos_id = share_pos_id;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * The class defines no equals, hashCode or toString, so two records holding identical text are
     * still unequal under equals and print in the default object form.
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
