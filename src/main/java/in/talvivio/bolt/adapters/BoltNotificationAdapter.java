/*
 * Shows received notifications, one row per NotificationResponse, with a message and icon picked
 * from the notification type and the name of its device, looked up through RealmManager. When the
 * adapter is attached, the coordinates of each ignition on and off notification are sent, keyed by
 * notification id, to AddressIntentService. Resolved addresses come back as AddressEvent through
 * EventBus, and onEvent writes each into the notification with that id and rebinds its row.
 * Binding the last row stores that notification's id and position in SessionManager. The adapter
 * stays registered with EventBus from construction or attachment until it is detached from its
 * RecyclerView.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.eventBus.AddressEvent;
import in.talvivio.bolt.helper.AddressIntentService;
import in.talvivio.bolt.helper.AddressPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltNotificationAdapter extends RecyclerView.Adapter<BoltNotificationAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Used by reference: onEvent changes the address of its items in place, so the caller's list
     * sees those changes.
     */
    private ArrayList<NotificationResponse> notificationList;
    private SessionManager mSessionManager;

    /**
     * Registers with EventBus at once, so address events can reach the adapter as soon as it
     * exists.
     */
    public BoltNotificationAdapter(Context context, ArrayList<NotificationResponse> notificationList) {
        this.mContext = context;
        this.notificationList = notificationList;
        mSessionManager = SessionManager.getInstance(mContext);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // EventBus throws if an object registers twice, so re-registration after a detach is
        // guarded; on the first attach the constructor has already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        ArrayList<AddressPojo> latLngArrayList = new ArrayList<>();
        // The service is started whenever the list is not empty, even if no ignition notification
        // was found and the extra list is empty.
        if (notificationList.size() > 0) {
            for (NotificationResponse notificationResponse : notificationList) {
                if (notificationResponse.getType().equals("ignitionOn") || notificationResponse.getType().equals("ignitionOff")) {
                    AddressPojo addressPojo = new AddressPojo();
                    // The id travels as text; onEvent turns it back into a long to find the row.
                    addressPojo.setId(String.valueOf(notificationResponse.getId()));
                    addressPojo.setStartLat(notificationResponse.getLatitude());
                    addressPojo.setStartLon(notificationResponse.getLongitude());
                    // The list index goes along with the id, though onEvent here finds the row by
                    // id through getListIndex.
                    addressPojo.setIndex(notificationList.indexOf(notificationResponse));
                    latLngArrayList.add(addressPojo);
                }
            }
            Intent intent = new Intent(mContext, AddressIntentService.class);
            intent.putParcelableArrayListExtra("address", latLngArrayList);
            mContext.startService(intent);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context. attachToRoot is false because RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_notification, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationResponse notificationResponse = notificationList.get(position);
        // Runs only when the row at the end of the list is bound, e.g. position 9 of 10 items.
        if (position == getItemCount() - 1) {
            mSessionManager.saveLastNotificationId(String.valueOf(notificationResponse.getId()));
            mSessionManager.saveLastNotificationPosition(position);
        }

        // Fetches the device by the notification's device id; its name goes into every message
        // below.
        DevicesResponse devicesResponse = RealmManager.getInstance().getParticularDeviceResponse(notificationResponse.getDeviceId());
        // Clears the views and returns, so a recycled holder shows nothing from the row it
        // showed before.
        if (devicesResponse == null) {
            holder.notificationText.setText("");
            holder.notificationTime.setText("");
            holder.add.setText("");
            holder.notificationIcon.setImageDrawable(null);
            return;
        }
        String msg = mContext.getString(R.string.text_notification_alert);
        // The same server time is formatted twice, as a 12-hour clock time with AM/PM and as
        // day-month-year. The date is shown above the time.
        String time = BoltCommonMethods.convertDate(notificationResponse.getServerTime(), "hh:mm a", false);
        String date = BoltCommonMethods.convertDate(notificationResponse.getServerTime(), "dd-MM-yyyy", false);
        holder.notificationTime.setText(date + "\n" + time);
        String msgIn = msg + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();

        // Cleared when absent so a recycled row shows no stale address; for ignition rows the
        // address arrives later through onEvent.
        if (notificationResponse.getAddress() != null)
            holder.add.setText(notificationResponse.getAddress());
        else
            holder.add.setText("");

        // Every case, the default included, replaces msgIn and sets the icon, so each recycled row
        // gets new text and a new image. An unlisted type gives "<type> alert" plus the text_for
        // string and the device name.
        switch (notificationResponse.getType()) {
            case "ignitionOn": {
                msgIn = mContext.getString(R.string.text_ignition_on_alert) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                // ignitionOn, deviceMoving, deviceOnline and deviceUnknown use ic_active;
                // ignitionOff, deviceStopped and deviceOffline use ic_inactive.
                holder.notificationIcon.setImageResource(R.drawable.ic_active);
                break;
            }
            case "ignitionOff": {
                msgIn = mContext.getString(R.string.text_ignition_off_alert) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_inactive);
                break;
            }
            case "deviceStopped": {
                msgIn = mContext.getString(R.string.text_device_stopped_alert) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_inactive);
                break;
            }
            case "deviceMoving": {
                msgIn = mContext.getString(R.string.text_device_moving_alert) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_active);
                break;
            }
            case "deviceOnline": {
                msgIn = mContext.getString(R.string.text_device_online_alert) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_active);
                break;
            }
            case "deviceOffline": {
                msgIn = mContext.getString(R.string.text_device_offline_alert) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_inactive);
                break;
            }
            case "deviceOverspeed": {
                // The icon is set before the speed is checked, so both message forms get the
                // overspeed icon.
                holder.notificationIcon.setImageResource(R.drawable.ic_overspeed);
                // The over-speed attribute is text holding a knots value. It is parsed, converted
                // to km/h and shown with at most one decimal by the ##.# pattern, e.g. 72.46
                // becomes 72.5. An empty value leaves the speed out of the message.
                if (!notificationResponse.getAttributes().getOverSpeed().isEmpty()) {
                    double speed = BoltCommonMethods.convertKnotsToKmph(Double.parseDouble(notificationResponse.getAttributes().getOverSpeed()));
                    DecimalFormat df = new DecimalFormat("##.#");
                    msgIn = "Overspeed alert ( " + df.format(speed) + " kmph )" + " generated for " + devicesResponse.getName();
                } else
                    msgIn = "Overspeed alert generated for " + devicesResponse.getName();
                break;
            }
            case "watchRemoval": {
                msgIn = mContext.getString(R.string.text_watch_removal_alert) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_powercut_alarm);
                break;
            }
            case "watchLowBattery": {
                msgIn = mContext.getString(R.string.text_watch_low_batt_alert) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_low_battery);
                break;
            }
            case "deviceUnknown": {
                msgIn = mContext.getString(R.string.text_device_unknown_alert) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_active);
                break;
            }
            case "alarm": {
                String alarmType = notificationResponse.getAttributes().getAlarmType();
                if (alarmType != null) {
                    // Upper-cases only the first letter, so "overspeed" gives "Overspeed alert for
                    // <name>". Branches below that set neither icon nor message keep this text and
                    // ic_active.
                    String capitalized = alarmType.substring(0, 1).toUpperCase() + alarmType.substring(1);
                    msgIn = capitalized + " alert for " + devicesResponse.getName();
                    holder.notificationIcon.setImageResource(R.drawable.ic_active);
                    // overspeed, powerCut, lowBattery, vibration and sos are matched exactly, case
                    // included. poweron and poweroff are matched after lower-casing, so "powerOn"
                    // and "POWERON" both count as poweron.
                    if (alarmType.equals("overspeed")) {
                        holder.notificationIcon.setImageResource(R.drawable.ic_overspeed);
                    } else if (alarmType.toLowerCase().equals("poweron")){
                        // The three session flags are checked independently, so the last true one
                        // wins: door over siren over AC. With none set, the capitalised message
                        // and the default icon stay.
                        if(mSessionManager.isAcSate()) {
                            holder.notificationIcon.setImageResource(R.drawable.ic_sheet_ac_on);
                            msgIn = "AC on alert for " + devicesResponse.getName();
                        }
                        if(mSessionManager.isSirenSate()) {
                            holder.notificationIcon.setImageResource(R.drawable.ic_siren_on);
                            msgIn = "Siren on alert for " + devicesResponse.getName();
                        }
                        if(mSessionManager.isDoorState()) {
                            holder.notificationIcon.setImageResource(R.drawable.ic_sheet_door_on);
                            msgIn = "Door open alert for " + devicesResponse.getName();
                        }
                    } else if (alarmType.toLowerCase().equals("poweroff")) {
                        // Same order as for poweron: door beats siren, siren beats AC, and with no
                        // flag set the capitalised text stays.
                        if (mSessionManager.isAcSate()){
                            holder.notificationIcon.setImageResource(R.drawable.ic_sheet_ac_off);
                            msgIn = "AC off alert for " + devicesResponse.getName();
                        }
                        if(mSessionManager.isSirenSate()) {
                            holder.notificationIcon.setImageResource(R.drawable.ic_siren_off);
                            msgIn = "Siren off alert for " + devicesResponse.getName();
                        }
                        if (mSessionManager.isDoorState()){
                            holder.notificationIcon.setImageResource(R.drawable.ic_sheet_door_off);
                            msgIn = "Door closed alert for " + devicesResponse.getName();
                        }
                    } else if (alarmType.equals("powerCut")) {
                        msgIn = mContext.getString(R.string.text_powercut_alarm) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                        holder.notificationIcon.setImageResource(R.drawable.ic_powercut_alarm);
                    } else if (alarmType.equals("lowBattery")) {
                        msgIn = "Low battery alert generated for " + devicesResponse.getName();
                        holder.notificationIcon.setImageResource(R.drawable.ic_low_battery);
                    } else if (alarmType.equals("vibration")) {
                        msgIn = "Vibration alert generated for " + devicesResponse.getName();
                        holder.notificationIcon.setImageResource(R.drawable.ic_vibration_noti);
                    } else if (alarmType.equals("sos")) {
                        msgIn = "SOS alert generated for " + devicesResponse.getName();
                        holder.notificationIcon.setImageResource(R.drawable.ic_inactive);
                    } else {
                        holder.notificationIcon.setImageResource(R.drawable.ic_active);
                        // Unlisted alarm types use the alarm type as received, not capitalised:
                        // "abc" gives "abc alert for <name>".
                        msgIn = (notificationResponse.getAttributes().getAlarmType() != null && !notificationResponse.getAttributes().getAlarmType().equals("")) ?
                                notificationResponse.getAttributes().getAlarmType() + " alert for " + devicesResponse.getName() :
                                (notificationResponse.getType() + " alert for " + devicesResponse.getName());
                    }
                } else {
                    // With no alarm type the notification type is used, giving "alarm alert for
                    // <name>".
                    msgIn = notificationResponse.getType() + " alert for " + devicesResponse.getName();
                    holder.notificationIcon.setImageResource(R.drawable.ic_active);
                }
                break;
            }
            case "commandResult": {
                // The message is text_last_command_for, the device name, then
                // text_was_successfully_sent, joined by spaces.
                msgIn = mContext.getString(R.string.text_last_command_for) + " " + devicesResponse.getName() + " " +
                        mContext.getString(R.string.text_was_successfully_sent);
                holder.notificationIcon.setImageResource(R.drawable.ic_command_result);
                break;
            }
            // Same text and icon as an alarm whose alarm type is powerCut.
            case "powerCut": {
                msgIn = mContext.getString(R.string.text_powercut_alarm) + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_powercut_alarm);
                break;
            }
            case "geofenceEnter": {
                // The geofence name, when present, is appended in parentheses after the enter
                // text.
                if (notificationResponse.getGeofenceName() == null) {
                    msgIn = devicesResponse.getName() + " " + mContext.getString(R.string.text_has_enter_geofence);
                } else {
                    msgIn = devicesResponse.getName() + " " + mContext.getString(R.string.text_has_enter_geofence) + " ( " + notificationResponse.getGeofenceName() + " )";
                }

                holder.notificationIcon.setImageResource(R.drawable.ic_geofence_alarm);
                break;
            }


            // Mirrors geofenceEnter with the exit text; both use the same icon.
            case "geofenceExit": {
                if (notificationResponse.getGeofenceName() == null) {
                    msgIn = devicesResponse.getName() + " " + mContext.getString(R.string.text_has_exit_geofence);
                } else {
                    msgIn = devicesResponse.getName() + " " + mContext.getString(R.string.text_has_exit_geofence) + " ( " + notificationResponse.getGeofenceName() + " )";
                }
                holder.notificationIcon.setImageResource(R.drawable.ic_geofence_alarm);
                break;
            }

            default: {
                msgIn = notificationResponse.getType() + " alert";
                msgIn = msgIn + " " + mContext.getString(R.string.text_for) + " " + devicesResponse.getName();
                holder.notificationIcon.setImageResource(R.drawable.ic_active);
                break;
            }
        }
        // msgIn is set on every path through the switch before this.
        holder.notificationText.setText(msgIn);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Pairs with the registration in the constructor and onAttachedToRecyclerView.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    // Fills in the resolved address for the matching notification row
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {
        NotificationResponse notificationResponse = new NotificationResponse();
        notificationResponse.setPositionId(Long.parseLong(event.getId()));
        // ThreadMode.MAIN delivers this on the main thread, so the list and notifyItemChanged are
        // touched only there. The id is parsed as a long and looked up; -1 means no row has that
        // id, for example after the list changed, and the event is dropped.
        int listIndex = getListIndex(Long.parseLong(event.getId()));
        if (listIndex == -1) return;
        NotificationResponse notificationResponse1 = notificationList.get(listIndex);
        notificationResponse1.setAddress(event.getStartAddress());
        // Sets the same object back; notifyItemChanged then rebinds the row, whose bind reads the
        // new address.
        notificationList.set(listIndex, notificationResponse1);
        notifyItemChanged(listIndex);
    }

    /**
     * Linear search that returns the first row whose notification id equals positionId, or -1. For
     * example, ids [7, 12, 12] and 12 give 1.
     */
    private int getListIndex(long positionId) {
        int index = -1;
        for (int i = 0; i < notificationList.size(); i++) {
            if (notificationList.get(i).getId() == positionId) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Holds one row's message, icon, time and address views, filled by ButterKnife.bind from the
     * annotated ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_notificationtext)
        TextView notificationText;

        @BindView(R.id.img_notificationType)
        AppCompatImageView notificationIcon;

        @BindView(R.id.text_notificationTime)
        TextView notificationTime;

        @BindView(R.id.add)
        TextView add;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the four @BindView fields from itemView; each id must exist in the row layout.
            ButterKnife.bind(this, itemView);


        }
    }
}
