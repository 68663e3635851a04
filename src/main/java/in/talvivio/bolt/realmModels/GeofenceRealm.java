/*
 * Keeps one geofence as a Realm row built from a GeofenceResponse. The constructor copies the
 * top-level fields and flattens the type, colour and default flag from the response's nested
 * attributes into columns of this class. The id is the primary key, so each geofence maps to one
 * row.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.GeofenceResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GeofenceRealm extends RealmObject {
    /**
     * Primary key, so each stored geofence has a distinct id.
     */
    @PrimaryKey private int id;
    private String name;
    private String description;
    /**
     * Area text copied unchanged; this class does not parse it.
     */
    private String area;
    private String type;
    /**
     * Filled from getCalendarId.
     */
    private int calenderId;
    private String colorCode;
    private String setDefault;

    public GeofenceRealm() {
    }

    public GeofenceRealm(GeofenceResponse geofenceResponse) {
        setId(geofenceResponse.getId());
        setName(geofenceResponse.getName());
        setDescription(geofenceResponse.getDescription());
        setArea(geofenceResponse.getArea());
        // The response must carry an attributes object; a null one throws NullPointerException
        // here, before the row is filled.
        setType(geofenceResponse.getAttributes().getType());
        setColorCode(geofenceResponse.getAttributes().getColorCode());
        setCalenderId(geofenceResponse.getCalendarId());

        // When the response has no default flag, setDefault is left unset and stays null.
        if (geofenceResponse.getAttributes().getSetDefault() != null) {
            setSetDefault(geofenceResponse.getAttributes().getSetDefault());
        }

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCalenderId() {
        return calenderId;
    }

    public void setCalenderId(int calenderId) {
        this.calenderId = calenderId;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getSetDefault() {
        return setDefault;
    }

    /**
     * Holds the flag as text exactly as the response gave it.
     */
    public void setSetDefault(String setDefault) {
        this.setDefault = setDefault;
    }
}
