package in.talvivio.bolt.interfaces;

/**
 * Told when the local data has been updated.
 */
public interface RealmDataUpdatedDelegate {
    void realmDataUpdated();
}
