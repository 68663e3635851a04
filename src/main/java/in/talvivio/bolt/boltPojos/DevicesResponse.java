/*
 * Holds one tracker device that Gson maps to and from JSON, with each field bound to the key in
 * its @SerializedName. Gson uses the no-argument constructor. A second constructor rebuilds a
 * device from its stored realm row and parses the attributes JSON text back into an object. A
 * third copies a device while putting in new attributes. Only the name and the last ignition time
 * have setters.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.DevicesRealm;

import java.util.List;

/**
 * A tracker device as the server sends it (and as it is sent back when edited).
 */
public class DevicesResponse {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("uniqueId")
    @Expose
    private String uniqueId;

    @SerializedName("deviceState")
    @Expose
    private int deviceState;

    @SerializedName("lastUpdate")
    @Expose
    private String lastUpdate;

    @SerializedName("positionId")
    @Expose
    private long positionId;

    @SerializedName("groupId")
    @Expose
    private long groupId;

    @SerializedName("geofenceIds")
    @Expose
    private List<Integer> geofenceIds;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("model")
    @Expose
    private String model;

    @SerializedName("contact")
    @Expose
    private String contact;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("expired")
    @Expose
    private boolean expired;

    @SerializedName("lastIgnitionTime")
    @Expose
    private String lastIgnitionTime;

    /**
     * Parsed attributes object; Gson leaves it null when the JSON has no attributes key.
     */
    @SerializedName("attributes")
    @Expose
    private DevicesNumberResponse attributes;

    /**
     * Needed by Gson, which fills the fields by reflection; until then every reference field is
     * null and every number zero.
     */
    public DevicesResponse() {
    }

    /**
     * Copies the realm row field by field; the realm keeps attributes as JSON text, so only that
     * field needs parsing.
     */
    public DevicesResponse(DevicesRealm devicesRealm) {
        this.id = devicesRealm.getId();
        this.name = devicesRealm.getName();
        this.uniqueId = devicesRealm.getUniqueId();
        this.deviceState = devicesRealm.getDeviceState();
        this.lastUpdate = devicesRealm.getLastUpdate();
        this.positionId = devicesRealm.getPositionId();
        this.groupId = devicesRealm.getGroupId();
        this.geofenceIds = devicesRealm.getGeofenceIds();
        this.phone = devicesRealm.getPhone();
        this.model = devicesRealm.getModel();
        this.contact = devicesRealm.getContact();
        this.category = devicesRealm.getCategory();
        this.expired = devicesRealm.isExpired();
        this.lastIgnitionTime = devicesRealm.getLastIgnitionTime();
        // Gson returns null for null or empty text, so a row with no stored attributes gives null
        // attributes; text that is not valid JSON throws JsonSyntaxException.
        this.attributes = new Gson().fromJson(devicesRealm.getAttributes(), DevicesNumberResponse.class);
    }

    /**
     * A copy of the device carrying the given attributes.
     */
    public DevicesResponse(DevicesResponse device, DevicesNumberResponse attributes) {
        // Copies every field except attributes from device, which must not be null.
        this.id = device.id;
        this.name = device.name;
        this.uniqueId = device.uniqueId;
        this.deviceState = device.deviceState;
        this.lastUpdate = device.lastUpdate;
        this.positionId = device.positionId;
        this.groupId = device.groupId;
        // Assigns the same list reference, so adding or removing geofence ids through either
        // object changes both.
        this.geofenceIds = device.geofenceIds;
        this.phone = device.phone;
        this.model = device.model;
        this.contact = device.contact;
        this.category = device.category;
        this.expired = device.expired;
        this.lastIgnitionTime = device.lastIgnitionTime;
        // The given attributes are used as they are, null included, and the old ones are dropped.
        this.attributes = attributes;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the name on this object only, so every holder of the same object sees the new name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public long getPositionId() {
        return positionId;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getGeofenceIds() {
        return geofenceIds;
    }

    public String getPhone() {
        return phone;
    }

    public String getModel() {
        return model;
    }

    public String getContact() {
        return contact;
    }

    public String getCategory() {
        return category;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Replaces the ignition time, which is held as text in whatever format the caller passes.
     */
    public void setLastIgnitionTime(String lastIgnitionTime) {
        this.lastIgnitionTime = lastIgnitionTime;
    }

    public DevicesNumberResponse getAttributes() {
        return attributes;
    }
}
