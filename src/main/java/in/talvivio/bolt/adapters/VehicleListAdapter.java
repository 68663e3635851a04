/*
 * Fills a RecyclerView list of tracked devices, one row for each entry in devicesList. Each entry
 * is combined with the tracker record that RealmManager returns for its id, and the row shows
 * distance, speed, GPS and network icons, a status icon, update time, address and last ignition
 * time. Taps and long presses update the selected device ids saved in SessionManager: they either
 * replace them with one device or toggle the device in a multi-selection, and then notify the
 * delegate. While attached to a RecyclerView, the adapter listens on the default EventBus for
 * address events and redraws the matching row.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import in.talvivio.bolt.GetMarkerIcon;
import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TimeDifference;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.DeviceListAddressEvent;
import in.talvivio.bolt.eventBus.SetUpMapEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.VehicleSelectedDelegate;
import in.talvivio.bolt.managers.DeviceRealmManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * The caller's list is stored by reference, not copied. Row positions used in onBindViewHolder
     * and getIndex are positions in that list, so any change to it needs a matching notify call.
     */
    private ArrayList<DevicesResponse> devicesList;

    private SessionManager mSessionManager;
    private VehicleSelectedDelegate delegate;
    private GetMarkerIcon getMarkerIcon;

    public VehicleListAdapter(Context context, ArrayList<DevicesResponse> devicesList, VehicleSelectedDelegate delegate) {
        this.mContext = context;
        this.devicesList = devicesList;
        this.delegate = delegate;
        // SessionManager holds the selected device ids and the multi-selection flag, which the
        // bind code and every click handler read and write.
        mSessionManager = SessionManager.getInstance(mContext);
        getMarkerIcon = new GetMarkerIcon(mContext);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registering lets onEvent receive DeviceListAddressEvent. It must stay paired with the
        // unregister in onDetachedFromRecyclerView, or the bus keeps a reference to this adapter.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_list,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // The tracker record can be null for a device with no stored data. Each use of trackerData
        // in this class is guarded by a null check.
        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(devicesList.get(position).getId());
        ArrayList<Integer> selectedDeviceIdList = mSessionManager.getSelectedDeviceIdList();
        if (trackerData != null) {
            // Example: a total distance of 12345 gives pointKm 12.345, which the one-decimal
            // pattern shows as "12.3 km".
            double pointKm = trackerData.getTotalDistance() / 1000.0;
            holder.text_vehiclePrevOdo.setText(new DecimalFormat("##.#").format(pointKm) + " km");

            String totalKm = "0 km";
            // Computes the distance since the previous odometer reading. With prevOdometer
            // "10000", prevKm is 12.345 − 10 = 2.345, shown as "2.3 km". A result of zero or less
            // keeps "0 km", and a null or empty reading shows "N/A". parseDouble throws on a
            // non-numeric reading.
            if (trackerData.getPrevOdometer() != null && !trackerData.getPrevOdometer().isEmpty()) {

                double prevKm = pointKm - (Double.parseDouble(trackerData.getPrevOdometer()) / 1000);
                if (prevKm > 0)
                    totalKm = new DecimalFormat("##.# km").format(prevKm);
            } else {
                totalKm = "N/A";
            }

            holder.text_vehicleTotalDist.setText(totalKm);
            // Speed is converted from knots and formatted with up to two decimals, with "kmph"
            // appended and no space before it.
            holder.text_vehicleCurrentSpeed.setText(new
                    DecimalFormat("###.##").format(BoltCommonMethods.convertKnotsToKmph(trackerData.getSpeed())) + "kmph");

            // ic_gps is shown only when the record is valid and RealmManager also reports a valid
            // fix for the device; any other case gets ic_gps_red.
            if (trackerData.isValid () && RealmManager.getInstance ().isGPSFixValid (trackerData.getDeviceid ())) {
                holder.img_vehicleGPSState.setImageResource(R.drawable.ic_gps);
            } else {
                holder.img_vehicleGPSState.setImageResource(R.drawable.ic_gps_red);
            }

            // matches takes a regular expression, but "online" has no special characters. It must
            // match the whole status, so this is an exact, case-sensitive comparison.
            if (trackerData.getStatus () != null && trackerData.getStatus ().matches ("online")) {
                holder.img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_on);
            } else {
                holder.img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_off);
            }
        } else {
            // Without a record, the row shows zero values, the red GPS icon and the network-off
            // icon.
            holder.text_vehiclePrevOdo.setText("0 km");
            holder.text_vehicleTotalDist.setText("0 km");
            holder.text_vehicleCurrentSpeed.setText("0 kmph");
            holder.img_vehicleGPSState.setImageResource(R.drawable.ic_gps_red);
            holder.img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_off);
        }

        // Backgrounds are set only while multi-selection is on. Ids in the saved list get the gray
        // background and all others get the white one.
        if (mSessionManager.isMultipleSelectionAllowed()) {
            if (selectedDeviceIdList.contains(devicesList.get(position).getId())) {
                updateViewForSelectedVehicle(holder);
            } else {
                updateViewForDeSelectedVehicle(holder);
            }
        }

        // Fills the name, update time, status icon, address and ignition time.
        setAdditionalStateView(holder, trackerData, position);

        // Each listener captures this bind's trackerData. A click therefore acts on the record as
        // it was when the row was last bound.
        holder.vehicleUpdateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSessionManager.isMultipleSelectionAllowed()) {
                    setUpMapForMultipleVehicle(view, trackerData, holder);
                } else {
                    setUpMapForSingleVehicle(view, trackerData, holder);
                }
            }
        });

        // The card, name, update time and address all route to the same two handlers. The
        // multi-selection flag is read at click time, not bind time.
        holder.card_mainList.setOnClickListener(view -> {
            if (mSessionManager.isMultipleSelectionAllowed()) {
                setUpMapForMultipleVehicle(view, trackerData, holder);
            } else {
                setUpMapForSingleVehicle(view, trackerData, holder);
            }
        });

        holder.textVehicleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSessionManager.isMultipleSelectionAllowed()) {
                    setUpMapForMultipleVehicle(view, trackerData, holder);
                } else {
                    setUpMapForSingleVehicle(view, trackerData, holder);
                }
            }
        });

        holder.vehicleUpdateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSessionManager.isMultipleSelectionAllowed()) {
                    setUpMapForMultipleVehicle(view, trackerData, holder);
                } else {
                    setUpMapForSingleVehicle(view, trackerData, holder);
                }
            }
        });

        holder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSessionManager.isMultipleSelectionAllowed()) {
                    setUpMapForMultipleVehicle(view, trackerData, holder);
                } else {
                    setUpMapForSingleVehicle(view, trackerData, holder);
                }
            }
        });

        // Long presses are wired separately because they switch multi-selection on before
        // toggling.
        setOnLongClickListener(holder, trackerData);
    }

    /**
     * A long press on the name, update time or address turns multi-selection on, then toggles this
     * device in the saved list. That list may already hold the device chosen by an earlier single
     * tap, in which case the press removes it. Returning true consumes the event, so no click
     * follows. The card itself gets no long-press listener here.
     */
    private void setOnLongClickListener(ItemViewHolder holder, TrackerData trackerData) {
        holder.vehicleUpdateTime.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mSessionManager.setIsMultipleSelectionAllowed(true);
                setUpMapForMultipleVehicle(view, trackerData, holder);
                return true;
            }
        });

        holder.textVehicleName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mSessionManager.setIsMultipleSelectionAllowed(true);
                setUpMapForMultipleVehicle(view, trackerData, holder);
                return true;
            }
        });

        holder.vehicleUpdateTime.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mSessionManager.setIsMultipleSelectionAllowed(true);
                setUpMapForMultipleVehicle(view, trackerData, holder);
                return true;
            }
        });

        holder.address.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mSessionManager.setIsMultipleSelectionAllowed(true);
                setUpMapForMultipleVehicle(view, trackerData, holder);
                return true;
            }
        });
    }

    /**
     * Single selection replaces the saved list with one holding only this device. It then sets the
     * map-clear flag and posts a SetUpMapEvent with SET_UP_MAP_IF_NEEDED.
     */
    private void setUpMapForSingleVehicle(View view, TrackerData trackerData, ItemViewHolder holder) {


        // The soft keyboard is hidden first, using the tapped view's window token.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        ArrayList<Integer> selectedDeviceIds = new ArrayList<>();

        if (trackerData != null) {

            selectedDeviceIds.add(trackerData.getDeviceid());
            // The list is saved as a JSON array; for example, device 42 is saved as "[42]".
            mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(selectedDeviceIds));

            // Set the flag to clear map
            BoltMainActivity.shouldClearMap = true;
            EventBus.getDefault().post(new SetUpMapEvent(MyConstants.SET_UP_MAP_IF_NEEDED));
        } else {
            // Without a record nothing is saved and only a toast is shown. The delegate below is
            // still notified.
            Toast.makeText(mContext, mContext.getString(R.string.toast_device_not_available), Toast.LENGTH_SHORT).show();
        }

        // Runs whether or not a device was actually selected.
        delegate.selectionUpdated();

    }

    /**
     * Multi-selection toggles the device in the saved list and recolors the row at once, without
     * waiting for a rebind. Unlike the single case, no SetUpMapEvent is posted here; only the
     * map-clear flag is set.
     */
    private void setUpMapForMultipleVehicle(View view, TrackerData trackerData, ItemViewHolder holder) {


        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        ArrayList<Integer> selectedDeviceIds = mSessionManager.getSelectedDeviceIdList();
        if (trackerData != null) {

            if (!selectedDeviceIds.contains(trackerData.getDeviceid())) {
                // Example: with saved ids [3, 7], tapping device 5 gives [3, 7, 5] and a gray row.
                selectedDeviceIds.add(Integer.valueOf(trackerData.getDeviceid()));
                updateViewForSelectedVehicle(holder);
            } else {
                // remove(int) removes by position, so the position is looked up first. Tapping 7
                // in [3, 7, 5] removes index 1 and leaves [3, 5].
                int index = selectedDeviceIds.indexOf(trackerData.getDeviceid());
                selectedDeviceIds.remove(index);

                updateViewForDeSelectedVehicle(holder);
            }

            // Deselecting the last device ends multi-selection, so later taps go back to single
            // selection.
            if (selectedDeviceIds.size() == 0) {
                mSessionManager.setIsMultipleSelectionAllowed(false);
            }

            mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(selectedDeviceIds));

            // Set the flag to clear map
            BoltMainActivity.shouldClearMap = true;
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_device_not_available), Toast.LENGTH_SHORT).show();
        }

        delegate.selectionUpdated();

    }

    private void updateViewForSelectedVehicle(ItemViewHolder holder) {
        holder.card_mainList.setBackgroundResource(R.drawable.bg_rounded_gray_vehicle_list);
    }

    private void updateViewForDeSelectedVehicle(ItemViewHolder holder) {
        holder.card_mainList.setBackgroundResource(R.drawable.bg_rounded_white_vehicle_list);
    }

    /**
     * Without a tracker record, the name, update time, status icon and address come from the
     * device entry; otherwise the record supplies them. The ignition time is always read from
     * DeviceRealmManager.
     */
    private void setAdditionalStateView(ItemViewHolder holder, TrackerData trackerData, int position) {
        holder.textVehicleName.setText(devicesList.get(position).getName());

        long currentTime = System.currentTimeMillis();

        if (trackerData == null) {
            holder.address.setText("N/A");


            if (devicesList.get(position).getLastUpdate() != null) {
                // The last-update string is parsed with a pattern that includes milliseconds and a
                // numeric zone offset.
                long timestamp = BoltCommonMethods.getUnix(devicesList.get(position).getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                // The update-time text depends on the app_name string resource. One specific value
                // shows an absolute date-time as "dd-MM-yy HH:mm", and every other value shows a
                // difference from the current time.
                if (mContext.getResources().getString(R.string.app_name).equals("TrackNow Live")) {
                    String timeText = BoltCommonMethods.convertDate(timestamp, "dd-MM-yy HH:mm", false);
                    holder.vehicleUpdateTime.setText(timeText);
                } else {
                    TimeDifference diff = new TimeDifference(true, currentTime, timestamp);
                    String differenceText = diff.getDifferenceString();
                    holder.vehicleUpdateTime.setText(differenceText);
                }
            } else {
                holder.vehicleUpdateTime.setText("N/A");
            }

            // For one app_name value, the status icon is a drawable chosen by the age of the last
            // update. Any other value uses a bitmap from GetMarkerIcon.
            if (mContext.getResources().getString(R.string.app_name).equals("findMe Plus")) {
                holder.img_lastIgnitionState.setImageResource(getIgnitionStateIconForListMosfet(devicesList.get(position)));
            } else {
                holder.img_lastIgnitionState.setImageBitmap(getMarkerIcon.getMarkerIconForListNew(devicesList.get(position)));

                // Categories mapped to 3, 4, 6, 10 and 11 (personal, subway, erickshaw, tractor,
                // steam) keep the icon upright. Every other category, including unknown ones (0),
                // is turned −90 degrees. Rotation is set in both branches, so a recycled view
                // never keeps the previous row's angle.
                int type = getVehicleType(devicesList.get(position).getCategory());
                if (type == 3 || type == 4 || type == 6 || type == 10 || type == 11) {
                    holder.img_lastIgnitionState.setRotation(0f);
                } else {
                    holder.img_lastIgnitionState.setRotation(-90);
                }
            }
        } else {

            long timeUnix = trackerData.getTimeUnix();
            if (mContext.getResources().getString(R.string.app_name).equals("findMe Plus")) {
                holder.img_lastIgnitionState.setImageResource(getIgnitionStateIconMosfet(trackerData));
            } else {
                holder.img_lastIgnitionState.setImageBitmap(getMarkerIcon.getMarkerIcon(trackerData, false));

                // A null protocol becomes "" so that equals cannot throw. A record with protocol
                // "watch" stays upright whatever its category.
                String protocol = trackerData.getProtocol() != null ? trackerData.getProtocol() : "";
                int type = getVehicleType(devicesList.get(position).getCategory());
                if (type == 3 || type == 4 || type == 6 || type == 10 || type == 11 || protocol.equals("watch")) {
                    holder.img_lastIgnitionState.setRotation(0f);
                } else {
                    holder.img_lastIgnitionState.setRotation(-90);
                }
            }

            if (mContext.getResources().getString(R.string.app_name).equals("TrackNow Live")) {
                String timeText = BoltCommonMethods.convertDate(timeUnix, "dd-MM-yy HH:mm", false);
                holder.vehicleUpdateTime.setText(timeText);
            } else {
                TimeDifference diff = new TimeDifference(true, currentTime, timeUnix);
                String differenceText = diff.getDifferenceString();
                holder.vehicleUpdateTime.setText(differenceText);
            }

            // A geofence name for the position takes priority over the stored address. When both
            // are empty, the row shows "N/A".
            String emergencyNearbyAddress = BoltCommonMethods.showGeofenceNameForAddress(trackerData.getLatitude(), trackerData.getLongitude());
            if (!emergencyNearbyAddress.isEmpty()) {
                holder.address.setText(emergencyNearbyAddress);
            } else if (trackerData.getAddress() != null &&
                    !trackerData.getAddress().isEmpty()) {
                holder.address.setText(trackerData.getAddress());
            } else {

                holder.address.setText("N/A");
            }
        }

        // 0 means no last ignition time is known for this device
        long deviceLastIgnitionTime = DeviceRealmManager.getInstance().getLastIgnitionTime(devicesList.get(position).getId());
        if (deviceLastIgnitionTime == 0) {
            holder.lastIgnitionTimeUpdate.setText("N/A");
        } else {
            TimeDifference ignitionTimeDiff = new TimeDifference(false, System.currentTimeMillis(), deviceLastIgnitionTime);
            String ignitionDifferenceText = ignitionTimeDiff.getDifferenceString();
            holder.lastIgnitionTimeUpdate.setText(ignitionDifferenceText);
        }
    }

    /**
     * Picks a status icon from the age of the device's last update. An age of 24 hours or more
     * gives ic_offline, at least ONE_MINUTE (ten minutes) gives ic_deactivated, and anything newer
     * gives ic_inactive. With no last update, timeUnix stays 0, so the age equals the current time
     * and the result is ic_offline.
     */
    private int getIgnitionStateIconForListMosfet(DevicesResponse devicesResponse) {

        long timeUnix = 0;
        if (devicesResponse.getLastUpdate() != null) {
            timeUnix = BoltCommonMethods.getUnix(devicesResponse.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        }

        long currentTime = System.currentTimeMillis();
        long diff = currentTime - timeUnix;
        long ONE_DAY = TimeUnit.HOURS.toMillis(24);
        long ONE_MINUTE = TimeUnit.MINUTES.toMillis(10);

        if (diff >= ONE_DAY) {
            return R.drawable.ic_offline;
        } else {
            if (diff >= ONE_MINUTE) {
                return R.drawable.ic_deactivated;
            } else {
                return R.drawable.ic_inactive;
            }
        }
    }

    /**
     * Uses the same thresholds on the record's time, except that a recent record with ignition on
     * gives ic_active. Example: 5 minutes old with ignition on gives ic_active, while 3 hours old
     * gives ic_deactivated whatever the ignition.
     */
    private int getIgnitionStateIconMosfet(TrackerData trackerData) {
        long diff = System.currentTimeMillis() - trackerData.getTimeUnix();
        long ONE_DAY = TimeUnit.HOURS.toMillis(24);
        long ONE_MINUTE = TimeUnit.MINUTES.toMillis(10);

        if (diff >= ONE_DAY) {
            return R.drawable.ic_offline;
        } else {
            if (diff >= ONE_MINUTE) {
                return R.drawable.ic_deactivated;
            } else {
                if (trackerData.isIgnition()) {
                    return R.drawable.ic_active;
                } else {
                    return R.drawable.ic_inactive;
                }
            }
        }
    }

    /**
     * Maps a category name to a code that this class uses only to choose icon rotation. Matching
     * is case-sensitive, and null or unmatched names give 0. No name maps to 9.
     */
    private int getVehicleType(String type) {
        if (type == null) {
            return 0;
        } else {
            switch (type) {
                case "truck":
                    return 1;
                case "bike":
                    return 2;
                case "personal":
                    return 3;
                case "subway":
                    return 4;
                case "bus":
                    return 5;
                case "erickshaw":
                    return 6;
                case "ambulance":
                    return 7;
                case "tanker":
                    return 8;
                case "tractor":
                    return 10;
                case "steam":
                    return 11;
            }
        }

        return 0;
    }

    /**
     * The row count follows the list size directly.
     */
    public int getItemCount() {
        return devicesList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Unregisters before calling super, mirroring the registration in
        // onAttachedToRecyclerView.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceListAddressEvent event) {
        // getIndex returns −1 when no row has the event's device id, and that value is passed on
        // unchanged.
        int index = getIndex(event.getId());
        // The event is delivered on the main thread. The callback receives a row position and
        // redraws only that row.
        RealmManager.getInstance().updateTrackerAddress(Integer.parseInt(event.getId()), event.getStartAddress(), (updatedItem -> {
            notifyItemChanged(updatedItem);
        }), index);
    }

    /**
     * Scans the list and returns the first entry whose id equals the parsed device id. The string
     * is parsed on each iteration, so a non-numeric id throws NumberFormatException.
     */
    private int getIndex(String deviceId) {
        int index = -1;
        for (int i = 0; i < devicesList.size(); i++) {
            if ((devicesList.get(i).getId() == Integer.parseInt(deviceId))) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * The fields are non-private and non-final so the binding class can assign them and unbind can
     * null them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_vehicleName)
        TextView textVehicleName;
        @BindView(R.id.text_vehicleLastUpdateTime)
        TextView vehicleUpdateTime;
        @BindView(R.id.text_lastIgnitionTimeUpdate)
        TextView lastIgnitionTimeUpdate;
        @BindView(R.id.text_vehicleListAddress)
        TextView address;
        @BindView(R.id.text_vehicleTotalDist)
        TextView text_vehicleTotalDist;
        @BindView(R.id.text_vehicleCurrentSpeed)
        TextView text_vehicleCurrentSpeed;
        @BindView(R.id.text_vehiclePrevOdo)
        TextView text_vehiclePrevOdo;
        @BindView(R.id.img_lastIgnitionState)
        AppCompatImageView img_lastIgnitionState;
        @BindView(R.id.img_vehicleGPSState)
        AppCompatImageView img_vehicleGPSState;
        @BindView(R.id.img_vehicleNetworkState)
        AppCompatImageView img_vehicleNetworkState;
        @BindView(R.id.card_mainList)
        CardView card_mainList;

        ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, so a missing or mistyped view fails when
            // the row is created rather than when it is bound.
            ButterKnife.bind(this, itemView);
        }
    }
}
