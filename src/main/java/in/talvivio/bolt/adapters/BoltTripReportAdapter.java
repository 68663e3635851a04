/*
 * Fills a RecyclerView with one row per trip report: date, start and end times, addresses,
 * distance, duration, average speed and a count of the markers inside the trip. When attached to a
 * RecyclerView it passes every trip's coordinates to AddressIntentService. onEvent later writes
 * addresses from AddressEvent posts back into the shared list and refreshes the matching row.
 * EventBus registration starts in the constructor and then follows the RecyclerView's window
 * attach and detach. Tapping a row opens BoltReportMapActivity for that trip, and tapping the
 * marker box downloads the trip's markers in the background.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.boltPojos.BoltTripReportPojo;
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
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltTripReportAdapter extends RecyclerView.Adapter<BoltTripReportAdapter.ViewHolder> {

    /**
     * Backing rows. onEvent replaces entries in this same list object, so the caller's list
     * changes too.
     */
    private List<BoltTripReportPojo> tripReportList;
    private Context mContext;
    /**
     * All markers for every trip. Each bind filters them per row by start time, end time and
     * device id.
     */
    private ArrayList<MarkerFirebasePojo> markerList;
    /**
     * Keeps EventBus registration in step with the RecyclerView's window. It registers on attach
     * only if not already registered, since the constructor may have done so and EventBus throws
     * on a duplicate register. It unregisters on detach only if registered.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!EventBus.getDefault().isRegistered(BoltTripReportAdapter.this)) {
                EventBus.getDefault().register(BoltTripReportAdapter.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (EventBus.getDefault().isRegistered(BoltTripReportAdapter.this)) {
                EventBus.getDefault().unregister(BoltTripReportAdapter.this);
            }
        }
    };

    public BoltTripReportAdapter(Context mContext, List<BoltTripReportPojo> tripReportList,ArrayList<MarkerFirebasePojo> markerList) {
        this.mContext = mContext;
        this.tripReportList = tripReportList;
        this.markerList = markerList;
        // Paired with the unregister in onDetachedFromRecyclerView or when the list leaves the
        // window. onEvent is only reached while
        // registered.
        EventBus.getDefault().register(BoltTripReportAdapter.this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Builds one AddressPojo per trip, keyed by the trip's start position id, which is the id
        // onEvent later uses to find the row.
        ArrayList<AddressPojo> addressList = new ArrayList<>();
        for (BoltTripReportPojo stopReportPojo : tripReportList) {
            AddressPojo addressPojo = new AddressPojo();
            addressPojo.setId(stopReportPojo.getStartPositionId());
            addressPojo.setStartLat(stopReportPojo.getStartLat());
            addressPojo.setStartLon(stopReportPojo.getStartLon());
            addressPojo.setEndLat(stopReportPojo.getEndLat());
            addressPojo.setEndLon(stopReportPojo.getEndLon());
            addressList.add(addressPojo);
        }
        // The service is started afresh on every attach, with the whole list under the "address"
        // extra.
        Intent addressService = new Intent(mContext, AddressIntentService.class);
        addressService.putParcelableArrayListExtra("address", addressList);
        mContext.startService(addressService);
        recyclerView.addOnAttachStateChangeListener(windowListener);
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public BoltTripReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.new_item_report_row, parent, false);
        return new BoltTripReportAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BoltTripReportAdapter.ViewHolder holder, int position) {
        final BoltTripReportPojo stopReportPojo = tripReportList.get(position);
        long startTime=0;
        long endTime=0;
        // Trip times come in one of two text shapes. The start time decides which pattern parses
        // both start and end, and the same pattern feeds getUnix for the marker filter bounds.
        if (BoltCommonMethods.isValidFormat(stopReportPojo.getStartTime(),"yyyy-MM-dd HH:mm:ss")) {
            holder.reportRowDate.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy"));
            holder.reportStartTime.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss", "hh:mm a").toUpperCase());
            holder.reportEndTime.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getEndTime(), "yyyy-MM-dd HH:mm:ss", "hh:mm a").toUpperCase());
            startTime=BoltCommonMethods.getUnix(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            endTime=BoltCommonMethods.getUnix(stopReportPojo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        } else {
            holder.reportRowDate.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "MMMM dd, yyyy"));
            holder.reportStartTime.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "hh:mm a").toUpperCase());
            holder.reportEndTime.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getEndTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "hh:mm a").toUpperCase());
            startTime=BoltCommonMethods.getUnix(stopReportPojo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS");
            endTime=BoltCommonMethods.getUnix(stopReportPojo.getEndTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS");
        }

        // Markers for this device between the trip's start and end. An empty result shows 0 and a
        // gray download box; any other result shows a green one.
        final ArrayList<MarkerFirebasePojo> filterMarkerList= BoltCommonMethods.getFilteredMarkerList(markerList,startTime,endTime,stopReportPojo.getDeviceId());
        holder.text_reportMarkerCount.setText(""+filterMarkerList.size());
        if (filterMarkerList.size()>0){
            holder.layout_markerDownload.setBackgroundResource(R.drawable.bg_rounded_green);
        }else {
            holder.layout_markerDownload.setBackgroundResource(R.drawable.bg_rounded_gray);
        }
        holder.reportStartAddress.setText(stopReportPojo.getStartAddress());
        holder.reportEndAddress.setText(stopReportPojo.getEndAddress());

        // Distance is divided by 1000 and shown with at most two decimals, e.g. 12340 gives 12.34,
        // while 500 gives .5 because the pattern forces no integer digit.
        holder.reportDistance.setText(new DecimalFormat("##.##").format(stopReportPojo.getDistance() / 1000.0));
        holder.reportTime.setText(convertTime(stopReportPojo.getDuration()));
        // knots to km/h
        holder.reportAvgSpeed.setText(new DecimalFormat("####.##").format(stopReportPojo.getAverageSpeed() * 1.852));

        // Listeners are set on every bind, so a recycled holder acts on the row it currently
        // shows. The closures capture this bind's report and filtered markers.
        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoltReportMapActivity.class);
                intent.putExtra("reportType", 1);
                intent.putExtra("deviceId", stopReportPojo.getDeviceId());
                intent.putExtra("startAddress", stopReportPojo.getStartAddress());
                intent.putExtra("endAddress", stopReportPojo.getEndAddress());
                // The filtered markers travel as a Gson JSON string. The times are reformatted to
                // yyyy-MM-dd HH:mm:ss, with the input pattern chosen by testing the end time.
                intent.putExtra("marker_data",new Gson().toJson(filterMarkerList));
                if (BoltCommonMethods.isValidFormat(stopReportPojo.getEndTime(),"yyyy-MM-dd HH:mm:ss")){
                    intent.putExtra("startTime", BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                    intent.putExtra("endTime", BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                }else{
                    intent.putExtra("startTime", BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "yyyy-MM-dd HH:mm:ss"));
                    intent.putExtra("endTime", BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getEndTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "yyyy-MM-dd HH:mm:ss"));
                }

                mContext.startActivity(intent);
            }
        });

        holder.layout_markerDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-cancelable progress dialog stays up until the download task calls back.
                if (filterMarkerList.size()>0) {
                    final ProgressDialog pdProcess = new ProgressDialog(mContext);
                    pdProcess.setCancelable(false);
                    pdProcess.setMessage(mContext.getString(R.string.progress_please_wait_));
                    pdProcess.show();
                    // The callback's count is treated as the number of files that failed, so zero
                    // means every file was saved.
                    MarkerFileDownloadTask task = new MarkerFileDownloadTask(mContext, filterMarkerList, new FileDownloadDelegate() {
                        @Override
                        public void fileDownloadComplete(int count) {
                            // mContext is cast to Activity here, so the adapter must be built with
                            // an Activity. The dialog is dismissed only while that Activity is not
                            // destroyed.
                            if (pdProcess.isShowing() && !((Activity) mContext).isDestroyed()) {
                                pdProcess.dismiss();
                            }
                            if (count > 0) {
                                Toast.makeText(mContext, "Unable to download " + count + " files.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "All images downloaded & saved successfully.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Runs on the shared thread pool rather than the default serial executor, so
                    // it does not wait behind other AsyncTasks.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    Toast.makeText(mContext, "No marker available to download.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list. onEvent replaces rows but never adds or removes them.
        return tripReportList.size();
    }

    /**
     * Fields are package-private and left unset here. ButterKnife.bind fills them through the
     * generated ViewBinding class, using the ids in the annotations.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.text_reportAvgSpeed)
        TextView reportAvgSpeed;
        @BindView(R.id.layout_reportRow)
        LinearLayout reportLayout;
        @BindView(R.id.text_reportMarkerCount)
        TextView text_reportMarkerCount;
        @BindView(R.id.layout_markerDownload)
        LinearLayout layout_markerDownload;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Formats a duration as whole hours and leftover minutes, dropping seconds. For example,
     * 5,430,000 ms is 1 hour plus 1,830,000 ms, giving "01 Hr 30 Min". Hours beyond two digits
     * print in full, and on any formatting error an empty string is returned.
     */
    private String convertTime(long millis) {
        String hms = "";
        try {
            hms = String.format("%02d Hr %02d Min"
                    , TimeUnit.MILLISECONDS.toHours(millis)
                    , TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.MILLISECONDS.toHours(millis) * 60 * 60 * 1000));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hms;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Removes the window listener and unregisters from EventBus when the adapter leaves this
        // RecyclerView, so no AddressEvent reaches it afterwards.
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        EventBus.getDefault().unregister(BoltTripReportAdapter.this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent addressevent) {
        // A probe report holding only the start position id. indexOf finds a row only if
        // BoltTripReportPojo equality matches on that id, and events with no match are ignored.
        BoltTripReportPojo stopReportPojo = new BoltTripReportPojo();
        stopReportPojo.setStartPositionId(addressevent.getId());
        final int index = tripReportList.indexOf(stopReportPojo);
        if (index < 0) {
            return;
        }
        stopReportPojo = tripReportList.get(index);
        stopReportPojo.setStartAddress(addressevent.getStartAddress());
        stopReportPojo.setEndAddress(addressevent.getEndAddress());
        // Only the two addresses change. notifyItemChanged rebinds just that row, which rereads
        // them from the list.
        tripReportList.set(index, stopReportPojo);
        notifyItemChanged(index);
    }

}
