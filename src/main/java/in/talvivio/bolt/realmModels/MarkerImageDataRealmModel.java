/*
 * Holds one image record attached to a marker as a Realm object keyed by id. It is filled either
 * field by field or by copying a MarkerImageDataPojo. Each public getter and setter passes through
 * a matching realmGet$ or realmSet$ method. In this class those methods read and write the private
 * fields, but they are public and overridable, so a RealmObjectProxy subclass can replace them;
 * callers should use the public accessors rather than the fields.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.MarkerImageDataPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.in_talvivio_bolt_realmModels_MarkerImageDataRealmModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MarkerImageDataRealmModel extends RealmObject
        implements in_talvivio_bolt_realmModels_MarkerImageDataRealmModelRealmProxyInterface {
    /**
     * Primary key: Realm keeps at most one stored object per id value, so two image records with
     * the same id refer to the same stored row when saved.
     */
    @PrimaryKey
    private String id;

    private String imageName;
    private String filePath;
    /**
     * The owning marker is named by a plain string rather than a Realm link, so nothing here keeps
     * it in step with MarkerImageRealmModel.markerId.
     */
    private String markerId;
    private String uploadPath;

    /**
     * No-argument constructor that Realm needs. It only injects the object context when the
     * instance is a proxy, and it leaves every field null.
     */
    public MarkerImageDataRealmModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies all five fields from the pojo through the setters, starting with id. A null pojo
     * throws NullPointerException before any field is set.
     */
    public MarkerImageDataRealmModel(MarkerImageDataPojo markerImageData) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(markerImageData.getId());
        setMarkerId(markerImageData.getMarkerId());
        setImageName(markerImageData.getImageName());
        setFilePath(markerImageData.getFilePath());
        setUploadPath(markerImageData.getUploadPath());
    }

    /**
     * Reads through realmGet$id rather than the field, so a proxy's override is used when one
     * exists.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getImageName() {
        return realmGet$imageName();
    }

    public void setImageName(String imageName) {
        realmSet$imageName(imageName);
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public String getMarkerId() {
        return realmGet$markerId();
    }

    public void setMarkerId(String markerId) {
        realmSet$markerId(markerId);
    }

    public String getUploadPath() {
        return realmGet$uploadPath();
    }

    public void setUploadPath(String uploadPath) {
        realmSet$uploadPath(uploadPath);
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageName() {
        return imageName;
    }

    @Override
    public String realmGet$markerId() {
        return markerId;
    }

    @Override
    public String realmGet$uploadPath() {
        return uploadPath;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public void realmSet$markerId(String markerId) {
        this.markerId = markerId;
    }

    @Override
    public void realmSet$uploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }
}
