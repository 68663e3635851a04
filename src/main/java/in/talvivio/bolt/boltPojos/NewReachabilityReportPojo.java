/*
 * Holds one reachability alert for a device: the geofence it concerns, the set position and
 * radius, the position and date at which it was reached, set and end addresses, delivery options
 * and status. Plain accessors read and write each field with no checks, so reach data and status
 * stay consistent only if whoever fills the object keeps them so.
 */
package in.talvivio.bolt.boltPojos;

public class NewReachabilityReportPojo {
    private String date_added;
    private int device_id;
    /**
     * email and web are ints, not booleans; the class gives their values no meaning, and an unset
     * one reads 0.
     */
    private int email;
    private String geofence_id;
    private String geofence_name;
    private int id;
    private String status;
    private int user_id;
    private int web;
    /**
     * Because the field is named setAddress, its accessors are getSetAddress and setSetAddress,
     * and a mapper working from accessor names sees a property called setAddress.
     */
    private String setAddress;
    private String endAddress;
    /**
     * Unset coordinates read 0.0, which cannot be told apart from a real position at zero latitude
     * or longitude. The reach position stays null until the alert is reached.
     */
    private double lat;
    /**
     * Boxed, unlike lat, so unboxing it into a double, for example in arithmetic, throws
     * NullPointerException while it is null.
     */
    private Double lat_at_reach;
    private double lng;
    private Double lng_at_reach;
    /**
     * notification_configs and sms are typed Object, so they hold whatever the filler supplies,
     * and callers must check the runtime type before casting.
     */
    private Object notification_configs;
    /**
     * A plain double with no unit or range check; an unset radius reads 0.0.
     */
    private double radius;
    /**
     * Text, null until set; the class does not tie it to lat_at_reach and lng_at_reach being set.
     */
    private String reach_date;
    private Object sms;

    public String getSetAddress() {
        return setAddress;
    }

    public void setSetAddress(String setAddress) {
        this.setAddress = setAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public String getGeofence_id() {
        return geofence_id;
    }

    public void setGeofence_id(String geofence_id) {
        this.geofence_id = geofence_id;
    }

    public String getGeofence_name() {
        return geofence_name;
    }

    public void setGeofence_name(String geofence_name) {
        this.geofence_name = geofence_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Null until the alert is reached.
     */
    public Double getLat_at_reach() {
        return lat_at_reach;
    }

    public void setLat_at_reach(Double lat_at_reach) {
        this.lat_at_reach = lat_at_reach;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lnt) {
        this.lng = lnt;
    }

    /**
     * Returns the boxed value as stored, null included, so callers must check it before unboxing.
     */
    public Double getLng_at_reach() {
        return lng_at_reach;
    }

    public void setLng_at_reach(Double lnt_at_reach) {
        this.lng_at_reach = lnt_at_reach;
    }

    public Object getNotification_configs() {
        return notification_configs;
    }

    public void setNotification_configs(Object notification_configs) {
        this.notification_configs = notification_configs;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getReach_date() {
        return reach_date;
    }

    public void setReach_date(String reach_date) {
        this.reach_date = reach_date;
    }

    public Object getSms() {
        return sms;
    }

    public void setSms(Object sms) {
        this.sms = sms;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWeb() {
        return web;
    }

    public void setWeb(int web) {
        this.web = web;
    }
}
