/*
 * Shows summary report rows for vehicles in a RecyclerView, filling each row with date, addresses,
 * distance, speed, safety score and marker count, and opening a map screen or a marker image
 * download from it. When attached to a RecyclerView it sends every row's start and end coordinates
 * to AddressIntentService and listens on the default EventBus; each AddressEvent that comes back
 * on the main thread writes the resolved addresses into the matching row and redraws it. Bus
 * registration follows both the adapter's attachment and the RecyclerView's window attachment, and
 * detaching undoes both. Row data and markers are shared by reference with the caller.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.boltPojos.BoltNewSummaryReportPojo;
import in.talvivio.bolt.boltPojos.DistanceReportPojo;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.eventBus.AddressEvent;
import in.talvivio.bolt.helper.AddressIntentService;
import in.talvivio.bolt.helper.AddressPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.FileDownloadDelegate;
import in.talvivio.bolt.networks.MarkerFileDownloadTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltNewSummaryReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing rows, one per item position; onEvent edits entries in place, and
     * onAttachedToRecyclerView reads the same list to request addresses.
     */
    private List<BoltNewSummaryReportPojo> summaryReportList;
    /**
     * When true each row shows its vehicle name; otherwise that view is GONE.
     */
    private boolean isSelectAll;
    private Context mContext;
    private boolean isKmReport;
    private List<BoltNewSummaryReportPojo> newdistanceReportPojoList;
    /**
     * Markers for all rows; each bind passes it with the row's device id to BoltCommonMethods to
     * get a per-row list.
     */
    private ArrayList<MarkerFirebasePojo> markerList;

    private final int VIEW_SUMMARY =0;
    private final int VIEW_DISTANCE =1;
    /**
     * Kept so onDetachedFromRecyclerView can remove the same listener instance it added.
     */
    private View.OnAttachStateChangeListener busListener;

    /**
     * Registration with EventBus happens in onAttachedToRecyclerView, and
     * onDetachedFromRecyclerView undoes it. The two must stay paired.
     */
    public BoltNewSummaryReportAdapter(Context mContext, List<BoltNewSummaryReportPojo> summaryReportList, boolean isSelectAll,List<DistanceReportPojo> newdistanceReportPojoList,boolean isKmReport,ArrayList<MarkerFirebasePojo> markerList)
    {
        // Lists are stored by reference, so address updates made in onEvent land in the caller's
        // list too.
        this.mContext=mContext;
        this.summaryReportList=summaryReportList;
        this.isSelectAll=isSelectAll;
        this.markerList=markerList;
    }
    /**
     * EventBus throws when an object registers twice, and this is reached from both the adapter
     * attach and every window attach, so the isRegistered guard is needed.
     */
    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        registerBus();
        // Ties bus registration to the RecyclerView's window: re-registers on attach and
        // unregisters on detach, so a list that leaves the window stops receiving AddressEvents
        // while the adapter stays set.
        busListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registerBus();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(BoltNewSummaryReportAdapter.this);
            }
        };
        recyclerView.addOnAttachStateChangeListener(busListener);

        // One AddressPojo per non-null row, keyed by start position id, which onEvent later uses
        // to find the row; null rows are skipped.
        ArrayList<AddressPojo> addressList = new ArrayList<>();
            for (BoltNewSummaryReportPojo summaryPojo : summaryReportList)
            {
                if (summaryPojo != null) {
                    AddressPojo addressPojo = new AddressPojo();
                    addressPojo.setId(summaryPojo.getStart_position_id());
                    addressPojo.setStartLat(summaryPojo.getStart_lat());
                    addressPojo.setStartLon(summaryPojo.getStart_lng());
                    addressPojo.setEndLat(summaryPojo.getEnd_lat());
                    addressPojo.setEndLon(summaryPojo.getEnd_lng());
                    addressList.add(addressPojo);
                }
            }

        // Start an intent service to sync all address
        Intent svrIntent = new Intent(mContext, AddressIntentService.class);
        // The service gets the whole list under the key address; its replies arrive as
        // AddressEvents handled by onEvent, which needs the bus registered above first.
        svrIntent.putParcelableArrayListExtra("address", addressList);
        mContext.startService(svrIntent);

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {

        if(isKmReport)
            return VIEW_DISTANCE;
        else
            return VIEW_SUMMARY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_DISTANCE)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_distance_report_row, parent, false);
            return new DistanceViewHolder(view);
        }else
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_report_row, parent, false);
            return new SummaryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder is always cast to SummaryViewHolder, so it must come from the summary branch
        // of onCreateViewHolder.
        BoltNewSummaryReportPojo stopReportPojo = summaryReportList.get(position);
        updateSummaryUI(stopReportPojo, (SummaryViewHolder) holder);
    }
    /**
     * Writes only the device name into the holder's vehicleName view.
     */
    private void updateDistanceUI(final DistanceReportPojo reportPojo, DistanceViewHolder holder) {
        LayoutInflater inflater;
        inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder.vehicleName.setText(reportPojo.getDeviceName());
    }
    private void updateSummaryUI(final BoltNewSummaryReportPojo stopReportPojo, SummaryViewHolder holder) {

        // Start and end times are fixed labels, not taken from the row's data.
        holder.reportStartTime.setText("00:00 AM");
        holder.reportEndTime.setText("11:59 PM");

        // Per-row marker list from the shared markerList and this row's device id; both click
        // listeners below capture it, so the count, background colour, map extras and download all
        // use the same list.
        final ArrayList<MarkerFirebasePojo> markerListArray = BoltCommonMethods.getFilteredMarkerListWithoutTimeLimit(markerList,stopReportPojo.getDevice_id());

        holder.text_reportMarkerCount.setText(""+markerListArray.size());
        // Green background when the row has at least one marker, gray when it has none; the
        // download click repeats the same size check.
        if(markerListArray.size()>0)
        {
            holder.layout_markerDownload.setBackgroundResource(R.drawable.bg_rounded_green);
        }
        else
        {
            holder.layout_markerDownload.setBackgroundResource(R.drawable.bg_rounded_gray);
        }
        holder.text_reportRowVehicleName.setText(stopReportPojo.getDevice_name());
        if(isSelectAll)
        {
            holder.text_reportRowVehicleName.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.text_reportRowVehicleName.setVisibility(View.GONE);
        }
        holder.reportStartAddress.setText(stopReportPojo.getStartAddress());
        // Start time is parsed as yyyy-MM-dd HH:mm:ss and shown as full month name, two-digit day
        // and year.
        String dateValue = BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getStart_time(),"yyyy-MM-dd HH:mm:ss","MMMM dd, yyyy");
        holder.reportRowDate.setText(dateValue);
        holder.reportEndAddress.setText(stopReportPojo.getEndAddress());

        // Up to two decimals with no trailing zeros: 1234.567 shows as 1234.57, 12.5 as 12.5 and
        // 3.0 as 3.
        DecimalFormat df = new DecimalFormat("####.##");
        holder.reportDistance.setText(df.format(stopReportPojo.getDistance()));
        DecimalFormat avgspeed = new DecimalFormat("####.##");
        holder.reportAvgSpeed.setText(avgspeed.format(stopReportPojo.getAvg_speed()));
        holder.reportTime.setText(stopReportPojo.getEngine_time());

        if (stopReportPojo != null) {

            // The harsh braking, cornering, acceleration and over-speed values are joined with +
            // into the number shown after the Safe Event Count label.
            String safe_event_count = String.valueOf(stopReportPojo.getHarsh_braking() + stopReportPojo.getHarsh_cornering() + stopReportPojo.getHarsh_acceleration() + stopReportPojo.getOver_speed());
            String driving_safety_score =String.valueOf(stopReportPojo.getDriving_safety_score());
            holder.idle_time.setText(stopReportPojo.getIdle_time());
            holder.driving_safety_score.setText(driving_safety_score);
            holder.idle_time.setText(stopReportPojo.getExcessive_idle_time());
            holder.reportTime.setText(stopReportPojo.getEngine_time());
            holder.safe_event_count.setText("Safe Event Count" + " " + safe_event_count);


            // Score bands: 7.5 or below red, 8.75 or above light green, strictly between yellow;
            // for example 7.5 gives red, 8.0 yellow and 8.75 light green.
            if(  stopReportPojo.getDriving_safety_score() <= 7.5 ) {
                holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.default_red));
            } else if (stopReportPojo.getDriving_safety_score() >= 8.75 ) {
                holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.lightGreen));
            } else if (stopReportPojo.getDriving_safety_score() > 7.5 && stopReportPojo.getDriving_safety_score() < 8.75 ){
                holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.quantum_yellow));
            }else {
                holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            }
        }

        // Tapping the row opens BoltReportMapActivity with report type 2, the device id, both
        // addresses, start and end times and the row's markers serialised as JSON by Gson.
        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoltReportMapActivity.class);
                intent.putExtra("reportType",2);
                intent.putExtra("deviceId", stopReportPojo.getDevice_id());
                intent.putExtra("startAddress", stopReportPojo.getStartAddress());
                intent.putExtra("endAddress", stopReportPojo.getEndAddress());

                intent.putExtra("marker_data", new Gson().toJson(markerListArray));
                intent.putExtra("startTime", stopReportPojo.getStart_time());
                intent.putExtra("endTime", stopReportPojo.getEnd_time());
                mContext.startActivity(intent);
            }
        });
        holder.layout_markerDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(markerListArray.size()>0) {
                    // A non-cancelable progress dialog stays up until the download callback
                    // dismisses it.
                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
                    progressDialog.show();

                    MarkerFileDownloadTask downloadTask = new MarkerFileDownloadTask(mContext, markerListArray, new FileDownloadDelegate() {

                        @Override
                        public void fileDownloadComplete(int errorCount) {
                            // mContext is cast to Activity here, so the adapter must be built with
                            // an Activity context; the dialog is only dismissed while still
                            // showing and while the activity is not destroyed.
                            if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed())
                                progressDialog.dismiss();

                            // Any failed files give a toast with their count; zero gives the
                            // success toast.
                            if(errorCount>0)
                            {
                                Toast.makeText(mContext,"Unable to download "+errorCount+" files.",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(mContext,"All images downloaded & saved successfully.",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Runs on the shared thread pool executor rather than the serial default, so
                    // it need not wait behind other AsyncTasks.
                    downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    Toast.makeText(mContext,"No marker available to download.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return summaryReportList.size();
    }
    /**
     * Balances the registration in onAttachedToRecyclerView so that no more AddressEvents reach
     * this adapter.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The window listener is removed first so a later window detach of this RecyclerView no
        // longer touches the bus for this adapter.
        recyclerView.removeOnAttachStateChangeListener(busListener);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }
    class SummaryViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.text_reportRowDate)
        TextView reportRowDate;
        @BindView(R.id.text_reportStartTime)
        TextView reportStartTime;
        @BindView(R.id.text_reportStartAddress)
        TextView reportStartAddress;
        @BindView(R.id.text_reportEndTime)
        TextView reportEndTime;
        @BindView(R.id.text_reportEndAddress)
        TextView reportEndAddress;
        @BindView(R.id.text_reportDistance)
        TextView reportDistance;
        @BindView(R.id.text_reportTime)
        TextView reportTime;
        @BindView(R.id.safe_event_count)
        TextView safe_event_count;
        @BindView(R.id.text_reportAvgSpeed)
        TextView reportAvgSpeed;
        @BindView(R.id.layout_reportRow)
        LinearLayout reportLayout;
        @BindView(R.id.text_reportRowVehicle)
        TextView text_reportRowVehicleName;
        @BindView(R.id.text_reportMarkerCount)
        TextView text_reportMarkerCount;
        @BindView(R.id.driving_safety_score)
        TextView driving_safety_score;
        @BindView(R.id.layout_markerDownload)
        LinearLayout layout_markerDownload;
        @BindView(R.id.color_code)
        LinearLayout color_code;
        @BindView(R.id.idle_time)
        TextView idle_time;
        public SummaryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    class DistanceViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.text_distanceReportName)
        TextView vehicleName;
        @BindView(R.id.table_distance)
        TableLayout tableLayout;

        public DistanceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Delivered on the main thread, where RecyclerView item updates must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {
        // A probe object carrying only the event id is matched with indexOf, so finding the row
        // depends on the pojo's equals comparing start position ids; no match gives -1 and the
        // event is dropped.
        BoltNewSummaryReportPojo stopReportPojo = new BoltNewSummaryReportPojo();
        stopReportPojo.setStart_position_id(event.getId());

        int index= summaryReportList.indexOf(stopReportPojo);
        if (index == -1) return;
        BoltNewSummaryReportPojo newstopReportPojo = summaryReportList.get(index);
        newstopReportPojo.setStartAddress(event.getStartAddress());
        newstopReportPojo.setEndAddress(event.getEndAddress());
        // set puts back the same object already edited in place; notifyItemChanged then rebinds
        // just that row so the new addresses appear.
        summaryReportList.set(index,newstopReportPojo);
        notifyItemChanged(index);
    }
}
