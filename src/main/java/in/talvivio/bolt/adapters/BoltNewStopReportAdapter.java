/*
 * Shows one row per stop in a RecyclerView and fills in each stop's address once it has been
 * resolved. On attach to a RecyclerView it sends every stop's position id and coordinates to
 * AddressIntentService in one intent, and onEvent later writes each returned address into the
 * matching list item and rebinds that row. EventBus registration follows the lifecycle: the
 * constructor and attach register, while window detach or RecyclerView detach unregister. Tapping
 * a row opens BoltReportMapActivity for that stop.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.boltPojos.BoltNewStopReportPojo;
import in.talvivio.bolt.eventBus.AddressEvent;
import in.talvivio.bolt.helper.AddressIntentService;
import in.talvivio.bolt.helper.AddressPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltNewStopReportAdapter extends RecyclerView.Adapter<BoltNewStopReportAdapter.ViewHolder> {

    private Context mContext;
    private List<BoltNewStopReportPojo> stopReportList;

    public BoltNewStopReportAdapter(Context mContext, List<BoltNewStopReportPojo> stopReportPojoArrayList) {
        this.mContext = mContext;
        this.stopReportList = stopReportPojoArrayList;
        // This registration pairs with the unregister in onDetachedFromRecyclerView or when the
        // list leaves its window. Address events reach this adapter only while it is registered.
        EventBus.getDefault().register(this);
    }

    /**
     * Ties bus registration to the RecyclerView's window, so address events are dropped while the
     * list is off screen and received again after it returns.
     */
    private final View.OnAttachStateChangeListener windowStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            registerOnBus();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The check skips the unregister when onDetachedFromRecyclerView has already removed
            // the subscriber.
            if (EventBus.getDefault().isRegistered(BoltNewStopReportAdapter.this)) {
                EventBus.getDefault().unregister(BoltNewStopReportAdapter.this);
            }
        }
    };

    private void registerOnBus() {
        // EventBus rejects a second registration of the same subscriber, and the constructor has
        // usually registered already, so the check makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @NonNull
    @Override
    public BoltNewStopReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_report_row, parent, false);
        return new BoltNewStopReportAdapter.ViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

        registerOnBus();
        // The listener is removed again in onDetachedFromRecyclerView so a detached adapter is not
        // re-registered by later window events.
        recyclerView.addOnAttachStateChangeListener(windowStateListener);

        // Request an address lookup for every stop position
        ArrayList<AddressPojo> addressPojos = new ArrayList<>();

        for (BoltNewStopReportPojo stopReportPojo : stopReportList) {

            AddressPojo addressPojo = new AddressPojo();
            addressPojo.setId(stopReportPojo.getPosition_id());
            addressPojo.setStartLat(stopReportPojo.getLatitude());
            addressPojo.setStartLon(stopReportPojo.getLongitude());

            addressPojos.add(addressPojo);

        }

        // An empty stop list starts no service; a list of three stops sends three lookups in a
        // single intent under the "address" key.
        if (addressPojos.size() > 0) {

            Intent intent = new Intent(mContext, AddressIntentService.class);
            intent.putParcelableArrayListExtra("address", addressPojos);
            mContext.startService(intent);

        }

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull final BoltNewStopReportAdapter.ViewHolder holder, int position) {

        final BoltNewStopReportPojo stopReportPojo = stopReportList.get(position);

        // These parts are hidden on every bind because holders are recycled; nothing here shows
        // them, so stop rows never display distance, speed, end or connector views.
        holder.connector.setVisibility(View.GONE);
        holder.endLayout.setVisibility(View.GONE);
        holder.distanceLayout.setVisibility(View.GONE);
        holder.avgSpeedLayout.setVisibility(View.GONE);
        holder.seperation1.setVisibility(View.GONE);
        holder.seperation2.setVisibility(View.GONE);

        // The same start_time string feeds both lines, read with the pattern yyyy-MM-dd HH:mm:ss
        // and shown as a long date and as a 12-hour time.
        holder.reportRowDate.setText(BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getStart_time(),"yyyy-MM-dd HH:mm:ss","MMMM dd, yyyy"));
        holder.reportStartTime.setText(BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getStart_time(),"yyyy-MM-dd HH:mm:ss","hh:mm a"));
        holder.reportStartAddress.setText(stopReportPojo.getAddress());
        holder.reportTime.setText(stopReportPojo.getDuration());

        // The listener is replaced on each bind and captures this position's pojo, so a recycled
        // row opens the stop it currently shows.
        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, BoltReportMapActivity.class);
                // The map receives the stop's location field, not the resolved address shown in
                // the row.
                intent.putExtra("reportType", 0);
                intent.putExtra("deviceId", stopReportPojo.getDevice_id());
                intent.putExtra("startAddress", stopReportPojo.getLocation());
                intent.putExtra("startLat", stopReportPojo.getLatitude());
                intent.putExtra("startLng", stopReportPojo.getLongitude());
                intent.putExtra("startTime", stopReportPojo.getStart_time());
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(windowStateListener);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Delivery on the main thread keeps the list change and notifyItemChanged on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent addressEvent) {

        // Find the row whose position id matches the resolved address
        BoltNewStopReportPojo reportPojo = new BoltNewStopReportPojo();
        reportPojo.setPosition_id(addressEvent.getId());
        // The probe sets only position_id, so a match depends on how BoltNewStopReportPojo.equals
        // compares items; with duplicate ids only the first match is updated, and an unknown id
        // gives -1 and is ignored.
        int pos = stopReportList.indexOf(reportPojo);
        if (pos < 0) {
            return;
        }

        BoltNewStopReportPojo stopReportPojo = stopReportList.get(pos);
        stopReportPojo.setAddress(addressEvent.getStartAddress());

        stopReportList.set(pos, stopReportPojo);
        // Rebinding only this row shows the new address without redrawing the others.
        notifyItemChanged(pos);

    }


    @Override
    public int getItemCount() {
        return stopReportList.size();
    }

    /**
     * The fields stay non-private so the ViewBinding class can assign them when ButterKnife.bind
     * runs in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_reportRowDate)
        TextView reportRowDate;
        @BindView(R.id.text_reportStartTime)
        TextView reportStartTime;
        @BindView(R.id.text_reportStartAddress)
        TextView reportStartAddress;
        @BindView(R.id.text_reportDistance)
        TextView reportDistance;
        @BindView(R.id.text_reportTime)
        TextView reportTime;
        @BindView(R.id.text_reportAvgSpeed)
        TextView reportAvgSpeed;
        @BindView(R.id.layout_reportRow)
        LinearLayout reportLayout;
        @BindView(R.id.layout_endLinear)
        LinearLayout endLayout;
        @BindView(R.id.layout_timeLayout)
        LinearLayout timeLayout;
        @BindView(R.id.layout_distanceReport)
        LinearLayout distanceLayout;
        @BindView(R.id.layout_avgSpeedReport)
        LinearLayout avgSpeedLayout;
        @BindView(R.id.layout_seperation1)
        LinearLayout seperation1;
        @BindView(R.id.layout_seperation2)
        LinearLayout seperation2;
        @BindView(R.id.img_connector)
        ImageView connector;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


    private String convertTime(long time) {

        try {
            // Hours are whole hours and minutes are what remains, so 5,400,000 ms gives 1 hour and
            // 30 minutes, shown as "01 Hr 30 Min".
            return String.format("%02d Hr %02d Min",
                    TimeUnit.MILLISECONDS.toHours(time),
                    TimeUnit.MILLISECONDS.toMinutes(time -
                            TimeUnit.MILLISECONDS.toHours(time) * 60L * 60L * 1000L)
            );

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
