/*
 * Holds one chat message with a sender id, sender name, text and time. It is either built empty
 * and filled through setters or copied from a stored MessagesRealm row.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.realmModels.MessagesRealm;

/**
 * A chat message.
 */
public class ChatPojo {
    private String senderID;
    private String senderName;
    private String text;
    /**
     * time is kept as the text given, so ordering or formatting it is left to callers.
     */
    private String time;

    public ChatPojo() {
    }

    /**
     * Each realm getter is read once; reassigning fields on the realm row later does not reach
     * this object.
     */
    public ChatPojo(MessagesRealm messagesRealm) {
        this.senderID = messagesRealm.getSenderID();
        this.senderName = messagesRealm.getSenderName();
        this.text = messagesRealm.getText();
        this.time = messagesRealm.getTime();
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
