package io.realm;

/*
 * Stand-in for Realm Java's DynamicRealm: a store reached by class and field names rather than
 * model classes. A migration gets one inside the transaction that raises the store's version.
 */

import java.io.Closeable;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRealm implements Closeable {

    private final RealmStore store;
    private boolean closed;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    /** Opens the store of the configuration by names; a new store starts with an empty schema. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.forPath(configuration.path);
        store.openDynamic(configuration);
        return new DynamicRealm(store);
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return new RealmSchema(store);
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    public void commitTransaction() {
        store.checkWriter();
        store.commit();
    }

    /** Adds a row to a class whose primary key is given, the other fields at their defaults. */
    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        store.checkWriter();
        RealmStore.Table table = store.tables.get(className);
        if (table == null || table.primaryKey == null) {
            throw new IllegalArgumentException(className + " is not in the schema or has no primary key.");
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, RealmStore.Property> entry : table.fields.entrySet()) {
            values.put(entry.getKey(), RealmStore.defaultValue(entry.getValue()));
        }
        values.put(table.primaryKey, primaryKeyValue instanceof Integer ? Long.valueOf((Integer) primaryKeyValue) : primaryKeyValue);
        DynamicRealmObject row = new DynamicRealmObject(store, className, values);
        table.rows.add(row);
        return row;
    }

    @Override
    public void close() {
        if (!closed && store.isWriter()) {
            store.rollback();
        }
        closed = true;
    }

    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
