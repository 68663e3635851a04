package io.realm;

/**
 * The app's generated code (Realm's annotation processor writes it; none runs in this build):
 * one realmGet$/realmSet$ pair per persisted field of in.talvivio.bolt.realmModels.ParkingModeSchedulerRealm.
 */
public interface in_talvivio_bolt_realmModels_ParkingModeSchedulerRealmRealmProxyInterface {
    RealmList realmGet$days();
    void realmSet$days(RealmList days);
    int realmGet$deviceId();
    void realmSet$deviceId(int deviceId);
    String realmGet$endTime();
    void realmSet$endTime(String endTime);
    String realmGet$isSchedulerOn();
    void realmSet$isSchedulerOn(String isSchedulerOn);
    String realmGet$startTime();
    void realmSet$startTime(String startTime);
}
