/*
 * Copies each field of a POIModel into a Realm row once, in the copying constructor; Realm needs
 * the empty constructor to build instances itself, and with only getters the values cannot be
 * changed afterwards through this class.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.POIModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Local copy of a point of interest, keyed by id. Coordinates are kept as text, as the server
 * sends them.
 */
public class PoiMarkersRealmModel extends RealmObject {
    /**
     * As the primary key, id must be unique within the table; saving another copy with the same id
     * through an update-style insert overwrites the earlier row.
     */
    @PrimaryKey private String id;
    private String userid;
    private String lat;
    private String lng;
    private String type;
    private String title;
    private String description;
    private String address;
    private String image;

    public PoiMarkersRealmModel() {
    }

    public PoiMarkersRealmModel(POIModel poiModel) {
        id = poiModel.getId();
        userid = poiModel.getUserid();
        // lat and lng stay strings, so any use as numbers needs parsing, and a malformed value
        // shows up only then.
        lat = poiModel.getLat();
        lng = poiModel.getLng();
        type = poiModel.getType();
        title = poiModel.getTitle();
        description = poiModel.getDescription();
        address = poiModel.getAddress();
        image = poiModel.getImage();
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }
}
