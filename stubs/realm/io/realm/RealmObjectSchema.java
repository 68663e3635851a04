package io.realm;

/*
 * Stand-in for Realm Java's RealmObjectSchema: the fields of one class of a store. Adding,
 * removing and renaming a field change the class's rows too; an added field starts at its type's
 * default (null when nullable).
 */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {

    /** Run on every row of the class by transform. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final RealmStore store;
    private final String className;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        RealmStore.Property property = RealmStore.propertyOf(fieldType, fieldName);
        add(fieldName, property);
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                RealmStore.Table table = table();
                if (table.primaryKey != null) {
                    throw new IllegalStateException(className + " already has a primary key: " + table.primaryKey);
                }
                // The values that existing rows already hold in this field are not checked for
                // duplicates. An added field gives every row the same default, so two rows can
                // share a key here, whereas Realm refuses a primary key on a column that holds
                // duplicate values.
                table.primaryKey = fieldName;
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, new RealmStore.Property(RealmStore.FieldType.OBJECT, false, objectSchema.className));
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, new RealmStore.Property(RealmStore.FieldType.LIST, false, objectSchema.className));
        return this;
    }

    public boolean hasField(String fieldName) {
        return table().fields.containsKey(fieldName);
    }

    public RealmObjectSchema removeField(String fieldName) {
        store.checkWriter();
        RealmStore.Table table = table();
        if (table.fields.remove(fieldName) == null) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        if (fieldName.equals(table.primaryKey)) {
            table.primaryKey = null;
        }
        for (Object row : table.rows) {
            ((DynamicRealmObject) row).values.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        store.checkWriter();
        RealmStore.Table table = table();
        if (!table.fields.containsKey(currentFieldName)) {
            throw new IllegalArgumentException("Field '" + currentFieldName + "' does not exist.");
        }
        if (table.fields.containsKey(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        }
        // Keeps the field's place among the others.
        Map<String, RealmStore.Property> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, RealmStore.Property> entry : table.fields.entrySet()) {
            renamed.put(entry.getKey().equals(currentFieldName) ? newFieldName : entry.getKey(), entry.getValue());
        }
        table.fields.clear();
        table.fields.putAll(renamed);
        if (currentFieldName.equals(table.primaryKey)) {
            table.primaryKey = newFieldName;
        }
        for (Object row : table.rows) {
            Map<String, Object> values = ((DynamicRealmObject) row).values;
            values.put(newFieldName, values.remove(currentFieldName));
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        store.checkWriter();
        for (Object row : new ArrayList<>(table().rows)) {
            function.apply((DynamicRealmObject) row);
        }
        return this;
    }

    private void add(String fieldName, RealmStore.Property property) {
        store.checkWriter();
        RealmStore.Table table = table();
        if (table.fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        table.fields.put(fieldName, property);
        for (Object row : table.rows) {
            ((DynamicRealmObject) row).values.put(fieldName, RealmStore.defaultValue(property));
        }
    }

    private RealmStore.Table table() {
        RealmStore.Table table = store.tables.get(className);
        if (table == null) {
            throw new IllegalStateException("Class '" + className + "' has been removed from the schema.");
        }
        return table;
    }
}
