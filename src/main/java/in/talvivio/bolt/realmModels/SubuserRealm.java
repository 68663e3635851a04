package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.SubuserDetails;

import io.realm.RealmObject;

/**
 * A sub-user saved by RealmManager.saveSubUsers. SubuserDetails carries no fields that any code
 * reads, so there is nothing to copy and nothing reads the rows back.
 */
public class SubuserRealm extends RealmObject {

    public SubuserRealm() {
    }

    public SubuserRealm(SubuserDetails subuserDetails) {
    }
}
