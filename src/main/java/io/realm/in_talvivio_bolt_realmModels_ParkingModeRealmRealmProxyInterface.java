package io.realm;

/**
 * The app's generated code (Realm's annotation processor writes it; none runs in this build):
 * one realmGet$/realmSet$ pair per persisted field of in.talvivio.bolt.realmModels.ParkingModeRealm.
 */
public interface in_talvivio_bolt_realmModels_ParkingModeRealmRealmProxyInterface {
    String realmGet$createdOn();
    void realmSet$createdOn(String createdOn);
    long realmGet$deviceId();
    void realmSet$deviceId(long deviceId);
    long realmGet$id();
    void realmSet$id(long id);
    boolean realmGet$parkingMode();
    void realmSet$parkingMode(boolean parkingMode);
    boolean realmGet$parkingSchedule();
    void realmSet$parkingSchedule(boolean parkingSchedule);
    String realmGet$parkingScheduleDays();
    void realmSet$parkingScheduleDays(String parkingScheduleDays);
    String realmGet$parkingScheduleEndUtc();
    void realmSet$parkingScheduleEndUtc(String parkingScheduleEndUtc);
    String realmGet$parkingScheduleStartUtc();
    void realmSet$parkingScheduleStartUtc(String parkingScheduleStartUtc);
    String realmGet$updatedOn();
    void realmSet$updatedOn(String updatedOn);
    long realmGet$userId();
    void realmSet$userId(long userId);
}
