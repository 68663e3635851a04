package in.talvivio.bolt.boltPojos;

/**
 * A sub-user saved with RealmManager.saveSubUsers.
 */
public class SubuserDetails {
}
