package io.realm;

/**
 * Stand-in for Realm Java's RealmSchema: the classes of a store, as a migration edits them.
 */
public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public boolean contains(String className) {
        return store.tables.containsKey(className);
    }

    public RealmObjectSchema get(String className) {
        return contains(className) ? new RealmObjectSchema(store, className) : null;
    }

    public RealmObjectSchema create(String className) {
        store.checkWriter();
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        store.tables.put(className, new RealmStore.Table());
        return new RealmObjectSchema(store, className);
    }

    /** Drops the class and all its rows. */
    public void remove(String className) {
        store.checkWriter();
        if (store.tables.remove(className) == null) {
            throw new IllegalArgumentException("Cannot remove class '" + className + "': it is not in the schema.");
        }
    }
}
