package in.talvivio.bolt.realmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Ignition state of a keyless device, keyed by deviceId. Migration step 23 creates the class; no
 * code reads or writes it yet.
 */
public class RealmKeylessIgnitionStateModel extends RealmObject {
    @PrimaryKey private int deviceId;
    private String name;
    private boolean isIgnition;
}
