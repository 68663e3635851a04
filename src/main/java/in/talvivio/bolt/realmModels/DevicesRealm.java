/*
 * Stores one tracked device as a Realm object, filled from a DevicesResponse by the second
 * constructor. That constructor turns the response's attributes into a Gson JSON string, then
 * parses that string again with org.json to copy selected keys into a nested DeviceNumbersRealm.
 * Geofence ids are also kept as a JSON string: the constructor writes it, and getGeofenceIds
 * decodes it on every call. The device state is stored twice, as the int deviceState and as its
 * decimal text in status.
 */
package in.talvivio.bolt.realmModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.boltPojos.DevicesResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicesRealm extends RealmObject {
    /**
     * Primary key, so each stored device row has a distinct id.
     */
    @PrimaryKey private int id;
    /**
     * Raw JSON text of the response's attributes; the nested number fields are derived from it
     * only once, at construction.
     */
    private String attributes;
    private String name;
    private String uniqueId;
    private String status;
    private String lastUpdate;
    private long positionId;
    private long groupId;
    /**
     * JSON array text such as "[3,7]"; the setter takes that text as is, while the getter returns
     * the decoded list.
     */
    private String geofenceIds;
    private String phone;
    private String model;
    private String contact;
    private String category;
    /**
     * Stays null if the attributes text cannot be parsed as a JSON object, so callers must handle
     * a device with no numbers.
     */
    private DeviceNumbersRealm deviceNumbersRealm;
    private String lastIgnitionTime;
    private String lastIgnitionOffTime;
    private boolean isExpired;
    private int deviceState = 0;

    public DevicesRealm() {
    }


    public DevicesRealm(DevicesResponse devicesResponse) {
        Gson gson = new Gson();
        setId(devicesResponse.getId());
        setAttributes(gson.toJson(devicesResponse.getAttributes()));
        try {
            // Gson writes a null attributes value as the text null, which JSONObject rejects;
            // control then jumps to the catch before deviceNumbersRealm is created.
            JSONObject attribute = new JSONObject(getAttributes());
            // Starts from placeholder values so any key missing from the attributes keeps a
            // default rather than null.
            deviceNumbersRealm = new DeviceNumbersRealm(devicesResponse.getId(), "", "", "", "", "", "0");

            if (attribute.has("centerNumber"))
                deviceNumbersRealm.setCenterNumber(attribute.getString("centerNumber"));
            if (attribute.has("alertNumber"))
                deviceNumbersRealm.setAlertNumber(attribute.getString("alertNumber"));
            if (attribute.has("overspeedAlert"))
                deviceNumbersRealm.setOverspeedAlert(attribute.getString("overspeedAlert"));
            if (attribute.has("vibrationAlert"))
                deviceNumbersRealm.setVibrationAlert(attribute.getString("vibrationAlert"));
            if (attribute.has("overspeedValue"))
                deviceNumbersRealm.setOverspeedValue(attribute.getString("overspeedValue"));
            // Unlike the keys above, speedLimit uses optString, falling back to "0" when the
            // stored value is JSON null.
            if (attribute.has("speedLimit"))
                deviceNumbersRealm.setSpeedLimit(attribute.optString("speedLimit", "0"));
        } catch (JSONException e) {
            // The failure is only printed; the fields below are still copied, so the device is
            // saved even with broken attributes.
            e.printStackTrace();
        }

        setName(devicesResponse.getName());
        setUniqueId(devicesResponse.getUniqueId());
        // Decimal text of the state, for example state 2 gives status "2".
        setStatus(String.valueOf(devicesResponse.getDeviceState()));
        setLastUpdate(devicesResponse.getLastUpdate());
        setPositionId(devicesResponse.getPositionId());
        setGroupId(devicesResponse.getGroupId());
        // A list [3,7] is stored as "[3,7]"; a null list is stored as the text null, which
        // getGeofenceIds maps to an empty list.
        setGeofenceIds(gson.toJson(devicesResponse.getGeofenceIds()));
        setPhone(devicesResponse.getPhone());
        setModel(devicesResponse.getModel());
        setContact(devicesResponse.getContact());
        setCategory(devicesResponse.getCategory());
        setExpired(devicesResponse.isExpired());
        setDeviceState(devicesResponse.getDeviceState());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    // geofenceIds is stored as a JSON array string
    public List<Integer> getGeofenceIds() {
        // Gson builds an ArrayList for a Collection type, which is why the result can be held as a
        // List.
        Type type = new TypeToken<Collection<Integer>>() {
        }.getType();
        List<Integer> values = new Gson().fromJson(geofenceIds, type);
        // Gson returns null for a null field or the text null; an empty list is returned instead
        // so callers can iterate without a check.
        if (values == null) {
            values = new ArrayList<>();
        }
        // The list is decoded afresh on each call, so changing it does not change the stored text.
        return values;
    }

    public void setGeofenceIds(String geofenceIds) {
        this.geofenceIds = geofenceIds;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public DeviceNumbersRealm getDeviceNumbersRealm() {
        return deviceNumbersRealm;
    }

    public void setDeviceNumbersRealm(DeviceNumbersRealm deviceNumbersRealm) {
        this.deviceNumbersRealm = deviceNumbersRealm;
    }

    public String getLastIgnitionTime() {
        return lastIgnitionTime;
    }

    public void setLastIgnitionTime(String lastIgnitionTime) {
        this.lastIgnitionTime = lastIgnitionTime;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        // Only this field is updated; status keeps whatever text it was given before.
        this.deviceState = deviceState;
    }

    public String getLastIgnitionOffTime() {
        return lastIgnitionOffTime;
    }

    public void setLastIgnitionOffTime(String lastIgnitionOffTime) {
        this.lastIgnitionOffTime = lastIgnitionOffTime;
    }

}
