package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.realmModels.GeofenceRealm;

/**
 * A stored geofence, listed to be shown or hidden on the map.
 */
public class BoltGeofenceRealmPojo {
    private int id;
    private String name;

    public BoltGeofenceRealmPojo(GeofenceRealm geofenceRealm) {
        this.id = geofenceRealm.getId();
        this.name = geofenceRealm.getName();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
