/*
 * Shows one map marker passed in as JSON through the intent, with its title, description,
 * formatted time, an address derived from its coordinates, and a swipeable horizontal strip of its
 * images. onCreate parses the marker once and fills every view from it. The image strip's adapter
 * is built from the marker's path list. The download button hands the same marker, wrapped in a
 * one-item list, to MarkerFileDownloadTask on the thread-pool executor, then shows a toast from
 * the task's callback.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.libraries.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltMarkerImagesAdapter;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.FileDownloadDelegate;
import in.talvivio.bolt.networks.MarkerFileDownloadTask;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BoltMarkerInfoActivity extends AppCompatActivity {

    /**
     * Read from the "isReport" extra in onCreate, defaulting to false when the extra is absent.
     */
    private boolean isReport;
    /**
     * Parsed once in onCreate, then shared by updateAdapter and the download handler.
     */
    private MarkerFirebasePojo markerFirebasePojo;
    @BindView(R.id.list_markerImages)
    RecyclerView list_markerImages;
    @BindView(R.id.text_markerTitle)
    TextView text_markerTitle;
    @BindView(R.id.text_markerDescription)
    TextView text_markerDescription;
    @BindView(R.id.text_markerAddress)
    TextView text_markerAddress;
    @BindView(R.id.text_markerTime)
    TextView text_markerTime;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker_info);
        // Must follow setContentView, because the binding searches the window's views; binding
        // earlier would throw on the first missing required view.
        ButterKnife.bind(this);
        //Setting layout for marker images recycler view
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        list_markerImages.setLayoutManager(manager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout on item updates.
        list_markerImages.setHasFixedSize(true);
        list_markerImages.setItemViewCacheSize(5); // Cache for smooth scrolling
        list_markerImages.setDrawingCacheEnabled(true);
        list_markerImages.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // For snap horizontal swipe like viewpager
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(list_markerImages);

        // To update marker info views
        markerFirebasePojo = new Gson().fromJson(getIntent().getStringExtra("selected_marker_data"), MarkerFirebasePojo.class);

        text_markerTitle.setText(markerFirebasePojo.getTitle());
        // Null or empty descriptions both fall through to the "N/A" placeholder.
        if(markerFirebasePojo.getDescription() != null && !markerFirebasePojo.getDescription().isEmpty()) {
            text_markerDescription.setText(markerFirebasePojo.getDescription());
        } else {
            text_markerDescription.setText("N/A");
        }
        isReport = getIntent().getBooleanExtra("isReport", false);
        // Parses the stored timestamp as ISO-like text with a numeric zone offset (the Z pattern)
        // and renders it as full month name, day, year, an '@' sign and 12-hour time with an AM/PM
        // marker.
        text_markerTime.setText(BoltCommonMethods.convertChinaTime(markerFirebasePojo.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ", "MMMM dd, yyyy '@' hh:mm a"));
        // The address is computed synchronously here from the marker's stored latitude and
        // longitude, before updateAdapter runs.
        text_markerAddress.setText(BoltCommonMethods.getAddressFromPosition(new LatLng(markerFirebasePojo.getUserLat(), markerFirebasePojo.getUserLng()), this));
        updateAdapter();
    }

    @OnClick(R.id.img_markerImageDownload)
    void onClickImageDownload() {
        // Not cancelable, so the user must wait until the task's callback dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();
        // The task takes a list, so the single current marker is wrapped in a one-item list.
        ArrayList<MarkerFirebasePojo> markerFirebasePojoArrayList = new ArrayList<>();
        markerFirebasePojoArrayList.add(markerFirebasePojo);
        // The thread-pool executor lets this download run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new MarkerFileDownloadTask(BoltMarkerInfoActivity.this, markerFirebasePojoArrayList, new FileDownloadDelegate() {
            @Override
            public void fileDownloadComplete(int failedCount) {
                // The callback can arrive after the activity is destroyed; dismissing only while
                // it is alive and the dialog is still shown avoids touching a window that is
                // already gone.
                if(progressDialog.isShowing() && !BoltMarkerInfoActivity.this.isDestroyed()) {
                    progressDialog.dismiss();
                }
                // failedCount counts files that did not download; a value of 2 produces "Unable to
                // download 2 files.", and 0 produces the success message.
                if(failedCount > 0) {
                    Toast.makeText(BoltMarkerInfoActivity.this, "Unable to download " + failedCount + " files.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BoltMarkerInfoActivity.this, "All images downloaded & saved successfully.", Toast.LENGTH_SHORT).show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateAdapter() {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        // The adapter receives the marker's own list directly, so the strip shows one page per
        // stored path.
        ArrayList<String> pathList = markerFirebasePojo.getImagePathList();
        BoltMarkerImagesAdapter markerImagesAdapter = new BoltMarkerImagesAdapter(this, pathList);
        list_markerImages.setAdapter(markerImagesAdapter);
    }

    /**
     * Only delegates to the default back behavior, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
