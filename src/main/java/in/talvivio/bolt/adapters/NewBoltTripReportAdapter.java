/*
 * Shows one card per trip report in a RecyclerView and fills in each card's street addresses once
 * they have been resolved. When the adapter is attached, it sends the start and end coordinates of
 * every trip to AddressIntentService. onEvent then receives AddressEvent results on the main
 * thread, stores the addresses on the matching trip and refreshes only that row. EventBus
 * registration begins in the constructor and is dropped when the list leaves its window or the
 * adapter is detached; it is taken again if the list returns to a window. Each bound row also
 * filters markerList to that trip's device and time span, and uses the result for the map screen
 * and the file download.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltReportMapActivity;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.NewBoltTripReportPojo;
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

/**
 * The trip list passed in is also changed in place by onEvent, so the caller's list gains the
 * resolved addresses.
 */
public class NewBoltTripReportAdapter extends RecyclerView.Adapter<NewBoltTripReportAdapter.ViewHolder> {
  private Context mContext;
  private List<NewBoltTripReportPojo> newtripReportList;
  /**
   * Holds markers for all devices. onBindViewHolder picks out each trip's markers again every time
   * a row is bound.
   */
  private ArrayList<MarkerFirebasePojo> markerList;

  public NewBoltTripReportAdapter(Context mContext, List<NewBoltTripReportPojo> newtripReportList, ArrayList<MarkerFirebasePojo> markerList) {
    this.mContext = mContext;
    this.newtripReportList = newtripReportList;
    this.markerList = markerList;
    // Registers on the default EventBus so onEvent receives AddressEvent results. The matching
    // unregister is in onDetachedFromRecyclerView, or when the list leaves its window.
    EventBus.getDefault().register(this);
  }

  /**
   * Ties EventBus registration to the RecyclerView's window, so no address events are delivered
   * while the list is off screen.
   */
  private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
    @Override
    public void onViewAttachedToWindow(View v) {
      // Checked first because the constructor has usually registered already, and registering the
      // same subscriber twice makes EventBus throw.
      if (!EventBus.getDefault().isRegistered(NewBoltTripReportAdapter.this)) {
        EventBus.getDefault().register(NewBoltTripReportAdapter.this);
      }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
      EventBus.getDefault().unregister(NewBoltTripReportAdapter.this);
    }
  };

  /**
   * Sends one address request covering all trips, and only when the adapter is attached. Trips
   * added to the list afterwards get no request.
   */
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    ArrayList<AddressPojo> addressList = new ArrayList<>();
    for (NewBoltTripReportPojo item : newtripReportList) {
      AddressPojo addressPojo = new AddressPojo();
      // The start_position_id becomes the request id, and onEvent uses that same id to find the
      // trip again.
      addressPojo.setId(item.getStart_position_id());
      addressPojo.setStartLat(item.getStart_lat());
      addressPojo.setStartLon(item.getStart_lng());
      addressPojo.setEndLat(item.getEnd_lat());
      addressPojo.setEndLon(item.getEnd_lng());

      addressList.add(addressPojo);
    }
    //Find address of lat lng
    Intent intent = new Intent(mContext, AddressIntentService.class);
    // The service reads the list under the "address" extra key.
    intent.putParcelableArrayListExtra("address", addressList);
    mContext.startService(intent);
    // Added here and removed in onDetachedFromRecyclerView, so the listener stays on the list only
    // while this adapter is attached to it.
    recyclerView.addOnAttachStateChangeListener(windowListener);

    super.onAttachedToRecyclerView(recyclerView);
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_report_row, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
    // Values that are the same for every row, such as the date, times and marker list, are worked
    // out anew each time the row is bound.
    final NewBoltTripReportPojo stopReportPojo = newtripReportList.get(i);

    // Reformats the stored timestamp as a readable date, for example "2020-03-05 14:07:00" becomes
    // "March 05, 2020".
    String formattedDate = BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getStart_time(), "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy");
    holder.reportRowDate.setText(formattedDate);

    // The same timestamp in 12-hour form. Upper-casing keeps the AM/PM marker in capitals whatever
    // the locale returns.
    String startTime = BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getStart_time(), "yyyy-MM-dd HH:mm:ss", "hh:mm a").toUpperCase();
    holder.reportStartTime.setText(startTime);

    String endTime = BoltCommonMethods.convertChinaDateFormat(stopReportPojo.getEnd_time(), "yyyy-MM-dd HH:mm:ss", "hh:mm a").toUpperCase();
    holder.reportEndTime.setText(endTime);

    // Start and end times turned into numbers, used only to pick this trip's markers.
    long start_milli = BoltCommonMethods.getUnix(stopReportPojo.getStart_time(), "yyyy-MM-dd HH:mm:ss");
    long end_milli = BoltCommonMethods.getUnix(stopReportPojo.getEnd_time(), "yyyy-MM-dd HH:mm:ss");

    if (stopReportPojo != null) {
      // The shown count adds the four harsh-event counters, for example 2 braking, 1 cornering, 0
      // acceleration and 3 over-speed give "Safety Event Count : 6".
      String safe_event_count = String.valueOf(stopReportPojo.getHarsh_braking() + stopReportPojo.getHarsh_cornering() + stopReportPojo.getHarsh_acceleration() + stopReportPojo.getOver_speed());
      String driving_safety_score= String.valueOf(stopReportPojo.getDriving_safety_score());
      holder.driving_safety_score.setText(driving_safety_score);
      holder.idle_time.setText(stopReportPojo.getExcessive_idle_time());
      holder.text_reportTime.setText(stopReportPojo.getDuration());
      holder.safe_event_count.setText("Safety Event Count : " + safe_event_count);
      // Colour bands for the score: 7.5 or below is red, 8.75 or above is light green, and
      // anything strictly between is yellow. For example, 7.5 gives red, 8.0 gives yellow and 9.0
      // gives green.
      if (stopReportPojo.getDriving_safety_score()<=7.5) {
        holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.default_red));
      } else if (stopReportPojo.getDriving_safety_score()>=8.75) {
        holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.lightGreen));
      }  else if(stopReportPojo.getDriving_safety_score() >7.5 && stopReportPojo.getDriving_safety_score()< 8.75) {
        holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.quantum_yellow));
      }else {
        holder.color_code.setBackgroundColor(mContext.getResources().getColor(R.color.white));
      }
    }

    // Marker files
    final ArrayList markerFromFilteredList = BoltCommonMethods.getFilteredMarkerList(markerList, start_milli, end_milli, stopReportPojo.getDevice_id());
    // Shows the number of markers found for this device during the trip. The green or gray
    // background below shows whether there is anything to download.
    holder.text_reportMarkerCount.setText("" + markerFromFilteredList.size());
    if (markerFromFilteredList.size() > 0) {
      holder.layout_markerDownload.setBackgroundResource(R.drawable.bg_rounded_green);
    } else {
      holder.layout_markerDownload.setBackgroundResource(R.drawable.bg_rounded_gray);
    }

    // These stay empty until onEvent stores the resolved addresses and calls notifyItemChanged,
    // which binds this row again.
    holder.reportStartAddress.setText(stopReportPojo.getStartSetAddress());
    holder.reportEndAddress.setText(stopReportPojo.getEndSetAddress());
    // Keeps at most two decimal places but does not limit the whole part, for example 3.14159
    // gives "3.14", 123.4 gives "123.4" and 5.0 gives "5".
    DecimalFormat df = new DecimalFormat("##.##");
    String distance = df.format(stopReportPojo.getDistance());
    holder.reportDistance.setText(distance);

    DecimalFormat df1 = new DecimalFormat("####.##");
    String avg_speed = df1.format(stopReportPojo.getAvg_speed());
    holder.reportAvgSpeed.setText(avg_speed);

    // Opens the map screen for this trip. The click handler keeps the pojo and marker list from
    // this binding, and the next binding replaces it.
    holder.reportLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(mContext, BoltReportMapActivity.class);
        intent.putExtra("reportType", 1);
        intent.putExtra("deviceId", stopReportPojo.getDevice_id());
        intent.putExtra("startAddress", stopReportPojo.getStartSetAddress());
        intent.putExtra("endAddress", stopReportPojo.getEndSetAddress());
        // The filtered markers are sent as a JSON string, not as objects.
        intent.putExtra("marker_data", new Gson().toJson(markerFromFilteredList));
        intent.putExtra("startTime", stopReportPojo.getStart_time());
        intent.putExtra("endTime", stopReportPojo.getEnd_time());
        mContext.startActivity(intent);
      }
    });

    holder.layout_markerDownload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The size check is repeated at click time. If there are no markers, only a toast is shown
        // and no task starts.
        if (markerFromFilteredList.size() > 0) {
          final ProgressDialog progressDialog = new ProgressDialog(mContext);
          progressDialog.setCancelable(false);
          progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
          progressDialog.show();

          MarkerFileDownloadTask downloadTask = new MarkerFileDownloadTask(mContext, markerFromFilteredList, new FileDownloadDelegate() {
            @Override
            public void fileDownloadComplete(int result) {
              if (progressDialog.isShowing()) {
                // mContext must be an Activity here, or the cast fails. The dialog is dismissed
                // only while that Activity still exists, because the download may finish after it
                // has been destroyed.
                if (!((Activity) mContext).isDestroyed()) {
                  progressDialog.dismiss();
                }
              }

              // result is the number of files that failed, so 2 gives "Unable to download 2
              // files." and 0 gives the success message.
              if (result > 0) {
                Toast.makeText(mContext, "Unable to download " + result + " files.", Toast.LENGTH_SHORT).show();
              } else {
                Toast.makeText(mContext, "All images downloaded & saved successfully.", Toast.LENGTH_SHORT).show();
              }
            }
          });
          // Runs on the shared thread pool, so several rows' downloads can run at the same time
          // rather than one after another.
          downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast.makeText(mContext, "No marker available to download.", Toast.LENGTH_SHORT).show();
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    return newtripReportList.size();
  }

  /**
   * Formats a duration as hours and leftover minutes, for example 5,400,000 ms gives 1 hour, and
   * 5,400,000 minus 3,600,000 leaves 30 minutes, so the result is "01 Hr 30 Min".
   */
  private String convertTime(long milliseconds) {
    try {
      return String.format("%02d Hr %02d Min",
        TimeUnit.MILLISECONDS.toHours(milliseconds),
        TimeUnit.MILLISECONDS.toMinutes(milliseconds - TimeUnit.MILLISECONDS.toHours(milliseconds) * 60 * 60 * 1000));
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }

  }

  /**
   * The annotated fields are filled by the generated ViewHolder_ViewBinding class when the
   * constructor calls ButterKnife.bind.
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
    TextView text_reportTime;
    @BindView(R.id.text_reportAvgSpeed)
    TextView reportAvgSpeed;
    @BindView(R.id.safe_event_count)
    TextView safe_event_count;
    @BindView(R.id.layout_reportRow)
    LinearLayout reportLayout;
    @BindView(R.id.text_reportMarkerCount)
    TextView text_reportMarkerCount;
    @BindView(R.id.idle_time)
    TextView idle_time;
    @BindView(R.id.driving_safety_score)
    TextView driving_safety_score;
    @BindView(R.id.color_code)
    LinearLayout color_code;
    @BindView(R.id.layout_markerDownload)
    LinearLayout layout_markerDownload;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    // Removes the window listener first, so a later window change cannot register this adapter
    // again after it has been detached.
    recyclerView.removeOnAttachStateChangeListener(windowListener);
    EventBus.getDefault().unregister(this);
    super.onDetachedFromRecyclerView(recyclerView);
  }

  /**
   * Runs on the main thread, so it can change the list and notify the adapter directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AddressEvent event) {
    //Get list object from list of object via reference
    NewBoltTripReportPojo tempPojo = new NewBoltTripReportPojo();
    tempPojo.setStart_position_id(event.getId());
    // Finds the trip using a probe object that carries only the id. The match therefore depends on
    // NewBoltTripReportPojo.equals comparing start_position_id.
    int position = newtripReportList.indexOf(tempPojo);
    // A result for an id that is no longer in the list is ignored.
    if (position == -1) return;
    tempPojo = newtripReportList.get(position);

    //Set value
    tempPojo.setStartSetAddress(event.getStartAddress());
    tempPojo.setEndSetAddress(event.getEndAddress());
    //Update List
    newtripReportList.set(position, tempPojo);
    // Refreshes only the affected row, which binds it again with the new addresses.
    notifyItemChanged(position);
  }
}
