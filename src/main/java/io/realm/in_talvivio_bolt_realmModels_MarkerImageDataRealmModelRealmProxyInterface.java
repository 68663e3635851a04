package io.realm;

/**
 * The app's generated code (Realm's annotation processor writes it; none runs in this build):
 * one realmGet$/realmSet$ pair per persisted field of in.talvivio.bolt.realmModels.MarkerImageDataRealmModel.
 */
public interface in_talvivio_bolt_realmModels_MarkerImageDataRealmModelRealmProxyInterface {
    String realmGet$filePath();
    void realmSet$filePath(String filePath);
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$imageName();
    void realmSet$imageName(String imageName);
    String realmGet$markerId();
    void realmSet$markerId(String markerId);
    String realmGet$uploadPath();
    void realmSet$uploadPath(String uploadPath);
}
