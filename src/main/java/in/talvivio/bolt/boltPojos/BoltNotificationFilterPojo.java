/*
 * Describes one notification setting: an id, a type, a calendar id, an always flag, web, mail and
 * sms flags, and a nested NotificationFilterAttributes object. All of these are exposed to Gson
 * under matching key names. The empty constructor serves parsing, and the other constructor sets
 * every field at once.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoltNotificationFilterPojo {

    @Expose
    @SerializedName("web")
    private boolean web;
    /**
     * Gson parses this key into a nested NotificationFilterAttributes. The field stays null when
     * the key is absent, so callers of getAttributes must handle null.
     */
    @Expose
    @SerializedName("attributes")
    private NotificationFilterAttributes attributes;
    @Expose
    @SerializedName("sms")
    private boolean sms;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("mail")
    private boolean mail;
    @Expose
    @SerializedName("always")
    private boolean always;
    /**
     * Because this is an int, an absent key reads as 0.
     */
    @Expose
    @SerializedName("calendarId")
    private int calendarId;
    @Expose
    @SerializedName("type")
    private String type;

    public BoltNotificationFilterPojo() {
    }

    /**
     * Arguments come in this order: id, attributes, calendarId, always, type, then web, mail and
     * sms. Swapping any of the four boolean arguments still compiles, so check positions at each
     * call.
     */
    public BoltNotificationFilterPojo(int id, NotificationFilterAttributes attributes, int calendarId, boolean always, String type, boolean web, boolean mail, boolean sms) {
        this.id = id;
        this.attributes = attributes;
        this.calendarId = calendarId;
        this.always = always;
        this.type = type;
        this.web = web;
        this.mail = mail;
        this.sms = sms;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public NotificationFilterAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(NotificationFilterAttributes attributes) {
        this.attributes = attributes;
    }

    public int getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }

    public boolean getAlways() {
        return always;
    }

    public void setAlways(boolean always) {
        this.always = always;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isWeb() {
        return web;
    }

    public void setWeb(boolean web) {
        this.web = web;
    }

    public boolean getMail() {
        return mail;
    }

    public void setMail(boolean mail) {
        this.mail = mail;
    }

    public boolean getSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }
}
