package io.realm.internal;

/**
 * Stand-in for Realm Java's RealmObjectProxy, the interface of the proxy classes Realm generates
 * for managed objects. The in-process store keeps the app's own model objects, so nothing
 * implements it and the models' instanceof checks are false.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
