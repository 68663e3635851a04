/*
 * Shows the notification filter list with an all-alerts toggle and pull-to-refresh. onCreate sets
 * an adapter before any fetch, then fetches the filters if the session reports internet, using
 * basic credentials from the session. A 200 reply with a body is saved to the session and a new
 * adapter is set. Swipe refresh repeats the fetch. Back and the back icon both finish this screen
 * and open the app settings screen.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltNotificationFilterOnOffAdapter;
import in.talvivio.bolt.boltPojos.BoltNotificationFilterPojo;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import java.util.List;

import okhttp3.Credentials;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltNotificationFilterActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    // Butterknife
    @BindView(R.id.list_switchNotificationAlert)
    RecyclerView mRecyclerAlertType;
    @BindView(R.id.toggle_notificationAllAlertsSwitch)
    ToggleButton mAllAlertToggle;
    @BindView(R.id.layout_swipeRefreshNotificationAlertOnOff)
    SwipeRefreshLayout mSwipeRefresh;

    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_notification_filter_on_off);
        ButterKnife.bind(this);


        mRecyclerAlertType.setLayoutManager(new LinearLayoutManager(this));

        mSessionManager = SessionManager.getInstance(this);
        mSwipeRefresh.setOnRefreshListener(this);




        updateAdapter();
        if (mSessionManager.isInternetAvailable())
            getNotificationFilterData();

    }

    @OnClick(R.id.iv_back)
    void onClickGoBack() {
        moveToPreviousActivity();
    }

    @OnClick(R.id.toggle_notificationAllAlertsSwitch)
    void onClickAllAlertOnOff() {
        // The toggle has already flipped when this runs, so isChecked holds the new state and
        // picks the dialog text.
        final boolean isChecked = mAllAlertToggle.isChecked();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        if (isChecked){
            builder.setTitle(R.string.alert_title_noti_on);
            builder.setMessage(getString(R.string.alert_are_you_sure));
        }

        else{
            builder.setTitle(R.string.alert_title_noti_off);
            builder.setMessage(getString(R.string.alert_msg_noti_off) + "\n\n" + getString(R.string.alert_are_you_sure));
        }

        builder.setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only "No" restores the state from before the click, so checked becomes unchecked
                // and the reverse. "Yes" or cancelling by back keeps the new state.
                if (isChecked)
                    mAllAlertToggle.setChecked(false);
                else
                    mAllAlertToggle.setChecked(true);
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void getNotificationFilterData(){
        // A fresh dialog is made for each fetch and captured by the callback, so each reply
        // dismisses its own dialog.
        final ProgressDialog progressDialog = new ProgressDialog(BoltNotificationFilterActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getString(R.string.progress_msg_fetching_details));
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();


        // The basic auth header is built from the username and password stored in the session.
        String authHeader = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        TraccarRetrofitClient.getInstance().getExploreService().getNotificationFilterRequests(authHeader).enqueue(new Callback<List<BoltNotificationFilterPojo>>() {
            @Override
            public void onResponse(Call<List<BoltNotificationFilterPojo>> call,
                                   Response<List<BoltNotificationFilterPojo>> response) {
                // The isDestroyed check stops a late reply from touching a dead window. The swipe
                // spinner is stopped on every outcome.
                if (progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
                mSwipeRefresh.setRefreshing(false);


                // A non-200 reply or a null body saves nothing and leaves the list as it was.
                if (response.code() == 200 && response.body() != null){
                    mSessionManager.saveNotificationFilterData(response.body());
                    updateAdapter();
                }


            }

            @Override
            public void onFailure(Call<List<BoltNotificationFilterPojo>> call,
                                  Throwable t) {
                if (progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The same fetch runs for a swipe as at startup, but only when the session reports a
        // connection.
        if (mSessionManager.isInternetAvailable())
            getNotificationFilterData();
        else
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        moveToPreviousActivity();
    }

    private void moveToPreviousActivity() {
        // The settings screen is started fresh instead of being reached through the back stack.
        finish();
        Intent intent = new Intent(this, BoltAppSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void updateAdapter(){
        BoltNotificationFilterOnOffAdapter adapter;
        // A new adapter is set on each call rather than updating the existing one.
        adapter = new BoltNotificationFilterOnOffAdapter(this);
        mRecyclerAlertType.setAdapter(adapter);
    }
}
