/*
 * Wraps one day string in a Realm object so that a day can be held in a RealmList, which is how
 * ParkingModeSchedulerRealm stores its days.
 */
package in.talvivio.bolt.realmModels;

import io.realm.RealmObject;
import io.realm.in_talvivio_bolt_realmModels_ParkingModeSchedulerDaysRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ParkingModeSchedulerDaysRealm extends RealmObject
        implements in_talvivio_bolt_realmModels_ParkingModeSchedulerDaysRealmRealmProxyInterface {

    /**
     * There is no primary key, so equal day strings can be stored more than once, each as a
     * separate object.
     */
    private String string;

    public ParkingModeSchedulerDaysRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets the value through realmSet$string directly rather than through setString; both end at
     * the same accessor.
     */
    public ParkingModeSchedulerDaysRealm(String day) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$string(day);
    }

    public String getString() {
        return realmGet$string();
    }

    public void setString(String string) {
        realmSet$string(string);
    }

    @Override
    public String realmGet$string() {
        return string;
    }

    @Override
    public void realmSet$string(String string) {
        this.string = string;
    }

}
