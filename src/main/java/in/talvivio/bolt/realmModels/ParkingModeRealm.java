/*
 * Holds one device's parking-mode settings, taken from a ParkingModeResponsePojo, as a Realm
 * object keyed by deviceId. The pojo constructor copies each scalar field as it is. It flattens
 * the list of schedule days into one JSON array string with Gson, so readers of
 * getParkingScheduleDays must parse that string back into a list. Public accessors delegate to
 * realmGet$/realmSet$ methods, which read and write the private fields and can be overridden by a
 * RealmObjectProxy subclass.
 */
package in.talvivio.bolt.realmModels;

import com.google.gson.Gson;

import in.talvivio.bolt.boltPojos.ParkingModeResponsePojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.in_talvivio_bolt_realmModels_ParkingModeRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;

public class ParkingModeRealm extends RealmObject
        implements in_talvivio_bolt_realmModels_ParkingModeRealmRealmProxyInterface {

    /**
     * The primary key is the device id, not id. A second response for the same device maps to the
     * same row, while id is an ordinary column with no uniqueness enforced here.
     */
    @PrimaryKey
    private long deviceId;

    /**
     * createdOn and updatedOn are kept as the response's strings, with no parsing or format check.
     */
    private String createdOn;
    private long id;
    /**
     * parkingMode and parkingSchedule are separate flags copied independently; nothing here ties
     * the schedule fields to either of them being true.
     */
    private boolean parkingMode;
    private boolean parkingSchedule;
    /**
     * JSON text of a string list, for example "[]" when the response had no days.
     */
    private String parkingScheduleDays;
    /**
     * Start and end are kept as the response's strings without parsing, so any comparison with a
     * clock time is left to whoever reads them.
     */
    private String parkingScheduleEndUtc;
    private String parkingScheduleStartUtc;
    private String updatedOn;
    private long userId;

    /**
     * No-argument constructor for Realm. It injects the context only on a proxy, and
     * parkingScheduleDays stays null here rather than "[]".
     */
    public ParkingModeRealm(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * A null response throws NullPointerException at the first getter call, before any field is
     * set.
     */
    public ParkingModeRealm(ParkingModeResponsePojo parkingModeResponse){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setDeviceId(parkingModeResponse.getDeviceId());
        setCreatedOn(parkingModeResponse.getCreatedOn());
        setId(parkingModeResponse.getId());
        setParkingMode(parkingModeResponse.isParkingMode());
        setParkingSchedule(parkingModeResponse.isParkingSchedule());
        // Defaults to an empty list, so a missing days list is stored as "[]" rather than Gson's
        // "null". This keeps the column parseable as an array.
        List<String> days = new ArrayList<>();
        if(parkingModeResponse.getParkingScheduleDays() != null)
            days = parkingModeResponse.getParkingScheduleDays();
        // days are stored as a JSON array string
        setParkingScheduleDays(new Gson().toJson(days));
        setParkingScheduleStartUtc(parkingModeResponse.getParkingScheduleStartUtc());
        setParkingScheduleEndUtc(parkingModeResponse.getParkingScheduleEndUtc());
        setUpdatedOn(parkingModeResponse.getUpdatedOn());
        setUserId(parkingModeResponse.getUserId());
    }

    public String getCreatedOn() {
        return realmGet$createdOn();
    }

    public void setCreatedOn(String createdOn) {
        realmSet$createdOn(createdOn);
    }

    public long getDeviceId() {
        return realmGet$deviceId();
    }

    public void setDeviceId(long deviceId) {
        realmSet$deviceId(deviceId);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public boolean isParkingMode() {
        return realmGet$parkingMode();
    }

    public void setParkingMode(boolean parkingMode) {
        realmSet$parkingMode(parkingMode);
    }

    public boolean isParkingSchedule() {
        return realmGet$parkingSchedule();
    }

    public void setParkingSchedule(boolean parkingSchedule) {
        realmSet$parkingSchedule(parkingSchedule);
    }

    /**
     * Returns the stored JSON string, not a list; callers must deserialize it themselves.
     */
    public String getParkingScheduleDays() {
        return realmGet$parkingScheduleDays();
    }

    /**
     * Takes the string as given, with no check that it is a JSON array, so callers that set it
     * directly must keep the format the constructor uses.
     */
    public void setParkingScheduleDays(String parkingScheduleDays) {
        realmSet$parkingScheduleDays(parkingScheduleDays);
    }

    public String getParkingScheduleEndUtc() {
        return realmGet$parkingScheduleEndUtc();
    }

    public void setParkingScheduleEndUtc(String parkingScheduleEndUtc) {
        realmSet$parkingScheduleEndUtc(parkingScheduleEndUtc);
    }

    public String getParkingScheduleStartUtc() {
        return realmGet$parkingScheduleStartUtc();
    }

    public void setParkingScheduleStartUtc(String parkingScheduleStartUtc) {
        realmSet$parkingScheduleStartUtc(parkingScheduleStartUtc);
    }

    public String getUpdatedOn() {
        return realmGet$updatedOn();
    }

    public void setUpdatedOn(String updatedOn) {
        realmSet$updatedOn(updatedOn);
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(long userId) {
        realmSet$userId(userId);
    }

    @Override
    public String realmGet$createdOn() {
        return createdOn;
    }

    @Override
    public long realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$parkingMode() {
        return parkingMode;
    }

    @Override
    public boolean realmGet$parkingSchedule() {
        return parkingSchedule;
    }

    @Override
    public String realmGet$parkingScheduleDays() {
        return parkingScheduleDays;
    }

    @Override
    public String realmGet$parkingScheduleEndUtc() {
        return parkingScheduleEndUtc;
    }

    @Override
    public String realmGet$parkingScheduleStartUtc() {
        return parkingScheduleStartUtc;
    }

    @Override
    public String realmGet$updatedOn() {
        return updatedOn;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$createdOn(String createdOn) {
        this.createdOn = createdOn;
    }

    @Override
    public void realmSet$deviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$parkingMode(boolean parkingMode) {
        this.parkingMode = parkingMode;
    }

    @Override
    public void realmSet$parkingSchedule(boolean parkingSchedule) {
        this.parkingSchedule = parkingSchedule;
    }

    @Override
    public void realmSet$parkingScheduleDays(String parkingScheduleDays) {
        this.parkingScheduleDays = parkingScheduleDays;
    }

    @Override
    public void realmSet$parkingScheduleEndUtc(String parkingScheduleEndUtc) {
        this.parkingScheduleEndUtc = parkingScheduleEndUtc;
    }

    @Override
    public void realmSet$parkingScheduleStartUtc(String parkingScheduleStartUtc) {
        this.parkingScheduleStartUtc = parkingScheduleStartUtc;
    }

    @Override
    public void realmSet$updatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }

}
