/*
 * Holds one watch device's settings in memory. These are an alarm time and switch, a real-time
 * update flag, three number strings, a contacts list, height and weight, pedometer and calorie
 * switches, and a sleep window with its own switch. The class has no JSON annotations and no
 * logic. The full constructor routes each argument through its setter, and the getters return
 * fields as stored.
 */
package in.talvivio.bolt.boltPojos;

import java.util.ArrayList;

public class BoltWatchDataPojo
{
    private int deviceId;

    private int alarmHour;

    private int alarmMinute;

    private boolean isAlarmOn;

    private boolean isRealTimeUpdate;

    private String centerNumber;

    private String alertNumber;

    private String sosNumber;

    /**
     * Height and weight start at 0.0, and the no-argument constructor leaves them there.
     */
    private double height=0.0;

    private double weight=0.0;

    /**
     * Stored by reference: the constructor and setter keep the caller's list, so later changes to
     * that list show through getContactsList. It is null after the no-argument constructor.
     */
    private ArrayList<BoltWatchContactsPojo> contactsList;

    private boolean isPedoOn,isCaloriesOn;

    /**
     * The sleep window defaults to a 22:00 start and a 06:00 end. Because the end hour is smaller
     * than the start hour, the default window crosses midnight. The full constructor takes no
     * sleep times, so these defaults stay until the sleep setters run.
     */
    private int sleepStartHour=22,sleepStartMinute=0,sleepEndHour=6,sleepEndMinute=0;

    private boolean isSleepSwitch;

    public BoltWatchDataPojo() {
    }

    /**
     * Sets every field except the four sleep-time values. There are no range checks, so an
     * alarmHour of 25 or a negative minute is stored as given.
     */
    public BoltWatchDataPojo(int deviceId, int alarmHour, int alarmMinute, boolean isAlarmOn, boolean isRealTimeUpdate, String centerNumber, String alertNumber,String sosNumber, ArrayList<BoltWatchContactsPojo> contactsList, double height, double weight,boolean isPedoOn,boolean isCaloriesOn,boolean isSleepSwitch) {
        setDeviceId(deviceId);
        setAlarmHour(alarmHour);
        setAlarmMinute(alarmMinute);
        setAlarmOn(isAlarmOn);
        setRealTimeUpdate(isRealTimeUpdate);
        setCenterNumber(centerNumber);
        setAlertNumber(alertNumber);
        setContactsList(contactsList);
        setSosNumber(sosNumber);
        setHeight(height);
        setWeight(weight);
        setPedoOn(isPedoOn);
        setCaloriesOn(isCaloriesOn);
        setSleepSwitch(isSleepSwitch);
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public boolean isAlarmOn() {
        return isAlarmOn;
    }

    /**
     * The boolean setters drop the is prefix (setAlarmOn, setPedoOn and the like) while the
     * getters keep it, following bean naming for boolean properties.
     */
    public void setAlarmOn(boolean alarmOn) {
        isAlarmOn = alarmOn;
    }

    public boolean isRealTimeUpdate() {
        return isRealTimeUpdate;
    }

    public void setRealTimeUpdate(boolean realTimeUpdate) {
        isRealTimeUpdate = realTimeUpdate;
    }

    public String getCenterNumber() {
        return centerNumber;
    }

    public void setCenterNumber(String centerNumber) {
        this.centerNumber = centerNumber;
    }

    public String getAlertNumber() {
        return alertNumber;
    }

    public void setAlertNumber(String alertNumber) {
        this.alertNumber = alertNumber;
    }

    public ArrayList<BoltWatchContactsPojo> getContactsList() {
        return contactsList;
    }

    public void setContactsList(ArrayList<BoltWatchContactsPojo> contactsList) {
        this.contactsList = contactsList;
    }

    public String getSosNumber() {
        return sosNumber;
    }

    public void setSosNumber(String sosNumber) {
        this.sosNumber = sosNumber;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public boolean isPedoOn() {
        return isPedoOn;
    }

    public void setPedoOn(boolean pedoOn) {
        isPedoOn = pedoOn;
    }

    public boolean isCaloriesOn() {
        return isCaloriesOn;
    }

    public void setCaloriesOn(boolean caloriesOn) {
        isCaloriesOn = caloriesOn;
    }

    public int getSleepStartHour() {
        return sleepStartHour;
    }

    public void setSleepStartHour(int sleepStartHour) {
        this.sleepStartHour = sleepStartHour;
    }

    public int getSleepStartMinute() {
        return sleepStartMinute;
    }

    public void setSleepStartMinute(int sleepStartMinute) {
        this.sleepStartMinute = sleepStartMinute;
    }

    public int getSleepEndHour() {
        return sleepEndHour;
    }

    public void setSleepEndHour(int sleepEndHour) {
        this.sleepEndHour = sleepEndHour;
    }

    public int getSleepEndMinute() {
        return sleepEndMinute;
    }

    public void setSleepEndMinute(int sleepEndMinute) {
        this.sleepEndMinute = sleepEndMinute;
    }

    public boolean isSleepSwitch() {
        return isSleepSwitch;
    }

    public void setSleepSwitch(boolean sleepSwitch) {
        isSleepSwitch = sleepSwitch;
    }
}
