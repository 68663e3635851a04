package io.realm;

/**
 * Stand-in for Realm Java's RealmObject, the base of the app's models. An object the app builds
 * is unmanaged; the objects queries return are the store's own rows (managed): their setters
 * write the row, and after deleteFromRealm they are no longer valid.
 */
public abstract class RealmObject {

    transient RealmStore store;
    transient boolean removed;

    public final boolean isValid() {
        return store == null || !removed;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (removed) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        store.delete(this);
    }
}
