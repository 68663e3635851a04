package io.realm;

/**
 * The app's generated code (Realm's annotation processor writes it; none runs in this build):
 * one realmGet$/realmSet$ pair per persisted field of in.talvivio.bolt.realmModels.ParkingModeSchedulerDaysRealm.
 */
public interface in_talvivio_bolt_realmModels_ParkingModeSchedulerDaysRealmRealmProxyInterface {
    String realmGet$string();
    void realmSet$string(String string);
}
