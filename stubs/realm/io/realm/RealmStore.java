/*
 * Unlike Realm Java, which builds and checks the tables of all its models when a Realm opens, this
 * stub makes or checks a class's table only when that class is first used, so a mismatch in a
 * class the app never touches raises nothing.
 */
package io.realm;

/*
 * Stands in for the file behind a Realm Java configuration: one store per path for the life of the
 * process, holding the schema, the schema version and the rows of every class.
 *
 * Rows are the app's model objects themselves (a managed object is the stored instance, so its
 * setters write the row) while typed Realms use the store, and DynamicRealmObjects while a
 * migration or a DynamicRealm edits the schema. A store created through the typed API takes each
 * class's schema from its model class when the class is first used; a store whose schema a
 * migration or a DynamicRealm wrote must match the models, or typed use fails as Realm's does.
 * One writer at a time holds the lock for a whole transaction; readers take it briefly, so they
 * see committed rows.
 */

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    enum FieldType { INTEGER, BOOLEAN, STRING, DOUBLE, FLOAT, DATE, BINARY, OBJECT, LIST }

    static final class Property {
        final FieldType type;
        final boolean required;
        final String linkedClass;

        Property(FieldType type, boolean required, String linkedClass) {
            this.type = type;
            this.required = required;
            this.linkedClass = linkedClass;
        }

        boolean sameAs(Property other) {
            return type == other.type && required == other.required
                    && (linkedClass == null ? other.linkedClass == null : linkedClass.equals(other.linkedClass));
        }

        @Override
        public String toString() {
            return (linkedClass != null ? type + "<" + linkedClass + ">" : type.toString()) + (required ? "" : "?");
        }
    }

    static final class Table {
        final LinkedHashMap<String, Property> fields = new LinkedHashMap<>();
        String primaryKey;
        List<Object> rows = new ArrayList<>();

        Table copy() {
            Table copy = new Table();
            copy.fields.putAll(fields);
            copy.primaryKey = primaryKey;
            copy.rows = new ArrayList<>(rows);
            return copy;
        }
    }

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, LinkedHashMap<String, Field>> FIELDS = new ConcurrentHashMap<>();

    static synchronized RealmStore forPath(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore(path);
            STORES.put(path, store);
        }
        return store;
    }

    final String path;
    final ReentrantLock lock = new ReentrantLock();
    final List<Realm> openRealms = new CopyOnWriteArrayList<>();
    LinkedHashMap<String, Table> tables = new LinkedHashMap<>();
    boolean exists;
    long version;
    /** Moves on every insert, delete and commit; live RealmResults run their query again when it has. */
    volatile long changes;

    private boolean schemaFromModels;
    private boolean dynamicRows;
    private final Set<String> validated = new HashSet<>();

    private Thread writer;
    private LinkedHashMap<String, Table> savedTables;
    private IdentityHashMap<Object, Object> savedValues;
    private List<RealmObject> added;
    private List<RealmObject> removed;
    private Set<String> touched;

    private RealmStore(String path) {
        this.path = path;
    }

    // ---- opening -------------------------------------------------------------------------------

    /** Creates the store at the configuration's version, or runs its migration up to it. */
    void openTyped(RealmConfiguration configuration) {
        lock.lock();
        try {
            if (!exists) {
                exists = true;
                version = configuration.schemaVersion;
                schemaFromModels = true;
                return;
            }
            if (configuration.schemaVersion < version) {
                throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                        + " is less than last set version " + version + ".");
            }
            if (configuration.schemaVersion > version) {
                if (configuration.migration == null) {
                    // Realm Java throws RealmMigrationNeededException in this case; this stub
                    // throws a plain IllegalStateException.
                    throw new IllegalStateException("Migration is required: " + path + " is at schema version "
                            + version + " and the configuration, at " + configuration.schemaVersion
                            + ", has no migration.");
                }
                toDynamic();
                begin();
                try {
                    configuration.migration.migrate(new DynamicRealm(this), version, configuration.schemaVersion);
                    version = configuration.schemaVersion;
                    schemaFromModels = false;
                    commit();
                } catch (RuntimeException | Error e) {
                    rollback();
                    throw e;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /** A DynamicRealm creates an empty schema at the configuration's version. */
    void openDynamic(RealmConfiguration configuration) {
        lock.lock();
        try {
            if (!exists) {
                exists = true;
                version = configuration.schemaVersion;
                schemaFromModels = false;
            }
            toDynamic();
        } finally {
            lock.unlock();
        }
    }

    // ---- transactions --------------------------------------------------------------------------

    boolean isWriter() {
        return writer == Thread.currentThread();
    }

    void checkWriter() {
        if (!isWriter()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void begin() {
        lock.lock();
        writer = Thread.currentThread();
        snapshot();
        added = new ArrayList<>();
        removed = new ArrayList<>();
        touched = new HashSet<>();
    }

    /** What a cancelled transaction goes back to. */
    private void snapshot() {
        savedTables = new LinkedHashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<String, Table> entry : tables.entrySet()) {
            savedTables.put(entry.getKey(), entry.getValue().copy());
            for (Object row : entry.getValue().rows) {
                savedValues.put(row, valuesOf(row));
            }
        }
    }

    void commit() {
        Set<String> changed = touched;
        changes++;
        endTransaction();
        for (Realm realm : openRealms) {
            realm.committed(changed);
        }
    }

    void rollback() {
        tables = savedTables;
        for (Map.Entry<Object, Object> entry : savedValues.entrySet()) {
            restoreValues(entry.getKey(), entry.getValue());
        }
        for (RealmObject object : added) {
            object.removed = true;
        }
        for (RealmObject object : removed) {
            object.removed = false;
        }
        changes++;
        endTransaction();
    }

    private void endTransaction() {
        writer = null;
        savedTables = null;
        savedValues = null;
        added = null;
        removed = null;
        touched = null;
        lock.unlock();
    }

    private Object valuesOf(Object row) {
        if (row instanceof DynamicRealmObject) {
            return new LinkedHashMap<>(((DynamicRealmObject) row).values);
        }
        List<Object> values = new ArrayList<>();
        for (Field field : fields(row.getClass()).values()) {
            Object value = read(field, row);
            values.add(value instanceof List ? new ArrayList<>((List<?>) value) : value);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private void restoreValues(Object row, Object saved) {
        if (row instanceof DynamicRealmObject) {
            ((DynamicRealmObject) row).values.clear();
            ((DynamicRealmObject) row).values.putAll((Map<String, Object>) saved);
            return;
        }
        int i = 0;
        for (Field field : fields(row.getClass()).values()) {
            Object value = ((List<Object>) saved).get(i++);
            Object current = read(field, row);
            if (value instanceof List && current instanceof List) {
                // RealmList contents may have been edited in place.
                ((List<Object>) current).clear();
                ((List<Object>) current).addAll((List<Object>) value);
            } else {
                write(field, row, value);
            }
        }
    }

    // ---- typed rows ----------------------------------------------------------------------------

    /** The table of a model class, checked against the model; call with the lock held. */
    Table typedTable(Class<?> modelClass) {
        toTyped(modelClass);
        String name = modelClass.getSimpleName();
        Table table = tables.get(name);
        if (table == null) {
            if (!schemaFromModels) {
                throw migrationNeeded("Class '" + name + "' has been added.");
            }
            table = modelTable(modelClass);
            tables.put(name, table);
            validated.add(name);
        } else if (!validated.contains(name)) {
            List<String> errors = new ArrayList<>();
            compare(modelClass, table, errors);
            if (!errors.isEmpty()) {
                throw migrationNeeded(join(errors));
            }
            validated.add(name);
        }
        return table;
    }

    Table use(Class<?> modelClass) {
        lock.lock();
        try {
            return typedTable(modelClass);
        } finally {
            lock.unlock();
        }
    }

    Property property(Class<?> modelClass, String fieldName) {
        lock.lock();
        try {
            Property property = typedTable(modelClass).fields.get(fieldName);
            if (property == null) {
                throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                        + modelClass.getSimpleName() + "'.");
            }
            return property;
        } finally {
            lock.unlock();
        }
    }

    List<Object> select(Class<?> modelClass, RealmQuery<?> query) {
        // Realm Java's readers never wait for a writer, since each reads its own version of the
        // data; here a query on another thread blocks until a running write transaction commits or
        // is cancelled, because the writer holds this lock throughout.
        lock.lock();
        try {
            List<Object> result = new ArrayList<>();
            for (Object row : typedTable(modelClass).rows) {
                if (query.matches(row)) {
                    result.add(row);
                }
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    /** Copies an unmanaged object (and what it links to) into the store; call inside a transaction. */
    Object copyIn(Object object, IdentityHashMap<Object, Object> done) {
        if (object instanceof RealmObject && ((RealmObject) object).store == this && !((RealmObject) object).removed) {
            return object;
        }
        if (done.containsKey(object)) {
            return done.get(object);
        }
        Class<?> modelClass = object.getClass();
        Table table = typedTable(modelClass);
        Object target = null;
        if (table.primaryKey != null) {
            // A stored row with the same primary key is overwritten in place. Realm Java's
            // copyToRealmOrUpdate does that too, but its copyToRealm throws
            // RealmPrimaryKeyConstraintException instead, and nothing in this method throws for a
            // duplicate key.
            target = findByKey(table, read(fields(modelClass).get(table.primaryKey), object));
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(modelClass);
        }
        done.put(object, target);
        for (Field field : fields(modelClass).values()) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = copyIn(value, done);
            } else if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (List<?>) value) {
                    list.add(element instanceof RealmObject ? copyIn(element, done) : element);
                }
                value = list;
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            } else if (value == null && RealmList.class.isAssignableFrom(field.getType())) {
                // A managed list is never null.
                value = new RealmList<>();
            }
            write(field, target, value);
        }
        if (isNew) {
            RealmObject managed = (RealmObject) target;
            managed.store = this;
            managed.removed = false;
            table.rows.add(target);
            added.add(managed);
        }
        touched.add(modelClass.getSimpleName());
        changes++;
        return target;
    }

    void delete(RealmObject object) {
        checkWriter();
        String name = object.getClass().getSimpleName();
        List<Object> rows = tables.get(name).rows;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                break;
            }
        }
        object.removed = true;
        removed.add(object);
        touched.add(name);
        changes++;
    }

    private Object findByKey(Table table, Object key) {
        for (Object row : table.rows) {
            Object value = value(row, table.primaryKey);
            if (key == null ? value == null : key instanceof Number && value instanceof Number
                    ? ((Number) key).longValue() == ((Number) value).longValue() : key.equals(value)) {
                return row;
            }
        }
        return null;
    }

    // ---- schema bookkeeping ----------------------------------------------------------------------

    private Table modelTable(Class<?> modelClass) {
        Table table = new Table();
        for (Field field : fields(modelClass).values()) {
            table.fields.put(field.getName(), propertyOf(field));
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                table.primaryKey = field.getName();
            }
        }
        return table;
    }

    private void compare(Class<?> modelClass, Table table, List<String> errors) {
        String name = modelClass.getSimpleName();
        Table model = modelTable(modelClass);
        for (Map.Entry<String, Property> entry : model.fields.entrySet()) {
            Property stored = table.fields.get(entry.getKey());
            if (stored == null) {
                errors.add("Property '" + name + "." + entry.getKey() + "' has been added.");
            } else if (!stored.sameAs(entry.getValue())) {
                errors.add("Property '" + name + "." + entry.getKey() + "' has been changed from '" + stored
                        + "' to '" + entry.getValue() + "'.");
            }
        }
        for (String field : table.fields.keySet()) {
            if (!model.fields.containsKey(field)) {
                errors.add("Property '" + name + "." + field + "' has been removed.");
            }
        }
        if (model.primaryKey == null ? table.primaryKey != null : !model.primaryKey.equals(table.primaryKey)) {
            errors.add("Primary Key for class '" + name + "' has been changed from '" + table.primaryKey
                    + "' to '" + model.primaryKey + "'.");
        }
    }

    static Property propertyOf(Field field) {
        Class<?> type = field.getType();
        if (RealmObject.class.isAssignableFrom(type)) {
            return new Property(FieldType.OBJECT, false, type.getSimpleName());
        }
        if (RealmList.class.isAssignableFrom(type)) {
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type element = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (element instanceof Class && RealmObject.class.isAssignableFrom((Class<?>) element)) {
                    return new Property(FieldType.LIST, false, ((Class<?>) element).getSimpleName());
                }
            }
            // Realm Java also stores RealmLists of Strings, numbers, booleans, Dates and byte
            // arrays; this stub accepts only lists of model classes and throws for the rest.
            throw new IllegalArgumentException("Field '" + field.getName() + "': only RealmLists of model classes are supported.");
        }
        return propertyOf(type, field.getName());
    }

    static Property propertyOf(Class<?> type, String name) {
        if (type == String.class) {
            return new Property(FieldType.STRING, false, null);
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class) {
            return new Property(FieldType.INTEGER, true, null);
        }
        if (type == Integer.class || type == Long.class || type == Short.class || type == Byte.class) {
            return new Property(FieldType.INTEGER, false, null);
        }
        if (type == boolean.class || type == Boolean.class) {
            return new Property(FieldType.BOOLEAN, type.isPrimitive(), null);
        }
        if (type == double.class || type == Double.class) {
            return new Property(FieldType.DOUBLE, type.isPrimitive(), null);
        }
        if (type == float.class || type == Float.class) {
            return new Property(FieldType.FLOAT, type.isPrimitive(), null);
        }
        if (type == Date.class) {
            return new Property(FieldType.DATE, false, null);
        }
        if (type == byte[].class) {
            return new Property(FieldType.BINARY, false, null);
        }
        throw new IllegalArgumentException("Field '" + name + "' has a type Realm does not store: " + type.getName());
    }

    static Object defaultValue(Property property) {
        if (property.type == FieldType.LIST) {
            return new ArrayList<Object>();
        }
        if (!property.required) {
            return null;
        }
        switch (property.type) {
            case INTEGER:
                return 0L;
            case BOOLEAN:
                return false;
            case DOUBLE:
                return 0.0;
            case FLOAT:
                return 0f;
            case STRING:
                return "";
            case BINARY:
                return new byte[0];
            default:
                return new Date(0);
        }
    }

    /**
     * Realm Java reports a stored schema that no longer matches its models with
     * RealmMigrationNeededException; the mismatches found through this method come as an
     * IllegalStateException instead, so code catching Realm's type won't see them.
     */
    private static IllegalStateException migrationNeeded(String errors) {
        return new IllegalStateException("Migration is required due to the following errors:\n" + errors);
    }

    private static String join(List<String> errors) {
        StringBuilder text = new StringBuilder();
        for (String error : errors) {
            text.append("- ").append(error).append('\n');
        }
        return text.toString();
    }

    // ---- typed <-> dynamic rows --------------------------------------------------------------------

    /** Turns every typed row into a DynamicRealmObject; the typed instances stop being valid. */
    void toDynamic() {
        if (dynamicRows) {
            return;
        }
        IdentityHashMap<Object, Object> map = new IdentityHashMap<>();
        for (Map.Entry<String, Table> entry : tables.entrySet()) {
            for (Object row : entry.getValue().rows) {
                map.put(row, row instanceof DynamicRealmObject ? row
                        : new DynamicRealmObject(this, entry.getKey(), new LinkedHashMap<String, Object>()));
            }
        }
        for (Map.Entry<String, Table> entry : tables.entrySet()) {
            Table table = entry.getValue();
            List<Object> rows = new ArrayList<>();
            for (Object row : table.rows) {
                DynamicRealmObject dynamic = (DynamicRealmObject) map.get(row);
                if (dynamic != row) {
                    for (Map.Entry<String, Property> property : table.fields.entrySet()) {
                        Field field = fields(row.getClass()).get(property.getKey());
                        Object value = field == null ? defaultValue(property.getValue()) : read(field, row);
                        dynamic.values.put(property.getKey(), toDynamicValue(value, map));
                    }
                    ((RealmObject) row).removed = true;
                }
                rows.add(dynamic);
            }
            table.rows = rows;
        }
        dynamicRows = true;
        validated.clear();
    }

    private static Object toDynamicValue(Object value, IdentityHashMap<Object, Object> map) {
        if (value instanceof RealmObject) {
            return map.get(value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(map.get(element));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    /**
     * Turns dynamic rows back into model objects. A class name is looked up in the package of the
     * model being used, where the app keeps all its models; the schema of each must match first.
     */
    private void toTyped(Class<?> anyModel) {
        if (!dynamicRows) {
            return;
        }
        Map<String, Class<?>> classes = new LinkedHashMap<>();
        List<String> errors = new ArrayList<>();
        for (Map.Entry<String, Table> entry : tables.entrySet()) {
            Class<?> modelClass = modelClass(anyModel, entry.getKey());
            if (modelClass != null) {
                classes.put(entry.getKey(), modelClass);
                compare(modelClass, entry.getValue(), errors);
            }
        }
        if (!errors.isEmpty()) {
            throw migrationNeeded(join(errors));
        }
        IdentityHashMap<Object, Object> map = new IdentityHashMap<>();
        for (Map.Entry<String, Class<?>> entry : classes.entrySet()) {
            for (Object row : tables.get(entry.getKey()).rows) {
                RealmObject object = (RealmObject) newInstance(entry.getValue());
                object.store = this;
                map.put(row, object);
            }
        }
        for (Map.Entry<String, Class<?>> entry : classes.entrySet()) {
            Table table = tables.get(entry.getKey());
            List<Object> rows = new ArrayList<>();
            for (Object row : table.rows) {
                Object object = map.get(row);
                for (Field field : fields(entry.getValue()).values()) {
                    Object value = ((DynamicRealmObject) row).values.get(field.getName());
                    if (value instanceof DynamicRealmObject) {
                        value = map.get(value);
                    } else if (value instanceof List) {
                        RealmList<Object> list = new RealmList<>();
                        for (Object element : (List<?>) value) {
                            list.add(map.get(element));
                        }
                        value = list;
                    }
                    write(field, object, value);
                }
                rows.add(object);
            }
            table.rows = rows;
        }
        dynamicRows = false;
        validated.addAll(classes.keySet());
        if (isWriter()) {
            // The change of form is no part of the transaction: a cancel keeps the model objects.
            snapshot();
        }
    }

    private static Class<?> modelClass(Class<?> anyModel, String name) {
        try {
            Class<?> found = Class.forName(anyModel.getPackage().getName() + "." + name, false, anyModel.getClassLoader());
            return RealmObject.class.isAssignableFrom(found) ? found : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // ---- reflection ------------------------------------------------------------------------------

    /** The persisted fields of a model class: its own and its superclasses' up to RealmObject. */
    static LinkedHashMap<String, Field> fields(Class<?> modelClass) {
        LinkedHashMap<String, Field> fields = FIELDS.get(modelClass);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            List<Class<?>> hierarchy = new ArrayList<>();
            // Realm Java rejects a model class whose superclass is anything but RealmObject or
            // Object; this walk persists the fields of such superclasses as well.
            for (Class<?> c = modelClass; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Realm Java also skips fields marked @Ignore; this filter passes over only
                    // static, transient and synthetic fields, so an @Ignore field is stored here.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.put(field.getName(), field);
                    }
                }
            }
            FIELDS.put(modelClass, fields);
        }
        return fields;
    }

    static Object value(Object row, String fieldName) {
        if (row instanceof DynamicRealmObject) {
            return ((DynamicRealmObject) row).values.get(fieldName);
        }
        return read(fields(row.getClass()).get(fieldName), row);
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, coerce(field.getType(), value));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object coerce(Class<?> type, Object value) {
        if (value == null) {
            if (!type.isPrimitive()) {
                return null;
            }
            value = type == boolean.class ? Boolean.FALSE : Long.valueOf(0);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == short.class || type == Short.class) return number.shortValue();
            if (type == byte.class || type == Byte.class) return number.byteValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        return value;
    }

    static Object newInstance(Class<?> modelClass) {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(modelClass.getName() + " needs a no-argument constructor.", e);
        }
    }
}
