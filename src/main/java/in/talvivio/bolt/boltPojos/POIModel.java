/*
 * Copies one point of interest from its realm row into a Gson-serialized object with the same nine
 * fields, each under its own JSON key. It has no setters, so its values cannot change once built.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.PoiMarkersRealmModel;

/**
 * A point of interest of the user.
 */
public class POIModel {
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The JSON key is lower-case userid, not userId.
     */
    @SerializedName("userid")
    @Expose
    private String userid;

    /**
     * Coordinates stay as strings, exactly as the realm holds them, so callers must parse them
     * before use, and a malformed value fails only at that point.
     */
    @SerializedName("lat")
    @Expose
    private String lat;

    @SerializedName("lng")
    @Expose
    private String lng;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * Holds the image reference as text, not the image data.
     */
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * The only constructor; every field is copied as it is, nulls included.
     */
    public POIModel(PoiMarkersRealmModel realmModel) {
        this.id = realmModel.getId();
        this.userid = realmModel.getUserid();
        this.lat = realmModel.getLat();
        this.lng = realmModel.getLng();
        this.type = realmModel.getType();
        this.title = realmModel.getTitle();
        this.description = realmModel.getDescription();
        this.address = realmModel.getAddress();
        this.image = realmModel.getImage();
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
