/*
 * Keeps the app's local tracking data in the default Realm and serves it to the rest of the app
 * through one shared instance: devices, their latest positions, geofences, followers, chat, fuel,
 * load/unload trips, markers, points of interest, parking mode, payment rates and distance
 * reports. Every method opens its own Realm with try-with-resources, then either queries it or
 * writes through executeTransaction, which blocks until commit, or executeTransactionAsync, which
 * commits on a background thread and reports through success and error callbacks. Device rows and
 * position rows are joined by matching DevicesRealm.id to PositionRealm.deviceId, and most device
 * reads skip rows flagged isExpired. saveDevices and savePositions also skip devices whose
 * subscription date has passed, and writers announce their work by posting EventBus events such as
 * SocketToTracker or by calling the delegate passed in.
 */
package in.talvivio.bolt.managers;

import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.boltPojos.AlertConfigDevicePojo;
import in.talvivio.bolt.boltPojos.BoltDeviceDistancePojo;
import in.talvivio.bolt.boltPojos.BoltDistanceNestedPojo;
import in.talvivio.bolt.boltPojos.BoltDistanceReportPojo;
import in.talvivio.bolt.boltPojos.BoltFollowersPojo;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.boltPojos.BoltGeofenceRealmPojo;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;
import in.talvivio.bolt.boltPojos.BoltPromotionInfoPojo;
import in.talvivio.bolt.boltPojos.BoltUserPaymentData;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.boltPojos.ChatPojo;
import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.boltPojos.CombinedSingleDataPojo;
import in.talvivio.bolt.boltPojos.DevicesNumberResponse;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.ExpiryVehicles;
import in.talvivio.bolt.boltPojos.FuelDetailsResponsePojo;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.LastIgnitionTimePojo;
import in.talvivio.bolt.boltPojos.MarkerImagePojo;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.boltPojos.ParkingModeResponsePojo;
import in.talvivio.bolt.boltPojos.ParkingModeSchedulerPojo;
import in.talvivio.bolt.boltPojos.PositionAttributes;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.boltPojos.SubuserDetails;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.FollowerExitEvent;
import in.talvivio.bolt.eventBus.MessageEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.UpdateBottomSheetEvent;
import in.talvivio.bolt.eventBus.VehicleInfoUpdateEvent;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.BoltGeofenceDelegate;
import in.talvivio.bolt.interfaces.DevicesUpdatedDelegate;
import in.talvivio.bolt.interfaces.MarkerSavedDelegate;
import in.talvivio.bolt.interfaces.RealmDataUpdatedDelegate;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.realmModels.BoltFollowerRealm;
import in.talvivio.bolt.realmModels.BoltLoadUnloadRealmModel;
import in.talvivio.bolt.realmModels.BoltPromotionInfoRealmModel;
import in.talvivio.bolt.realmModels.BoltVehicleExtraInfoRealmModel;
import in.talvivio.bolt.realmModels.DeviceNumbersRealm;
import in.talvivio.bolt.realmModels.DeviceStateCount;
import in.talvivio.bolt.realmModels.DevicesRealm;
import in.talvivio.bolt.realmModels.DistanceReportRealmModel;
import in.talvivio.bolt.realmModels.FuelRealm;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.realmModels.MarkerImageDataRealmModel;
import in.talvivio.bolt.realmModels.MarkerImageRealmModel;
import in.talvivio.bolt.realmModels.MessagesRealm;
import in.talvivio.bolt.realmModels.ParkingModeRealm;
import in.talvivio.bolt.realmModels.ParkingModeSchedulerDaysRealm;
import in.talvivio.bolt.realmModels.ParkingModeSchedulerRealm;
import in.talvivio.bolt.realmModels.PoiMarkersRealmModel;
import in.talvivio.bolt.realmModels.PositionRealm;
import in.talvivio.bolt.realmModels.SubuserRealm;
import in.talvivio.bolt.realmModels.UserPaymentRealmModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmManager {

    /**
     * Single shared instance; it holds no other state, so every method works only on what is
     * stored in Realm.
     */
    private static RealmManager sRealmManager;

    /**
     * Creates the instance on the first call, under the class lock, and returns the same object on
     * every later call.
     */
    public static RealmManager getInstance() {
        if (sRealmManager == null) {
            synchronized (RealmManager.class) {
                sRealmManager = new RealmManager();
            }
        }
        return sRealmManager;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private RealmManager() {

    }


    /**
     * Writes a device list into DevicesRealm in one blocking transaction, carrying each device's
     * stored lastIgnitionTime and deviceState over onto the replacement row, then normalises that
     * device's stored position speed. Only type 2 posts a SocketToTracker event; the delegate,
     * when given, is called after the transaction has committed in every case.
     */
    public void saveDevices(final List<DevicesResponse> devices, final int type, final boolean shouldDelete, final DevicesUpdatedDelegate devicesUpdatedDelegate) {

        // Ids written in the transaction; declared final outside it so the anonymous Transaction
        // can fill it and the event after the commit can carry it.
        final ArrayList<Integer> lisOfIds = new ArrayList<>();
        try (
                Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                                         @Override
                                         public void execute(Realm realm) {

                                             // A full refresh empties the table first, including
                                             // placeholder rows created by checkExpiredVehicles,
                                             // so devices missing from the new list disappear.
                                             if (shouldDelete) {
                                                 realm.where(DevicesRealm.class).findAll().deleteAllFromRealm();
                                             }
                                             if (devices != null) {

                                                 // Device ids, as decimal strings, whose subscription
                                                 // expiry date is already past; the int ids are
                                                 // converted with Integer.toString below to match
                                                 // these keys.
                                                 HashMap<String, Long> vehicleInfo = getVehicleSubscriptionExpiryDetails();

                                                 for (int i = 0; i < devices.size(); i++) {

                                                     // Expired devices are skipped only on incremental
                                                     // saves. With shouldDelete true every device in the
                                                     // list is written, expired or not, because the table
                                                     // was just emptied.
                                                     if ((!shouldDelete)) {
                                                         if (vehicleInfo.containsKey(Integer.toString(devices.get(i).getId()))) {
                                                             continue;
                                                         }
                                                     }

                                                     String lastIgnitionTime;
                                                     int deviceState;

                                                     // The current row is read before it is replaced,
                                                     // because the insertOrUpdate below writes a fresh
                                                     // object built from the response and the two copied
                                                     // values would otherwise be lost. After a
                                                     // shouldDelete wipe nothing is found, so every
                                                     // device starts with an empty lastIgnitionTime and
                                                     // deviceState 0.
                                                     DevicesRealm deviceRealm = realm.where(DevicesRealm.class).equalTo("id", devices.get(i).getId()).equalTo("isExpired", false).findFirst();

                                                     if (deviceRealm != null && deviceRealm.isValid()) {
                                                         lastIgnitionTime = deviceRealm.getLastIgnitionTime();
                                                         deviceState = deviceRealm.getDeviceState();
                                                     } else {
                                                         lastIgnitionTime = "";
                                                         deviceState = 0;
                                                     }


                                                     DevicesRealm devicesRealm = new DevicesRealm(devices.get(i));
                                                     devicesRealm.setLastIgnitionTime(lastIgnitionTime);
                                                     devicesRealm.setDeviceState(deviceState);

                                                     // The id is collected whether or not the position
                                                     // step below finds a row.
                                                     lisOfIds.add(devices.get(i).getId());

                                                     realm.insertOrUpdate(devicesRealm);
                                                     // Only positions whose protocol is not "watch" are
                                                     // adjusted; a position with null attributes is left
                                                     // as it is and not rewritten.
                                                     PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devices.get(i).getId()).findFirst();

                                                     if (positionRealm != null && positionRealm.isValid() && !positionRealm.getProtocol().equalsIgnoreCase("watch")) {
                                                         if (positionRealm.getAttributes() != null) {
                                                             try {

                                                                 // vehicles with ignition off are stored with zero speed
                                                                 JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                                                                 // optBoolean gives false when the key is missing, so
                                                                 // attributes with no "ignition" entry also get speed
                                                                 // 0. Example: {"ignition":false} with stored speed
                                                                 // 42.5 is saved back with speed 0.
                                                                 if (!jsonObject.optBoolean("ignition") && positionRealm.getSpeed() != 0)
                                                                     positionRealm.setSpeed(0);


                                                             } catch (Exception e) {
                                                                 // A parse failure is only printed; the row is still
                                                                 // written back below, unchanged.
                                                                 e.printStackTrace();
                                                             }
                                                             realm.insertOrUpdate(positionRealm);
                                                         }

                                                     }
                                                 }
                                             }
                                         }
                                     }
            );
        }

        //post data to eventBus based on type.
        if (type == 2) {
            // savePositions and the combined-data updates pass true as the third argument; this
            // path passes false.
            EventBus.getDefault().post(new SocketToTracker(lisOfIds, type, false));
        }

        if (devicesUpdatedDelegate != null) {
            // Runs on the calling thread after the blocking transaction, so the delegate can read
            // the new rows straight away.
            devicesUpdatedDelegate.devicesUpdated();
        }

    }

    /**
     * Merges position updates into PositionRealm, one row looked up per deviceId, skipping devices
     * with a past subscription date, and stamps the device's lastIgnitionTime with the current
     * local time whenever the incoming ignition differs from the stored one. A SocketToTracker
     * event with the given type and the written ids is posted after the commit, even when the list
     * is null or every entry was skipped.
     */
    public void savePositions(final List<PositionResponse> positions, final int type) {

        final ArrayList<Integer> lisOfIds = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                                         @Override
                                         public void execute(Realm realm) {

                                             if (positions != null) {

                                                 // Same expiry map as saveDevices; ids in it are left
                                                 // untouched here.
                                                 HashMap<String, Long> vehicleInfo = getVehicleSubscriptionExpiryDetails();

                                                 for (int i = 0; i < positions.size(); i++) {

                                                     if (!(vehicleInfo.containsKey(Integer.toString(positions.get(i).getDeviceId())))) {
                                                         PositionRealm positionRealm = null;
                                                         // The stored row is read first so the previous
                                                         // ignition, kept inside its JSON attributes, can be
                                                         // compared with the incoming one.
                                                         positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", positions.get(i).getDeviceId()).findFirst();
                                                         if (positionRealm != null && positionRealm.isValid()) {
                                                             try {

                                                                 JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());

                                                                 // Both branches stamp the same "yyyy-MM-dd HH:mm:ss"
                                                                 // time, so lastIgnitionTime ends up as the moment of
                                                                 // the latest change in either direction. Example:
                                                                 // stored ignition true, incoming false, stamp set to
                                                                 // now; stored and incoming both true, no stamp.
                                                                 if (jsonObject.optBoolean("ignition")) {
                                                                     if (!positions.get(i).getAttributes().isIgnition()) {
                                                                         String time = BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", true);
                                                                         DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", positions.get(i).getDeviceId()).equalTo("isExpired", false).findFirst();
                                                                         if (devicesRealm != null && devicesRealm.isValid()) {
                                                                             devicesRealm.setLastIgnitionTime(time);
                                                                             realm.insertOrUpdate(devicesRealm);

                                                                         }

                                                                     }
                                                                 } else {
                                                                     if (positions.get(i).getAttributes().isIgnition()) {
                                                                         String time = BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", true);
                                                                         DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", positions.get(i).getDeviceId()).equalTo("isExpired", false).findFirst();
                                                                         if (devicesRealm != null && devicesRealm.isValid()) {
                                                                             devicesRealm.setLastIgnitionTime(time);
                                                                             realm.insertOrUpdate(devicesRealm);
                                                                         }

                                                                     }
                                                                 }
                                                             } catch (Exception e) {
                                                                 // Stored attributes that fail to parse only skip the
                                                                 // ignition stamp; the position update below still
                                                                 // runs.
                                                                 e.printStackTrace();
                                                             }


                                                         }
                                                         if (positionRealm != null && positionRealm.isValid()) {
                                                             positionRealm.getLastIdleTime();
                                                         }

                                                         // Looked up again after the ignition step. An
                                                         // existing row is updated field by field so values
                                                         // not copied here, such as lastIdleTime and a
                                                         // previously resolved address, keep their stored
                                                         // values.
                                                         positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", positions.get(i).getDeviceId()).findFirst();
                                                         if (positionRealm != null && positionRealm.isValid()) {
                                                             double lastLatitude = positionRealm.getLatitude();
                                                             double lastLongitude = positionRealm.getLongitude();

                                                             Gson gson = new Gson();

                                                             PositionResponse positionResponse = positions.get(i);

                                                             positionRealm.setId(positionResponse.getId());
                                                             positionRealm.setAttributes(gson.toJson(positionResponse.getAttributes()));
                                                             positionRealm.setType(positionResponse.getType());
                                                             positionRealm.setProtocol(positionResponse.getProtocol());
                                                             positionRealm.setServerTime(positionResponse.getServerTime());
                                                             positionRealm.setDeviceTime(positionResponse.getDeviceTime());
                                                             positionRealm.setFixTime(positionResponse.getFixTime());
                                                             positionRealm.setOutdated(positionResponse.isOutdated());
                                                             positionRealm.setIsValid(positionResponse.isValid());
                                                             positionRealm.setLatitude(positionResponse.getLatitude());
                                                             positionRealm.setLongitude(positionResponse.getLongitude());
                                                             positionRealm.setAltitude(positionResponse.getAltitude());
                                                             positionRealm.setSpeed(positionResponse.getSpeed());
                                                             positionRealm.setCourse(positionResponse.getCourse());

                                                             // A null incoming address keeps the stored one, so
                                                             // an address resolved earlier through
                                                             // updateTrackerAddress survives position updates.
                                                             if (positionResponse.getAddress() != null) {
                                                                 positionRealm.setAddress(positionResponse.getAddress());
                                                             }

                                                             positionRealm.setAccuracy(positionResponse.getAccuracy());

                                                         } else {


                                                             // First position for this device: the whole row is
                                                             // built from the response.
                                                             positionRealm = new PositionRealm(positions.get(i));

                                                         }

                                                         // Same rule saveDevices applies: a position reported
                                                         // with ignition off is saved with speed 0, whatever
                                                         // speed the device sent.
                                                         if (!positions.get(i).getAttributes().isIgnition()) {
                                                             positionRealm.setSpeed(0);
                                                         }

                                                         realm.insertOrUpdate(positionRealm);
                                                         // Only ids that passed the expiry check reach the
                                                         // event.
                                                         lisOfIds.add(positions.get(i).getDeviceId());
                                                     }
                                                 }
                                             }
                                         }
                                     }
            );
        }

        EventBus.getDefault().post(new SocketToTracker(lisOfIds, type, true));
    }


    /**
     * Returns true when the straight-line distance between (lat, lon) and the response's
     * coordinates is more than 100 metres, as Location.distanceTo measures it. Example: a shift of
     * 0.001 degrees of latitude is about 111 m, so true; exactly 100 m gives false.
     */
    private boolean shouldResetAddress(double lat, double lon, PositionResponse preponseObject) {

        boolean changeAddress = false;
        Location locationA = new Location("gps");
        Location locationB = new Location("gps");
        locationA.setLatitude(lat);
        locationA.setLongitude(lon);
        locationB.setLatitude(preponseObject.getLatitude());
        locationB.setLongitude(preponseObject.getLongitude());

        float distance = locationA.distanceTo(locationB);

        if (distance > 100) {
            changeAddress = true;
        }

        return changeAddress;
    }

    /**
     * Sets lastIdleTime to 0 on every stored position on a background thread and returns before
     * that finishes; the delegate's updateGeofenceList runs only after a successful commit, while
     * an error is only logged. getDashboardData counts an idle device only when lastIdleTime is
     * non-zero, so after this no device counts as idle until updateCombinedTrackerData stores a
     * new idle time.
     */
    public void clearIdleTimeForEveryVehicle(BoltGeofenceDelegate boltGeofenceDelegate) {

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  RealmResults<PositionRealm> realmList = realm.where(PositionRealm.class).findAll();

                                                  // The query has no filter, so changing lastIdleTime
                                                  // does not change the result set and the index loop
                                                  // visits every row once.
                                                  for (int i = 0; i < realmList.size(); i++) {
                                                      PositionRealm positionRealm = realmList.get(i);
                                                      if (positionRealm != null && positionRealm.isValid()) {
                                                          positionRealm.setLastIdleTime(0);
                                                          realm.insertOrUpdate(positionRealm);

                                                      }
                                                  }


                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  // Called on the thread that started the async
                                                  // transaction, after the commit.
                                                  boltGeofenceDelegate.updateGeofenceList();
                                                  Log.d("aaaaaaaaa", "aaaaaaaaaaaa");


                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {


                                                  Log.d("aaaaaaaaa", "aaaaaaaaaaaa");

                                              }
                                          }
            );


        }
    }

    /**
     * Empties every listed model class in one background transaction, so either all of them are
     * cleared or, on failure, none are. The caller is not told when it ends; both outcomes are
     * only logged.
     */
    public void deleteAllRealm() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {
                                                  realm.where(BoltFollowerRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(BoltLoadUnloadRealmModel.class).findAll().deleteAllFromRealm();
                                                  realm.where(BoltPromotionInfoRealmModel.class).findAll().deleteAllFromRealm();
                                                  realm.where(BoltVehicleExtraInfoRealmModel.class).findAll().deleteAllFromRealm();
                                                  realm.where(DeviceNumbersRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(DevicesRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(DeviceStateCount.class).findAll().deleteAllFromRealm();
                                                  realm.where(DistanceReportRealmModel.class).findAll().deleteAllFromRealm();
                                                  realm.where(FuelRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(GeofenceRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(MarkerImageDataRealmModel.class).findAll().deleteAllFromRealm();
                                                  realm.where(MarkerImageRealmModel.class).findAll().deleteAllFromRealm();
                                                  realm.where(MessagesRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(ParkingModeRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(ParkingModeSchedulerDaysRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(ParkingModeSchedulerRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(PoiMarkersRealmModel.class).findAll().deleteAllFromRealm();
                                                  realm.where(PositionRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(SubuserRealm.class).findAll().deleteAllFromRealm();
                                                  realm.where(UserPaymentRealmModel.class).findAll().deleteAllFromRealm();
                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  Log.d("aaaaaaaaa", "aaaaaaaaaaaa");


                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {


                                                  Log.d("aaaaaaaaa", "aaaaaaaaaaaa");

                                              }
                                          }
            );


        }
    }

    /**
     * Upserts each non-null sub-user; nothing is deleted, so sub-users missing from the list stay
     * stored.
     */
    public void saveSubUsers(final ArrayList<SubuserDetails> list) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                                         @Override
                                         public void execute(Realm realm) {

                                             for (int i = 0; i < list.size(); i++) {

                                                 if (list.get(i) != null) {
                                                     SubuserRealm realmModel = new SubuserRealm(list.get(i));
                                                     realm.insertOrUpdate(realmModel);
                                                 }

                                             }

                                         }
                                     }
            );

        }
    }

    /**
     * Replaces the whole geofence table: delete and insert sit in one transaction, so other
     * readers see either the old list or the new one, never a part of each.
     */
    public void saveUserGeofenceList(final List<GeofenceResponse> data) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    realm.where(GeofenceRealm.class).findAll().deleteAllFromRealm();

                    for (int i = 0; i < data.size(); i++) {

                        GeofenceRealm geofenceRealm = new GeofenceRealm(data.get(i));
                        realm.insertOrUpdate(geofenceRealm);

                    }


                }
            });
        }
    }

    /**
     * Every stored geofence, in query order, as the results of the query.
     */
    public RealmResults<GeofenceRealm> getGeofenceList() {
        try (Realm realm = Realm.getDefaultInstance()) {

            return realm.where(GeofenceRealm.class).findAll();

        }
    }

    /**
     * The id must be stored: findFirst returns null for an unknown id and deleteFromRealm is then
     * called on that null inside the transaction.
     */
    public void deleteGeofenceRow(final int geofenceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                                         @Override
                                         public void execute(Realm realm) {

                                             GeofenceRealm geofenceRealm = realm.where(GeofenceRealm.class).equalTo("id", geofenceId).findFirst();
                                             geofenceRealm.deleteFromRealm();

                                         }
                                     }
            );
        }
    }

    /**
     * Inserts the follower only when no row has the same followerId, so adding an existing
     * follower keeps the stored copy unchanged; updateFollower is the way to change a name. The
     * pojo itself is posted on EventBus after every successful commit, including when the insert
     * was skipped; errors are ignored.
     */
    public void addFollower(final BoltFollowersPojo user) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  if (realm.where(BoltFollowerRealm.class).equalTo("followerId", user.getFollowerId()).findAll().size() == 0) {

                                                      realm.insertOrUpdate(new BoltFollowerRealm(user));

                                                  }

                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  EventBus.getDefault().post(user);

                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {


                                              }
                                          }
            );

        }
    }

    /**
     * Changes only the stored name of an existing follower and does nothing when none matches, yet
     * still posts the pojo after the commit.
     */
    public void updateFollower(final BoltFollowersPojo user) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {
                                                  if (realm.where(BoltFollowerRealm.class).equalTo("followerId", user.getFollowerId()).findAll().size() != 0) {
                                                      BoltFollowerRealm followerRealm = realm.where(BoltFollowerRealm.class).equalTo("followerId", user.getFollowerId()).findFirst();
                                                      followerRealm.setName(user.getName());
                                                      realm.copyToRealmOrUpdate(followerRealm);
                                                  }
                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  EventBus.getDefault().post(user);

                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {


                                              }
                                          }
            );

        }
    }

    /**
     * Returns unmanaged copies made with copyFromRealm, so the list can be used after this method
     * closes its Realm; an empty table yields a new empty list. When rows exist the query and the
     * copy run twice.
     */
    public List<BoltFollowerRealm> getFollowersList() {

        try (Realm realm = Realm.getDefaultInstance()) {

            if (realm.copyFromRealm(realm.where(BoltFollowerRealm.class).findAll()).size() > 0) {

                return realm.copyFromRealm(realm.where(BoltFollowerRealm.class).findAll());
            } else {
                return new ArrayList<>();
            }
        }
    }

    /**
     * Deletes the follower if present; FollowerExitEvent with FOLLOWER_DELETE_EVENT is posted
     * after any successful commit, even when no row matched.
     */
    public void deleteFollower(final BoltFollowersPojo user) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  BoltFollowerRealm followerRealm = realm.where(BoltFollowerRealm.class).equalTo("followerId", user.getFollowerId()).findFirst();
                                                  if (followerRealm != null) {
                                                      followerRealm.deleteFromRealm();
                                                  }

                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {


                                                  EventBus.getDefault().post(new FollowerExitEvent(MyConstants.FOLLOWER_DELETE_EVENT));


                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {

                                                  Log.d("aaaaaaaaaaa", "aaaaaaaaa");

                                              }
                                          }
            );


        }
    }

    /**
     * Blocking delete of every follower row.
     */
    public void clearFollowersList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(BoltFollowerRealm.class).findAll().deleteAllFromRealm();
                }
            });
        }
    }


    /**
     * Static writer: stores one message under the given key in the background and posts a
     * MessageEvent after the commit; failures are ignored.
     */
    public static void saveChat(final ChatPojo chatPojo, String key) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  realm.insertOrUpdate(new MessagesRealm(chatPojo, key));

                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  EventBus.getDefault().post(new MessageEvent(MyConstants.MESSAGE_EVENT));

                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {


                                              }
                                          }
            );

        }
    }

    /**
     * Copies every stored message into ChatPojo objects sorted by "time" ascending, so the
     * returned list stays usable after the Realm closes.
     */
    public static ArrayList<ChatPojo> getChatMessages() {
        final ArrayList<ChatPojo> chatList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    RealmResults<MessagesRealm> results = realm.where(MessagesRealm.class).findAll().sort("time");

                    for (int i = 0; i < results.size(); i++) {

                        chatList.add(new ChatPojo(results.get(i)));

                    }

                }
            });
        }

        return chatList;
    }

    /**
     * Runs in the background with no callback, so a getChatMessages call made right after may
     * still return the old messages.
     */
    public void clearMessagesList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(MessagesRealm.class).findAll().deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Builds an unmanaged RealmList holding the same managed objects as the results, in the same
     * order; no object is copied out of Realm.
     */
    public RealmList<DevicesRealm> convertRealmResultsToRealmList(final RealmResults<DevicesRealm> deviceResults) {
        final RealmList<DevicesRealm> devicesRealmsList = new RealmList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    devicesRealmsList.addAll(deviceResults.subList(0, deviceResults.size()));
                }
            });

        }
        return devicesRealmsList;
    }

    /**
     * Parses each string id with Integer.parseInt, keeps non-expired devices that exist, then
     * sorts by positionId descending. Example: positionIds 5, 9, 7 come back as 9, 7, 5. A
     * non-numeric id throws NumberFormatException.
     */
    public RealmList<DevicesRealm> getParticularDevicesList(ArrayList<String> deviceIdList) {
        final RealmList<DevicesRealm> devicesRealmList = new RealmList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < deviceIdList.size(); i++) {
                        DevicesRealm deviceId = realm.where(DevicesRealm.class)
                                .equalTo("id", Integer.parseInt(deviceIdList.get(i)))
                                .equalTo("isExpired", false)
                                .findFirst();
                        if (deviceId != null && deviceId.isValid()) {
                            devicesRealmList.add(deviceId);
                        }
                    }
                }
            });

            // Comparing u2 to u1 reverses the natural order, giving the highest positionId first.
            Collections.sort(devicesRealmList, new Comparator<DevicesRealm>() {
                @Override
                public int compare(DevicesRealm u1, DevicesRealm u2) {
                    return ((Long) u2.getPositionId()).compareTo(u1.getPositionId());

                }
            });

        }

        return devicesRealmList;
    }

    /**
     * Starts from every non-expired device sorted by positionId when branchList is empty,
     * otherwise from the devices named in deviceIdList; only the size of branchList is read.
     * vehicleState 2, 3, 4 and 5 pass the list through fetchActiveDevices, fetchInActiveDevices,
     * fetchOfflineDevices and fetchDeactivatedDevices; any other value keeps it whole. sortExtra
     * then orders it: 1 by name ignoring case, 2 by lastUpdate newest first, anything else by
     * positionId descending.
     */
    public RealmList<DevicesRealm> getFilteredDevicesFromVehicleState(final int vehicleState, final ArrayList<String> branchList, ArrayList<String> deviceIdList, int sortExtra) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmList<DevicesRealm> devicesRealmList;
            if (branchList.size() == 0) {

                final RealmResults<DevicesRealm> deviceResults = realm.where(DevicesRealm.class).equalTo("isExpired", false).findAll().sort("positionId", Sort.DESCENDING);

                devicesRealmList = convertRealmResultsToRealmList(deviceResults);

            } else {

                // Order here follows deviceIdList; the sort step below reorders it anyway.
                devicesRealmList = getDevicesForBranch(realm, deviceIdList);

            }

            switch (vehicleState) {

                case 2:

                    devicesRealmList = fetchActiveDevices(realm, devicesRealmList);
                    break;

                case 3:

                    devicesRealmList = fetchInActiveDevices(realm, devicesRealmList);
                    break;

                case 4:

                    devicesRealmList = fetchOfflineDevices(realm, devicesRealmList);
                    break;

                case 5:

                    devicesRealmList = fetchDeactivatedDevices(realm, devicesRealmList);
                    break;

            }
            switch (sortExtra) {

                case 1:

                    Collections.sort(devicesRealmList, new Comparator<DevicesRealm>() {
                        @Override
                        public int compare(DevicesRealm o1, DevicesRealm o2) {

                            // Case-insensitive, so "truck 2" and "Truck 2" compare equal and keep
                            // their relative order, since Collections.sort is stable.
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });
                    break;

                case 2:

                    Collections.sort(devicesRealmList, new Comparator<DevicesRealm>() {
                        @Override
                        public int compare(DevicesRealm o1, DevicesRealm o2) {

                            // lastUpdate strings are compared as text, newest first, which follows
                            // time order only while every value has the same format and offset.
                            // Devices without a lastUpdate go after all others.
                            if (o1.getLastUpdate() == null) {

                                return o2.getLastUpdate() == null ? 0 : 1;
                            } else if (o2.getLastUpdate() == null) {

                                return -1;

                            } else {
                                return o2.getLastUpdate().compareToIgnoreCase(o1.getLastUpdate());
                            }
                        }
                    });


                    break;

                default:

                    Collections.sort(devicesRealmList, new Comparator<DevicesRealm>() {
                        @Override
                        public int compare(DevicesRealm lhs, DevicesRealm rhs) {
                            // Highest positionId first, the same order the empty-branch query
                            // already produced.
                            return ((Long) rhs.getPositionId()).compareTo(lhs.getPositionId());

                        }
                    });
                    break;

            }
            return devicesRealmList;
        }

    }

    /**
     * Keeps devices that have a position row, were last updated less than 10 minutes ago, and
     * whose position attributes say ignition true. Example: lastUpdate 4 minutes ago with ignition
     * true is kept; 12 minutes ago is dropped. Devices without a position row are never kept.
     */
    private RealmList<DevicesRealm> fetchActiveDevices(Realm realm, RealmList<DevicesRealm> devicesRealmList) {

        RealmList<DevicesRealm> activeDevices = new RealmList<>();

        for (DevicesRealm device : devicesRealmList) {
            if (device != null && device.isValid()) {

                PositionRealm position = realm.where(PositionRealm.class).equalTo("deviceId", device.getId()).findFirst();

                long currentTime = System.currentTimeMillis();                                                            // get the current time in Milliseconds

                long lastUpdateTime;

                if (position != null && position.isValid()) {

                    if (device.getLastUpdate() != null) {
                        // The device's lastUpdate is preferred; the fallback pattern for fixTime
                        // matches the millisecond and offset part as the fixed text "000+0000", so
                        // it parses only fix times ending in exactly that.
                        lastUpdateTime = BoltCommonMethods.getUnix(device.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    } else
                        lastUpdateTime = BoltCommonMethods.getUnix(position.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");
                    // Compared in milliseconds here, against 600000 ms; the other filters compare
                    // whole seconds against the same 10 minutes.
                    long diffInMillis = currentTime - lastUpdateTime;

                    if (diffInMillis < TimeUnit.MINUTES.toMillis(10)) {
                        try {
                            JSONObject jsonObject = new JSONObject(position.getAttributes());
                            if (jsonObject.optBoolean("ignition")) {
                                activeDevices.add(device);
                            }
                        } catch (JSONException e) {
                            // Unparseable attributes leave the device out of this result.
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

        return activeDevices;
    }

    /**
     * Keeps devices updated less than 10 minutes ago whose ignition is not true; a missing
     * "ignition" key counts as off. A device without a position row is kept on a recent lastUpdate
     * alone and left out when it has no lastUpdate.
     */
    private RealmList<DevicesRealm> fetchInActiveDevices(Realm realm, RealmList<DevicesRealm> devicesRealmList) {

        RealmList<DevicesRealm> inActiveDevices = new RealmList<>();

        for (int i = 0; i < devicesRealmList.size(); i++) {

            DevicesRealm device = devicesRealmList.get(i);

            if (device != null && device.isValid()) {

                PositionRealm position = realm.where(PositionRealm.class).equalTo("deviceId", device.getId()).findFirst();

                if (position != null && position.isValid()) {


                    long currentTime = System.currentTimeMillis();                                                            // get the current time in Milliseconds

                    long time;

                    if (device.getLastUpdate() != null) {
                        time = BoltCommonMethods.getUnix(device.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    } else
                        time = BoltCommonMethods.getUnix(position.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");

                    // Integer division truncates to whole seconds: 599.9 s becomes 599 and is
                    // kept, while exactly 600 s is dropped.
                    long temp = (currentTime - time) / 1000;

                    if (temp < TimeUnit.MINUTES.toSeconds(10)) {
                        try {
                            JSONObject jsonObject = new JSONObject(position.getAttributes());
                            if (!jsonObject.optBoolean("ignition")) {
                                inActiveDevices.add(device);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    long currentTime = System.currentTimeMillis();                                                            // get the current time in Milliseconds


                    if (device.getLastUpdate() != null) {

                        long time = BoltCommonMethods.getUnix(device.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                        long temp = (currentTime - time) / 1000;

                        if (temp < TimeUnit.MINUTES.toSeconds(10)) {
                            inActiveDevices.add(device);
                        }
                    }
                }
            }
        }

        return inActiveDevices;

    }

    /**
     * Keeps devices whose last update is at least 1440 minutes, that is 24 hours, old. A device
     * without a position row is kept on an old lastUpdate and also when it has no lastUpdate at
     * all.
     */
    private RealmList<DevicesRealm> fetchOfflineDevices(Realm realm, RealmList<DevicesRealm> devicesRealmList) {

        RealmList<DevicesRealm> offlineDevices = new RealmList<>();

        for (int i = 0; i < devicesRealmList.size(); i++) {

            DevicesRealm device = devicesRealmList.get(i);

            if (device != null && device.isValid()) {

                PositionRealm position = realm.where(PositionRealm.class).equalTo("deviceId", device.getId()).findFirst();

                if (position != null && position.isValid()) {

                    long currentTime = System.currentTimeMillis();                                                           // get the current time in Milliseconds

                    long time;

                    if (device.getLastUpdate() != null) {
                        time = BoltCommonMethods.getUnix(device.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    } else
                        time = BoltCommonMethods.getUnix(position.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");

                    long temp = (currentTime - time) / 1000;


                    if (temp >= TimeUnit.MINUTES.toSeconds(1440))                           //considering that last position_time will always be lesser than current time.
                    {

                        offlineDevices.add(device);

                    }
                } else {

                    long currentTime = System.currentTimeMillis();                                                           // get the current time in Milliseconds


                    if (device.getLastUpdate() != null) {

                        long time = BoltCommonMethods.getUnix(device.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        long temp = (currentTime - time) / 1000;

                        if (temp >= TimeUnit.MINUTES.toSeconds(1440)) {
                            offlineDevices.add(device);
                        }
                    } else {
                        // With neither a position nor a lastUpdate there is no time to test, so
                        // the device is counted here and in no other filter.
                        offlineDevices.add(device);
                    }

                }
            }
        }

        return offlineDevices;

    }

    /**
     * Keeps devices whose last update is at least 10 minutes and under 24 hours old, with or
     * without a position row; ignition is not checked. Together with the three other filters this
     * splits devices by age: under 10 minutes by ignition into two lists, 10 minutes to 24 hours
     * here, 24 hours and over as offline.
     */
    private RealmList<DevicesRealm> fetchDeactivatedDevices(Realm realm, RealmList<DevicesRealm> devicesRealmList) {

        RealmList<DevicesRealm> deactivatedDevices = new RealmList<>();

        for (int i = 0; i < devicesRealmList.size(); i++) {

            DevicesRealm device = devicesRealmList.get(i);

            if (device != null && device.isValid()) {

                PositionRealm position = realm.where(PositionRealm.class).equalTo("deviceId", device.getId()).findFirst();


                if (position != null && position.isValid()) {

                    long currentTime = System.currentTimeMillis();                                                            // get the current time in Milliseconds

                    long time;


                    if (device.getLastUpdate() != null) {
                        time = BoltCommonMethods.getUnix(device.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                    } else
                        time = BoltCommonMethods.getUnix(position.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");


                    long temp = (currentTime - time) / 1000;

                    // Example: 3 hours is 10800 s, under 86400 and at least 600, so the device is
                    // kept; 5 minutes is 300 s and is not.
                    if (temp < TimeUnit.HOURS.toSeconds(24)) {
                        if (temp >= TimeUnit.MINUTES.toSeconds(10)) {
                            deactivatedDevices.add(device);
                        }
                    }
                } else {

                    long currentTime = System.currentTimeMillis();


                    if (device.getLastUpdate() != null) {

                        long time = BoltCommonMethods.getUnix(device.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        long temp = (currentTime - time) / 1000;


                        if (temp < TimeUnit.HOURS.toSeconds(24)) {
                            if (temp >= TimeUnit.MINUTES.toSeconds(10)) {
                                deactivatedDevices.add(device);
                            }
                        }

                    }
                }
            }
        }

        return deactivatedDevices;

    }

    /**
     * Same lookup as getParticularDevicesList but on the caller's Realm and without sorting, so
     * order follows deviceIdList; unknown and expired ids are dropped.
     */
    private RealmList<DevicesRealm> getDevicesForBranch(Realm realm, ArrayList<String> deviceIdList) {

        RealmList<DevicesRealm> devicesRealmList = new RealmList<>();


        for (int i = 0; i < deviceIdList.size(); i++) {
            DevicesRealm deviceId = realm.where(DevicesRealm.class)
                    .equalTo("id", Integer.parseInt(deviceIdList.get(i)))
                    .equalTo("isExpired", false)
                    .findFirst();

            if (deviceId != null && deviceId.isValid()) {
                devicesRealmList.add(deviceId);
            }
        }

        return devicesRealmList;


    }

    /**
     * One TrackerData per non-expired device that has a position row, in query order; devices
     * without a position are left out.
     */
    public ArrayList<TrackerData> getAllData() {

        ArrayList<TrackerData> allData = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            final RealmResults<DevicesRealm> devices = realm.where(DevicesRealm.class).equalTo("isExpired", false).findAll();


            for (int i = 0; i < devices.size(); i++) {

                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devices.get(i).getId()).findFirst();


                if (positionRealm != null && positionRealm.isValid()) {
                    TrackerData trackerData = new TrackerData(devices.get(i), positionRealm);

                    allData.add(trackerData);
                }
            }
        }
        return allData;
    }

    /**
     * Like getAllData but includes expired devices and builds each TrackerData from the device and
     * the position's protocol only.
     */
    public ArrayList<TrackerData> getAllDataWithExpiredVehicles() {

        ArrayList<TrackerData> allData = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            final RealmResults<DevicesRealm> devices = realm.where(DevicesRealm.class).findAll();


            for (int i = 0; i < devices.size(); i++) {

                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devices.get(i).getId()).findFirst();


                if (positionRealm != null && positionRealm.isValid()) {
                    TrackerData trackerData = new TrackerData(devices.get(i), positionRealm.getProtocol());

                    allData.add(trackerData);
                }
            }
        }
        return allData;
    }

    /**
     * String ids of the devices getAllData returns, so only non-expired devices that have a
     * position.
     */
    public ArrayList<String> getTrackerArray() {
        ArrayList<TrackerData> liveTrackers = RealmManager.getInstance().getAllData();

        ArrayList<String> deviceIdList = new ArrayList<>();

        if (liveTrackers.size() != 0) {

            for (int i = 0; i < liveTrackers.size(); i++) {
                deviceIdList.add(String.valueOf(liveTrackers.get(i).getDeviceid()));
            }
        }

        return deviceIdList;
    }

    /**
     * Devices come from getParticularDevicesList, already in positionId descending order; a device
     * is kept only when it has a position row and a non-null lastUpdate.
     */
    public ArrayList<TrackerData> getBranchFilteredData(ArrayList<String> deviceIdList) {

        ArrayList<TrackerData> trackerList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {

            RealmList<DevicesRealm> devices = RealmManager.getInstance().getParticularDevicesList(deviceIdList);

            if (devices != null && devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {

                    PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devices.get(i).getId()).findFirst();


                    if (positionRealm != null && devices.get(i).getLastUpdate() != null && positionRealm.isValid()) {
                        TrackerData trackerData = new TrackerData(devices.get(i), positionRealm);
                        trackerList.add(trackerData);

                    }


                }
            }
        }

        return trackerList;
    }


    /**
     * Filters trackers in memory on their device state: vehicleState 2, 3, 4 and 6 keep trackers
     * whose getDeviceState() is 11, 7, 0 and 5 respectively, and any other vehicleState, including
     * 5, keeps every tracker. trackerIdArray narrows the result only when it holds more than one
     * id; with zero or one id all trackers of that state pass.
     */
    public ArrayList<TrackerData> getFilteredDataFromVehicleState(ArrayList<TrackerData> trackerList, int vehicleState, ArrayList<Integer> trackerIdArray) {


        long currTimeUNIX;
        long fixTimeUNIX;


        ArrayList<TrackerData> particularTrackerList = new ArrayList<>();


        switch (vehicleState) {

            case 2:
                for (int i = 0; i < trackerList.size(); i++) {

                    currTimeUNIX = System.currentTimeMillis();
                    fixTimeUNIX = trackerList.get(i).getTimeUnix();


                    if (trackerList.get(i).getDeviceState() == 11) {

                        // Example: trackerIdArray [42] has size 1, so tracker 42 gets no special
                        // treatment and every tracker in state 11 is returned.
                        if (trackerIdArray.size() > 1) {

                            if (trackerIdArray.contains(trackerList.get(i).getDeviceid())) {
                                particularTrackerList.add(trackerList.get(i));
                            }

                        } else {

                            particularTrackerList.add(trackerList.get(i));
                        }


                    }
                }
                break;

            case 3:

                for (int i = 0; i < trackerList.size(); i++) {

                    currTimeUNIX = System.currentTimeMillis();
                    fixTimeUNIX = trackerList.get(i).getTimeUnix();

                    if (trackerList.get(i).getDeviceState() == 7) {

                        if (trackerIdArray.size() > 1) {

                            if (trackerIdArray.contains(trackerList.get(i).getDeviceid())) {
                                particularTrackerList.add(trackerList.get(i));
                            }

                        } else {

                            particularTrackerList.add(trackerList.get(i));
                        }

                    }
                }
                break;

            case 4:
                for (int i = 0; i < trackerList.size(); i++) {

                    currTimeUNIX = System.currentTimeMillis();
                    fixTimeUNIX = trackerList.get(i).getTimeUnix();

                    if (trackerList.get(i).getDeviceState() == 0) {

                        if (trackerIdArray.size() > 1) {

                            if (trackerIdArray.contains(trackerList.get(i).getDeviceid())) {
                                particularTrackerList.add(trackerList.get(i));
                            }

                        } else {

                            particularTrackerList.add(trackerList.get(i));
                        }


                    }
                }
                break;

            case 6:


                for (int i = 0; i < trackerList.size(); i++) {

                    currTimeUNIX = System.currentTimeMillis();
                    fixTimeUNIX = trackerList.get(i).getTimeUnix();

                    if (trackerList.get(i).getDeviceState() == 5) {

                        if (trackerIdArray.size() > 1) {

                            if (trackerIdArray.contains(trackerList.get(i).getDeviceid())) {
                                particularTrackerList.add(trackerList.get(i));
                            }

                        } else {

                            particularTrackerList.add(trackerList.get(i));
                        }


                    }
                }

                break;

            default:

                if (trackerIdArray.size() > 1) {

                    for (TrackerData trackerData : trackerList) {

                        if (trackerIdArray.contains(trackerData.getDeviceid())) {
                            particularTrackerList.add(trackerData);
                        }
                    }

                } else {
                    // Returns the very list passed in, not a copy, so changes to the result also
                    // change trackerList.
                    particularTrackerList = trackerList;
                }

                break;
        }

        return particularTrackerList;
    }

    /**
     * Null when the device is missing or expired, or has no position row.
     */
    public TrackerData getTrackerByDeviceId(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {

            DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", deviceId).equalTo("isExpired", false).findFirst();
            if (devicesRealm != null) {
                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();

                if (positionRealm != null) {
                    return new TrackerData(devicesRealm, positionRealm);
                }
            }
        }

        return null;


    }

    /**
     * One DevicesResponse per non-expired device, in query order; empty when there are none.
     */
    public ArrayList<DevicesResponse> getListOfVehicles() {

        ArrayList<DevicesResponse> devicesResponseArrayList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<DevicesRealm> deviceList = realm.where(DevicesRealm.class).equalTo("isExpired", false).findAll();
            if (deviceList.size() > 0) {
                for (int i = 0; i < deviceList.size(); i++) {
                    devicesResponseArrayList.add(new DevicesResponse(deviceList.get(i)));
                }
            }
        }

        return devicesResponseArrayList;
    }

    /**
     * Returns one stored number setting as text. It gives null for an unknown apiType or when the
     * device has no row. Numeric settings come back through String.valueOf.
     */
    public String getInfomationOfDevice(int deviceId, String apiType) {

        try (Realm realm = Realm.getDefaultInstance()) {

            // Looked up by deviceId, a separate key from DevicesRealm.id; the expiry flag is not
            // consulted here.
            DeviceNumbersRealm deviceNumbersRealm = realm.where(DeviceNumbersRealm.class).equalTo("deviceId", deviceId).findFirst();

            String value = null;
            if (deviceNumbersRealm != null) {
                switch (apiType) {
                    case "centerNumber":
                        value = deviceNumbersRealm.getCenterNumber();
                        break;
                    case "alertNumber":
                        value = deviceNumbersRealm.getAlertNumber();
                        break;

                    case "overspeedAlert":
                        value = String.valueOf(deviceNumbersRealm.getOverspeedAlert());
                        break;

                    case "vibrationAlert":
                        value = String.valueOf(deviceNumbersRealm.getVibrationAlert());
                        break;

                    case "overspeedValue":
                        value = String.valueOf(deviceNumbersRealm.getOverspeedValue());
                        break;

                    case "speedLimit":
                        value = String.valueOf(deviceNumbersRealm.getSpeedLimit());
                        break;
                }

            }

            return value;
        }

    }

    /**
     * Unmanaged copy of the number settings row, usable after the Realm closes, or null when the
     * device has none.
     */
    public DeviceNumbersRealm getParticularInfoDevice(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            DeviceNumbersRealm deviceNumbersRealm = realm.where(DeviceNumbersRealm.class).equalTo("deviceId", deviceId).findFirst();
            return deviceNumbersRealm != null ? realm.copyFromRealm(deviceNumbersRealm) : null;
        }
    }

    /**
     * The loop assigns only on its final index, so the result is the id of the last matching row
     * in result order, or 0 when the device has no position.
     */
    public long getLastPositionId(int deviceId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            long lastPositionId = 0;

            RealmResults<PositionRealm> positionList = realm.where(PositionRealm.class).equalTo("deviceId", deviceId).findAll();
            if (positionList.size() > 0) {
                for (int i = 0; i < positionList.size(); i++) {
                    if (i == positionList.size() - 1) {

                        lastPositionId = positionList.get(i).getId();
                    }
                }
            }

            return lastPositionId;
        }
    }

    /**
     * The id must match a stored position; getFixTime is called on the findFirst result without a
     * null check.
     */
    public String getLastPositionFixTime(long lastPositionId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            String fixTime;
            PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("id", lastPositionId).findFirst();
            fixTime = positionRealm.getFixTime();
            return fixTime;
        }
    }

    /**
     * Unmanaged copy of a non-expired device, or null; saveDistanceData calls getName on the
     * result directly.
     */
    public DevicesRealm getParticularDeviceData(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", deviceId).equalTo("isExpired", false).findFirst();
            return devicesRealm != null ? realm.copyFromRealm(devicesRealm) : null;
        }
    }

    /**
     * Counts non-expired devices, the same query as getDeviceCount.
     */
    public long getTotalNoOfVehicles() {

        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(DevicesRealm.class).equalTo("isExpired", false).count();
        }
    }

    /**
     * Applies server-reported ignition times, accepting an event only when it matches the
     * tracker's current ignition: ignition on takes only "ignitionOn" events, off takes only
     * "ignitionOff". A device with no position, so no TrackerData, takes only "ignitionOff".
     * Example: current ignition on and an "ignitionOff" event, the stored time is unchanged.
     * Expired or missing devices are skipped.
     */
    public void updateLastIgnitionTime(final List<LastIgnitionTimePojo> data) {


        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (int i = 0; i < data.size(); i++) {

                        // Read through a separate getDefaultInstance call while the transaction is
                        // open; a non-numeric device id throws NumberFormatException here.
                        TrackerData trackerData = getInstance().getTrackerByDeviceId(Integer.parseInt(data.get(i).getDeviceId()));

                        DevicesRealm deviceData = realm.where(DevicesRealm.class)
                                .equalTo("id", Integer.parseInt(data.get(i).getDeviceId()))
                                .equalTo("isExpired", false)
                                .findFirst();

                        if (deviceData != null && deviceData.isValid()) {

                            if (trackerData != null) {
                                if (trackerData.isIgnition()) {

                                    //apply only ignitionOn

                                    if (data.get(i).getType().equals("ignitionOn")) {

                                        // deviceData is a managed object, so the change is
                                        // committed with the transaction without a separate
                                        // insertOrUpdate.
                                        deviceData.setLastIgnitionTime(data.get(i).getIgnitionTime());

                                    }
                                } else {

                                    //apply only ignitionOff

                                    if (data.get(i).getType().equals("ignitionOff")) {

                                        deviceData.setLastIgnitionTime(data.get(i).getIgnitionTime());

                                    }
                                }

                            } else {

                                if (data.get(i).getType().equals("ignitionOff")) {

                                    deviceData.setLastIgnitionTime(data.get(i).getIgnitionTime());

                                }

                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Returns an empty DevicesResponse rather than null when the device is missing or expired, so
     * callers such as getWeekDistanceList can call getters on it.
     */
    public DevicesResponse getParticularDeviceResponse(int deviceId) {

        DevicesResponse devicesResponse = new DevicesResponse();
        try (Realm realm = Realm.getDefaultInstance()) {
            DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", deviceId).equalTo("isExpired", false).findFirst();

            if (devicesRealm != null && devicesRealm.isValid()) {
                devicesResponse = new DevicesResponse(devicesRealm);
            }

        }
        return devicesResponse;

    }

    /**
     * Non-expired devices sorted on the lastUpdate string, newest first; the sort is textual, so
     * it follows time order only while the strings share one format and offset.
     */
    public ArrayList<DevicesResponse> getDeviceArrayList() {

        ArrayList<DevicesResponse> response = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<DevicesRealm> devices = realm.where(DevicesRealm.class)
                    .equalTo("isExpired", false)
                    .findAll()
                    .sort("lastUpdate", Sort.DESCENDING);

            for (int i = 0; i < devices.size(); i++) {

                if (devices.get(i) != null && devices.get(i).isValid()) {
                    response.add(new DevicesResponse(devices.get(i)));
                }
            }
        }
        return response;
    }

    /**
     * Same as getDeviceArrayList but with expired devices included.
     */
    public ArrayList<DevicesResponse> getDeviceArrayListWithExpired() {

        ArrayList<DevicesResponse> response = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<DevicesRealm> devices = realm.where(DevicesRealm.class)
                    .findAll()
                    .sort("lastUpdate", Sort.DESCENDING);

            for (int i = 0; i < devices.size(); i++) {

                if (devices.get(i) != null && devices.get(i).isValid()) {
                    response.add(new DevicesResponse(devices.get(i)));
                }
            }
        }
        return response;
    }


    /**
     * Trackers from getAllData whose device id is in the given list, in getAllData order; the int
     * id is boxed so contains compares Integer values.
     */
    public ArrayList<TrackerData> getImmobilizedTrackerList(ArrayList<Integer> immobilizedIdArray) {


        ArrayList<TrackerData> filteredTrackerRealmArrayList = new ArrayList<>();
        ArrayList<TrackerData> originalArrayList = getAllData();
        for (TrackerData trackerData : originalArrayList) {

            if (immobilizedIdArray.contains(trackerData.getDeviceid())) {
                filteredTrackerRealmArrayList.add(trackerData);
            }
        }

        return filteredTrackerRealmArrayList;

    }

    /**
     * The complement of getImmobilizedTrackerList over the same getAllData list.
     */
    public ArrayList<TrackerData> getMobilizedTrackerList(ArrayList<Integer> immobilizedArrayList) {


        ArrayList<TrackerData> trackerRealmArrayList = new ArrayList<>();
        ArrayList<TrackerData> originalArrayList = getAllData();
        for (TrackerData trackerData : originalArrayList) {

            if (!(immobilizedArrayList.contains(trackerData.getDeviceid()))) {
                trackerRealmArrayList.add(trackerData);
            }
        }

        return trackerRealmArrayList;

    }

    /**
     * Upserts one extra-info row per pojo. The VehicleInfoUpdateEvent is posted from inside
     * execute, so it goes out before the transaction commits.
     */
    public void updateDeviceExtraFieldsData(final List<BoltVehicleInfoUpdateResponsePojo> responsePojoList) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {

                    for (BoltVehicleInfoUpdateResponsePojo responsePojo : responsePojoList) {

                        BoltVehicleExtraInfoRealmModel realmModel = new BoltVehicleExtraInfoRealmModel(responsePojo);
                        realm.insertOrUpdate(realmModel);

                    }

                    EventBus.getDefault().post(new VehicleInfoUpdateEvent(MyConstants.VEHICLE_INFO_UPDATED_EVENT));

                }
            });
        }
    }

    /**
     * Keyed by deviceId as a string, unlike DevicesRealm; returns null when no row exists.
     */
    public BoltVehicleInfoUpdateResponsePojo getVehicleExtraFieldsFromDeviceId(String deviceId) {

        try (Realm realm = Realm.getDefaultInstance()) {

            BoltVehicleExtraInfoRealmModel realmModel = realm.where(BoltVehicleExtraInfoRealmModel.class).equalTo("deviceId", deviceId).findFirst();
            if (realmModel != null && realmModel.isValid()) {

                 return new BoltVehicleInfoUpdateResponsePojo(realmModel);
            }
            else {
                return null;
            }
        }
    }

    /**
     * Every stored geofence converted to BoltGeofenceRealmPojo, in query order.
     */
    public ArrayList<BoltGeofenceRealmPojo> getAllGeofencesList() {

        ArrayList<BoltGeofenceRealmPojo> geofenceArrayList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<GeofenceRealm> geofenceRealms = realm.where(GeofenceRealm.class).findAll();

            if (geofenceRealms != null) {
                for (GeofenceRealm geofenceRealm : geofenceRealms) {
                    if (geofenceRealm != null && geofenceRealm.isValid()) {
                        geofenceArrayList.add(new BoltGeofenceRealmPojo(geofenceRealm));
                    }
                }
            }
        }

        return geofenceArrayList;
    }

    /**
     * Follows the order of idArray and skips unknown ids; a repeated id yields a repeated entry.
     */
    public List<GeofenceResponse> getListOfActivatedGeofenceResponse(ArrayList<Integer> idArray) {

        List<GeofenceResponse> list = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            for (Integer id : idArray) {

                GeofenceRealm geofenceRealm = realm.where(GeofenceRealm.class).equalTo("id", id).findFirst();

                if (geofenceRealm != null && geofenceRealm.isValid()) {
                    list.add(new GeofenceResponse(geofenceRealm));
                }

            }
        }

        return list;
    }

    /**
     * Ids of all stored geofences, in query order.
     */
    public ArrayList<Integer> getAllGeofencesIdList() {

        ArrayList<Integer> geofenceArrayList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<GeofenceRealm> geofenceRealms = realm.where(GeofenceRealm.class).findAll();

            if (geofenceRealms != null) {
                for (GeofenceRealm geofenceRealm : geofenceRealms) {
                    if (geofenceRealm != null && geofenceRealm.isValid()) {
                        geofenceArrayList.add(geofenceRealm.getId());
                    }
                }
            }
        }

        return geofenceArrayList;
    }

    /**
     * Counts non-expired devices, the same query as getTotalNoOfVehicles.
     */
    public long getDeviceCount() {
        try (Realm realm = Realm.getDefaultInstance()) {

            return realm.where(DevicesRealm.class).equalTo("isExpired", false).count();
        }

    }

    /**
     * The loop keeps overwriting, so the result is the last deactivated tracker in getAllData
     * order, or null when there is none.
     */
    public TrackerData getDetailsForDeactivatedTracker() {

        TrackerData trackerData = null;

        ArrayList<TrackerData> trackerArrayList = getAllData();

        for (TrackerData trackerData1 : trackerArrayList) {

            if (trackerData1.isDeactivated()) {

                trackerData = trackerData1;

            }
        }

        return trackerData;
    }

    /**
     * In-memory branch filter: keeps getAllData trackers whose id, as a string, is in
     * deviceIdList; order follows getAllData, not deviceIdList.
     */
    public ArrayList<TrackerData> getBranchFilteredTrackerList(ArrayList<String> deviceIdList) {

        ArrayList<TrackerData> allLiveTrackers;

        allLiveTrackers = RealmManager.getInstance().getAllData();

        ArrayList<TrackerData> particularBranchList = new ArrayList<>();

        for (TrackerData trackerData : allLiveTrackers) {

            if (deviceIdList.contains(String.valueOf(trackerData.getDeviceid()))) {

                particularBranchList.add(trackerData);
            }
        }

        return particularBranchList;
    }

    /**
     * Stores a resolved address on the device's position and calls the delegate with trackerIndex.
     * The delegate runs inside the transaction, before commit, and is called even when the device
     * has no position row.
     */
    public void updateTrackerAddress(final int deviceid, final String address, final VehicleListAddressDelegate vehicleListAddressDelegate, final int trackerIndex) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", deviceid).findFirst();
                    if (positionRealm != null && positionRealm.isValid()) {
                        positionRealm.setAddress(address);
                        realm.insertOrUpdate(positionRealm);
                    }
                    Log.d("Address saved", BoltCommonMethods.convertDate(System.currentTimeMillis(), "hh:mm:ss a", false));

                    vehicleListAddressDelegate.getResult(trackerIndex);

                }
            });
        }
    }

    /**
     * Applies addresses from the map to each listed device's position; ids with no map entry, or
     * no position row, are skipped. The list update event is posted from inside the transaction,
     * before commit.
     */
    public void updateAllTrackerAddresses(final ArrayList<Integer> deviceidList,final HashMap<Integer,String> addressHashMap) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for(Integer deviceid:deviceidList)
                    {
                        String address=addressHashMap.get(deviceid);
                        if(address!=null)
                        {
                            PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", deviceid).findFirst();
                            if (positionRealm != null && positionRealm.isValid()) {
                                positionRealm.setAddress(address);
                                realm.insertOrUpdate(positionRealm);
                            }
                        }
                    }

                    EventBus.getDefault().post(new VehicleListUpdateEvent(MyConstants.UPDATE_VEHICLE_LIST_EVENT, true, 200));

                }
            });
        }
    }


    /**
     * Integer ids of the devices getAllData returns, in the same order.
     */
    public ArrayList<Integer> getDeviceIdListFromTrackerData() {
        ArrayList<TrackerData> liveTrackers = getAllData();

        ArrayList<Integer> deviceIdList = new ArrayList<>();
        for (TrackerData data : liveTrackers) {
            deviceIdList.add(data.getDeviceid());
        }
        return deviceIdList;
    }

    /**
     * Returns "N/A" when the device is missing or expired or its stored value is null; an empty
     * string, which saveDevices gives devices it has not seen before, is returned as it is.
     */
    public String getDeviceLastIgnitionTime(int deviceId) {
        String lastIgnitionTime = "N/A";
        try (Realm realm = Realm.getDefaultInstance()) {

            DevicesRealm deviceData = realm.where(DevicesRealm.class)
                    .equalTo("id", deviceId)
                    .equalTo("isExpired", false)
                    .findFirst();

            if (deviceData != null && deviceData.isValid()) {

                lastIgnitionTime = deviceData.getLastIgnitionTime();

            }
        }

        if (lastIgnitionTime == null) {
            lastIgnitionTime = "N/A";
        }

        return lastIgnitionTime;
    }

    /**
     * Stores a fuel entry in the background and posts UpdateBottomSheetEvent after the commit;
     * failures are ignored.
     */
    public void addFuel(final BoltFuelPojo boltFuelPojo) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  realm.insertOrUpdate(new FuelRealm(boltFuelPojo));

                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  EventBus.getDefault().post(new UpdateBottomSheetEvent(MyConstants.UPDATE_BOTTOM_SHEET));

                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {


                                              }
                                          }
            );

        }
    }

    /**
     * Entries for this user and device sorted by timestamp ascending, so last() is the newest;
     * null when there are none.
     */
    public BoltFuelPojo getLastFuelEntry(int deviceId, String userId) {
        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<FuelRealm> fuelRealmRealmResults = realm.where(FuelRealm.class).equalTo("userId", userId).equalTo("deviceId", deviceId).findAll().sort("timestamp");

            if (fuelRealmRealmResults != null && fuelRealmRealmResults.size() > 0) {

                return new BoltFuelPojo(fuelRealmRealmResults.last());

            } else {
                return null;
            }

        }
    }

    /**
     * At most the five newest entries, newest first. Example: eight stored entries return the
     * first five of the descending list.
     */
    public List<BoltFuelPojo> getFuelEntries(int deviceId, String userId) {
        List<BoltFuelPojo> names = new ArrayList<>();
        List<FuelRealm> realmResults = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<FuelRealm> fuelRealmRealmResults = realm.where(FuelRealm.class).equalTo("userId", userId).equalTo("deviceId", deviceId).findAll().sort("timestamp", Sort.DESCENDING);
            if (fuelRealmRealmResults.size() > 5) {
                realmResults = fuelRealmRealmResults.subList(0, 5);
            } else {
                realmResults.addAll(fuelRealmRealmResults);
            }
            for (FuelRealm fuelRealm : realmResults) {
                if (fuelRealm != null && fuelRealm.isValid()) {
                    names.add(new BoltFuelPojo(fuelRealm));
                }
            }
        }
        return names;
    }

    /**
     * Applies a batch of combined server data to stored devices and positions. For each pojo whose
     * device exists and is not expired it updates device fields, geofence ids, prevOdometer, the
     * position row and its JSON attributes, the ignition and idle times, and the immobilization
     * state in sessionManager. Pojos for missing or expired devices are skipped. After the commit
     * a SocketToTracker event with the written ids is posted, type 2 when isUpdateAll and 1
     * otherwise.
     */
    public void updateCombinedTrackerData(final ArrayList<CombinedDataResponsePojo> data, final boolean isUpdateAll, final SessionManager sessionManager) {

        final ArrayList<Integer> deviceIdList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    Gson gson = new Gson();
                    new TypeToken<Collection<Integer>>() {
                    }.getType();
                    // Starts empty on every call, so it reflects only this batch; the remove
                    // branch can only undo an earlier add for the same id within the batch.
                    ArrayList<Integer> immobilizedList = new ArrayList<>();

                    for (CombinedDataResponsePojo pojo : data) {
                        DevicesRealm deviceRealm = realm.where(DevicesRealm.class)
                                .equalTo("id", pojo.getId())
                                .equalTo("isExpired", false)
                                .findFirst();

                        if (deviceRealm != null && deviceRealm.isValid()) {
                            // Device Immobilization
                            if (pojo.getOwlMode() != null && pojo.getOwlMode().toLowerCase().equals("on")) {
                                // An owlMode of "on" in any letter case adds the device once;
                                // duplicates are prevented by the contains check.
                                if (!immobilizedList.contains(pojo.getId())) {
                                    immobilizedList.add(pojo.getId());
                                }
                            } else {
                                if (immobilizedList.contains(pojo.getId())) {
                                    immobilizedList.remove(Integer.valueOf(pojo.getId()));
                                }
                            }

                            // Device
                            deviceRealm.setName(pojo.getName());
                            deviceRealm.setUniqueId(pojo.getUniqueId());
                            deviceRealm.setLastUpdate(pojo.getLastUpdate());
                            // saveDevices later carries this value across device list refreshes,
                            // so it survives until the next combined update.
                            deviceRealm.setDeviceState(pojo.getFilterStatus());
                            deviceRealm.setStatus(pojo.getDeviceStatus());
                            if (pojo.getCategory() != null) {
                                deviceRealm.setCategory(pojo.getCategory());
                            }

                            // Device Geofence List
                            try {
                                // Null or empty geofence ids are stored as the text "[]".
                                deviceRealm.setGeofenceIds(pojo.getGeofenceIds() == null || pojo.getGeofenceIds().isEmpty() ? "[]" : pojo.getGeofenceIds());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                             // Device attributes [prev odometer]
                            try {
                                // Device attributes are decoded into DevicesNumberResponse,
                                // prevOdometer is replaced only by a non-empty incoming value, and
                                // the object is encoded back; Gson drops fields that class does
                                // not declare, so only those survive. getTotalDistance later reads
                                // "prevOdometer" from this JSON.
                                DevicesNumberResponse numbersResponse = gson.fromJson(deviceRealm.getAttributes(), DevicesNumberResponse.class);
                                if (numbersResponse == null) {
                                    numbersResponse = new DevicesNumberResponse();
                                }

                                numbersResponse.setPrevOdometer(pojo.getPrevOdometer() == null || pojo.getPrevOdometer().isEmpty() ? numbersResponse.getPrevOdometer() : pojo.getPrevOdometer());

                                deviceRealm.setAttributes(gson.toJson(numbersResponse));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            PositionRealm positionRealm;
                            try {
                                // Device Position
                                positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", pojo.getId()).findFirst();
                                // A device with no position row gets a new one keyed by its
                                // deviceId.
                                if (positionRealm == null || !positionRealm.isValid()) {
                                    positionRealm = new PositionRealm();
                                    positionRealm.setDeviceId(pojo.getId());
                                }
                                // Boolean.parseBoolean is true only for "true" in any case, so a
                                // null, empty or "1" ignition string counts as off.
                                boolean ignition = Boolean.parseBoolean((pojo.getIgnition() == null || pojo.getIgnition().isEmpty() ? "false" : pojo.getIgnition()));
                                // A null or non-numeric coordinate, speed or course throws here;
                                // the outer catch then skips the position write for this device,
                                // while the device row is still saved below.
                                positionRealm.setLatitude(Double.parseDouble(pojo.getLatitude()));
                                positionRealm.setLongitude(Double.parseDouble(pojo.getLongitude()));
                                positionRealm.setSpeed(Double.parseDouble(pojo.getSpeed()));
                                positionRealm.setCourse(Double.parseDouble(pojo.getCourse()));
                                positionRealm.setProtocol(pojo.getProtocol() == null ? "" : pojo.getProtocol());
                                // Only the text "1" marks the position valid; anything else, null
                                // included, stores false.
                                positionRealm.setIsValid(pojo.getValid() == null ? false : pojo.getValid().equals("1"));
                                positionRealm.setFixTime(pojo.getFixTime());

                                // The previously stored attributes are decoded and reused, so
                                // fields not set below keep their old values and the old
                                // totalDistance is available as a fallback.
                                PositionAttributes positionAttributes = new Gson().fromJson(positionRealm.getAttributes(), PositionAttributes.class);

                                String totalDistance = "0";
                                if (positionAttributes != null) {
                                    totalDistance = String.valueOf(positionAttributes.getTotalDistance());
                                } else {
                                    positionAttributes = new PositionAttributes();
                                }

                                // Example: stored totalDistance 12000.0 and an empty incoming
                                // value give "12000.0", which is parsed back to 12000.0 below.
                                totalDistance = (pojo.getTotalDistance() == null || pojo.getTotalDistance().isEmpty() ? totalDistance : pojo.getTotalDistance());

                                positionAttributes.setTotalDistance(Double.parseDouble(totalDistance));
                                positionAttributes.setIgnition(ignition);

                                if (pojo.getLastIgnitionOnFixTime() != null && !pojo.getLastIgnitionOnFixTime().isEmpty()) {
                                    // Converted from the offset timestamp to "yyyy-MM-dd
                                    // HH:mm:ss", the same text form savePositions stamps, and
                                    // overwrites it.
                                    deviceRealm.setLastIgnitionTime(BoltCommonMethods.convertDateUTC(pojo.getLastIgnitionOnFixTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"));
                                }
                                if (pojo.getLastIgnitionOffFixTime() != null && !pojo.getLastIgnitionOffFixTime().isEmpty()) {
                                    deviceRealm.setLastIgnitionOffTime(BoltCommonMethods.convertDateUTC(pojo.getLastIgnitionOffFixTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"));
                                }

                                if (pojo.getIdleFixTime() != null && !pojo.getIdleFixTime().isEmpty()) {
                                    // Stored as epoch milliseconds; getDashboardData compares it
                                    // with the device's lastUpdate to decide idleness.
                                    positionRealm.setLastIdleTime(BoltCommonMethods.getUnix(pojo.getIdleFixTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
                                }

                                // PosAttr
                                try {
                                    // Any failure while reading posAttr ends this step only;
                                    // totalDistance and ignition are already set and the
                                    // attributes are still saved below.
                                    JSONObject positionJson = new JSONObject(pojo.getPosAttr());

                                    positionAttributes.setCharge(positionJson.optBoolean("charge", false));
                                    positionAttributes.setDistance(positionJson.optDouble("distance", 0));
                                    if (positionJson.has("door")) {
                                        positionAttributes.setDoor(positionJson.optBoolean("door", false));
                                    } else {
                                        positionAttributes.setDoor(false);
                                    }
                                    // The pulse falls back to "75" when the key is missing.
                                    positionAttributes.setPulse(positionJson.optString("pulse", "75"));

                                    // Steps are set only when present and non-zero, so a zero
                                    // reading keeps the previous value.
                                    if (positionJson.has("steps") && positionJson.optLong("steps", 0) != 0)
                                        positionAttributes.setSteps(positionJson.optLong("steps", 0));
                                    if (positionJson.has("image")) {
                                        positionAttributes.setImage(positionJson.optString("image", ""));
                                    }
                                    // A value of -1 is treated like a missing key. Example:
                                    // {"battery":3.9} stores battery "3.9" and leaves batteryLevel
                                    // at its previous value; with neither key, batteryLevel
                                    // becomes 0.
                                    if (positionJson.has("batteryLevel")
                                            && positionJson.optDouble("batteryLevel") != -1) {
                                        positionAttributes.setBatteryLevel(positionJson.optDouble("batteryLevel", 0));
                                    } else if (positionJson.has("battery")
                                            && positionJson.optDouble("battery") != -1) {
                                        positionAttributes.setBattery(positionJson.optDouble("battery", 0) + "");
                                    } else {
                                        positionAttributes.setBatteryLevel(0);
                                    }
                                    // When neither extBatt nor power is usable, both keep their
                                    // previous values.
                                    if (positionJson.has("extBatt")
                                            && positionJson.optDouble("extBatt") != -1) {
                                        positionAttributes.setExtBatt(positionJson.optDouble("extBatt", 0));
                                    } else if (positionJson.has("power")
                                            && positionJson.optDouble("power") != -1) {
                                        positionAttributes.setPower(positionJson.optDouble("power", 0));
                                    }
                                    if (positionJson.has("temp1")) {
                                        positionAttributes.setTemp1(positionJson.optString("temp1", ""));
                                    }
                                    // A non-numeric fuel string makes parseDouble throw, which the
                                    // catch ends this step on, so isLBS below is not updated for
                                    // that position.
                                    if (positionJson.has("fuel")
                                            && !positionJson.optString("fuel").equals("")
                                            && Double.parseDouble(positionJson.optString("fuel")) >= 0) {
                                        positionAttributes.setFuel(positionJson.optString("fuel"));
                                    }
                                    positionAttributes.setLBS(positionJson.has("isLBS") && positionJson.optBoolean("isLBS", false));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Encoded back even after a posAttr failure, keeping whatever was
                                // set before the failure.
                                positionRealm.setAttributes(new Gson().toJson(positionAttributes));

                                realm.insertOrUpdate(positionRealm);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Rewritten after every device, so once the loop ends the session
                            // holds the batch's final state: spy mode on and the id list as JSON
                            // when at least one device had owlMode "on", otherwise off and an
                            // empty string.
                            if (immobilizedList.size() > 0) {
                                sessionManager.setSpyModeState(true);
                                sessionManager.setImmobilizedVehicleList(gson.toJson(immobilizedList));
                            } else {
                                sessionManager.setSpyModeState(false);
                                sessionManager.setImmobilizedVehicleList("");
                            }
                            realm.insertOrUpdate(deviceRealm);

                            // Only devices that exist and are not expired reach the event.
                            deviceIdList.add(pojo.getId());
                        }
                    }
                }
            });
        }

        // type 2 for a full update and 1 otherwise; the third argument is true, as in
        // savePositions.
        EventBus.getDefault().post(new SocketToTracker(deviceIdList, isUpdateAll ? 2 : 1, true));

    }

    /**
     * Updates one device and its existing position from a single live message. The id is added to
     * the event list even when the device is missing or expired, so the SocketToTracker event
     * always carries it.
     */
    public void updateSingleTrackerData(final CombinedSingleDataPojo data) {
        final ArrayList<Integer> deviceIdList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DevicesRealm deviceRealm = realm.where(DevicesRealm.class)
                            .equalTo("id", data.getDeviceId())
                            .equalTo("isExpired", false)
                            .findFirst();
                    if (deviceRealm != null && deviceRealm.isValid()) {
                        deviceRealm.setUniqueId(data.getDeviceImei());
                        deviceRealm.setLastUpdate(data.getDeviceLastupdate());
                        // positionId is the key behind the default positionId-descending orders
                        // used elsewhere in this class.
                        deviceRealm.setPositionId(data.getId());
                        PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", data.getDeviceId()).findFirst();
                        // A missing position row is not created here, unlike
                        // updateCombinedTrackerData.
                        if (positionRealm != null && positionRealm.isValid()) {
                            try {
                                positionRealm.setLatitude(data.getLatitude());
                                positionRealm.setLongitude(data.getLongitude());
                                positionRealm.setSpeed(data.getSpeed());
                                positionRealm.setCourse(data.getCourse());

                                // When the stored attributes are null, fromJson gives null,
                                // setIgnition then throws, and the catch skips the position write;
                                // the device row is still saved.
                                PositionAttributes positionAttributes = new Gson().fromJson(positionRealm.getAttributes(), PositionAttributes.class);
                                positionAttributes.setIgnition(data.isIgnition());
                                positionRealm.setAttributes(new Gson().toJson(positionAttributes));

                                realm.insertOrUpdate(positionRealm);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        realm.insertOrUpdate(deviceRealm);
                    }
                    deviceIdList.add(data.getDeviceId());
                }
            });
        }

        EventBus.getDefault().post(new SocketToTracker(deviceIdList, 2, true));

    }

    /**
     * Position converted to a PositionResponse, or null when the device has none.
     */
    public PositionResponse getParticularPositionInfo(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {

            PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", deviceId).findFirst();

            if (positionRealm != null && positionRealm.isValid()) {

                return new PositionResponse(positionRealm);

            } else {
                return null;
            }
        }
    }

    /**
     * Trackers from getAllData whose position protocol starts with "jc" ignoring case or equals
     * "boltcam" ignoring case.
     */
    public ArrayList<TrackerData> getStreamingDeviceArrayList() {

        ArrayList<TrackerData> trackerArrayList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            ArrayList<TrackerData> list = getAllData();

            for (TrackerData data : list) {

                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", data.getDeviceid()).findFirst();

                if (positionRealm != null && positionRealm.isValid()) {

                    String dataProtocol = positionRealm.getProtocol();

                    if (dataProtocol != null) {
                        if (dataProtocol.toLowerCase().startsWith("jc") || dataProtocol.equalsIgnoreCase("boltcam")) {
                            trackerArrayList.add(data);
                        }
                    }
                }
            }
        }

        return trackerArrayList;
    }

    /**
     * Trackers from getAllData whose position protocol contains "teltonika" ignoring case.
     */
    public ArrayList<TrackerData> getTeltonicaDeviceArrayList() {

        ArrayList<TrackerData> trackerArrayList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            ArrayList<TrackerData> list = getAllData();

            for (TrackerData data : list) {

                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", data.getDeviceid()).findFirst();

                if (positionRealm != null && positionRealm.isValid()) {

                    String dataProtocol = positionRealm.getProtocol();

                    if (dataProtocol != null) {
                        if (dataProtocol.toLowerCase().contains("teltonika")) {
                            trackerArrayList.add(data);
                        }
                    }
                }
            }
        }

        return trackerArrayList;
    }

    /**
     * Maps device id strings to expiry times, in milliseconds, for subscriptions already past. The
     * date has no time part, so it is compared as the instant getUnix parses for the start of that
     * day; a vehicle whose expiry date is today is already listed once that instant has passed.
     * Rows with no expiry date are left out.
     */
    public HashMap<String, Long> getVehicleSubscriptionExpiryDetails() {

        HashMap<String, Long> expiredList = new HashMap<>();
        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<BoltVehicleExtraInfoRealmModel> realmModels =    realm.where(BoltVehicleExtraInfoRealmModel.class).findAll();

            for (BoltVehicleExtraInfoRealmModel model : realmModels) {

                if (model != null && model.isValid()) {
                    if (model.getSubscriptionExpiryDate() != null && !model.getSubscriptionExpiryDate().isEmpty()) {
                        long expiryTime = BoltCommonMethods.getUnix(model.getSubscriptionExpiryDate(), "yyyy-MM-dd");

                        long currentTimestamp = System.currentTimeMillis();

                        if (expiryTime < currentTimestamp) {
                            expiredList.put(model.getDeviceId(),expiryTime);
                        }

                    }

                }
            }
        }

        return expiredList;
    }

    /**
     * Lists subscriptions that expire within 7 days or have already expired. Example: expiry 5
     * days ahead minus the 7-day threshold lies 2 days in the past, so the device is included; 9
     * days ahead is not.
     */
    public HashMap<String, Long> getVehicleSubscriptionAboutToExpire() {

        HashMap<String, Long> expiringList = new HashMap<>();
        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<BoltVehicleExtraInfoRealmModel> realmModels =    realm.where(BoltVehicleExtraInfoRealmModel.class).findAll();

            for (BoltVehicleExtraInfoRealmModel model : realmModels) {

                if (model != null && model.isValid()) {
                    if (model.getSubscriptionExpiryDate() != null && !model.getSubscriptionExpiryDate().isEmpty()) {
                        long expiryTime = BoltCommonMethods.getUnix(model.getSubscriptionExpiryDate(), "yyyy-MM-dd");

                        long threshold= TimeUnit.DAYS.toMillis(7);

                        long currentTimestamp = System.currentTimeMillis();

                        if ((expiryTime-threshold) <= currentTimestamp) {
                            expiringList.put(model.getDeviceId(),expiryTime);
                        }

                    }

                }
            }
        }

        return expiringList;
    }

    /**
     * Stores a load/unload record in the background under the pojo's uniqueId, with the given sent
     * status; the delegate is called only after a successful commit.
     */
    public void updateLoadingData(final BoltLoadUnloadRequestPojo loadUnloadRequestPojo, final String isSent, final RealmDataUpdatedDelegate realmDataUpdatedDelegate) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    String uniqueId = loadUnloadRequestPojo.getUniqueId();

                    BoltLoadUnloadRealmModel loadUnloadRealmModel = new BoltLoadUnloadRealmModel(loadUnloadRequestPojo, uniqueId);

                    loadUnloadRealmModel.setSentToServerStatus(isSent);

                    realm.insertOrUpdate(loadUnloadRealmModel);

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {

                    realmDataUpdatedDelegate.realmDataUpdated();

                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {


                }
            });

        }
    }

    /**
     * Marks the record "Y"; getListOfOldLoadUnloadData purges only records in this state.
     */
    public void updateLoadingDataStatusToDone(final String uniqueId) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    BoltLoadUnloadRealmModel loadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();
                    if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid()) {
                        loadUnloadRealmModel.setSentToServerStatus("Y");
                        realm.insertOrUpdate(loadUnloadRealmModel);
                    }


                }
            });

        }

    }

    /**
     * Marks the record "I"; the list and count queries here read only "N" and "Y", so records in
     * this state are neither resent nor purged by them.
     */
    public void updateLoadingDataStatusToInprogress(final String uniqueId) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    BoltLoadUnloadRealmModel loadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();
                    if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid()) {
                        loadUnloadRealmModel.setSentToServerStatus("I");
                        realm.insertOrUpdate(loadUnloadRealmModel);
                    }


                }
            });

        }

    }

    /**
     * Marks the record "N", which getUnsentLoadUnloadList and getUnsentLoadUnloadCount pick up.
     */
    public void updateLoadingDataStatusToNotSent(final String uniqueId) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    BoltLoadUnloadRealmModel loadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();
                    if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid()) {
                        loadUnloadRealmModel.setSentToServerStatus("N");
                        realm.insertOrUpdate(loadUnloadRealmModel);
                    }


                }
            });

        }

    }

    /**
     * Record by uniqueId, or null when none.
     */
    public BoltLoadUnloadRequestPojo getParticularLoadUnloadDeviceData(String uniqueId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            BoltLoadUnloadRealmModel loadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();

            if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid()) {
                return new BoltLoadUnloadRequestPojo(loadUnloadRealmModel);
            } else {
                return null;
            }

        }
    }

    /**
     * Records still marked "N".
     */
    public ArrayList<BoltLoadUnloadRequestPojo> getUnsentLoadUnloadList() {

        ArrayList<BoltLoadUnloadRequestPojo> requestPojoArrayList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<BoltLoadUnloadRealmModel> unsentLoadingResults = realm.where(BoltLoadUnloadRealmModel.class).equalTo("sentToServerStatus", "N").findAll();

            for (BoltLoadUnloadRealmModel realmModel : unsentLoadingResults) {

                if (realmModel != null && realmModel.isValid()) {

                    requestPojoArrayList.add(new BoltLoadUnloadRequestPojo(realmModel));
                }

            }
        }

        return requestPojoArrayList;
    }

    /**
     * Counts records marked "N", the same set getUnsentLoadUnloadList returns.
     */
    public long getUnsentLoadUnloadCount() {

        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(BoltLoadUnloadRealmModel.class).equalTo("sentToServerStatus", "N").count();


        }
    }

    /**
     * Records marked "Y" that have an end timestamp and started more than 30 days ago; start times
     * are parsed as "yyyy-MM-dd HH:mm:ss".
     */
    public ArrayList<BoltLoadUnloadRequestPojo> getListOfOldLoadUnloadData() {

        ArrayList<BoltLoadUnloadRequestPojo> requestPojoArrayList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<BoltLoadUnloadRealmModel> sentLoadingResults = realm.where(BoltLoadUnloadRealmModel.class).equalTo("sentToServerStatus", "Y").findAll();

            for (BoltLoadUnloadRealmModel realmModel : sentLoadingResults) {

                if (realmModel != null && realmModel.isValid()) {

                    if (realmModel.getEndTimestamp() != null) {

                        long startTime = BoltCommonMethods.getUnix(realmModel.getStartTimestamp(), "yyyy-MM-dd HH:mm:ss");

                        long currentTime = System.currentTimeMillis();

                        if ((currentTime - startTime) > TimeUnit.DAYS.toMillis(30)) {
                            requestPojoArrayList.add(new BoltLoadUnloadRequestPojo(realmModel));
                        }

                    }

                }

            }
        }

        return requestPojoArrayList;

    }

    /**
     * On the background thread, takes the old-record list through a separate read and deletes each
     * matching record by uniqueId within one transaction; there is no callback.
     */
    public void deleteOldLoadUnloadData() {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  ArrayList<BoltLoadUnloadRequestPojo> oldDataList = RealmManager.getInstance().getListOfOldLoadUnloadData();

                                                  for (BoltLoadUnloadRequestPojo pojo : oldDataList) {

                                                      BoltLoadUnloadRealmModel model = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", pojo.getUniqueId()).findFirst();

                                                      if (model != null && model.isValid()) {

                                                          model.deleteFromRealm();

                                                      }

                                                  }

                                              }
                                          }
            );
        }

    }

    /**
     * Every load/unload record regardless of status.
     */
    public ArrayList<BoltLoadUnloadRequestPojo> getAllLoadUnloadData() {

        ArrayList<BoltLoadUnloadRequestPojo> requestPojoArrayList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<BoltLoadUnloadRealmModel> sentLoadingResults = realm.where(BoltLoadUnloadRealmModel.class).findAll();

            for (BoltLoadUnloadRealmModel realmModel : sentLoadingResults) {

                if (realmModel != null && realmModel.isValid()) {

                    requestPojoArrayList.add(new BoltLoadUnloadRequestPojo(realmModel));

                }

            }
        }

        return requestPojoArrayList;

    }

    /**
     * Walks this device's records newest start first and returns the first finished one, with an
     * end timestamp, that started after currentMidnight, given in milliseconds. The start strings
     * use the fixed-width "yyyy-MM-dd HH:mm:ss" form, so the text sort matches time order.
     * Unfinished records are skipped; null when nothing matches.
     */
    public BoltLoadUnloadRequestPojo getLastLoadUnloadDataForToday(String deviceId, long currentMidnight) {


        try (Realm realm = Realm.getDefaultInstance()) {


            for (BoltLoadUnloadRealmModel realmModel : realm.where(BoltLoadUnloadRealmModel.class).equalTo("deviceId", deviceId).findAll().sort("startTimestamp", Sort.DESCENDING)) {

                if (realmModel != null && realmModel.isValid()) {


                    if (realmModel.getEndTimestamp() != null) {

                        long startTime = BoltCommonMethods.getUnix(realmModel.getStartTimestamp(), "yyyy-MM-dd HH:mm:ss");

                        if (startTime > currentMidnight) {


                            return new BoltLoadUnloadRequestPojo(realmModel);
                        }

                    }

                }

            }

            //no matching entry in the database
            return null;

        }
    }

    /**
     * Stores the server row id as text on the matching record.
     */
    public void updateInsertRowIdForLoadingData(final String uniqueId, final int insertRowId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    BoltLoadUnloadRealmModel loadUnloadRealmModel = realm.where(BoltLoadUnloadRealmModel.class).equalTo("uniqueId", uniqueId).findFirst();

                    if (loadUnloadRealmModel != null && loadUnloadRealmModel.isValid()) {

                        loadUnloadRealmModel.setInsertRowId(String.valueOf(insertRowId));
                        realm.insertOrUpdate(loadUnloadRealmModel);

                    }

                }
            });

        }
    }

    /**
     * Clears every scheduler row in one background transaction, then, on success, starts a second
     * transaction to insert data; between the two commits the table is empty. With null data the
     * table is only cleared.
     */
    public void deleteAllParkingModeSchedulerSettings(final List<ParkingModeSchedulerPojo> data) {

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(ParkingModeSchedulerRealm.class).findAll().deleteAllFromRealm();


                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {

                    if (data != null) {
                        addAllParkingModeSchedulerSettings(data);
                    }

                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {


                }
            });


        }
    }

    /**
     * Inserts scheduler rows in its own background transaction; the outcome is only logged.
     */
    private void addAllParkingModeSchedulerSettings(final List<ParkingModeSchedulerPojo> data) {


        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (int i = 0; i < data.size(); i++) {

                        ParkingModeSchedulerRealm parkingDeviceRealmData = new ParkingModeSchedulerRealm(data.get(i));
                        realm.insertOrUpdate(parkingDeviceRealmData);

                    }

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.d("TAG", "SUCCESS");
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.d("TAG", "FAILURE");

                }
            });
        }
    }


    /**
     * Scheduler settings for the device, or null when none.
     */
    public ParkingModeSchedulerPojo getParkingModeSchedulerSettings(int deviceId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            ParkingModeSchedulerRealm schedulerRealm = realm.where(ParkingModeSchedulerRealm.class).equalTo("deviceId", deviceId).findFirst();

            if (schedulerRealm != null && schedulerRealm.isValid()) {

                return new ParkingModeSchedulerPojo(schedulerRealm);

            } else {
                return null;
            }
        }
    }

    /**
     * True only when a row exists and its isSchedulerOn text is exactly "1".
     */
    public boolean getParkingModeStatus(int deviceId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            ParkingModeSchedulerRealm schedulerRealm = realm.where(ParkingModeSchedulerRealm.class).equalTo("deviceId", deviceId).findFirst();

            if (schedulerRealm != null && schedulerRealm.isValid()) {

                return schedulerRealm.getIsSchedulerOn() != null && schedulerRealm.getIsSchedulerOn().equals("1");

            } else {
                return false;
            }
        }
    }

    /**
     * Counts subscriptions expiring within 30 days or already expired, plus every row with no
     * expiry date. Example: expiry 20 days ahead is counted; a blank date is counted too. The
     * window is wider than the 7 days of getVehicleSubscriptionAboutToExpire.
     */
    public int getVehicleSubscriptionAboutToExpireCount() {
        int count = 0;

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<BoltVehicleExtraInfoRealmModel> realmModels =    realm.where(BoltVehicleExtraInfoRealmModel.class).findAll();

            for (BoltVehicleExtraInfoRealmModel model : realmModels) {

                if (model != null && model.isValid()) {
                    if (model.getSubscriptionExpiryDate() != null && !model.getSubscriptionExpiryDate().isEmpty()) {
                        long expiryTime = BoltCommonMethods.getUnix(model.getSubscriptionExpiryDate(), "yyyy-MM-dd");

                        long threshold= TimeUnit.DAYS.toMillis(30);

                        long currentTimestamp = System.currentTimeMillis();

                        if ((expiryTime-threshold) <= currentTimestamp) {
                            count++;
                        }

                    } else
                        count++;

                }
            }
        }
        return count;
    }

    /**
     * Upserts payment rows; rows missing from the list stay stored.
     */
    public void saveUserPaymentDetails(final List<BoltUserPaymentData> dataList) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (BoltUserPaymentData data : dataList) {

                        realm.insertOrUpdate(new UserPaymentRealmModel(data));

                    }

                }
            });

        }

    }

    /**
     * Returns base rate plus tax percentage, or 0.0 when the type has no row.
     */
    public double getSingleVehicleRateByType(String vehicleType) {

        try (Realm realm = Realm.getDefaultInstance()) {
            double totalAmount = 0.0;

            UserPaymentRealmModel realmModel = realm.where(UserPaymentRealmModel.class)
                    .equalTo("type", vehicleType).findFirst();

            if (realmModel != null && realmModel.isValid()) {
                double tax = realmModel.getTax();
                double baseRate = realmModel.getRate();

                // generate the Actual Rate by applying TAX
                double taxPrice = (tax / 100) * baseRate;
                // Example: rate 500 and tax 18 give a tax price of 90, so 590.
                totalAmount = baseRate + taxPrice;

            }

            return totalAmount;
        }
    }

    /**
     * Payment details for the type, or null when none.
     */
    public BoltUserPaymentData getSingleVehicleRateDetailsByType(String vehicleType) {

        try (Realm realm = Realm.getDefaultInstance()) {

            UserPaymentRealmModel realmModel = realm.where(UserPaymentRealmModel.class)
                    .equalTo("type", vehicleType).findFirst();

            if (realmModel != null && realmModel.isValid()) {

                return new BoltUserPaymentData(realmModel);

            }

            return null;
        }
    }

    /**
     * Upserts one promotion built from the three values.
     */
    public void saveUserPromotionDetails(final String uniqueId, final String description, final String title) {

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(new BoltPromotionInfoRealmModel(uniqueId, description, title));

                }
            });

        }
    }

    /**
     * All promotions, oldest timestamp first.
     */
    public ArrayList<BoltPromotionInfoPojo> getAllPromotionsList() {

        ArrayList<BoltPromotionInfoPojo> promotionsList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<BoltPromotionInfoRealmModel> realmResults = realm.where(BoltPromotionInfoRealmModel.class).findAll().sort("timestamp", Sort.ASCENDING);

            for (BoltPromotionInfoRealmModel realmModel : realmResults) {

                if (realmModel != null && realmModel.isValid()) {
                    BoltPromotionInfoPojo promotionsPojo = new BoltPromotionInfoPojo(realmModel);

                    promotionsList.add(promotionsPojo);
                }
            }
        }

        return promotionsList;
    }

    /**
     * Counts devices into five slots. With a position row, age is taken from lastUpdate or else
     * fixTime, and the window is 10 minutes when isLive, 24 hours otherwise. Slot 2 counts devices
     * inside the window with ignition off, slot 1 inside it with ignition on, slot 0 live devices
     * aged 10 minutes to 24 hours, slot 4 devices under 10 minutes with ignition on, speed 0 and
     * over 60 s since lastIdleTime, and slot 3 devices 24 hours old or more. A device can land in
     * more than one slot.
     */
    public ArrayList<Integer> getDashboardData(final ArrayList<String> branchList, ArrayList<String> deviceIdList, final boolean isLive) {


        try (Realm realm = Realm.getDefaultInstance()) {


            ArrayList<Integer> countList = new ArrayList<>();


            // Five zeroed slots, indexed 0 to 4, so the set calls below never go out of range.
            for (int i = 0; i < 5; i++) {
                countList.add(0);
            }

            RealmList<DevicesRealm> devicesRealms;
            if (branchList.size() == 0) {

                devicesRealms = convertRealmResultsToRealmList(realm.where(DevicesRealm.class).equalTo("isExpired", false).findAll());

            } else {
                devicesRealms = getDevicesForBranch(realm, deviceIdList);
            }

            for (int i = 0; i < devicesRealms.size(); i++) {

                DevicesRealm devicesRealm = devicesRealms.get(i);

                if (devicesRealm != null && devicesRealm.isValid()) {
                    PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();

                    if (positionRealm != null && positionRealm.isValid()) {
                        long currentUnix = System.currentTimeMillis();
                        long lastUpdateUnix;


                        if (devicesRealm.getLastUpdate() != null) {
                            lastUpdateUnix = BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        } else
                            lastUpdateUnix = BoltCommonMethods.getUnix(positionRealm.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.'000+0000'");


                        long timeForIdle = TimeUnit.MINUTES.toSeconds(10);
                        if (!isLive) {
                            timeForIdle = TimeUnit.HOURS.toSeconds(24);
                        }
                        // Example, live: lastUpdate 3 minutes ago is 180 s, under 600, so with
                        // ignition off slot 2 gains one.
                        if ((currentUnix - lastUpdateUnix) / 1000 < timeForIdle)  //ACTIVE + IDLE FILTER  //
                        {
                            try {
                                JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                                if (!jsonObject.optBoolean("ignition")) {
                                    countList.set(2, countList.get(2) + 1);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        if (isLive) {
                            if (((currentUnix - lastUpdateUnix) / 1000 >= TimeUnit.MINUTES.toSeconds(10) && (currentUnix - lastUpdateUnix) / 1000 < TimeUnit.HOURS.toSeconds(24))) {
                                countList.set(0, (countList.get(0) + 1));
                            }
                        } else {
                            // With isLive false this is reset for every device, so slot 0 always
                            // ends at 0.
                            countList.set(0, 0);

                        }

                        long timeForActive = TimeUnit.MINUTES.toMillis(10);

                        if (!isLive) {
                            timeForActive = TimeUnit.HOURS.toMillis(24);
                        }

                        // The same window as above, compared in milliseconds instead of seconds.
                        if ((currentUnix - lastUpdateUnix) < timeForActive)  //ACTIVE
                        {
                            try {
                                JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                                if (jsonObject.optBoolean("ignition")) {
                                    countList.set(1, countList.get(1) + 1);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        //idle status
                        if ((currentUnix - lastUpdateUnix) < TimeUnit.MINUTES.toMillis(10)) {
                            //timestamp of idle

                            try {

                                // Example: lastUpdate 3 minutes ago, ignition on, speed 0 and
                                // lastIdleTime 5 minutes before lastUpdate adds one to slot 4;
                                // slot 1 has already counted it. lastIdleTime 0, as left by
                                // clearIdleTimeForEveryVehicle, never counts.
                                JSONObject jsonObject = new JSONObject(positionRealm.getAttributes());
                                if (jsonObject.optBoolean("ignition")) {

                                    if (positionRealm.getLastIdleTime() != 0 && positionRealm.getSpeed() == 0 && ((CommonMethods.convertTrackerTimeToUnix(devicesRealm.getLastUpdate()) - positionRealm.getLastIdleTime()) / 1000) > 60) {
                                        countList.set(4, countList.get(4) + 1);

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        // Independent of isLive, so outside live mode a device 30 hours old goes
                        // to slot 3 only.
                        if ((currentUnix - lastUpdateUnix) / 1000 >= TimeUnit.HOURS.toSeconds(24)) {
                            countList.set(3, countList.get(3) + 1);

                        }

                    } else {
                        // Without a position row ignition is unknown, so a recent device goes to
                        // slot 2 and never to slot 1 or 4.
                        long currentUnix = System.currentTimeMillis();
                        if (devicesRealm.getLastUpdate() != null) {
                            long lastUpdateUnix = BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                            long timeForDash = TimeUnit.MINUTES.toSeconds(10);
                            if (!isLive) {
                                timeForDash = TimeUnit.HOURS.toSeconds(24);
                            }
                            if ((currentUnix - lastUpdateUnix) / 1000 < timeForDash)  //ACTIVE + IDLE FILTER
                            {
                                countList.set(2, countList.get(2) + 1);

                            }

                            if (isLive) {

                                if (((currentUnix - lastUpdateUnix) / 1000 >= TimeUnit.MINUTES.toSeconds(10) && (currentUnix - lastUpdateUnix) / 1000 < TimeUnit.HOURS.toSeconds(24))) {
                                    countList.set(0, (countList.get(0) + 1));
                                }
                            } else {
                                countList.set(0, 0);
                            }

                            if ((currentUnix - lastUpdateUnix) / 1000 >= TimeUnit.HOURS.toSeconds(24)) {
                                countList.set(3, countList.get(3) + 1);


                            }
                        } else {
                            // A device with neither a position nor a lastUpdate is counted in slot
                            // 3.
                            countList.set(3, countList.get(3) + 1);
                        }


                    }
                }


            }

            return countList;
        }

    }

    /**
     * Counts devices whose geofence id list is not empty; the sort on the query does not affect
     * the count.
     */
    public long getVehiclesInsideGeofence(final ArrayList<String> branchList, ArrayList<String> deviceIdList) {

        long vehiclesCount = 0;

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmList<DevicesRealm> devicesRealms;
            if (branchList.size() == 0) {

                devicesRealms = convertRealmResultsToRealmList(realm.where(DevicesRealm.class).equalTo("isExpired", false).findAll().sort("positionId", Sort.DESCENDING));

            } else {
                devicesRealms = getDevicesForBranch(realm, deviceIdList);
            }

            for (DevicesRealm devicesRealm : devicesRealms) {

                if (devicesRealm != null && devicesRealm.isValid()) {
                    if (devicesRealm.getGeofenceIds().size() > 0) {
                        vehiclesCount++;
                    }
                }
            }
        }

        return vehiclesCount;
    }

    /**
     * Sums, over the selected devices, the position's totalDistance minus the device's
     * prevOdometer, divided by 1000. Example: 152000 and 140000 add 12.0. A device without
     * totalDistance adds 0; a negative difference lowers the sum, and only the final total is
     * raised to 0.
     */
    public double getTotalDistance(final ArrayList<String> branchList, ArrayList<String> deviceIdList) {

        double temp = 0.0;

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmList<DevicesRealm> devicesRealms;
            if (branchList.size() == 0) {

                devicesRealms = convertRealmResultsToRealmList(realm.where(DevicesRealm.class).equalTo("isExpired", false).findAll().sort("positionId", Sort.DESCENDING));

            } else {
                devicesRealms = getDevicesForBranch(realm, deviceIdList);
            }

            for (int i = 0; i < devicesRealms.size(); i++) {

                double prevOdometer = 0;

                DevicesRealm devicesRealm = devicesRealms.get(i);

                if (devicesRealm != null && devicesRealm.isValid()) {

                    try {
                        // Unparseable device attributes leave prevOdometer at 0 for this device.
                        JSONObject jsonObject1 = new JSONObject(devicesRealm.getAttributes());

                        if (jsonObject1.has("prevOdometer")) {
                            prevOdometer = jsonObject1.getDouble("prevOdometer");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                double currDistance = 0;

                if (devicesRealm != null && devicesRealm.isValid()) {

                    PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", devicesRealm.getId()).findFirst();

                    if (positionRealm != null && positionRealm.isValid()) {
                        try {
                            JSONObject jsonObject2 = new JSONObject(positionRealm.getAttributes());
                            if (jsonObject2.has("totalDistance"))
                                currDistance = (jsonObject2.getDouble("totalDistance") - prevOdometer) / 1000;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    temp = temp + currDistance;
                }

            }
        }

        if (temp < 0) {
            temp = 0;
        }

        return temp;
    }

    /**
     * Upserts each server fuel record tagged with userId.
     */
    public void saveFuelDetailsFromServer(final List<FuelDetailsResponsePojo> data, final String userId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (FuelDetailsResponsePojo pojo : data) {
                        BoltFuelPojo boltFuelPojo = new BoltFuelPojo(pojo, userId);
                        realm.insertOrUpdate(new FuelRealm(boltFuelPojo));
                    }
                }
            });
        }
    }

    /**
     * Replaces all distance rows with one row per device and day from the nested entries, each day
     * parsed as "yyyy-MM-dd" into milliseconds. Every device id must belong to a stored,
     * non-expired device, because the name is read from getParticularDeviceData without a null
     * check.
     */
    public void saveDistanceData(final List<BoltDeviceDistancePojo> data) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    realm.where(DistanceReportRealmModel.class).findAll().deleteAllFromRealm();

                    for (BoltDeviceDistancePojo pojo : data) {

                        for (BoltDistanceNestedPojo nestedPojo : pojo.getNested()) {

                            String deviceId = String.valueOf(pojo.getDeviceId());
                            String deviceName = RealmManager.getInstance().getParticularDeviceData((int) pojo.getDeviceId()).getName();
                            double distance = nestedPojo.getDistance();
                            long currentUnix = BoltCommonMethods.getUnix(nestedPojo.getDate(), "yyyy-MM-dd");

                            realm.insertOrUpdate(new DistanceReportRealmModel(deviceId, currentUnix, distance, deviceName));
                        }

                    }

                }
            });

        }

    }

    /**
     * Sums this device's stored distances dated strictly after the start of the current month in
     * local time and formats them with "#.## Km". Example: 123.456 becomes "123.46 Km" and 0
     * becomes "0 Km".
     */
    public String getMonthlyDistance(String deviceId) {

        double distanceInKm = 0;

        try (Realm realm = Realm.getDefaultInstance()) {

            //getting the current month date
            Calendar mCalendar = Calendar.getInstance();
            // Fields are reset from the current instant, so the result is 00:00:00.000 on day 1 of
            // this month.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.HOUR_OF_DAY, 0);         //getting the 1st day of current month
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
            long monthStartTime = mCalendar.getTimeInMillis();

            RealmResults<DistanceReportRealmModel> realmResults = realm.where(DistanceReportRealmModel.class).equalTo("deviceId", deviceId).greaterThan("dateTime", monthStartTime).findAll();


            for (DistanceReportRealmModel model : realmResults) {

                distanceInKm += model.getDistance();
            }


            DecimalFormat decimalFormat = new DecimalFormat("#.## Km");

            return decimalFormat.format(distanceInKm);
        }

    }

    /**
     * Sums distances dated within the last 8 times 24 hours and formats them like
     * getMonthlyDistance.
     */
    public String getWeeklyDistance(String deviceId) {

        double distanceInKm = 0;

        try (Realm realm = Realm.getDefaultInstance()) {

            long weekStartTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);


            RealmResults<DistanceReportRealmModel> realmResults = realm.where(DistanceReportRealmModel.class).equalTo("deviceId", deviceId).greaterThan("dateTime", weekStartTime).findAll();


            for (DistanceReportRealmModel model : realmResults) {

                distanceInKm += model.getDistance();
            }


            DecimalFormat decimalFormat = new DecimalFormat("#.## Km");
            return decimalFormat.format(distanceInKm);
        }
    }

    /**
     * Builds a per-day distance list: stored rows from the last 8 days come first, one per
     * start-time text, then a zero-distance entry for each of the 7 days before today that has
     * none. Matching is on "dd-MMM" text, so a stored row fills a day only when getStartTime uses
     * that same form. The list is not sorted afterwards.
     */
    public ArrayList<BoltDistanceReportPojo> getWeekDistanceList(String deviceId) {

        ArrayList<BoltDistanceReportPojo> boltDistanceReportPojoArrayList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {


            long weekStartTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);

            // getDates stops before its end date, so this yields the seven days from today minus 7
            // through yesterday; today never gets a filler entry.
            ArrayList<String> weekDateList = (ArrayList<String>) getDates(BoltCommonMethods.convertDate(System.currentTimeMillis() - (TimeUnit.DAYS.toMillis(7)), "yyyy-MM-dd", false), BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd", false));

            RealmResults<DistanceReportRealmModel> realmResults = realm.where(DistanceReportRealmModel.class).equalTo("deviceId", deviceId).greaterThan("dateTime", weekStartTime).findAll();

            ArrayList<String> dateList = new ArrayList<>();

            for (DistanceReportRealmModel model : realmResults) {

                if (model != null && model.isValid()) {
                    BoltDistanceReportPojo boltDistanceReportPojo = new BoltDistanceReportPojo(model);
                    // The first row seen for a date wins; later rows with the same start time are
                    // dropped.
                    if (!dateList.contains(boltDistanceReportPojo.getStartTime())) {
                        dateList.add(boltDistanceReportPojo.getStartTime());
                        boltDistanceReportPojoArrayList.add(boltDistanceReportPojo);
                    }
                }

            }

            DevicesResponse devicesResponse = getParticularDeviceResponse(Integer.parseInt(deviceId));

            for (String date : weekDateList) {
                String fullDate = date;

                date = BoltCommonMethods.convertChinaDateFormat(date, "yyyy-MM-dd", "dd-MMM");

                if (!dateList.contains(date)) {

                    BoltDistanceReportPojo reportPojo = new BoltDistanceReportPojo();
                    reportPojo.setDeviceId(deviceId);
                    reportPojo.setDeviceName(devicesResponse.getName());
                    reportPojo.setDistance("0");
                    reportPojo.setStartTime(date);
                    // The filler timestamp comes from getUnixForIST on the "yyyy-MM-dd" day, not
                    // from the stored rows.
                    reportPojo.setTimestamp(String.valueOf(BoltCommonMethods.getUnixForIST(fullDate, "yyyy-MM-dd")));

                    boltDistanceReportPojoArrayList.add(reportPojo);
                }


            }
        }

        return boltDistanceReportPojoArrayList;
    }

    /**
     * Lists each day from the first date up to but not including the second, formatted as
     * "yyyy-MM-dd". Example: first D and second D+3 give D, D+1 and D+2; equal dates give an empty
     * list. A parse failure is printed and returns whatever was collected.
     */
    private static List<String> getDates(String dateString1, String dateString2) {
        ArrayList<String> dates = new ArrayList<>();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        java.util.Date date1;
        java.util.Date date2;

        try {
            date1 = df.parse(dateString1);
            date2 = df.parse(dateString2);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            while (!cal1.equals(cal2)) {
                dates.add(df.format(cal1.getTime()));
                cal1.add(Calendar.DATE, 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dates;

    }

    /**
     * Returns a map with at most one entry, the nearest tracker's device id and its distance in
     * metres from (lat, lon); an empty tracker list gives an empty map.
     */
    public HashMap<Integer, Float> getNearestVehicleDistance(double lat, double lon, ArrayList<TrackerData> trackerArrayList) {

        HashMap<Integer, Float> nearestTracker = new HashMap<>();
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);

        float temp = 0;

        for (TrackerData trackerData : trackerArrayList) {

            Location location2 = new Location("gps");
            location2.setLatitude(trackerData.getLatitude());
            location2.setLongitude(trackerData.getLongitude());
            float distance = location2.distanceTo(location);

            if (nearestTracker.isEmpty()) {
                temp = distance;
                nearestTracker.clear();
                nearestTracker.put(trackerData.getDeviceid(), distance);

            } else if (temp > distance) {
                temp = distance;
                nearestTracker.clear();
                nearestTracker.put(trackerData.getDeviceid(), distance);
            }
        }

        return nearestTracker;
    }

    /**
     * The geofence's name when its setDefault is "1", otherwise an empty string.
     */
    public String shouldShowGeofenceName(int geofenceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            GeofenceRealm geofenceRealm = realm.where(GeofenceRealm.class)
                    .equalTo("id", geofenceId)
                    .equalTo("setDefault","1")
                    .findFirst();

            return geofenceRealm != null && geofenceRealm.isValid() ? geofenceRealm.getName() : "";
        }
    }

    /**
     * Every geofence whose setDefault is "1", in query order.
     */
    public ArrayList<GeofenceResponse> getGeofenceListForSetDefault() {
        ArrayList<GeofenceResponse> arrayList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<GeofenceRealm> geofenceRealms = realm.where(GeofenceRealm.class)
                    .equalTo("setDefault","1")
                    .findAll();

            for(GeofenceRealm geofence:geofenceRealms){
                arrayList.add(new GeofenceResponse(geofence));
            }
        }

        return arrayList;
    }

    /**
     * Names of the selected devices that have at least one geofence id, positionId descending when
     * no branch is given.
     */
    public ArrayList<String> getInsideGeofenceVehicleNames(ArrayList<String> branchList, ArrayList<String> deviceIdList) {

        ArrayList<String> names = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmList<DevicesRealm> devicesRealms;
            if (branchList.size() == 0) {

                devicesRealms = convertRealmResultsToRealmList(realm.where(DevicesRealm.class).equalTo("isExpired", false).findAll().sort("positionId", Sort.DESCENDING));

            } else {
                devicesRealms = getDevicesForBranch(realm, deviceIdList);
            }

            for (DevicesRealm devicesRealm : devicesRealms) {

                if (devicesRealm != null && devicesRealm.isValid()) {
                    if (devicesRealm.getGeofenceIds().size() > 0) {
                        names.add(devicesRealm.getName());
                    }
                }


            }
        }

        return names;
    }

    /**
     * Names of the selected devices with a null or empty geofence id list, the complement of
     * getInsideGeofenceVehicleNames.
     */
    public ArrayList<String> getOutsideGeofenceVehicleNames(ArrayList<String> branchList, ArrayList<String> deviceIdList) {
        ArrayList<String> names = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmList<DevicesRealm> devicesRealms;
            if (branchList.size() == 0) {

                devicesRealms = convertRealmResultsToRealmList(realm.where(DevicesRealm.class).equalTo("isExpired", false).findAll().sort("positionId", Sort.DESCENDING));

            } else {
                devicesRealms = getDevicesForBranch(realm, deviceIdList);
            }

            for (DevicesRealm devicesRealm : devicesRealms) {

                if (devicesRealm != null && devicesRealm.isValid()) {
                    if (devicesRealm.getGeofenceIds() == null || devicesRealm.getGeofenceIds().size() == 0) {
                        names.add(devicesRealm.getName());
                    }
                }


            }
        }

        return names;
    }

    /**
     * Stores a marker in the background and reports true after a commit or false on an error
     * through the delegate.
     */
    public void saveMarkerData(final MarkerImagePojo markerImagePojo, final MarkerSavedDelegate markerSavedDelegate) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    realm.insertOrUpdate(new MarkerImageRealmModel(markerImagePojo));

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {

                    markerSavedDelegate.onMarkerSaved(true);

                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {

                    markerSavedDelegate.onMarkerSaved(false);

                }
            });
        }
    }

    /**
     * Counts markers whose status is anything but "Y", while getUnsentMarkerList returns only "N",
     * so the two can differ when other status values are stored.
     */
    public long getUnsentMarkerCount() {
        try (Realm realm = Realm.getDefaultInstance()) {

            return realm.where(MarkerImageRealmModel.class)
                    .notEqualTo("uploadStatus", "Y")
                    .count();
        }

    }

    /**
     * Sets the upload status of the marker with this markerId; unknown ids are ignored.
     */
    public void updateMarkerStatus(final String markerId, final String imageUpload) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MarkerImageRealmModel realmModel = realm.where(MarkerImageRealmModel.class)
                            .equalTo("markerId", markerId)
                            .findFirst();
                    if (realmModel != null && realmModel.isValid()) {
                        realmModel.setUploadStatus(imageUpload);
                        realm.insertOrUpdate(realmModel);
                    }
                }
            });

        }
    }

    /**
     * Sets the upload path on a MarkerImageDataRealmModel, looked up by id, a different model from
     * the one updateMarkerStatus changes.
     */
    public void updateMarkerImagepath(final String requestId, final String imageUri) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MarkerImageDataRealmModel realmModel = realm.where(MarkerImageDataRealmModel.class)
                            .equalTo("id", requestId)
                            .findFirst();
                    if (realmModel != null && realmModel.isValid()) {
                        realmModel.setUploadPath(imageUri);
                        realm.insertOrUpdate(realmModel);
                    }
                }
            });

        }
    }

    /**
     * Markers whose status is exactly "N", converted to MarkerImagePojo.
     */
    public ArrayList<MarkerImagePojo> getUnsentMarkerList() {
        ArrayList<MarkerImagePojo> markerList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<MarkerImageRealmModel> markerResults = realm.where(MarkerImageRealmModel.class)
                    .equalTo("uploadStatus", "N")
                    .findAll();

            for (MarkerImageRealmModel markerImageRealmModel : markerResults) {

                markerList.add(new MarkerImagePojo(markerImageRealmModel));

            }
        }

        return markerList;
    }

    /**
     * Clears all points of interest in the background and, on success, saves markerList through
     * savePoiPoints in a second transaction. With a null list the table is only cleared and the
     * delegate is never called.
     */
    public void deleteAllPoiPoints(final List<POIModel> markerList, final RealmDataUpdatedDelegate realmDataUpdatedDelegate) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  realm.where(PoiMarkersRealmModel.class).findAll().deleteAllFromRealm();

                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  if (markerList != null) {
                                                      savePoiPoints(markerList, realmDataUpdatedDelegate);
                                                  }

                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {


                                              }
                                          }
            );


        }

    }

    /**
     * For each expiry entry, a device already stored is written back unchanged; an unknown id gets
     * a placeholder device with id, name and uniqueId, a position row holding only the protocol,
     * and an extra-info row with the expiry date. That date feeds
     * getVehicleSubscriptionExpiryDetails, which saveDevices and savePositions consult. The
     * delegate is called on success and on error alike.
     */
    public void checkExpiredVehicles(List<ExpiryVehicles> expiryHandlingDevices, RealmDataUpdatedDelegate realmDataUpdatedDelegate) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  for (ExpiryVehicles vehicle : expiryHandlingDevices) {



                                                      // Looked up without the isExpired filter, so an
                                                      // expired device counts as already stored; a
                                                      // non-numeric id throws and ends the transaction.
                                                      DevicesRealm deviceRealm = realm.where(DevicesRealm.class).equalTo("id", Integer.parseInt(vehicle.getDevice_id())).findFirst();
                                                      if (deviceRealm != null && deviceRealm.isValid()) {

                                                          realm.insertOrUpdate(deviceRealm);
                                                      } else {

                                                          DevicesRealm devicesRealm = new DevicesRealm();
                                                          devicesRealm.setId(Integer.parseInt(vehicle.getDevice_id()));
                                                          devicesRealm.setName(vehicle.getName());
                                                          devicesRealm.setUniqueId(vehicle.getUniqueid());
                                                          realm.insertOrUpdate(devicesRealm);

                                                          PositionRealm positionRealm = new PositionRealm();
                                                          positionRealm.setDeviceId(Integer.parseInt(vehicle.getDevice_id()));
                                                          positionRealm.setProtocol(vehicle.getProtocol());
                                                          realm.insertOrUpdate(positionRealm);

                                                          BoltVehicleExtraInfoRealmModel boltVehicleExtraInfoRealmModel = new BoltVehicleExtraInfoRealmModel();
                                                          boltVehicleExtraInfoRealmModel.setDeviceId(vehicle.getDevice_id());
                                                          boltVehicleExtraInfoRealmModel.setSubscriptionExpiryDate(vehicle.getSubscription_expiry_date());
                                                          realm.insertOrUpdate(boltVehicleExtraInfoRealmModel);
                                                      }

                                                  }

                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  realmDataUpdatedDelegate.realmDataUpdated();

                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {
                                                  realmDataUpdatedDelegate.realmDataUpdated();
                                              }
                                          }
            );


        }
    }

    /**
     * Upserts every point of interest in the background; only a success handler is given, so on
     * failure the delegate is not called.
     */
    public void savePoiPoints(final List<POIModel> markerList, final RealmDataUpdatedDelegate realmDataUpdatedDelegate) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  for (POIModel model : markerList) {
                                                      realm.insertOrUpdate(new PoiMarkersRealmModel(model));
                                                  }

                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  realmDataUpdatedDelegate.realmDataUpdated();

                                              }
                                          }
            );
        }

    }

    /**
     * Every stored point of interest converted to POIModel.
     */
    public ArrayList<POIModel> getPoiModels() {

        ArrayList<POIModel> arrayList = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<PoiMarkersRealmModel> poiMarkersRealmModels = realm.where(PoiMarkersRealmModel.class).findAll();

            for (PoiMarkersRealmModel poiMarkersRealmModel : poiMarkersRealmModels) {
                arrayList.add(new POIModel(poiMarkersRealmModel));
            }

        }
        return arrayList;
    }

    /**
     * Deletes the point of interest with this id; unknown ids are ignored.
     */
    public void deletePoiModel(final String id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PoiMarkersRealmModel poiMarkersRealmModel = realm.where(PoiMarkersRealmModel.class).equalTo("id", id).findFirst();
                    if (poiMarkersRealmModel != null && poiMarkersRealmModel.isValid()) {
                        poiMarkersRealmModel.deleteFromRealm();
                    }
                }
            });


        }
    }

    /**
     * The id is expected to exist; the findFirst result goes to the POIModel constructor without a
     * null check.
     */
    public POIModel getParticularPOI(String id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            PoiMarkersRealmModel poiMarkersRealmModel = realm.where(PoiMarkersRealmModel.class).equalTo("id", id).findFirst();
            return new POIModel(poiMarkersRealmModel);
        }
    }

    /**
     * Renames any stored device, expired ones included. An unknown id leaves deviceName null, so
     * the call inside the transaction throws, the transaction fails, and the delegate receives
     * false.
     */
    public void changeDeviceName(final int deviceId, final String name, final MarkerSavedDelegate markerSavedDelegate) {

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {

                                                  DevicesRealm deviceName = realm.where(DevicesRealm.class).equalTo("id", deviceId).findFirst();

                                                  deviceName.setName(name);

                                                  realm.insertOrUpdate(deviceName);


                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {

                                                  markerSavedDelegate.onMarkerSaved(true);

                                              }
                                          }, new Realm.Transaction.OnError() {
                                              @Override
                                              public void onError(Throwable error) {

                                                  markerSavedDelegate.onMarkerSaved(false);

                                              }
                                          }
            );


        }
    }

    /**
     * Geofences whose type is exactly "circle".
     */
    public ArrayList<GeofenceResponse> getGeofencesOnlyCircle() {

        ArrayList<GeofenceResponse> responseArray = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults<GeofenceRealm> geofenceRealms = realm.where(GeofenceRealm.class).equalTo("type", "circle").findAll();

            for (GeofenceRealm geofenceRealm : geofenceRealms) {

                responseArray.add(new GeofenceResponse(geofenceRealm));
            }

        }

        return responseArray;
    }

    /**
     * Geofence by id, or null when none.
     */
    public GeofenceResponse getParticularGeofence(int geofenceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            GeofenceRealm geofenceRealm = realm.where(GeofenceRealm.class).equalTo("id", geofenceId).findFirst();

            if (geofenceRealm != null && geofenceRealm.isValid()) {

                return new GeofenceResponse(geofenceRealm);
            }

        }

        return null;
    }

    /**
     * True only when the device's lastUpdate is at most 15 minutes old and fixTime lies within 15
     * minutes of lastUpdate in either direction. toMinutes truncates, so 15 minutes 59 seconds
     * still counts as 15. Expired devices are included; a missing device, position, lastUpdate or
     * fixTime gives false.
     */
    public boolean isGPSFixValid(int deviceId) {

        try (Realm realm = Realm.getDefaultInstance()) {

            DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", deviceId).findFirst();

            if (devicesRealm != null && devicesRealm.isValid() && devicesRealm.getLastUpdate() != null) {

                PositionRealm positionRealm = realm.where(PositionRealm.class).equalTo("deviceId", deviceId).findFirst();

                if (positionRealm != null && positionRealm.isValid() && positionRealm.getFixTime() != null) {

                    long lastUpdateTime = BoltCommonMethods.getUnix(devicesRealm.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                    long fixTime = BoltCommonMethods.getUnix(positionRealm.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                    long currentTime = System.currentTimeMillis();

                    long difference = currentTime - lastUpdateTime;

                    long timeDifference;

                    if (lastUpdateTime > fixTime) {
                        timeDifference = lastUpdateTime - fixTime;
                    } else {
                        timeDifference = fixTime - lastUpdateTime;
                    }

                    if (TimeUnit.MILLISECONDS.toMinutes(difference) <= 15 && TimeUnit.MILLISECONDS.toMinutes(timeDifference) <= 15) {
                        return true;
                    } else {
                        return false;
                    }

                }

            }
        }
        return false;
    }

    /**
     * Names of the listed devices that are stored, expired included, in list order; unknown ids
     * are skipped and non-numeric ids throw.
     */
    public ArrayList<String> getDeviceNameListForTemplate(List<AlertConfigDevicePojo> savedIdList) {

        ArrayList<String> deviceNames = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            for (AlertConfigDevicePojo pojo : savedIdList) {

                int deviceId = Integer.parseInt(pojo.getDeviceid());

                DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", deviceId).findFirst();

                if (devicesRealm != null && devicesRealm.isValid()) {

                    deviceNames.add(devicesRealm.getName());
                }

            }
        }

        return deviceNames;
    }

    /**
     * One map per stored device with keys "deviceId", the int id, and "deviceName"; unknown ids
     * are skipped, expired devices included.
     */
    public ArrayList<HashMap<String, Object>> getLinkedTemplateDeviceArray(ArrayList<String> savedIdList) {
        ArrayList<HashMap<String, Object>> deviceNames = new ArrayList<>();


        try (Realm realm = Realm.getDefaultInstance()) {

            for (String strkey : savedIdList) {

                int deviceId = Integer.parseInt(strkey);

                DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("id", deviceId).findFirst();

                if (devicesRealm != null && devicesRealm.isValid()) {

                    HashMap<String, Object> record = new HashMap<>();
                    record.put("deviceId", devicesRealm.getId());
                    record.put("deviceName", devicesRealm.getName());
                    deviceNames.add(record);

                }

            }
        }

        return deviceNames;
    }

    /**
     * Looks the device up by uniqueId, not by numeric id; true when it has a position whose
     * protocol does not contain "orbit" ignoring case, and false when the device, its position or
     * the protocol is missing.
     */
    public boolean isDeviceBluetoothRelay(String deviceId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            DevicesRealm devicesRealm = realm.where(DevicesRealm.class).equalTo("uniqueId", deviceId).findFirst();
            if (devicesRealm != null && devicesRealm.isValid()) {
                PositionRealm positionRealm = realm.where(PositionRealm.class)
                        .equalTo("deviceId", devicesRealm.getId())
                        .findFirst();

                if (positionRealm != null && positionRealm.isValid()) {
                    String protocol = positionRealm.getProtocol();
                    if (protocol == null) {
                        return false;
                    } else return !protocol.toLowerCase().contains("orbit");
                }

            }
            return false;
        }
    }

    /**
     * Upserts one count row per userId with the five totals.
     */
    public void updateCount(String userId, long onCount, long offCount, long idleCount, long offlineCount, long totalCount) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(real -> {
                real.insertOrUpdate(new DeviceStateCount(userId, onCount, offCount, idleCount, offlineCount, totalCount));
            });

        }
    }

    /**
     * Keys 0 to 4 hold the on, off, idle, offline and total counts; all five are 0 when the user
     * has no stored row.
     */
    public HashMap<Integer, Long> getStateCount(String userId) {

        HashMap<Integer, Long> data = new HashMap<>();
        data.put(0,0L);
        data.put(1,0L);
        data.put(2,0L);
        data.put(3,0L);
        data.put(4,0L);

        try (Realm realm = Realm.getDefaultInstance()) {

            DeviceStateCount deviceStateCount = realm.where(DeviceStateCount.class).equalTo("userId", userId).findFirst();
            if (deviceStateCount != null && deviceStateCount.isValid()) {
                data.clear();
                data.put(0, deviceStateCount.getOnCount());
                data.put(1, deviceStateCount.getOffCount());
                data.put(2, deviceStateCount.getIdleCount());
                data.put(3, deviceStateCount.getOfflineCount());
                data.put(4, deviceStateCount.getTotalCount());
            }
        }
        return data;
    }

    /**
     * Upserts parking rows; the delegate is called from finally, so it runs even when the
     * transaction throws, before the exception propagates.
     */
    public void updateParkingData(final List<ParkingModeResponsePojo> data, AsyncDeligate delegate) {

        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (ParkingModeResponsePojo pojo : data) {
                        ParkingModeRealm realmModel = new ParkingModeRealm(pojo);
                        realm.insertOrUpdate(realmModel);
                    }
                }
            });

        } finally {
            delegate.getResult();
        }
    }

    /**
     * True when any device has parkingMode true.
     */
    public boolean isParkingModeActive() {

        try (Realm realm = Realm.getDefaultInstance()) {
            long count = realm.where(ParkingModeRealm.class).equalTo("parkingMode", true).count();

            return count > 0;
        }
    }

    public boolean getDeviceParkingStatus(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // deviceId is compared as a Long value.
            long count = realm.where(ParkingModeRealm.class).equalTo("deviceId", Long.valueOf(deviceId)).and().equalTo("parkingMode", true).count();

            return count > 0;
        }
    }

    public boolean getDeviceParkingSchedulerStatus(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // True when this device's row has parkingSchedule true.
            long count = realm.where(ParkingModeRealm.class).equalTo("deviceId", Long.valueOf(deviceId)).and().equalTo("parkingSchedule", true).count();

            return count > 0;
        }
    }

    /**
     * Parking data for the device, or null when none.
     */
    public ParkingModeResponsePojo getDeviceParkingData(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ParkingModeRealm realmData = realm.where(ParkingModeRealm.class).equalTo("deviceId", Long.valueOf(deviceId)).findFirst();
            if (realmData != null && realmData.isValid()) {
                return new ParkingModeResponsePojo(realmData);
            }
            return null;
        }
    }

    /**
     * Reads the stored isExpired flag; an unknown device reports false.
     */
    public boolean isDeviceExpired(int deviceId){
        try (Realm realm = Realm.getDefaultInstance()) {
            DevicesRealm realmData = realm.where(DevicesRealm.class).equalTo("id", deviceId).findFirst();
            if (realmData != null && realmData.isValid()) {
                return realmData.isExpired();
            }
            return false;
        }
    }


}
