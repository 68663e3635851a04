/*
 * Copies a stored promotion's title, description, image path and timestamp into a plain object
 * that only offers getters.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.realmModels.BoltPromotionInfoRealmModel;

/**
 * A promotion shown to the user.
 */
public class BoltPromotionInfoPojo {
    private String title;
    private String description;
    private String imagePath;
    /**
     * The timestamp is a long copied as stored; its unit is whatever the realm model holds.
     */
    private long timestamp;

    public BoltPromotionInfoPojo(BoltPromotionInfoRealmModel realmModel) {
        this.title = realmModel.getTitle();
        this.description = realmModel.getDescription();
        this.imagePath = realmModel.getImagePath();
        this.timestamp = realmModel.getTimestamp();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
