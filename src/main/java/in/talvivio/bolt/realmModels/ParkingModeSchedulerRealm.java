/*
 * Holds one device's parking scheduler settings as a Realm object keyed by an int deviceId. The
 * settings are an on/off value kept as a string, a list of day objects, and start and end times as
 * strings. The model can be built from explicit values, where the caller supplies the day list, or
 * from a ParkingModeSchedulerPojo, where each day string is wrapped in a new
 * ParkingModeSchedulerDaysRealm. Accessors delegate to realmGet$/realmSet$ methods, which read and
 * write the private fields.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.ParkingModeSchedulerPojo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.in_talvivio_bolt_realmModels_ParkingModeSchedulerRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ParkingModeSchedulerRealm extends RealmObject
        implements in_talvivio_bolt_realmModels_ParkingModeSchedulerRealmRealmProxyInterface {

    /**
     * Primary key: at most one scheduler row per device id.
     */
    @PrimaryKey
    private int deviceId;

    /**
     * Stored as a string, so checking whether the scheduler is on means comparing text.
     */
    private String isSchedulerOn;
    private RealmList<ParkingModeSchedulerDaysRealm> days;
    private String startTime;
    private String endTime;

    /**
     * No-argument constructor for Realm. It injects the context only on a proxy and leaves days
     * null.
     */
    public ParkingModeSchedulerRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * After this constructor, days refers to the list passed in. The empty list assigned just
     * before is replaced, and a null argument leaves the field null.
     */
    public ParkingModeSchedulerRealm(int deviceId, String isSchedulerOn, RealmList<ParkingModeSchedulerDaysRealm> days,
                                     String startTime, String endTime) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$deviceId(deviceId);
        realmSet$isSchedulerOn(isSchedulerOn);
        realmSet$days(new RealmList<ParkingModeSchedulerDaysRealm>());
        realmSet$days(days);
        realmSet$startTime(startTime);
        realmSet$endTime(endTime);
    }

    /**
     * Builds a fresh day list and appends one ParkingModeSchedulerDaysRealm per pojo day, in
     * order. For example, days ["MON","WED"] give two objects holding those strings. A null pojo
     * or a null day list throws NullPointerException.
     */
    public ParkingModeSchedulerRealm(ParkingModeSchedulerPojo parkingModeSchedulerPojo) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$deviceId(parkingModeSchedulerPojo.getDeviceId());
        realmSet$isSchedulerOn(parkingModeSchedulerPojo.getIsSchedulerOn());
        realmSet$days(new RealmList<ParkingModeSchedulerDaysRealm>());
        // getDays() is called on every pass, both for the size check and for the element, so the
        // loop reads the pojo's list directly each time.
        for(int i=0; i<parkingModeSchedulerPojo.getDays().size(); i++){
            realmGet$days().add(new ParkingModeSchedulerDaysRealm(parkingModeSchedulerPojo.getDays().get(i)));
        }
        realmSet$startTime(parkingModeSchedulerPojo.getStartTime());
        realmSet$endTime(parkingModeSchedulerPojo.getEndTime());
    }

    public int getDeviceId() {
        return realmGet$deviceId();
    }

    public void setDeviceId(int deviceId) {
        realmSet$deviceId(deviceId);
    }

    public String getIsSchedulerOn() {
        return realmGet$isSchedulerOn();
    }

    public void setIsSchedulerOn(String isSchedulerOn) {
        realmSet$isSchedulerOn(isSchedulerOn);
    }

    public RealmList<ParkingModeSchedulerDaysRealm> getDays() {
        return realmGet$days();
    }

    public void setDays(RealmList<ParkingModeSchedulerDaysRealm> days) {
        realmSet$days(days);
    }

    public String getStartTime() {
        return realmGet$startTime();
    }

    public void setStartTime(String startTime) {
        realmSet$startTime(startTime);
    }

    public String getEndTime() {
        return realmGet$endTime();
    }

    public void setEndTime(String endTime) {
        realmSet$endTime(endTime);
    }

    /**
     * Raw RealmList type; getDays returns it through an unchecked conversion to
     * RealmList<ParkingModeSchedulerDaysRealm>.
     */
    @Override
    public RealmList realmGet$days() {
        return days;
    }

    @Override
    public int realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public String realmGet$endTime() {
        return endTime;
    }

    @Override
    public String realmGet$isSchedulerOn() {
        return isSchedulerOn;
    }

    @Override
    public String realmGet$startTime() {
        return startTime;
    }

    @Override
    public void realmSet$days(RealmList days) {
        this.days = days;
    }

    @Override
    public void realmSet$deviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$endTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public void realmSet$isSchedulerOn(String isSchedulerOn) {
        this.isSchedulerOn = isSchedulerOn;
    }

    @Override
    public void realmSet$startTime(String startTime) {
        this.startTime = startTime;
    }

}
