/*
 * Event record that Gson builds from JSON: the device id, the event type, the server time, the
 * place and typed attributes. Only the address and the position id can be set after parsing.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An event of a device (ignition, geofence, overspeed, alarm ...).
 */
public class NotificationResponse {
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("deviceId")
    @Expose
    private int deviceId;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Server time arrives here as a long number, while PositionResponse holds its times as text.
     */
    @SerializedName("serverTime")
    @Expose
    private long serverTime;

    @SerializedName("geofenceName")
    @Expose
    private String geofenceName;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("attributes")
    @Expose
    private NotificationAttributes attributes;

    @SerializedName("positionId")
    @Expose
    private long positionId;

    public long getId() {
        return id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getType() {
        return type;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getGeofenceName() {
        return geofenceName;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Replaces the address after parsing; the coordinates stay as they are.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public NotificationAttributes getAttributes() {
        return attributes;
    }

    /**
     * The position id has a setter but no getter, so it is only read back through serialization.
     */
    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }
}
