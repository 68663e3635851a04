/*
 * Stores one marker as a Realm object keyed by markerId. A marker has user and device coordinates,
 * a timestamp, a device id, a title, a description and an ordered list of attached image records.
 * The pojo constructor turns a MarkerImagePojo into this model: it converts each
 * MarkerImageDataPojo into a MarkerImageDataRealmModel and marks the record with upload status
 * "N". Public accessors delegate to realmGet$/realmSet$ methods, which read and write the private
 * fields here and can be overridden by a RealmObjectProxy subclass, so code should go through the
 * public methods.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.MarkerImageDataPojo;
import in.talvivio.bolt.boltPojos.MarkerImagePojo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.in_talvivio_bolt_realmModels_MarkerImageRealmModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MarkerImageRealmModel extends RealmObject
        implements in_talvivio_bolt_realmModels_MarkerImageRealmModelRealmProxyInterface {
    /**
     * Primary key: at most one stored marker per markerId, so saving another model with the same
     * id targets the same row.
     */
    @PrimaryKey
    private String markerId;

    /**
     * Two coordinate pairs are kept side by side. userLat/userLng and deviceLat/deviceLng are
     * copied independently from the pojo and never derived from each other.
     */
    private double userLat;
    private double userLng;

    private double deviceLat;
    private double deviceLng;

    /**
     * Ordered list of image records; the pojo constructor fills it in the same order as the pojo's
     * image list.
     */
    private RealmList<MarkerImageDataRealmModel> imageList;
    /**
     * Copied from the pojo's getTimeStamp with no conversion, so its unit is whatever the pojo
     * supplies.
     */
    private long timestamp;
    /**
     * Set to "N" by the pojo constructor without reading the pojo; any other value arrives only
     * through setUploadStatus.
     */
    private String uploadStatus; // N: not uploaded
    private String deviceId;
    private String title;
    private String description;

    /**
     * No-argument constructor for Realm. It only injects the context on a proxy, leaves strings
     * and the image list null, and leaves numbers at zero.
     */
    public MarkerImageRealmModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * A null pojo, or a null list from getImageList, ends in NullPointerException. An empty image
     * list yields an empty RealmList.
     */
    public MarkerImageRealmModel(MarkerImagePojo markerImagePojo) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setMarkerId(markerImagePojo.getMarkerId());

        setUserLat(markerImagePojo.getUserLat());
        setUserLng(markerImagePojo.getUserLng());

        setDeviceLat(markerImagePojo.getDeviceLat());
        setDeviceLng(markerImagePojo.getDeviceLng());

        // A new RealmList is needed because the element types differ. For example, a pojo with two
        // images gives a list of two MarkerImageDataRealmModel objects in the same order.
        RealmList<MarkerImageDataRealmModel> imageDataList = new RealmList<>();
        for (MarkerImageDataPojo markerImageData : markerImagePojo.getImageList()) {
            imageDataList.add(new MarkerImageDataRealmModel(markerImageData));
        }
        setImageList(imageDataList);

        setTimestamp(markerImagePojo.getTimeStamp());
        // Every record built from a pojo starts in the same status; the pojo's own data is not
        // consulted for this field.
        setUploadStatus("N");
        setDeviceId(markerImagePojo.getDeviceId());

        setTitle(markerImagePojo.getTitle());
        setDescription(markerImagePojo.getDescription());
    }


    public String getMarkerId() {
        return realmGet$markerId();
    }

    public void setMarkerId(String markerId) {
        realmSet$markerId(markerId);
    }

    public double getUserLat() {
        return realmGet$userLat();
    }

    public void setUserLat(double userLat) {
        realmSet$userLat(userLat);
    }

    public double getUserLng() {
        return realmGet$userLng();
    }

    public void setUserLng(double userLng) {
        realmSet$userLng(userLng);
    }

    public double getDeviceLat() {
        return realmGet$deviceLat();
    }

    public void setDeviceLat(double deviceLat) {
        realmSet$deviceLat(deviceLat);
    }

    public double getDeviceLng() {
        return realmGet$deviceLng();
    }

    public void setDeviceLng(double deviceLng) {
        realmSet$deviceLng(deviceLng);
    }

    /**
     * Returns the list held by this object, not a copy, so adding to or removing from it changes
     * this marker's images.
     */
    public RealmList<MarkerImageDataRealmModel> getImageList() {
        return realmGet$imageList();
    }

    public void setImageList(RealmList<MarkerImageDataRealmModel> imageList) {
        realmSet$imageList(imageList);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getUploadStatus() {
        return realmGet$uploadStatus();
    }

    public void setUploadStatus(String uploadStatus) {
        realmSet$uploadStatus(uploadStatus);
    }

    public String getDeviceId() {
        return realmGet$deviceId();
    }

    public void setDeviceId(String deviceId) {
        realmSet$deviceId(deviceId);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public double realmGet$deviceLat() {
        return deviceLat;
    }

    @Override
    public double realmGet$deviceLng() {
        return deviceLng;
    }

    /**
     * Declared with the raw RealmList type; getImageList hands it back as
     * RealmList<MarkerImageDataRealmModel> through an unchecked conversion.
     */
    @Override
    public RealmList realmGet$imageList() {
        return imageList;
    }

    @Override
    public String realmGet$markerId() {
        return markerId;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$uploadStatus() {
        return uploadStatus;
    }

    @Override
    public double realmGet$userLat() {
        return userLat;
    }

    @Override
    public double realmGet$userLng() {
        return userLng;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$deviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$deviceLat(double deviceLat) {
        this.deviceLat = deviceLat;
    }

    @Override
    public void realmSet$deviceLng(double deviceLng) {
        this.deviceLng = deviceLng;
    }

    @Override
    public void realmSet$imageList(RealmList imageList) {
        this.imageList = imageList;
    }

    @Override
    public void realmSet$markerId(String markerId) {
        this.markerId = markerId;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$uploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @Override
    public void realmSet$userLat(double userLat) {
        this.userLat = userLat;
    }

    @Override
    public void realmSet$userLng(double userLng) {
        this.userLng = userLng;
    }
}
