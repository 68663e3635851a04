/*
 * Shows the user's completed payments in a pull-to-refresh list. On creation and on each swipe it
 * checks the session's internet flag, then fetches the history with basic-auth credentials taken
 * from the session. It keeps only entries whose status is "Completed" and rebuilds the adapter.
 * The internet flag is updated by InternetStatus events, which are received only between onStart
 * and onStop, while a connectivity broadcast receiver is also registered.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltPaymentHistoryAdapter;
import in.talvivio.bolt.boltPojos.BoltPaymentHistoryPojo;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Credentials;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltPaymentHistoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.list_paymentHistory)
    RecyclerView mPaymentRecycler;

    @BindView(R.id.layout_swipeRefreshPaymentHistory)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Shared with each adapter built by updateAdapter; only a 200 response replaces its contents.
     */
    private List<BoltPaymentHistoryPojo> mHistoryList;
    private SessionManager mSessionManager;
    private NetworkReceiver mNetworkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_payment_history);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);

        mSessionManager = SessionManager.getInstance(this);
        mHistoryList = new ArrayList<>();
        mPaymentRecycler.setLayoutManager(new LinearLayoutManager(this));
        mPaymentRecycler.setHasFixedSize(true);
        mPaymentRecycler.setItemViewCacheSize(20);

        //SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Attaches an adapter over the still-empty list so the recycler has one before any data
        // arrives.
        updateAdapter();
        if (mSessionManager.isInternetAvailable()) {
            // Shows the spinner while the first load runs; setRefreshing does not call onRefresh,
            // so getPaymentHistory is invoked directly.
            mSwipeRefreshLayout.setRefreshing(true);
            getPaymentHistory();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.img_goBackPaymentHistory)
    void onClickGoBack() {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        if (mSessionManager.isInternetAvailable()) {
            getPaymentHistory();
        } else {
            // The swipe gesture already started the spinner, so it must be stopped here when no
            // request is sent.
            mSwipeRefreshLayout.setRefreshing(false);
            showToast(getString(R.string.toast_no_internet_connection));
        }
    }

    //EventBus & Broadcast receiver
    @Override
    protected void onStart() {
        super.onStart();
        //EventBus
        EventBus.getDefault().register(this);
        //Broadcast receiver

        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkReceiver = new NetworkReceiver();
        // A fresh receiver is made on each start and unregistered in onStop; the two calls must
        // stay paired, since unregistering a receiver that was never registered throws.
        registerReceiver(mNetworkReceiver, networkFilter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        //EventBus
        EventBus.getDefault().unregister(this);
        //Broadcast receiver
        unregisterReceiver(mNetworkReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back opens the profile screen with NEW_TASK and then finishes this screen.
        Intent mIntent = new Intent(BoltPaymentHistoryActivity.this, BoltProfileActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
        finish();
    }

    /**
     * Delivered on the main thread; it only updates the session flag that onCreate and onRefresh
     * consult before loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus mInternetStatus) {
        if (mInternetStatus.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    private void updateAdapter() {
        // A new adapter is created on each call rather than notifying the old one, so every call
        // resets the list view to the current contents of mHistoryList.
        BoltPaymentHistoryAdapter mAdapter = new BoltPaymentHistoryAdapter(BoltPaymentHistoryActivity.this, mHistoryList);
        mPaymentRecycler.setAdapter(mAdapter);
    }

    private void getPaymentHistory() {
        // Builds an HTTP Basic Authorization value from the stored username and password: user "a"
        // with password "b" becomes "Basic " followed by the Base64 of "a:b".
        String mAuthToken = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        // The call is enqueued asynchronously; on Android, Retrofit delivers both callbacks on the
        // main thread, so they may touch views directly.
        Retrofit2Client.getInstance().getExploreService().getPaymentHistoryData(mAuthToken).enqueue(new Callback<ResponseModel<List<BoltPaymentHistoryPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltPaymentHistoryPojo>>> call, Response<ResponseModel<List<BoltPaymentHistoryPojo>>> response) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Only 200 changes the list: it is cleared and refilled with the completed
                // entries, so a body of three payments with two marked "Completed" shows two rows.
                // A 204 keeps whatever was shown before and just reports that there is no data.
                if (response.code() == 200) {
                    mHistoryList.clear();
                    for (BoltPaymentHistoryPojo paymentHistoryData : response.body().getData()) {
                        if(paymentHistoryData.getStatus().equals("Completed")) {
                            mHistoryList.add(paymentHistoryData);
                        }
                    }
                    updateAdapter();
                } else if (response.code() == 204) {
                    showToast("No data available.");
                } else {
                    showToast(getString(R.string.toast_request_failed_try_again));
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltPaymentHistoryPojo>>> call, Throwable t) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Network or parsing failures leave the current list unchanged.
                showToast(getString(R.string.toast_request_failed_try_again));
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(BoltPaymentHistoryActivity.this, message, Toast.LENGTH_SHORT).show();
    }
}
