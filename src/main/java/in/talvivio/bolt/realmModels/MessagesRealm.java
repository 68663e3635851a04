/*
 * Stores one chat message as a Realm object keyed by msgKey. It is built either empty or from a
 * ChatPojo, with the key passed in separately rather than read from the pojo. Public getters and
 * setters pass through realmGet$/realmSet$ methods, which in this class read and write the private
 * fields. A RealmObjectProxy subclass can override those methods, so callers should use the public
 * accessors.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.ChatPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.in_talvivio_bolt_realmModels_MessagesRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MessagesRealm extends RealmObject implements in_talvivio_bolt_realmModels_MessagesRealmRealmProxyInterface {

    /*  msgKey is the string primary key of a message
    *
    * text = simple text-message
    * senderName = name of the sender
    * senderID = id of the sender
    * time = the time of the message*/

    private String text;
    private String senderName;
    private String senderID;
    /**
     * Kept as the pojo's string unchanged, so any ordering by this column is textual rather than
     * chronological unless the string format makes the two agree.
     */
    private String time;

    /**
     * Primary key: two messages saved with the same key refer to one stored row.
     */
    @PrimaryKey
    private String msgKey;

    /**
     * No-argument constructor for Realm. It injects the context only on a proxy and leaves every
     * field null.
     */
    public MessagesRealm(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets the key first, calling realmSet$msgKey directly, then copies text, sender name, sender
     * id and time. A null chatPojo throws NullPointerException after the key has been set.
     */
    public MessagesRealm(ChatPojo chatPojo, String key){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$msgKey(key);
        setText(chatPojo.getText());
        setSenderName(chatPojo.getSenderName());
        setSenderID(chatPojo.getSenderID());
        setTime(chatPojo.getTime());
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public String getSenderName() {
        return realmGet$senderName();
    }

    public void setSenderName(String senderName) {
        realmSet$senderName(senderName);
    }

    public String getSenderID() {
        return realmGet$senderID();
    }

    public void setSenderID(String senderID) {
        realmSet$senderID(senderID);
    }

    public void setTime(String time) {
        realmSet$time(time);
    }

    public String getTime() {
        return realmGet$time();
    }

    /**
     * Goes through realmGet$msgKey so a proxy's override supplies the stored key.
     */
    public String getMsgKey() {
        return realmGet$msgKey();
    }

    public void setMsgKey(String msgKey) {
        realmSet$msgKey(msgKey);
    }

    @Override
    public String realmGet$msgKey() {
        return msgKey;
    }

    @Override
    public String realmGet$senderID() {
        return senderID;
    }

    @Override
    public String realmGet$senderName() {
        return senderName;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$msgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    @Override
    public void realmSet$senderID(String senderID) {
        this.senderID = senderID;
    }

    @Override
    public void realmSet$senderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }
}
