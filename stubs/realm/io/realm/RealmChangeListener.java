package io.realm;

/**
 * Stand-in for Realm Java's RealmChangeListener: told on its thread's Looper after a commit
 * changed what it watches.
 */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
