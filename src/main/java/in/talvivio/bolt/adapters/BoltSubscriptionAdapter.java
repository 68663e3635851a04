/*
 * Shows each device as a row with a subscription toggle, its name and the days left on its stored
 * subscription. Toggling puts the device id into one of two selection lists, chosen by whether the
 * device counts as AIS, and reports both lists to the delegate after every change. Each bind looks
 * up the expiry through RealmManager and turns it into a day count plus a safe or unsafe icon.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.SubscriptionVehicleDelegate;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BoltSubscriptionAdapter extends RecyclerView.Adapter<BoltSubscriptionAdapter.ItemViewHolder> {
    private Context mContext;
    private ArrayList<TrackerData> mDeviceList;
    private ArrayList<Integer> mSelectedNormalList;
    private ArrayList<Integer> mSelectedAISList;
    private SubscriptionVehicleDelegate mDelegate;

    public BoltSubscriptionAdapter(Context mContext, ArrayList<TrackerData> mDeviceList, ArrayList<Integer> mSelectedNormalList, ArrayList<Integer> mSelectedAISList, SubscriptionVehicleDelegate delegate) {
        this.mContext = mContext;
        this.mDeviceList = mDeviceList;
        this.mSelectedNormalList = mSelectedNormalList;
        this.mSelectedAISList = mSelectedAISList;
        this.mDelegate = delegate;
        // The selection lists are kept by reference, so toggles change the caller's lists in
        // place. A null argument is replaced by a fresh empty list that only the adapter holds.
        if (this.mSelectedNormalList == null) {
            this.mSelectedNormalList = new ArrayList<>();
        }
        if (this.mSelectedAISList == null) {
            this.mSelectedAISList = new ArrayList<>();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_row_subscription, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, int i) {
        final TrackerData devicesResponse = mDeviceList.get(i);
        // This lookup runs on every bind. With no stored record, days-left and the state icon are
        // cleared.
        BoltVehicleInfoUpdateResponsePojo vehicleInfo = RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId(String.valueOf(devicesResponse.getDeviceid()));

        // The checked state is set on both branches because holders are reused and would otherwise
        // keep another row's state. Membership in either list counts as checked.
        if (mSelectedNormalList.contains(devicesResponse.getDeviceid()) || mSelectedAISList.contains(devicesResponse.getDeviceid())) {
            itemViewHolder.subscriptionSwitch.setChecked(true);
        } else {
            itemViewHolder.subscriptionSwitch.setChecked(false);
        }

        itemViewHolder.vehicleName.setText(devicesResponse.getName());

        if (vehicleInfo != null) {
            updateSubscriptionState(itemViewHolder, vehicleInfo);
        } else {
            itemViewHolder.subscriptionDaysLeft.setText("");
            itemViewHolder.subscriptionState.setImageDrawable(null);
        }
        itemViewHolder.subscriptionSwitch.setOnClickListener(view -> {
            // AIS devices are tracked separately from normal devices
            if (devicesResponse.getProtocol().toLowerCase().contains("ais") || devicesResponse.getImei().startsWith("3515100")) {
                // Reached when the protocol contains "ais" in any case or the IMEI has the fixed
                // prefix. The id is removed if present and added otherwise, so this path never
                // stores it twice.
                if (mSelectedAISList.contains(devicesResponse.getDeviceid())) {
                    // Removal uses the position found by indexOf, so the device id itself is never
                    // read as a list position.
                    mSelectedAISList.remove(mSelectedAISList.indexOf(devicesResponse.getDeviceid()));
                    itemViewHolder.subscriptionSwitch.setChecked(false);
                } else {
                    mSelectedAISList.add(devicesResponse.getDeviceid());
                    itemViewHolder.subscriptionSwitch.setChecked(true);
                }
            } else {
                if (mSelectedNormalList.contains(devicesResponse.getDeviceid())) {
                    mSelectedNormalList.remove(mSelectedNormalList.indexOf(devicesResponse.getDeviceid()));
                    itemViewHolder.subscriptionSwitch.setChecked(false);
                } else {
                    mSelectedNormalList.add(devicesResponse.getDeviceid());
                    itemViewHolder.subscriptionSwitch.setChecked(true);
                }
            }
            // The delegate receives the live lists after every toggle, not copies.
            mDelegate.itemUpdated(mSelectedNormalList, mSelectedAISList);
        });
    }

    private void updateSubscriptionState(ItemViewHolder itemViewHolder, BoltVehicleInfoUpdateResponsePojo vehicleInfo) {
        // Expiry is parsed from a yyyy-MM-dd string and compared with the current time in
        // milliseconds; the warning point falls 30 days before expiry.
        long subscriptionTime = BoltCommonMethods.getUnix(vehicleInfo.getSubscriptionExpiryDate(), "yyyy-MM-dd");
        long systemTime = System.currentTimeMillis();
        long expiryWarnTime = subscriptionTime - TimeUnit.DAYS.toMillis(30);

        if (subscriptionTime > systemTime) {
            long diff = subscriptionTime - systemTime;
            // toDays truncates, so 44 days and 20 hours left shows "44 days left". With expiry 45
            // days away the safe icon shows; with 10 days away the text reads "10 days left" and
            // the icon is unsafe because now is past the warning point.
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            itemViewHolder.subscriptionDaysLeft.setText(days + " days left");
            if (systemTime >= expiryWarnTime) {
                itemViewHolder.subscriptionState.setImageResource(R.drawable.ic_subscription_unsafe);
            } else {
                itemViewHolder.subscriptionState.setImageResource(R.drawable.ic_subscription_safe);
            }
        } else {
            // An expiry at or before now always shows "0 days left" with the unsafe icon.
            itemViewHolder.subscriptionState.setImageResource(R.drawable.ic_subscription_unsafe);
            itemViewHolder.subscriptionDaysLeft.setText("0 days left");
        }
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.toggle_subscription)
        ToggleButton subscriptionSwitch;

        @BindView(R.id.text_subscriptionListName)
        TextView vehicleName;

        @BindView(R.id.text_subscriptionDaysLeft)
        TextView subscriptionDaysLeft;

        @BindView(R.id.layout_subscriptionMain)
        LinearLayout vehicleRow;

        @BindView(R.id.img_subscriptionState)
        ImageView subscriptionState;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
