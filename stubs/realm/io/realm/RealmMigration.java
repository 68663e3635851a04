package io.realm;

/**
 * Stand-in for Realm Java's RealmMigration: run when a store is opened with a schema version
 * higher than the one it was written with.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
