package io.realm;

/**
 * The app's generated code (Realm's annotation processor writes it; none runs in this build):
 * one realmGet$/realmSet$ pair per persisted field of in.talvivio.bolt.realmModels.MessagesRealm.
 */
public interface in_talvivio_bolt_realmModels_MessagesRealmRealmProxyInterface {
    String realmGet$msgKey();
    void realmSet$msgKey(String msgKey);
    String realmGet$senderID();
    void realmSet$senderID(String senderID);
    String realmGet$senderName();
    void realmSet$senderName(String senderName);
    String realmGet$text();
    void realmSet$text(String text);
    String realmGet$time();
    void realmSet$time(String time);
}
