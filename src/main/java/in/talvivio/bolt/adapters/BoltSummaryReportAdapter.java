/*
 * Feeds a RecyclerView with one of two reports: per-device tables of dated distances when
 * isKmReport is set, otherwise one row per trip with times, addresses, distance, speed, a score
 * color and marker downloads. That flag alone picks the list read, the holder built and the row
 * count. On attach to a list, trip coordinates go to AddressIntentService; resolved addresses come
 * back as AddressEvent posts on EventBus, and onEvent writes them into the matching row and
 * rebinds it. The subscription starts in the constructor, follows the list's window and ends on
 * detach.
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
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;
import in.talvivio.bolt.boltPojos.DistancePojo;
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

public class BoltSummaryReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read colors and strings, start the address service and the map screen,
     * and show toasts; the download callback casts it to Activity, so it must be one when a
     * download runs.
     */
    private Context mContext;
    private List<BoltSummaryReportPojo> summaryReportList;
    private List<DistanceReportPojo> distanceReportPojoList;
    private boolean isSelectAll;
    /**
     * Chooses the distance list and DistanceViewHolder when true, the summary list and
     * SummaryViewHolder when false, for every position.
     */
    private boolean isKmReport;
    /**
     * All markers for the report; each summary bind filters it down to that row's device.
     */
    private ArrayList<MarkerFirebasePojo> markerList;

    private final int VIEW_SUMMARY = 0;
    private final int VIEW_DISTANCE = 1;

    public BoltSummaryReportAdapter(Context mContext, List<BoltSummaryReportPojo> summaryReportList, boolean isSelectAll, List<DistanceReportPojo> distanceReportPojoList, boolean isKmReport, ArrayList<MarkerFirebasePojo> markerList) {
        this.mContext = mContext;
        this.summaryReportList = summaryReportList;
        this.distanceReportPojoList = distanceReportPojoList;
        this.isSelectAll = isSelectAll;
        this.isKmReport = isKmReport;
        this.markerList = markerList;

        // Pairs with the unregister in onDetachedFromRecyclerView, or when the list leaves its
        // window, so address results reach this adapter only between construction and detach.
        EventBus.getDefault().register(this);
    }

    /**
     * Ties the EventBus subscription to the list's window: it registers again when the list comes
     * back, checking first because EventBus throws on a second register of the same subscriber,
     * and unregisters when the list leaves.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!EventBus.getDefault().isRegistered(BoltSummaryReportAdapter.this)) {
                EventBus.getDefault().register(BoltSummaryReportAdapter.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(BoltSummaryReportAdapter.this);
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        //request to get address here
        ArrayList<AddressPojo> addressList = new ArrayList<>();
        for (BoltSummaryReportPojo pojo : summaryReportList) {
            // Rows without an end latitude are left out of the request and keep the addresses they
            // already hold. The included rows need numeric start and end coordinate strings, since
            // Double.parseDouble throws otherwise.
            if (pojo != null && pojo.getEndLat() != null) {
                AddressPojo addressPojo = new AddressPojo();
                // The start position id is the key onEvent later uses to find the row for each
                // resolved address.
                addressPojo.setId(pojo.getStartPosId());
                addressPojo.setStartLat(Double.parseDouble(pojo.getStartLat()));
                addressPojo.setStartLon(Double.parseDouble(pojo.getStartLon()));
                addressPojo.setEndLat(Double.parseDouble(pojo.getEndLat()));
                addressPojo.setEndLon(Double.parseDouble(pojo.getEndLon()));

                addressList.add(addressPojo);
            }
        }
        // One service request carries every included row, and it is sent even when that list is
        // empty.
        Intent intent = new Intent(mContext, AddressIntentService.class);
        intent.putParcelableArrayListExtra("address", addressList);
        mContext.startService(intent);
        // From here on, window detach and reattach toggle the EventBus subscription;
        // onDetachedFromRecyclerView removes this listener again.
        recyclerView.addOnAttachStateChangeListener(windowListener);

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return isKmReport ? VIEW_DISTANCE : VIEW_SUMMARY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_DISTANCE) {
            View distanceView = LayoutInflater.from(mContext).inflate(R.layout.new_item_distance_report_row, parent, false);
            return new DistanceViewHolder(distanceView);
        } else {
            View summaryView = LayoutInflater.from(mContext).inflate(R.layout.new_item_report_row, parent, false);
            return new SummaryViewHolder(summaryView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type already follows isKmReport, so position indexes the same list that
        // getItemCount counted.
        if (holder instanceof DistanceViewHolder) {
            DistanceReportPojo distancePojo = distanceReportPojoList.get(position);
            updateDistanceUI(distancePojo, ((DistanceViewHolder) holder));
        } else {
            BoltSummaryReportPojo summaryReportPojo = summaryReportList.get(position);
            updateSummaryUI(summaryReportPojo, ((SummaryViewHolder) holder));
        }
    }

    private void updateDistanceUI(DistanceReportPojo reportPojo, DistanceViewHolder holder) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder.vehicleName.setText(reportPojo.getDeviceName());
        // Holders are reused, so rows added by an earlier bind are dropped first; only children
        // tagged with a DistancePojo go, leaving the table's other children in place. Walking
        // backwards keeps unvisited indices stable during removal. Example: a holder that showed 3
        // days and is rebound to a device with 2 ends with 2 tagged rows, not 5.
        for (int i = holder.tableLayout.getChildCount() - 1; i >= 0; i--) {
            if (holder.tableLayout.getChildAt(i).getTag() instanceof DistancePojo) {
                holder.tableLayout.removeViewAt(i);
            }
        }
        for (int i = 0; i < reportPojo.getDeviceDistanceList().size(); i++) {
            DistancePojo distancePojo = reportPojo.getDeviceDistanceList().get(i);

            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_distance, null);
            TextView text_dateDiff = view.findViewById(R.id.text_empty);
            TextView text_distanceReportDate = view.findViewById(R.id.text_distanceReportDate);
            TextView text_distanceReportDistance = view.findViewById(R.id.text_distanceReportDistance);

            text_distanceReportDate.setText(distancePojo.getDate());
            text_distanceReportDistance.setText(distancePojo.getDistance());
            // text_empty is hidden on the first row and shown on each later one, so three dates
            // give gone, visible, visible.
            if(i == 0) {
                text_dateDiff.setVisibility(View.GONE);
            } else {
                text_dateDiff.setVisibility(View.VISIBLE);
            }
            // The tag marks the row as added by a bind, which is how the removal loop above finds
            // it next time.
            view.setTag(distancePojo);
            holder.tableLayout.addView(view);
        }
    }

    /**
     * The two click handlers set below capture this row's pojo and filtered markers; a later bind
     * of the same holder replaces them.
     */
    private void updateSummaryUI(BoltSummaryReportPojo reportPojo, SummaryViewHolder holder) {
        final BoltSummaryReportPojo stopReportPojo = reportPojo;

        String startTime = "";
        String endTime = "";

        // Timestamps arrive in one of two patterns: text matching the plain pattern is read with
        // it, anything else with the ISO-style pattern. The date line always comes from the start
        // time, while manually generated rows show fixed times of 00:00 AM to 11:59 PM instead of
        // converted ones.
        if (BoltCommonMethods.isValidFormat(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss")) {
            holder.reportRowDate.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(),
                    "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy"));
            startTime = !stopReportPojo.isManuallyGenerated() ? BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(),
                    "yyyy-MM-dd HH:mm:ss", "hh:mm a").toUpperCase() : "00:00 AM";
        } else {
            holder.reportRowDate.setText(BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "MMMM dd, yyyy"));
            startTime = !stopReportPojo.isManuallyGenerated() ? BoltCommonMethods.convertChinaTime(stopReportPojo.getStartTime(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "hh:mm a").toUpperCase() : "00:00 AM";
        }


        if (BoltCommonMethods.isValidFormat(stopReportPojo.getEndTime(), "yyyy-MM-dd HH:mm:ss")) {
            endTime = !stopReportPojo.isManuallyGenerated() ? BoltCommonMethods.convertChinaTime(stopReportPojo.getEndTime(),
                    "yyyy-MM-dd HH:mm:ss", "hh:mm a").toUpperCase() : "11:59 PM";
        } else {
            endTime = !stopReportPojo.isManuallyGenerated() ? BoltCommonMethods.convertChinaTime(stopReportPojo.getEndTime(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "hh:mm a").toUpperCase() : "11:59 PM";
        }

        holder.reportStartTime.setText(startTime);
        holder.reportEndTime.setText(endTime);

        // The markers are filtered using only the row's device id; this one list drives the count,
        // the green or gray button, the map extras and the download.
        final ArrayList<MarkerFirebasePojo> filteredMarkerList = BoltCommonMethods.getFilteredMarkerListWithoutTimeLimit(markerList, stopReportPojo.getDeviceId());
        holder.text_reportMarkerCount.setText("" + filteredMarkerList.size());
        if (filteredMarkerList.size() > 0) {
            holder.layout_markerDownload.setBackgroundResource(R.drawable.bg_rounded_green);
        } else {
            holder.layout_markerDownload.setBackgroundResource(R.drawable.bg_rounded_gray);
        }

        holder.text_reportRowVehicleName.setText(stopReportPojo.getDeviceName());

        if (isSelectAll) {
            holder.text_reportRowVehicleName.setVisibility(View.VISIBLE);
        } else {
            holder.text_reportRowVehicleName.setVisibility(View.GONE);
        }

        holder.reportStartAddress.setText(stopReportPojo.getStartAddress());
        holder.reportEndAddress.setText(stopReportPojo.getEndAddress());

        holder.idle_time.setText(stopReportPojo.getIdle_time());

        // The distance is divided by 1000 and shown with at most two decimals and no trailing
        // zeros: 15250 becomes 15.25 and 15200 becomes 15.2.
        holder.reportDistance.setText(new DecimalFormat("####.##").format(stopReportPojo.getDistance() / 1000.0));

        //duration
        holder.reportTime.setText("24 Hr 0 Min");

        // Bands: 7.50 or lower is red, 8.75 or higher is light green, anything strictly between is
        // yellow, so 7.5 gives red and 8.0 gives yellow. White is used only when none of the three
        // comparisons holds.
        if (stopReportPojo.getDriving_safety_score() <= 7.50) {
            holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.default_red));
        } else if (stopReportPojo.getDriving_safety_score() >= 8.75) {
            holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.lightGreen));
        } else if (stopReportPojo.getDriving_safety_score() > 7.50 && stopReportPojo.getDriving_safety_score() < 8.75) {
            holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.quantum_yellow));
        } else {
            holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // Average speed is multiplied by 1.852 and formatted like the distance, so 10 shows as
        // 18.52.
        holder.reportAvgSpeed.setText(new DecimalFormat("####.##").format(stopReportPojo.getAverageSpeed() * 1.852));

        //SHOWING THE MAP ACTIVITY WITH THE MARKER INSIDE DETAIL REPORT
        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Manually generated rows only get a toast; the others open the map screen with
                // report type 2, the device, both addresses and the filtered markers as Gson JSON.
                if (stopReportPojo.isManuallyGenerated()) {
                    Toast.makeText(mContext, "No path is available for this report.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(mContext, BoltReportMapActivity.class);
                    i.putExtra("reportType", 2);
                    i.putExtra("deviceId", stopReportPojo.getDeviceId());
                    i.putExtra("startAddress", stopReportPojo.getStartAddress());
                    i.putExtra("endAddress", stopReportPojo.getEndAddress());
                    i.putExtra("marker_data", new Gson().toJson(filteredMarkerList));
                    // Start and end are rewritten to the plain pattern from whichever of the two
                    // input patterns they match, so the map screen always receives one format.
                    if (BoltCommonMethods.isValidFormat(stopReportPojo.getStartTime(), "yyyy-MM-dd HH:mm:ss")) {
                        i.putExtra("startTime", BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getStartTime(),
                                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss").toUpperCase());
                    } else {
                        i.putExtra("startTime", BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getStartTime(),
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "yyyy-MM-dd HH:mm:ss").toUpperCase());
                    }

                    if (BoltCommonMethods.isValidFormat(stopReportPojo.getEndTime(), "yyyy-MM-dd HH:mm:ss")) {
                        i.putExtra("endTime", BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getEndTime(),
                                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss").toUpperCase());
                    } else {
                        i.putExtra("endTime", BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getEndTime(),
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "yyyy-MM-dd HH:mm:ss").toUpperCase());
                    }

                    mContext.startActivity(i);
                }
            }

        });

        //DOWNLOADING THE MARKER FILES OF THIS DEVICE
        holder.layout_markerDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no markers the tap only shows a toast; otherwise a dialog that cannot be
                // cancelled stays up until the download callback runs.
                if (filteredMarkerList.size() > 0) {
                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
                    progressDialog.show();
                    // Started on the thread pool executor rather than with execute(), so it does
                    // not queue behind other AsyncTasks on the default serial executor.
                    new MarkerFileDownloadTask(mContext, filteredMarkerList, new FileDownloadDelegate() {
                        @Override
                        public void fileDownloadComplete(int failedCount) {
                            // The dialog is dismissed only while still showing and while the
                            // Activity is not destroyed. The toast then reports failures, so 2
                            // failed files give "Unable to download 2 files."
                            if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                                progressDialog.dismiss();
                            }
                            if (failedCount > 0) {
                                Toast.makeText(mContext, "Unable to download " + failedCount + " files.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "All images downloaded & saved successfully.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(mContext, "No marker available to download.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list that onBindViewHolder reads for the same flag value.
        return isKmReport ? distanceReportPojoList.size() : summaryReportList.size();
    }

    class SummaryViewHolder extends RecyclerView.ViewHolder {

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

        @BindView(R.id.text_reportRowVehicle)
        TextView text_reportRowVehicleName;

        @BindView(R.id.text_reportMarkerCount)
        TextView text_reportMarkerCount;

        @BindView(R.id.idle_time)
        TextView idle_time;

        @BindView(R.id.color_code)
        LinearLayout color_code;

        @BindView(R.id.layout_markerDownload)
        LinearLayout layout_markerDownload;

        public SummaryViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    class DistanceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_distanceReportName)
        TextView vehicleName;

        @BindView(R.id.table_distance)
        TableLayout tableLayout;

        public DistanceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Undoes the listener from attach and the subscription from the constructor, so no later
        // AddressEvent reaches this adapter.
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Delivered on the main thread, so the list and the RecyclerView are touched on the UI thread.
     * The probe carries only startPosId, so indexOf finds a row only if BoltSummaryReportPojo
     * equality compares that id; with no match the event is dropped, and with duplicates only the
     * first row is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {
        BoltSummaryReportPojo tempPojo = new BoltSummaryReportPojo();
        tempPojo.setStartPosId(event.getId());
        int index = summaryReportList.indexOf(tempPojo);
        if (index != -1) {
            BoltSummaryReportPojo pojo = summaryReportList.get(index);
            pojo.setStartAddress(event.getStartAddress());
            pojo.setEndAddress(event.getEndAddress());

            summaryReportList.set(index, pojo);

            // Rebinds just that row, so updateSummaryUI shows the new addresses.
            notifyItemChanged(index);
        }
    }
}
