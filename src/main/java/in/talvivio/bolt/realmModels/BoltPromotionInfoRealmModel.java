/*
 * Realm record of a received promotion, storing its title, description and image path with a
 * random id and the time the record was created.
 */
package in.talvivio.bolt.realmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class BoltPromotionInfoRealmModel extends RealmObject {
    @PrimaryKey
    private String id;
    /**
     * Milliseconds since the epoch, taken when the object is built rather than from the promotion
     * itself.
     */
    private long timestamp;
    private String title;
    private String description;
    private String imagePath;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public BoltPromotionInfoRealmModel(){}

    public BoltPromotionInfoRealmModel(String notificationTitle, String notificationContent, String promotionImagePath){
        // A random id means the same promotion arriving twice is stored as two separate records.
        setId(UUID.randomUUID().toString());
        setTitle(notificationTitle);
        setDescription(notificationContent);
        setImagePath(promotionImagePath);
        setTimestamp(System.currentTimeMillis());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
