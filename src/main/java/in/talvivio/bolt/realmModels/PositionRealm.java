/*
 * Turns a PositionResponse into a Realm row: the copying constructor runs every setter, serializes
 * the attributes object to JSON, and keeps the three timestamps as the strings the server sent.
 * deviceId is the key, while the server's own position id is just a stored value. lastIdleTime is
 * the one field filled only from outside, through its setter.
 */
package in.talvivio.bolt.realmModels;

import com.google.gson.Gson;

import in.talvivio.bolt.boltPojos.PositionResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Local copy of the latest position of a device, one row per deviceId. Attributes are kept as a
 * JSON string.
 */
public class PositionRealm extends RealmObject {
    /**
     * Not the key, so two saves for one device can carry different ids and still land in the same
     * row.
     */
    private long id;
    @PrimaryKey private int deviceId;
    private String attributes;
    private String type;
    private String protocol;
    /**
     * serverTime, deviceTime and fixTime are unparsed text, so comparing or sorting them as times
     * depends on the server's format and needs parsing first.
     */
    private String serverTime;
    private String deviceTime;
    private String fixTime;
    private boolean outdated;
    private boolean isValid;
    private double latitude;
    private double longitude;
    private double altitude;
    private double speed;
    private double course;
    private String address;
    private double accuracy;
    /**
     * Every object built from a response starts this at 0, so an update-style save of one over an
     * existing row writes 0 over the stored idle time unless setLastIdleTime is called first.
     */
    private long lastIdleTime;

    public PositionRealm() {
    }

    /**
     * Builds the stored form from a server response. The idle time is not part of the response
     * and starts at 0.
     */
    public PositionRealm(PositionResponse positionResponse) {
        setId(positionResponse.getId());
        setDeviceId(positionResponse.getDeviceId());
        // A new Gson per call; readers must parse the text back, and a null attributes object is
        // stored as the text null, because Gson.toJson(null) returns "null".
        setAttributes(new Gson().toJson(positionResponse.getAttributes()));
        setType(positionResponse.getType());
        setProtocol(positionResponse.getProtocol());
        setServerTime(positionResponse.getServerTime());
        setDeviceTime(positionResponse.getDeviceTime());
        setFixTime(positionResponse.getFixTime());
        setOutdated(positionResponse.isOutdated());
        setIsValid(positionResponse.isValid());
        setLatitude(positionResponse.getLatitude());
        setLongitude(positionResponse.getLongitude());
        setAltitude(positionResponse.getAltitude());
        setSpeed(positionResponse.getSpeed());
        setCourse(positionResponse.getCourse());
        setAddress(positionResponse.getAddress());
        setAccuracy(positionResponse.getAccuracy());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getFixTime() {
        return fixTime;
    }

    public void setFixTime(String fixTime) {
        this.fixTime = fixTime;
    }

    public boolean isOutdated() {
        return outdated;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public double getLatitude() {
        return latitude;
    }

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

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getCourse() {
        return course;
    }

    public void setCourse(double course) {
        this.course = course;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public long getLastIdleTime() {
        return lastIdleTime;
    }

    /**
     * The only way lastIdleTime gets a non-zero value; nothing in this class computes it.
     */
    public void setLastIdleTime(long lastIdleTime) {
        this.lastIdleTime = lastIdleTime;
    }
}
