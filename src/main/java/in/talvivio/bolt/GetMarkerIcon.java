/*
 * Builds and caches tracker marker bitmaps for every vehicle type and device state, then picks one
 * for a live tracker point, a device list entry or a stored device. The constructor reads the icon
 * size and the custom online colour from SessionManager, loads the matching drawables and renders
 * each type and state combination once into the Bitmap fields. After that the lookup methods only
 * choose among those cached fields. The vehicle type comes either straight from TrackerData or
 * from a category string via getVehicleType. The state comes from an integer device state or, for
 * stored devices, from the time since the last update and the subscription-expired id list
 * gathered at construction. Settings and the expired list are read only once, so later changes
 * show only in a new instance.
 */
package in.talvivio.bolt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.DevicesRealm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one Bitmap per vehicle type and state, all filled in by the constructor. The public
 * methods return these fields directly and never build new bitmaps, apart from the labelled path
 * in getMarkerIcon.
 */
public class GetMarkerIcon {

    /**
     * Ids of devices whose id is a key in the subscription expiry map at construction time. Only
     * getMarkerIconForList reads it, using ArrayList.contains, which scans the list linearly on
     * every call.
     */
    private ArrayList<Integer> expiredIdsList;
    private Context mContext;
    /**
     * Supplies the icon size, the custom online colour and the label setting. The first two are
     * read only while the bitmaps are built; the label setting is read again on every
     * getMarkerIcon call.
     */
    private SessionManager mSessionManager;

    /**
     * Bitmaps for device state 11, the on state. Their base artwork colour is passed to
     * replaceColor with the session's online colour when one is set.
     */
    private Bitmap carOnBitmap, bikeOnBitmap, truckOnBitmap, personalActiveBitmap , trainOnBitmap, busOnBitmap, eRickshawOnBitmap, ambulanceOnBitmap, tankerOnBitmap, tractorOnBitmap, craneOnBitmap;
    /**
     * Bitmaps for device state 7, the off state, tinted with #FFF93537. getMarkerIconForList also
     * uses them for stored devices updated within the last day.
     */
    private Bitmap carOffBitmap, bikeOffBitmap, truckOffBitmap, personalOffBitmap, trainOffBitmap, busOffBitmap, eRickshawOffBitmap, ambulanceOffBitmap, tankerOffBitmap, tractorOffBitmap, craneOffBitmap;
    /**
     * Bitmaps for device state 5, the idle state, tinted with #FFC9AC00.
     */
    private Bitmap carIdleBitmap, bikeIdleBitmap, truckIdleBitmap, personalIdleBitmap, trainIdleBitmap, busIdleBitmap, eRickshawIdleBitmap, ambulanceIdleBitmap, tankerIdleBitmap, tractorIdleBitmap, craneIdleBitmap;
    /**
     * Bitmaps tinted with #FFA9A9A9. They are used for any device state other than 11, 5 or 7, and
     * for stored devices silent for a day or more.
     */
    private Bitmap carInactiveBitmap, bikeInactiveBitmap, truckInactiveBitmap, personalInactiveBitmap, trainInactiveBitmap, busInactiveBitmap, eRickshawInactiveBitmap, ambulanceInactiveBitmap, tankerInactiveBitmap, tractorInactiveBitmap, craneInactiveBitmap;
    private Bitmap carDeactivatedBitmap, bikeDeactivatedBitmap, truckDeactivatedBitmap, personalDeactivatedBitmap, trainDeactivatedBitmap, busDeactivatedBitmap, eRickshawDeactivatedBitmap, ambulanceDeactivatedBitmap, tankerDeactivatedBitmap, tractorDeactivatedBitmap, craneDeactivatedBitmap;
    /**
     * Subscription-expired icons exist only for car, bike and truck, plus the personal icon. They
     * come from their own drawables and skip replaceColor.
     */
    private Bitmap carExpiredBitmap, bikeExpiredBitmap, truckExpiredBitmap, personalExpiredBitmap;
    /**
     * Returned for any point whose protocol is "watch", whatever its state or type. Like the
     * expired icons, it skips replaceColor.
     */
    private Bitmap watchBitmap;

    /**
     * Order matters here. mSessionManager must be set before readyMarkerBitmaps, which reads the
     * icon type and online colour from it. The expired id list reflects RealmManager's data at
     * this moment, so expiry entries or devices added later are missed by this instance.
     */
    public GetMarkerIcon(Context context) {
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
        // getSubscriptionExpiredVehicleIds always returns a list, possibly empty, so
        // getMarkerIconForList can call contains on this field without a null check.
        expiredIdsList = getSubscriptionExpiredVehicleIds(RealmManager.getInstance().getVehicleSubscriptionExpiryDetails());
        readyMarkerBitmaps();
    }

    /**
     * Renders every cached bitmap. Each state bitmap starts again from convertDrawableToBitmap of
     * the type's drawable, not from another state's result. It is passed to replaceColor with the
     * artwork's base colour and the colour for that state. A drawable that AppCompatResources
     * cannot resolve would reach convertDrawableToBitmap as null.
     */
    private void readyMarkerBitmaps() {
        Drawable carDrawable, bikeDrawable, truckDrawable, personalDrawable, trainDrawable, busDrawable, eRickshawDrawable, ambulanceDrawable, tankerDrawable, tractorDrawable, craneDrawable, watchDrawable;

        // Icon type 0 selects the _small drawables and 2 the _large ones. Any other value,
        // including 1, falls to the default drawables. Every branch assigns all twelve locals,
        // which Java's definite-assignment rule requires before the code below reads them.
        switch (mSessionManager.getVehicleIconType()) {
            case 0:
                carDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_car_small);
                bikeDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_bike_small);
                truckDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_truck_new_small);
                personalDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_marker_small);
                trainDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_train_small);
                busDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_school_bus_small);
                eRickshawDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_erickshaw_small);
                ambulanceDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_ambulance_small);
                tankerDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tanker_small);
                tractorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tractor_small);
                craneDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_crane_small);
                watchDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_watch_small);
                break;
            case 2:
                carDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_car_large);
                bikeDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_bike_large);
                truckDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_truck_new_large);
                personalDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_marker_large);
                trainDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_train_large);
                busDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_school_bus_large);
                eRickshawDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_erickshaw_large);
                ambulanceDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_ambulance_large);
                tankerDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tanker_large);
                tractorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tractor_large);
                craneDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_crane_large);
                watchDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_watch_large);
                break;
            default:
                carDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_car);
                bikeDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_bike);
                truckDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_truck_new);
                personalDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_marker);
                trainDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_train);
                busDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_school_bus);
                eRickshawDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_erickshaw);
                ambulanceDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_ambulance);
                tankerDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tanker);
                tractorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tractor);
                craneDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_crane);
                watchDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_watch);
                break;
        }

        //car
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            carOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            carOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        // The car's off, inactive and idle bitmaps get a second replaceColor pass, with #FFFFFFFF
        // and then #FF000000, applied to the result of the first pass. The car's on bitmap and
        // every other type's bitmaps get only the single pass.
        carOffBitmap = CommonMethods.replaceColor(CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537")), Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF000000"));
        carInactiveBitmap = CommonMethods.replaceColor(CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9")), Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF000000"));
        carIdleBitmap = CommonMethods.replaceColor(CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(carDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00")), Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF000000"));

        //bike
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            bikeOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            bikeOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        // Bike uses the same base colour #FF0FAF84 and the same state colours as car, but only one
        // replaceColor pass per state.
        bikeInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        bikeOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        bikeIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(bikeDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00"));

        //truck
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            truckOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            truckOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        truckOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        truckInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        truckIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(truckDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00"));

        //personal
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            // The personal artwork is matched on #FF0F9595 instead of #FF0FAF84, so each personal
            // call passes that value where the other types pass #FF0FAF84. The custom online
            // colour and the state colours are the same as for the vehicle types.
            personalActiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personalDrawable), Color.parseColor("#FF0F9595"), Color.parseColor("#FF0F9595"));
        } else {
            personalActiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personalDrawable), Color.parseColor("#FF0F9595"), mSessionManager.getOnlineVehicleColorCode());
        }
        personalOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personalDrawable), Color.parseColor("#FF0F9595"), Color.parseColor("#FFF93537"));
        personalIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personalDrawable), Color.parseColor("#FF0F9595"), Color.parseColor("#FFC9AC00"));
        personalInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(personalDrawable), Color.parseColor("#FF0F9595"), Color.parseColor("#FFA9A9A9"));

        //expired
        carExpiredBitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(mContext, R.drawable.ic_car_expired));
        // These expired drawables, together with the car one just above, are loaded by fixed
        // resource ids. So unlike the icons above, they ignore the small or large icon-type
        // setting.
        bikeExpiredBitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(mContext, R.drawable.ic_bike_expired));
        truckExpiredBitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(mContext, R.drawable.ic_truck_expired));
        personalExpiredBitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(mContext, R.drawable.ic_personal_expired));

        //bus
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            // The bus, e-rickshaw, train, ambulance, tanker, tractor and crane groups from here on
            // repeat the bike pattern. Each has an on bitmap that honours the custom online
            // colour, then off, inactive and idle tints from one replaceColor pass each.
            busOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(busDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            busOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(busDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        busOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(busDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        busInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(busDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        busIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(busDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00"));

        //e-rickshaw
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            eRickshawOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            eRickshawOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        eRickshawOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        eRickshawInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        eRickshawIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(eRickshawDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00"));

        //train
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            trainOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            trainOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        trainOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        trainInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        trainIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(trainDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00"));

        //ambulance
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            ambulanceOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            ambulanceOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        ambulanceOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        ambulanceInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        ambulanceIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(ambulanceDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00"));

        //tanker
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            tankerOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            tankerOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        tankerOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        tankerInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        tankerIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tankerDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00"));

        //tractor
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            tractorOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            tractorOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        tractorOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        tractorInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        tractorIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(tractorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00"));

        //crane-steam
        if(mSessionManager.getOnlineVehicleColorCode() == 0) {
            // These crane bitmaps are what type code 11 resolves to, both from TrackerData and
            // from the "steam" category in getVehicleType.
            craneOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            craneOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        craneOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        craneInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        craneIdleBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(craneDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFC9AC00"));

        //other
        watchBitmap = CommonMethods.convertDrawableToBitmap(watchDrawable);
    }

    /**
     * Adds a label only when the caller asks for one and the session setting allows it. Without a
     * label, the cached field itself is returned and shared by every marker of that type and
     * state. So recycling or altering the returned bitmap would affect every later lookup.
     */
    public Bitmap getMarkerIcon(TrackerData point, boolean canAppendLabel) {
        if (canAppendLabel && mSessionManager.isMarkerLabelVisible()) {
            // getMarkerIconWithoutLabel runs first, so the watch, state and type rules also decide
            // the image that BoltCommonMethods puts the label on.
            return BoltCommonMethods.getMarkerIconWithLabel(mContext, getMarkerIconWithoutLabel(point), point);
        } else
            return getMarkerIconWithoutLabel(point);
    }

    /**
     * Picks a cached bitmap from the protocol, device state and vehicle type. The outer switch
     * selects the state group: 11 on, 5 idle, 7 off, anything else inactive. The inner switch then
     * selects the type. Type codes run from 0 to 11 with no case for 9, so 9 and any unknown code
     * fall back to the car bitmap of that state. Example: state 5 with type 8 returns
     * tankerIdleBitmap, and state 3 with type 9 returns carInactiveBitmap.
     */
    private Bitmap getMarkerIconWithoutLabel(TrackerData point) {

        // The null check keeps equals from being called on a missing protocol, so a null protocol
        // just goes on to the state switch. The match is exact and case-sensitive: "Watch" does
        // not take the watch icon.
        if(point.getProtocol() != null) {
            if(point.getProtocol().equals("watch")) {
                return watchBitmap;
            }
        }

        // Every inner switch returns in each branch, including its default. That is why the outer
        // cases need no break and can never fall through into the next state group.
        switch (point.getDeviceState()) {
            case 11://on
                switch (point.getVehicleType()) {
                    case 0://car
                        return carOnBitmap;
                    case 2://bike
                        return bikeOnBitmap;
                    case 3://personal
                        return personalActiveBitmap;
                    case 1://truck
                        return truckOnBitmap;
                    case 4://train
                        return trainOnBitmap;
                    case 5://bus
                        return busOnBitmap;
                    case 6://e-rickshaw
                        return eRickshawOnBitmap;
                    case 7://ambulance
                        return ambulanceOnBitmap;
                    case 8://tanker
                        return tankerOnBitmap;
                    case 10://tractor
                        return tractorOnBitmap;
                    case 11://crane
                        return craneOnBitmap;
                    default:
                        return carOnBitmap;
                }
            case 5://idle
                switch (point.getVehicleType()) {
                    case 0://car
                        return carIdleBitmap;
                    case 2://bike
                        return bikeIdleBitmap;
                    case 3://personal
                        return personalIdleBitmap;
                    case 1://truck
                        return truckIdleBitmap;
                    case 4://train
                        return trainIdleBitmap;
                    case 5://bus
                        return busIdleBitmap;
                    case 6://e-rickshaw
                        return eRickshawIdleBitmap;
                    case 7://ambulance
                        return ambulanceIdleBitmap;
                    case 8://tanker
                        return tankerIdleBitmap;
                    case 10://tractor
                        return tractorIdleBitmap;
                    case 11://crane
                        return craneIdleBitmap;
                    default:
                        return carIdleBitmap;
                }
            case 7://off
                switch (point.getVehicleType()) {
                    case 0://car
                        return carOffBitmap;
                    case 2://bike
                        return bikeOffBitmap;
                    case 3://personal
                        return personalOffBitmap;
                    case 1://truck
                        return truckOffBitmap;
                    case 4://train
                        return trainOffBitmap;
                    case 5://bus
                        return busOffBitmap;
                    case 6://e-rickshaw
                        return eRickshawOffBitmap;
                    case 7://ambulance
                        return ambulanceOffBitmap;
                    case 8://tanker
                        return tankerOffBitmap;
                    case 10://tractor
                        return tractorOffBitmap;
                    case 11://crane
                        return craneOffBitmap;
                    default:
                        return carOffBitmap;
                }
            // Reached by any device state that is not 11, 5 or 7, including codes never seen
            // before, so an unknown state always shows the grey tint.
            default://inactive
                switch (point.getVehicleType()) {
                    case 0://car
                        return carInactiveBitmap;
                    case 2://bike
                        return bikeInactiveBitmap;
                    case 3://personal
                        return personalInactiveBitmap;
                    case 1://truck
                        return truckInactiveBitmap;
                    case 4://train
                        return trainInactiveBitmap;
                    case 5://bus
                        return busInactiveBitmap;
                    case 6://e-rickshaw
                        return eRickshawInactiveBitmap;
                    case 7://ambulance
                        return ambulanceInactiveBitmap;
                    case 8://tanker
                        return tankerInactiveBitmap;
                    case 10://tractor
                        return tractorInactiveBitmap;
                    case 11://crane
                        return craneInactiveBitmap;
                    default:
                        return carInactiveBitmap;
                }
        }
    }

    /**
     * Uses the same state-then-type selection as getMarkerIconWithoutLabel, but the type comes
     * from the device's category string. There is no watch check and no expired icon. Example:
     * category "subway" with state 11 maps to type 4 and returns trainOnBitmap. Category "Truck"
     * matches no case in getVehicleType, becomes 0 and returns carOnBitmap.
     */
    public Bitmap getMarkerIconForListNew(DevicesResponse devicesResponse) {
        int vehicleType = 0;
        // getVehicleType switches on the string, and a Java string switch throws
        // NullPointerException on null. This guard therefore sends a missing category to the car
        // default instead.
        if(devicesResponse.getCategory() != null) {
            vehicleType = getVehicleType(devicesResponse.getCategory());
        }

        // Device state codes are read with the same mapping as for TrackerData: 11 on, 5 idle, 7
        // off, everything else inactive.
        switch (devicesResponse.getDeviceState()) {
            case 11://on
                switch (vehicleType) {
                    case 0://car
                        return carOnBitmap;
                    case 2://bike
                        return bikeOnBitmap;
                    case 3://personal
                        return personalActiveBitmap;
                    case 1://truck
                        return truckOnBitmap;
                    case 4://train
                        return trainOnBitmap;
                    case 5://bus
                        return busOnBitmap;
                    case 6://e-rickshaw
                        return eRickshawOnBitmap;
                    case 7://ambulance
                        return ambulanceOnBitmap;
                    case 8://tanker
                        return tankerOnBitmap;
                    case 10://tractor
                        return tractorOnBitmap;
                    case 11://crane
                        return craneOnBitmap;
                    default:
                        return carOnBitmap;
                }
            case 5://idle
                switch (vehicleType) {
                    case 0://car
                        return carIdleBitmap;
                    case 2://bike
                        return bikeIdleBitmap;
                    case 3://personal
                        return personalIdleBitmap;
                    case 1://truck
                        return truckIdleBitmap;
                    case 4://train
                        return trainIdleBitmap;
                    case 5://bus
                        return busIdleBitmap;
                    case 6://e-rickshaw
                        return eRickshawIdleBitmap;
                    case 7://ambulance
                        return ambulanceIdleBitmap;
                    case 8://tanker
                        return tankerIdleBitmap;
                    case 10://tractor
                        return tractorIdleBitmap;
                    case 11://crane
                        return craneIdleBitmap;
                    default:
                        return carIdleBitmap;
                }
            case 7://off
                switch (vehicleType) {
                    case 0://car
                        return carOffBitmap;
                    case 2://bike
                        return bikeOffBitmap;
                    case 3://personal
                        return personalOffBitmap;
                    case 1://truck
                        return truckOffBitmap;
                    case 4://train
                        return trainOffBitmap;
                    case 5://bus
                        return busOffBitmap;
                    case 6://e-rickshaw
                        return eRickshawOffBitmap;
                    case 7://ambulance
                        return ambulanceOffBitmap;
                    case 8://tanker
                        return tankerOffBitmap;
                    case 10://tractor
                        return tractorOffBitmap;
                    case 11://crane
                        return craneOffBitmap;
                    default:
                        return carOffBitmap;
                }
            // Any state other than 11, 5 or 7 returns the inactive tint of the mapped type.
            default://inactive
                switch (vehicleType) {
                    case 0://car
                        return carInactiveBitmap;
                    case 2://bike
                        return bikeInactiveBitmap;
                    case 3://personal
                        return personalInactiveBitmap;
                    case 1://truck
                        return truckInactiveBitmap;
                    case 4://train
                        return trainInactiveBitmap;
                    case 5://bus
                        return busInactiveBitmap;
                    case 6://e-rickshaw
                        return eRickshawInactiveBitmap;
                    case 7://ambulance
                        return ambulanceInactiveBitmap;
                    case 8://tanker
                        return tankerInactiveBitmap;
                    case 10://tractor
                        return tractorInactiveBitmap;
                    case 11://crane
                        return craneInactiveBitmap;
                    default:
                        return carInactiveBitmap;
                }
        }
    }

    /**
     * Chooses a stored device's icon without reading any device state. An expired subscription
     * wins. Otherwise the time since the last update picks the inactive icon (a day or more) or
     * the off icon (less). When the last update is null, lastUpdatedInMillis stays 0, the gap
     * equals the current epoch time and the device shows as inactive.
     */
    public Bitmap getMarkerIconForList(DevicesRealm devicesRealm) {
        long currentTimeInMillis, lastUpdatedInMillis = 0;
        currentTimeInMillis = System.currentTimeMillis();
        if(devicesRealm.getLastUpdate() != null) {
            // The result is subtracted from System.currentTimeMillis, so it is treated as epoch
            // milliseconds. A value in seconds would make almost every device look inactive.
            lastUpdatedInMillis = CommonMethods.convertTrackerTimeToUnix(devicesRealm.getLastUpdate());
        }
        int vehicleType = 0;
        // vehicleType stays 0 when the category is null, so such a device is handled in the car
        // case below.
        if(devicesRealm.getCategory() != null) {
            vehicleType = getVehicleType(devicesRealm.getCategory());
        }

        // not updated for a day (86400 seconds) counts as inactive
        switch (vehicleType) {
            case 0://car
                // The expired check runs before the time check, so an expired device shows the
                // expired icon however recent its last update is.
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return carExpiredBitmap;
                } else {
                    // Example: a last update 3 hours ago gives 10,800,000 ms, which becomes 10,800
                    // s after the division. That is below 86400, so carOffBitmap is returned. A
                    // last update in the future makes diff negative and also returns the off icon.
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    // The division truncates, so 86,399,999 ms becomes 86,399 s and still counts
                    // as off. The inactive icon starts at exactly 86,400,000 ms, one full day.
                    if(diff >= 86400) {
                        return carInactiveBitmap;
                    } else
                        return carOffBitmap;
                }
            case 2://bike
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return bikeExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return bikeInactiveBitmap;
                    } else
                        return bikeOffBitmap;
                }
            case 3://personal
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return personalExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return personalInactiveBitmap;
                    } else
                        return personalOffBitmap;
                }
            case 1://truck
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return truckExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return truckInactiveBitmap;
                    } else
                        return truckOffBitmap;
                }
            case 4://train
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    // Train and the types after it have no expired bitmap of their own. An expired
                    // device of any of these types therefore returns carExpiredBitmap, while its
                    // live icons stay type-specific.
                    return carExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return trainInactiveBitmap;
                    } else
                        return trainOffBitmap;
                }
            case 5://bus
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return carExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return busInactiveBitmap;
                    } else
                        return busOffBitmap;
                }
            case 6://e-rickshaw
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return carExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return eRickshawInactiveBitmap;
                    } else
                        return eRickshawOffBitmap;
                }
            case 7://ambulance
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return carExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return ambulanceInactiveBitmap;
                    } else
                        return ambulanceOffBitmap;
                }
            case 8://tanker
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return carExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return tankerInactiveBitmap;
                    } else
                        return tankerOffBitmap;
                }
            case 10://tractor
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return carExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return tractorInactiveBitmap;
                    } else
                        return tractorOffBitmap;
                }
            case 11://crane
                if(expiredIdsList.contains(devicesRealm.getId())) {
                    return carExpiredBitmap;
                } else {
                    long diff = currentTimeInMillis - lastUpdatedInMillis;
                    diff /= 1000;
                    if(diff >= 86400) {
                        return craneInactiveBitmap;
                    } else
                        return craneOffBitmap;
                }
            default:
                return carInactiveBitmap;
        }
    }

    /**
     * Maps a category string to the integer type codes used by the lookup switches. Matching is
     * exact and case-sensitive, and any unmatched string, including "car" itself, returns 0.
     * "subway" maps to the train code 4 and "steam" to the crane code 11. Callers must not pass
     * null, because a string switch throws NullPointerException on it.
     */
    private int getVehicleType(String category) {
        switch (category) {
            case "truck":
                return 1;
            case "tractor":
                return 10;
            case "tanker":
                return 8;
            case "bike":
                return 2;
            case "bus":
                return 5;
            case "subway":
                return 4;
            case "personal":
                return 3;
            case "erickshaw":
                return 6;
            case "ambulance":
                return 7;
            case "steam":
                return 11;
            default://car
                return 0;
        }
    }

    /**
     * Collects the id of every device RealmManager lists whose id, as a decimal string, is a key
     * of the expiry map. The map's Long values are never read. Example: key "42" matches a device
     * with id 42 through String.valueOf(42), and a device with no key is left out. The list keeps
     * the device list's order, and a device listed twice is added twice.
     */
    private ArrayList<Integer> getSubscriptionExpiredVehicleIds(HashMap<String, Long> expiryDetailsMap) {
        ArrayList<Integer> expiredIds = new ArrayList<>();
        for (DevicesResponse device : RealmManager.getInstance().getDeviceArrayList()) {
            if (expiryDetailsMap.containsKey(String.valueOf(device.getId())))
                expiredIds.add(device.getId());
        }
        // An empty device list or an empty expiry map gives an empty list. Then every contains
        // check in getMarkerIconForList is false and no device shows as expired.
        return expiredIds;
    }

}
