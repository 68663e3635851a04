/*
 * Checks each condition's field type against the store's property before recording it, then
 * filters the class's rows in the store again on every findFirst or count; findAll hands the query
 * itself to RealmResults.
 */
package io.realm;

/*
 * Stand-in for Realm Java's RealmQuery: conditions on a model class's fields, all of which a row
 * must meet. Field names are the model's declared field names; a name the class lacks or a value
 * of another type is refused as Realm refuses it.
 */

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private enum Op { EQUAL, NOT_EQUAL, GREATER }

    private static final class Condition {
        final String field;
        final Op op;
        final Object value;

        Condition(String field, Op op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }
    }

    final Realm realm;
    final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, Op.EQUAL, value, RealmStore.FieldType.STRING);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, Op.EQUAL, value, RealmStore.FieldType.INTEGER);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, Op.EQUAL, value, RealmStore.FieldType.INTEGER);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, Op.EQUAL, value, RealmStore.FieldType.BOOLEAN);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, Op.NOT_EQUAL, value, RealmStore.FieldType.STRING);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, Op.GREATER, value, RealmStore.FieldType.INTEGER);
    }

    /** Conditions are joined by AND already. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return rows().size();
    }

    @SuppressWarnings("unchecked")
    List<E> rows() {
        realm.checkIfValid();
        return (List<E>) (List<?>) realm.store.select(clazz, this);
    }

    /**
     * Numbers compare as long, so an Integer 5 condition matches a stored Long 5; null equals only
     * null, and GREATER, the only other op, never keeps a row whose field is null.
     */
    boolean matches(Object row) {
        for (Condition condition : conditions) {
            Object value = RealmStore.value(row, condition.field);
            boolean equal = value == null || condition.value == null ? value == condition.value
                    : value instanceof Number ? ((Number) value).longValue() == ((Number) condition.value).longValue()
                    : value.equals(condition.value);
            switch (condition.op) {
                case EQUAL:
                    if (!equal) return false;
                    break;
                case NOT_EQUAL:
                    if (equal) return false;
                    break;
                default:
                    if (value == null || ((Number) value).longValue() <= ((Number) condition.value).longValue()) return false;
            }
        }
        return true;
    }

    private RealmQuery<E> add(String fieldName, Op op, Object value, RealmStore.FieldType type) {
        realm.checkIfValid();
        RealmStore.Property property = realm.store.property(clazz, fieldName);
        if (property.type != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + property.type
                    + ", expected " + type + ".");
        }
        conditions.add(new Condition(fieldName, op, value));
        return this;
    }
}
