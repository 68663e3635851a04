/*
 * Rebuilds one device position from its realm row into the shape Gson sends and reads, with each
 * field under its @SerializedName key. The realm keeps the attributes as JSON text, which the
 * constructor parses into a PositionAttributes object; every other field is copied as it is. Only
 * latitude and longitude can be changed afterwards.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.PositionRealm;

/**
 * A position of a device.
 */
public class PositionResponse {
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("deviceId")
    @Expose
    private int deviceId;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("protocol")
    @Expose
    private String protocol;

    /**
     * The three times stay as text in the server's format and are not parsed here.
     */
    @SerializedName("serverTime")
    @Expose
    private String serverTime;

    @SerializedName("deviceTime")
    @Expose
    private String deviceTime;

    @SerializedName("fixTime")
    @Expose
    private String fixTime;

    @SerializedName("outdated")
    @Expose
    private boolean outdated;

    /**
     * The realm getter for this flag is getIsValid, while outdated uses isOutdated.
     */
    @SerializedName("valid")
    @Expose
    private boolean valid;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("altitude")
    @Expose
    private double altitude;

    @SerializedName("speed")
    @Expose
    private double speed;

    @SerializedName("course")
    @Expose
    private double course;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("accuracy")
    @Expose
    private double accuracy;

    /**
     * A typed object parsed from JSON text, not the raw string.
     */
    @SerializedName("attributes")
    @Expose
    private PositionAttributes attributes;

    /**
     * The row must not be null; every value is read from it in one pass.
     */
    public PositionResponse(PositionRealm positionRealm) {
        this.id = positionRealm.getId();
        this.deviceId = positionRealm.getDeviceId();
        this.type = positionRealm.getType();
        this.protocol = positionRealm.getProtocol();
        this.serverTime = positionRealm.getServerTime();
        this.deviceTime = positionRealm.getDeviceTime();
        this.fixTime = positionRealm.getFixTime();
        this.outdated = positionRealm.isOutdated();
        this.valid = positionRealm.getIsValid();
        this.latitude = positionRealm.getLatitude();
        this.longitude = positionRealm.getLongitude();
        this.altitude = positionRealm.getAltitude();
        this.speed = positionRealm.getSpeed();
        this.course = positionRealm.getCourse();
        this.address = positionRealm.getAddress();
        this.accuracy = positionRealm.getAccuracy();
        // Gson.fromJson returns null for null or empty text, so a row without attributes gives
        // null attributes; text that is not valid JSON throws JsonSyntaxException.
        this.attributes = new Gson().fromJson(positionRealm.getAttributes(), PositionAttributes.class);
    }

    public long getId() {
        return id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getType() {
        return type;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getFixTime() {
        return fixTime;
    }

    public boolean isOutdated() {
        return outdated;
    }

    public boolean isValid() {
        return valid;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Setting the coordinates moves the position without touching the address, so the address may
     * no longer match.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * Speed is returned as stored; no unit conversion happens here.
     */
    public double getSpeed() {
        return speed;
    }

    public double getCourse() {
        return course;
    }

    public String getAddress() {
        return address;
    }

    public double getAccuracy() {
        return accuracy;
    }

    /**
     * Returns null when the row held no attributes text.
     */
    public PositionAttributes getAttributes() {
        return attributes;
    }
}
