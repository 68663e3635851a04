/*
 * Carries one follower entry filled by Gson: the user's id, name and type, a device id, type and
 * name, a position id with its fix time, and a typing status kept as text. Each accessor only
 * reads or writes its field, except getDeviceName, which falls back to the name when no device
 * name was sent.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoltFollowersPojo {

    @Expose
    @SerializedName("userType")
    private String userType;
    @Expose
    @SerializedName("isTyping")
    private String isTyping;
    @Expose
    @SerializedName("deviceId")
    private int deviceId;
    @Expose
    @SerializedName("positionId")
    private long positionId;
    @Expose
    @SerializedName("fixTime")
    private String fixTime;
    /**
     * The JSON key is userId while the field and its accessors say follower id. Serializing this
     * object also writes userId, so renaming the field leaves the wire format unchanged, but
     * editing the annotation does not.
     */
    @Expose
    @SerializedName("userId")
    private int followerId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("deviceType")
    private String deviceType;
    @Expose
    @SerializedName("deviceName")
    private String deviceName;

    public int getFollowerId() {
        return followerId;
    }

    public void setFollowerId(int followerId) {
        this.followerId = followerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getFixTime() {
        return fixTime;
    }

    public void setFixTime(String fixTime) {
        this.fixTime = fixTime;
    }

    /**
     * Returns the raw string from the isTyping key, not a boolean, and returns null when that key
     * was absent.
     */
    public String isTyping() {
        return isTyping;
    }

    public void setTyping(String typing) {
        isTyping = typing;
    }

    public String getDeviceName() {
        // Only null triggers the fallback. For example, {"name":"Van 4"} with no deviceName key
        // yields "Van 4", while any non-null deviceName is returned as is.
        return deviceName != null ? deviceName : getName();
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
