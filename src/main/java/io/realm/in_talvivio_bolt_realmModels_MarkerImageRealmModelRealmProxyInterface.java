package io.realm;

/**
 * The app's generated code (Realm's annotation processor writes it; none runs in this build):
 * one realmGet$/realmSet$ pair per persisted field of in.talvivio.bolt.realmModels.MarkerImageRealmModel.
 */
public interface in_talvivio_bolt_realmModels_MarkerImageRealmModelRealmProxyInterface {
    String realmGet$description();
    void realmSet$description(String description);
    String realmGet$deviceId();
    void realmSet$deviceId(String deviceId);
    double realmGet$deviceLat();
    void realmSet$deviceLat(double deviceLat);
    double realmGet$deviceLng();
    void realmSet$deviceLng(double deviceLng);
    RealmList realmGet$imageList();
    void realmSet$imageList(RealmList imageList);
    String realmGet$markerId();
    void realmSet$markerId(String markerId);
    long realmGet$timestamp();
    void realmSet$timestamp(long timestamp);
    String realmGet$title();
    void realmSet$title(String title);
    String realmGet$uploadStatus();
    void realmSet$uploadStatus(String uploadStatus);
    double realmGet$userLat();
    void realmSet$userLat(double userLat);
    double realmGet$userLng();
    void realmSet$userLng(double userLng);
}
