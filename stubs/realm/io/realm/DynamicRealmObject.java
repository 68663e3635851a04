package io.realm;

/*
 * Stand-in for Realm Java's DynamicRealmObject: one row of a store reached by class and field
 * names, as a migration sees it.
 */

import java.util.Map;

public class DynamicRealmObject {

    final RealmStore store;
    final String className;
    final Map<String, Object> values;

    DynamicRealmObject(RealmStore store, String className, Map<String, Object> values) {
        this.store = store;
        this.className = className;
        this.values = values;
    }

    public int getInt(String fieldName) {
        property(fieldName, RealmStore.FieldType.INTEGER);
        Object value = values.get(fieldName);
        if (value == null) {
            throw new IllegalStateException("Field '" + fieldName + "' is null.");
        }
        return ((Number) value).intValue();
    }

    /**
     * Realm refuses to change a primary key after the object exists; here setLong and setString
     * overwrite any field of their type, the primary key included.
     */
    public void setLong(String fieldName, long value) {
        store.checkWriter();
        property(fieldName, RealmStore.FieldType.INTEGER);
        values.put(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        store.checkWriter();
        RealmStore.Property property = property(fieldName, RealmStore.FieldType.STRING);
        if (value == null && property.required) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is required and cannot be set to null.");
        }
        values.put(fieldName, value);
    }

    private RealmStore.Property property(String fieldName, RealmStore.FieldType type) {
        RealmStore.Table table = store.tables.get(className);
        RealmStore.Property property = table == null ? null : table.fields.get(fieldName);
        if (property == null) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        if (property.type != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is of type " + property.type
                    + ", not " + type + ".");
        }
        return property;
    }
}
