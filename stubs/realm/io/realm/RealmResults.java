package io.realm;

/*
 * Stand-in for Realm Java's RealmResults: the rows a query finds, kept live (the query runs again
 * once rows were added or deleted or a transaction committed), in the order of the store or of a
 * sort. Iterating walks a snapshot, so rows may be deleted on the way.
 */

import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<? extends RealmObject> query;
    private final String sortField;
    private final Sort sortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> rows;
    private long seen = -1;

    RealmResults(RealmQuery<? extends RealmObject> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        if (sortField != null) {
            RealmStore.Property property = query.realm.store.property(query.clazz, sortField);
            if (property.type == RealmStore.FieldType.OBJECT || property.type == RealmStore.FieldType.LIST
                    || property.type == RealmStore.FieldType.BINARY) {
                throw new IllegalArgumentException("Field '" + sortField + "' cannot be sorted on.");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<E> rows() {
        long changes = query.realm.store.changes;
        if (rows == null || seen != changes) {
            List<E> found = (List<E>) query.realm.store.select(query.clazz, query);
            if (sortField != null) {
                Collections.sort(found, new Comparator<E>() {
                    @Override
                    public int compare(E a, E b) {
                        int order = compareValues(RealmStore.value(a, sortField), RealmStore.value(b, sortField));
                        return sortOrder == Sort.DESCENDING ? -order : order;
                    }
                });
            }
            rows = found;
            seen = changes;
        }
        return rows;
    }

    /** Nulls first; strings by letter regardless of case, upper case first on a tie, as Realm sorts them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String) {
            int order = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return order != 0 ? order : ((String) a).compareTo((String) b);
        }
        if (a instanceof Double || a instanceof Float) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, fieldName, sortOrder);
    }

    public E last() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(current.size() - 1);
    }

    public boolean deleteAllFromRealm() {
        query.realm.checkIfValid();
        query.realm.store.checkWriter();
        List<E> current = new ArrayList<>(rows());
        for (E row : current) {
            ((RealmObject) row).deleteFromRealm();
        }
        return !current.isEmpty();
    }

    /** The listener is told on this thread's Looper after each commit that wrote the results' class. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        query.realm.checkIfValid();
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("You can't register a listener from a non-Looper thread.");
        }
        // Adding the same listener twice keeps both entries here, so it is told twice per commit.
        // Realm ignores a listener that is already registered.
        listeners.add(listener);
        query.realm.observe(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            query.realm.unobserve(this);
        }
    }

    String className() {
        return query.clazz.getSimpleName();
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
