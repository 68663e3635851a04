/*
 * Shows a RecyclerView list of tracked vehicles and turns taps on a row into a single or multiple
 * vehicle selection kept in SessionManager. Each bind looks up the device's TrackerData through
 * RealmManager and colours the row by whether that device id is in the saved selection. It then
 * fills in the name, status icon, colours, update time, address and last ignition time in
 * setAdditionalStateView. A tap goes to setUpMapForSingleVehicle or setUpMapForMultipleVehicle,
 * depending on the session's multiple-selection flag, and a long press first turns that flag on.
 * Both selection paths save the id list as JSON, set BoltMainActivity.shouldClearMap and call the
 * delegate's selectionUpdated.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TimeDifference;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.SetUpMapEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.VehicleSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.DevicesRealm;

import io.realm.RealmList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class BoltAddEditVehiclesAdapter extends RecyclerView.Adapter<BoltAddEditVehiclesAdapter.ItemViewHolder> {

    /**
     * Used for resources, colours, toasts and the input method service.
     */
    private Context mContext;
    /**
     * Device rows the adapter draws. The list passed in is stored as is, so getItemCount and every
     * bind read its current size and contents.
     */
    private RealmList<DevicesRealm> devicesList;
    /**
     * Told through selectionUpdated after every tap or long press, even when the tapped device has
     * no tracker data.
     */
    private VehicleSelectedDelegate delegate;
    /**
     * Holds the selected device id list and the multiple-selection flag, which every bind and tap
     * reads and every tap may change.
     */
    private SessionManager mSessionManager;

    public BoltAddEditVehiclesAdapter(Context context, RealmList<DevicesRealm> devicesRealms, VehicleSelectedDelegate delegate) {
        this.mContext = context;
        this.devicesList = devicesRealms;
        this.delegate = delegate;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_row_vehicle_info, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Null when no tracker exists for this device id. The listeners below capture this value,
        // and in the null case a tap shows a toast instead of changing the selection.
        final TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(devicesList.get(position).getId());

        ArrayList<Integer> selectedDeviceIdList = mSessionManager.getSelectedDeviceIdList();
        // Above 100 devices the last ignition text and the layoutNothing bar are hidden. Both
        // branches set visibility explicitly because a recycled holder keeps whatever the previous
        // row left.
        if (mSessionManager.getDeviceCount() > 100) {
            holder.lastIgnitionTimeUpdate.setVisibility(View.GONE);
            holder.layoutNothing.setVisibility(View.GONE);
        } else {
            holder.lastIgnitionTimeUpdate.setVisibility(View.VISIBLE);
            holder.layoutNothing.setVisibility(View.VISIBLE);
        }

        // A row shows as highlighted only while multiple selection is on. In single mode every row
        // gets the deselected colour, even the one in the saved list.
        if (mSessionManager.isMultipleSelectionAllowed()) {
            if (selectedDeviceIdList.contains(devicesList.get(position).getId())) {
                updateViewForSelectedVehicle(holder);
            } else {
                updateViewForDeSelectedVehicle(holder);
            }
        } else {
            updateViewForDeSelectedVehicle(holder);
        }

        setAdditionalStateView(holder, trackerData, position);

        // Lets a long address scroll inside its TextView.
        holder.address.setMovementMethod(new ScrollingMovementMethod());

        // Each clickable area of the row gets the same tap handling. The flag is read at tap time,
        // not at bind time, so a mode change made by another row takes effect without a rebind.
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSessionManager.isMultipleSelectionAllowed()) {
                    setUpMapForMultipleVehicle(view, trackerData, holder);
                } else {
                    setUpMapForSingleVehicle(view, trackerData, holder);
                }
            }
        });

        holder.item_view_linear.setOnClickListener(new View.OnClickListener() {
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

        holder.layoutVehicleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSessionManager.isMultipleSelectionAllowed()) {
                    setUpMapForMultipleVehicle(view, trackerData, holder);
                } else {
                    setUpMapForSingleVehicle(view, trackerData, holder);
                }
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

        setOnLongClickListener(holder, trackerData);

    }

    /**
     * Deselected rows use the lightBlack colour resource, while selected rows use the fixed colour
     * set in updateViewForSelectedVehicle.
     */
    private void updateViewForDeSelectedVehicle(ItemViewHolder holder) {
        holder.frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightBlack));
    }

    /**
     * Each long press turns multiple selection on and then toggles this vehicle through the
     * multiple path, so it builds on the list already saved. For example, with a single-mode
     * selection of [5], a long press on 7 gives [5, 7]; a long press on 5 instead gives [] and
     * turns the flag back off. Returning true consumes the press, so the view's ordinary click
     * listener does not also fire.
     */
    private void setOnLongClickListener(final ItemViewHolder holder, final TrackerData trackerData) {
        holder.frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mSessionManager.setIsMultipleSelectionAllowed(true);
                setUpMapForMultipleVehicle(view, trackerData, holder);
                return true;
            }
        });

        holder.item_view_linear.setOnLongClickListener(new View.OnLongClickListener() {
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

        holder.layoutVehicleText.setOnLongClickListener(new View.OnLongClickListener() {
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
     * Parses a last ignition timestamp in yyyy-MM-dd HH:mm:ss, read as UTC, and returns
     * TimeDifference's text for the gap to now. Any failure, such as a string in another format,
     * returns N/A instead of throwing.
     */
    private String updateLastIgnitionTime(String lastIgnitionTime) {
        String timeDiffString;
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date lastIgnitionDate = formatter.parse(lastIgnitionTime);

            long lastIgnitionTimeLong = lastIgnitionDate.getTime();
            TimeDifference diff = new TimeDifference(System.currentTimeMillis(), lastIgnitionTimeLong, false);
            timeDiffString = diff.getDifferenceString();
        } catch (Exception e) {
            timeDiffString = "N/A";
            e.printStackTrace();
        }

        return timeDiffString;
    }

    /**
     * Replaces the whole saved selection with just this device's id; for example, a saved [5, 9]
     * becomes [7] when device 7 is tapped. It then marks the map for clearing and posts
     * SET_UP_MAP_IF_NEEDED on the default EventBus.
     */
    private void setUpMapForSingleVehicle(View view, TrackerData trackerData, ItemViewHolder holder) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden first, using the tapped view's window token.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        ArrayList<Integer> deviceIdList = new ArrayList<>();
        if (trackerData != null) {
            deviceIdList.add(trackerData.getDeviceid());
            mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(deviceIdList));
            BoltMainActivity.shouldClearMap = true;
            EventBus.getDefault().post(new SetUpMapEvent(MyConstants.SET_UP_MAP_IF_NEEDED));
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_device_not_available), Toast.LENGTH_SHORT).show();
        }

        // Runs whether or not tracker data was found.
        delegate.selectionUpdated();
    }

    /**
     * Toggles this device in the saved list without posting a map event. An id not yet in the list
     * is added and the row highlighted; an id already there is removed and the row gets the
     * deselected colour. For example, with [5, 7] saved, tapping 7 gives [5]; tapping 5 then gives
     * [], which turns multiple selection off, so later taps use the single path.
     */
    private void setUpMapForMultipleVehicle(View view, TrackerData trackerData, ItemViewHolder holder) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        ArrayList<Integer> selectedDeviceIdList = mSessionManager.getSelectedDeviceIdList();
        if (trackerData != null) {
            int index;
            if (!selectedDeviceIdList.contains(trackerData.getDeviceid())) {
                selectedDeviceIdList.add(trackerData.getDeviceid());
                updateViewForSelectedVehicle(holder);
            } else {
                // Removing at the index found by indexOf keeps the removal positional, so the
                // device id value is never read as a list position.
                index = selectedDeviceIdList.indexOf(trackerData.getDeviceid());
                selectedDeviceIdList.remove(index);
                updateViewForDeSelectedVehicle(holder);
            }

            if (selectedDeviceIdList.size() == 0) {
                mSessionManager.setIsMultipleSelectionAllowed(false);
            }
            // Saved even when empty, so the next bind finds no rows to highlight.
            mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(selectedDeviceIdList));

            BoltMainActivity.shouldClearMap = true;
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_device_not_available), Toast.LENGTH_SHORT).show();
        }

        delegate.selectionUpdated();
    }

    private void updateViewForSelectedVehicle(ItemViewHolder holder) {
        holder.frameLayout.setBackgroundColor(Color.parseColor("#3a3a5e"));
    }

    /**
     * Takes the row's state from tracker data when present, and otherwise from the device's own
     * last update. Staleness is measured in whole seconds from the current time.
     */
    private void setAdditionalStateView(ItemViewHolder holder, TrackerData trackerData, int position) {
        holder.textVehicleName.setText(devicesList.get(position).getName());

        long currentTime = System.currentTimeMillis();
        // Without tracker data only staleness is known. With no last update the row shows offline
        // with N/A texts, and the address is N/A in every sub-case.
        if (trackerData == null) {
            if (devicesList.get(position).getLastUpdate() != null) {
                long timeUnix = BoltCommonMethods.getUnix(devicesList.get(position).getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                // For example, a last update 25 hours ago gives 90000 seconds, at least 86400, so
                // the row shows offline; one 2 hours ago gives 7200 and shows inactive.
                long differenceInSecond = (currentTime - timeUnix) / 1000;
                // no update for a day or more counts as offline
                if (differenceInSecond >= 86400) {
                    holder.lastIgnitionTimeUpdate.setBackgroundResource(R.drawable.bg_text_rounded_gray_corner_transparent);
                    holder.layoutNothing.setBackgroundColor(Color.parseColor("#727272"));
                    holder.imgVehicleState.setImageResource(R.drawable.ic_offline);
                    holder.address.setText("N/A");
                } else {
                    holder.lastIgnitionTimeUpdate.setBackgroundResource(R.drawable.bg_text_rounded_red_corner_transparent);
                    holder.layoutNothing.setBackgroundColor(Color.parseColor("#c62654"));
                    holder.imgVehicleState.setImageResource(R.drawable.ic_inactive);
                    holder.address.setText("N/A");
                }


                // The update text is set in both the stale and the recent case.
                TimeDifference diff = new TimeDifference(currentTime, timeUnix, true);
                String timeDiffString = diff.getDifferenceString();

                holder.vehicleUpdateTime.setText(mContext.getString(R.string.text_updated) + " " + timeDiffString);
            } else {
                holder.lastIgnitionTimeUpdate.setBackgroundResource(R.drawable.bg_text_rounded_gray_corner_transparent);
                holder.layoutNothing.setBackgroundColor(Color.parseColor("#727272"));
                holder.imgVehicleState.setImageResource(R.drawable.ic_offline);


                holder.vehicleUpdateTime.setText("N/A");
                holder.address.setText("N/A");
            }
        } else {
            // With tracker data, a fix at least a day old shows offline regardless of other state.
            // Otherwise deactivated comes before ignition, and ignition off shows inactive.
            long timeUnix = trackerData.getTimeUnix();

            long differenceInSecond = (currentTime - timeUnix) / 1000;
            if (differenceInSecond >= 86400) {
                holder.lastIgnitionTimeUpdate.setBackgroundResource(R.drawable.bg_text_rounded_gray_corner_transparent);
                holder.layoutNothing.setBackgroundColor(Color.parseColor("#727272"));
                holder.imgVehicleState.setImageResource(R.drawable.ic_offline);
            } else {
                if (trackerData.isDeactivated()) {
                    holder.imgVehicleState.setImageResource(R.drawable.ic_deactivated);
                    holder.lastIgnitionTimeUpdate.setBackgroundResource(R.drawable.bg_text_rounded_purple_corner_transparent);
                    holder.layoutNothing.setBackgroundColor(Color.parseColor("#FF958EED"));
                } else if (trackerData.isIgnition()) {
                    // A zero last idle time skips the idle check and shows active. For example,
                    // with speed 0, a fix at 100000 ms and last idle at 20000 ms, the gap is 80
                    // seconds, over 60, so the row shows idle; with last idle at 50000 ms the gap
                    // is 50 seconds and the row stays active.
                    if (trackerData.getLastIdleTime() != 0) {
                        // stopped with ignition on for over a minute counts as idle
                        if ((trackerData.getSpeed() == 0) && (((timeUnix) - trackerData.getLastIdleTime()) / 1000) > 60) {
                            holder.lastIgnitionTimeUpdate.setBackgroundResource(R.drawable.bg_text_rounded_yellow_corner_transparent);
                            holder.layoutNothing.setBackgroundColor(Color.parseColor("#C9AC00"));
                            holder.imgVehicleState.setImageResource(R.drawable.ic_vehicle_idle);
                        } else {
                            holder.lastIgnitionTimeUpdate.setBackgroundResource(R.drawable.bg_text_rounded_green_corner_transparent);
                            holder.layoutNothing.setBackgroundColor(Color.parseColor("#30AE9F"));
                            holder.imgVehicleState.setImageResource(R.drawable.ic_active);
                        }
                    } else {
                        holder.lastIgnitionTimeUpdate.setBackgroundResource(R.drawable.bg_text_rounded_green_corner_transparent);
                        holder.layoutNothing.setBackgroundColor(Color.parseColor("#30AE9F"));
                        holder.imgVehicleState.setImageResource(R.drawable.ic_active);
                    }
                } else {
                    holder.lastIgnitionTimeUpdate.setBackgroundResource(R.drawable.bg_text_rounded_red_corner_transparent);
                    holder.layoutNothing.setBackgroundColor(Color.parseColor("#c62654"));
                    holder.imgVehicleState.setImageResource(R.drawable.ic_inactive);
                }
            }

            TimeDifference diff = new TimeDifference(currentTime, timeUnix, true);
            String timeDiffString = diff.getDifferenceString();

            holder.vehicleUpdateTime.setText(mContext.getString(R.string.text_updated) + " " + timeDiffString);

            // A non-empty geofence name for the tracker's coordinates replaces the street address.
            String geofenceName = BoltCommonMethods.showGeofenceNameForAddress(trackerData.getLatitude(), trackerData.getLongitude());
            if (!geofenceName.isEmpty()) {
                holder.address.setText(geofenceName);
            } else {
                holder.address.setText(trackerData.getAddress());
            }
        }

        // The ignition text always comes from the device record, whether or not tracker data
        // exists.
        if (devicesList.get(position).getLastIgnitionTime() == null) {
            holder.lastIgnitionTimeUpdate.setText("N/A");
        } else {
            holder.lastIgnitionTimeUpdate.setText(updateLastIgnitionTime(devicesList.get(position).getLastIgnitionTime()));
        }
    }

    @Override
    public int getItemCount() {
        return devicesList.size();
    }

    /**
     * Row holder whose view fields ButterKnife fills in the constructor from the row layout's ids.
     * The fields are package-visible so the binding class can assign them directly.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_vehicleName)
        TextView textVehicleName;

        @BindView(R.id.text_vehicleLastUpdateTime)
        TextView vehicleUpdateTime;

        @BindView(R.id.img_vehicleState)
        ImageView imgVehicleState;

        @BindView(R.id.item_view)
        LinearLayout item_view;

        @BindView(R.id.layout_nothing)
        LinearLayout layoutNothing;

        @BindView(R.id.item_view_linear)
        LinearLayout item_view_linear;

        @BindView(R.id.layout_vehicleText)
        LinearLayout layoutVehicleText;

        @BindView(R.id.text_lastIgnitionTimeUpdate)
        TextView lastIgnitionTimeUpdate;

        @BindView(R.id.frameLayout)
        FrameLayout frameLayout;

        @BindView(R.id.text_vehicleListAddress)
        TextView address;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
