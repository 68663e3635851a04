/*
 * Realm record of one load or unload job for a device, holding its start and end timestamps,
 * coordinates and images, the time taken, notes and loading type, plus an upload status and a row
 * id. All values are kept as strings exactly as the request pojo supplies them. The two pojo
 * constructors copy the same fields and differ only in the primary key: a fresh random UUID, or an
 * id supplied by the caller. Neither constructor fills sentToServerStatus or insertRowId; those
 * stay null until their setters are called.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class BoltLoadUnloadRealmModel extends RealmObject {
    /**
     * Primary key; no two stored records may share it.
     */
    @PrimaryKey
    private String uniqueId; //Pk
    private String startTimestamp;
    private String startLat;
    private String startLng;
    private String startImg;

    private String endTimestamp;
    private String endLat;
    private String endLng;
    private String endImg;

    private String timeTaken;
    private String notes;
    private String deviceId;
    private String loadingType;

    /**
     * Not set by any constructor; it stays null until setSentToServerStatus is called.
     */
    private String sentToServerStatus;
    /**
     * The second constructor puts its insertRowId argument into uniqueId, not here, so this field
     * stays null unless setInsertRowId is called.
     */
    private String insertRowId;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public BoltLoadUnloadRealmModel(){}

    public BoltLoadUnloadRealmModel(BoltLoadUnloadRequestPojo requestPojo){
        // A new UUID on every call, so building twice from the same pojo yields two distinct
        // records rather than an update.
        setUniqueId(UUID.randomUUID().toString());
        setDeviceId(requestPojo.getDeviceId());
        setStartTimestamp(requestPojo.getStartTimestamp());
        setStartLat(requestPojo.getStartLat());
        setStartLng(requestPojo.getStartLng());
        setStartImg(requestPojo.getStartImg());

        setEndTimestamp(requestPojo.getEndTimestamp());
        setEndLat(requestPojo.getEndLat());
        setEndLng(requestPojo.getEndLng());
        setEndImg(requestPojo.getEndImg());

        setTimeTaken(requestPojo.getTimeTaken());
        setNotes(requestPojo.getNotes());
        setLoadingType(requestPojo.getLoadingType());
    }

    public BoltLoadUnloadRealmModel(BoltLoadUnloadRequestPojo requestPojo, String insertRowId){
        // The caller's id becomes the primary key, so repeating an id targets the same stored
        // record instead of adding a new one.
        setUniqueId(insertRowId);
        setDeviceId(requestPojo.getDeviceId());
        setStartTimestamp(requestPojo.getStartTimestamp());
        setStartLat(requestPojo.getStartLat());
        setStartLng(requestPojo.getStartLng());
        setStartImg(requestPojo.getStartImg());

        setEndTimestamp(requestPojo.getEndTimestamp());
        setEndLat(requestPojo.getEndLat());
        setEndLng(requestPojo.getEndLng());
        setEndImg(requestPojo.getEndImg());

        setTimeTaken(requestPojo.getTimeTaken());
        setNotes(requestPojo.getNotes());
        setLoadingType(requestPojo.getLoadingType());
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Realm refuses to change the primary key of an object it already manages, so only call this
     * on unmanaged instances.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getStartImg() {
        return startImg;
    }

    public void setStartImg(String startImg) {
        this.startImg = startImg;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getEndImg() {
        return endImg;
    }

    public void setEndImg(String endImg) {
        this.endImg = endImg;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSentToServerStatus() {
        return sentToServerStatus;
    }

    public void setSentToServerStatus(String sentToServerStatus) {
        this.sentToServerStatus = sentToServerStatus;
    }

    public String getInsertRowId() {
        return insertRowId;
    }

    public void setInsertRowId(String insertRowId) {
        this.insertRowId = insertRowId;
    }
}
