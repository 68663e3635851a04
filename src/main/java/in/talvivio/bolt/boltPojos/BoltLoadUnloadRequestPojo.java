/*
 * Copies one stored load/unload record into the field names the server expects, such as unique_id
 * and start_lat, so that Gson can serialise it. The constructor reads every field from the
 * BoltLoadUnloadRealmModel once, and afterwards the object only exposes getters. The start and the
 * end each carry a timestamp, a latitude, a longitude and an image value, followed by time taken,
 * notes and loading type.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.BoltLoadUnloadRealmModel;

/**
 * A load/unload record as sent to the server.
 */
public class BoltLoadUnloadRequestPojo {
    @SerializedName("unique_id")
    @Expose
    private String uniqueId;

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("start_timestamp")
    @Expose
    private String startTimestamp;

    /**
     * Every value, coordinates included, stays a String as stored, so the server receives them as
     * JSON strings rather than numbers.
     */
    @SerializedName("start_lat")
    @Expose
    private String startLat;

    @SerializedName("start_lng")
    @Expose
    private String startLng;

    @SerializedName("start_img")
    @Expose
    private String startImg;

    @SerializedName("end_timestamp")
    @Expose
    private String endTimestamp;

    @SerializedName("end_lat")
    @Expose
    private String endLat;

    @SerializedName("end_lng")
    @Expose
    private String endLng;

    @SerializedName("end_img")
    @Expose
    private String endImg;

    @SerializedName("time_taken")
    @Expose
    private String timeTaken;

    @SerializedName("notes")
    @Expose
    private String notes;

    @SerializedName("loading_type")
    @Expose
    private String loadingType;

    /**
     * Each realm getter is read once here; reassigning fields on the realm model later is not
     * reflected in this object.
     */
    public BoltLoadUnloadRequestPojo(BoltLoadUnloadRealmModel realmModel) {
        this.uniqueId = realmModel.getUniqueId();
        this.deviceId = realmModel.getDeviceId();
        this.startTimestamp = realmModel.getStartTimestamp();
        this.startLat = realmModel.getStartLat();
        this.startLng = realmModel.getStartLng();
        this.startImg = realmModel.getStartImg();
        this.endTimestamp = realmModel.getEndTimestamp();
        this.endLat = realmModel.getEndLat();
        this.endLng = realmModel.getEndLng();
        this.endImg = realmModel.getEndImg();
        // timeTaken is copied as stored rather than computed from the two timestamps.
        this.timeTaken = realmModel.getTimeTaken();
        this.notes = realmModel.getNotes();
        this.loadingType = realmModel.getLoadingType();
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getStartLat() {
        return startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public String getStartImg() {
        return startImg;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public String getEndImg() {
        return endImg;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public String getNotes() {
        return notes;
    }

    public String getLoadingType() {
        return loadingType;
    }
}
