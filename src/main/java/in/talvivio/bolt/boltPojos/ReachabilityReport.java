/*
 * Reachability record that Gson fills from JSON. Every field, including the coordinates and the
 * radius, is held as a string under its snake_case or camelCase key. Only the id and the address
 * have setters.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reachability alert of a device and its state.
 */
public class ReachabilityReport {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("deviceName")
    @Expose
    private String deviceName;

    @SerializedName("geofence_id")
    @Expose
    private String geofence_id;

    /**
     * Latitude, longitude and radius arrive as text, so callers must parse them and handle null or
     * non-numeric values.
     */
    @SerializedName("lat")
    @Expose
    private String lat;

    @SerializedName("lng")
    @Expose
    private String lng;

    @SerializedName("radius")
    @Expose
    private String radius;

    @SerializedName("lat_at_reach")
    @Expose
    private String lat_at_reach;

    @SerializedName("lng_at_reach")
    @Expose
    private String lng_at_reach;

    /**
     * The reach date and the date added are kept as text and are not parsed here.
     */
    @SerializedName("reach_date")
    @Expose
    private String reach_date;

    @SerializedName("date_added")
    @Expose
    private String date_added;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("address")
    @Expose
    private String address;

    public String getId() {
        return id;
    }

    /**
     * Overwrites the id read from JSON; no other field changes.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGeofence_id() {
        return geofence_id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getRadius() {
        return radius;
    }

    public String getLat_at_reach() {
        return lat_at_reach;
    }

    public String getLng_at_reach() {
        return lng_at_reach;
    }

    public String getReach_date() {
        return reach_date;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Replaces the address after parsing; lat and lng are not touched, so the two may stop
     * matching.
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
