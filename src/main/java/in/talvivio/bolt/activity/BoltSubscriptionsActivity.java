/*
 * Lists the user's trackers with expired or expiring subscriptions, lets the user pick devices to
 * renew, and prices the selection from per-vehicle rates cached in Realm. On startup with
 * internet, user payment details are fetched and saved, then GetDeviceExtraDataTask runs and calls
 * back into updateExtraFields, which builds the screen through init; offline, init runs at once on
 * cached data. Selection lives in two id lists split by device kind, plus their counts, and the
 * adapter reports changes through itemUpdated. Paying runs in order: confirm, request a Razorpay
 * order id from the server, open Checkout, then verify the returned payment with the server.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import in.talvivio.bolt.ExpiredVehiclesFunctions;
import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltSubscriptionAdapter;
import in.talvivio.bolt.boltPojos.BoltUserPaymentData;
import in.talvivio.bolt.boltPojos.RazorPay;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.interfaces.RealmDataUpdatedDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.SubscriptionVehicleDelegate;
import in.talvivio.bolt.interfaces.UpdateExtraFieldUIDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDeviceExtraDataTask;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own selection delegate, extra-data callback and Razorpay result listener, so
 * the adapter, GetDeviceExtraDataTask and Checkout all report back here.
 */
public class BoltSubscriptionsActivity extends AppCompatActivity implements SubscriptionVehicleDelegate,
        UpdateExtraFieldUIDelegate, PaymentResultWithDataListener {

    /**
     * A new receiver is created in each onStart and unregistered in onStop, so the two calls must
     * stay paired.
     */
    private NetworkReceiver mNetworkReceiver;

    private SessionManager mSessionManager;
    /**
     * Assigned only in onCreate; it is the full source list for search filtering, selected-first
     * ordering and rebuilding the selection from saved ids.
     */
    private ArrayList<TrackerData> mTrackerList;

    @BindView(R.id.text_deviceSubscriptionCountLabel)
    TextView mSubscriptionCountLabel;

    @BindView(R.id.text_deviceSubscriptionCountLabelTwo)
    TextView mSubscriptionCountLabelTwo;

    @BindView(R.id.text_deviceSubscriptionSelectedCount)
    TextView mSubscriptionSelectedCount;

    @BindView(R.id.text_deviceSubscriptionTotal)
    TextView mSubscriptionTotal;

    @BindView(R.id.list_vehicleSubscription)
    RecyclerView mSubscriptionRecycler;

    @BindView(R.id.edt_searchVehicleSubscription)
    EditText mSearchVehicle;

    @BindView(R.id.btn_completeSubscriptionPayment)
    Button mCompletePaymentBtn;

    @BindView(R.id.text_headerDefault)
    TextView mHeaderText;

    @BindView(R.id.img_headerDefault)
    AppCompatImageView mHeaderImage;

    /**
     * The adapter is given these list objects, and itemUpdated replaces them with the adapter's
     * lists. The count fields mirror their sizes.
     */
    private ArrayList<Integer> mSelectedNormalList;
    private ArrayList<Integer> mSelectedAISList;
    private int mSelectedNormalCount = 0;
    private int mSelectedAISCount = 0;
    /**
     * Per-vehicle rates are read in init and multiplied by the counts in updateSelectedAndAmount.
     */
    private double singleNormalVehicleAmount = 0;
    private double singleAISVehicleAmount = 0;
    /**
     * This is the value charged: requestPaymentOrderId and makePaymentViaRazorPay both send it in
     * paise, rounded up.
     */
    private double totalAmount = 0;

    /**
     * Holds the order id from requestPaymentOrderId, then the order id Checkout reports in
     * onPaymentSuccess; all three strings are sent by verifyPayment.
     */
    private String paymentOrderId = "";
    private String paymentId = "";
    private String paymentSignature = "";
    private ProgressDialog mProgress;
    /**
     * Rate key for non-AIS devices. It stays RENEW unless the app name matches one of the five
     * names checked in onCreate, and is used by init and the details dialog.
     */
    private String rateType = "RENEW";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_subscriptions);
        ButterKnife.bind(this);

        // The renewal rate type depends on the app flavour
        if (getResources().getString(R.string.app_name).equals("S Track")) {
            rateType = "STRACKRENEWAL";
        } else if (getResources().getString(R.string.app_name).equals("Motus")) {
            rateType = "MotusRENEWAL";
        } else if (getResources().getString(R.string.app_name).equals("Hypersonic Track")) {
            rateType = "HypersonicTrackRENEWAL";
        } else if (getResources().getString(R.string.app_name).equals("findMe Plus")) {
            rateType = "MOSFETRENEWAL";
        } else if (getResources().getString(R.string.app_name).equals("Leo Track")) {
            rateType = "LeoTrackRENEWAL";
        }


        // Preloads the Razorpay checkout ahead of makePaymentViaRazorPay.
        Checkout.preload(getApplicationContext());

        mSessionManager = SessionManager.getInstance(this);

        // Unless the caller says devices were already chosen, the saved selection is emptied, so
        // init starts with nothing ticked.
        boolean isDeviceAlreadySelected = getIntent().getBooleanExtra(
                "isDeviceAlreadySelected", false
        );

        if (!isDeviceAlreadySelected) {
            mSessionManager.saveSubscriptionVehicleList(new ArrayList<>());
        }


        // Underlines the count label by adding the flag to the existing paint flags, which are
        // kept.
        mSubscriptionCountLabel.setPaintFlags(mSubscriptionCountLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mProgress = new ProgressDialog(this);
        // The dialog can't be dismissed by the user, so it stays up until hideProgress during the
        // network calls.
        mProgress.setCancelable(false);
        mProgress.setMessage(getString(R.string.progress_please_wait));

        // Must be loaded before init, because init, filterList and updateVehicleIdList all read
        // it.
        mTrackerList = RealmManager.getInstance().getAllDataWithExpiredVehicles();

        mSubscriptionRecycler.setLayoutManager(new LinearLayoutManager(this));
        mSubscriptionRecycler.setNestedScrollingEnabled(false);

        mHeaderText.setText(getString(R.string.text_subscriptions));
        mHeaderImage.setImageResource(R.drawable.ic_payment_history_black);

        // Online, the progress dialog stays up across getUserPaymentDetails and the extra-data
        // task until updateExtraFields hides it and calls init. Offline, init uses whatever rates
        // are already in Realm.
        if (mSessionManager.isInternetAvailable()) {
            showProgress();
            getUserPaymentDetails();
        } else {
            init();
        }
    }

    /**
     * Rebuilds all screen state: selection lists and counts, the total, rates, the expiry label
     * and the adapter. It runs again after a verified payment, through getDevicesExtraData and
     * updateExtraFields.
     */
    private void init() {
        totalAmount = 0;
        ArrayList<Integer> deviceList = mSessionManager.getSubscriptionDeviceList();

        // Fresh lists and zeroed counts are needed because updateVehicleIdList only appends and
        // increments.
        mSelectedNormalList = new ArrayList<>();
        mSelectedAISList = new ArrayList<>();
        mSelectedNormalCount = 0;
        mSelectedAISCount = 0;

        updateVehicleIdList(deviceList);

        // Rates are read before updateSelectedAndAmount because it multiplies the counts by them.
        singleNormalVehicleAmount = RealmManager.getInstance().getSingleVehicleRateByType(rateType);
        singleAISVehicleAmount = RealmManager.getInstance().getSingleVehicleRateByType("RENEWALAIS");

        int subscriptionsApproachingExpiration = RealmManager.getInstance()
                .getVehicleSubscriptionAboutToExpireCount();

        // Picks singular or plural wording: 1 gives "1 subscription / is about to expire"; 0 or 3
        // give "subscriptions / are about to expire".
        if (subscriptionsApproachingExpiration == 1) {
            mSubscriptionCountLabel.setText(subscriptionsApproachingExpiration + " subscription");
            mSubscriptionCountLabelTwo.setText("is about to expire");
        } else {
            mSubscriptionCountLabel.setText(subscriptionsApproachingExpiration + " subscriptions");
            mSubscriptionCountLabelTwo.setText("are about to expire");
        }

        updateSelectedAndAmount();

        // With saved ids, the selected trackers are listed first; otherwise trackers keep their
        // Realm order.
        if (deviceList.size() > 0) {
            sortDeviceListAndUpdateAdapter(deviceList);
        } else {
            updateAdapter(mTrackerList);
        }
    }

    @OnClick(R.id.btn_completeSubscriptionPayment)
    void onClickSubmit() {
        // The button is disabled for the whole payment flow so a second order can't start. The No
        // button, order and checkout failures, and every verify response re-enable it.
        if (mSelectedNormalCount != 0 || mSelectedAISCount != 0) {
            mCompletePaymentBtn.setEnabled(false);
            showConformationDialog();
        } else {
            showToast("Please select at least one vehicle to proceed further.");
        }
    }

    @OnClick(R.id.img_defaultBack)
    void onClick() {
        onBackPressed();
    }

    @OnTextChanged(value = R.id.edt_searchVehicleSubscription, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChangedAdminTwo(Editable editable) {
        // Both the query and tracker names are lowercased, so matching ignores case. An empty
        // query matches every tracker, since contains("") is true.
        filterList(editable.toString().toLowerCase());
    }

    /**
     * Always filters the full mTrackerList, so clearing the text restores every tracker. The
     * result keeps Realm order, not the selected-first order, and the new adapter gets the current
     * selection lists, so ticks persist.
     */
    private void filterList(String searchString) {
        ArrayList<TrackerData> searchList = new ArrayList<>();
        for (TrackerData data : mTrackerList) {
            if (data.getName().toLowerCase().contains(searchString)) {
                searchList.add(data);
            }
        }
        updateAdapter(searchList);
    }

    @OnClick(R.id.layout_subscription)
    void onClickAmountSummary() {
        // The fee breakdown dialog is shown only when something is selected.
        if (mSelectedNormalCount != 0 || mSelectedAISCount != 0) {
            showSubscriptionDetailsDialog();
        } else {
            Toast.makeText(this, "Please select device first.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called. Back opens the main activity on its tools fragment
        // without its progress indicator.
        Intent intent = new Intent(BoltSubscriptionsActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.putExtra("showProgress", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onEvent gets InternetStatus events only while registered, between onStart and onStop.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkReceiver = new NetworkReceiver();
        registerReceiver(mNetworkReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mNetworkReceiver);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        // Stores connectivity in SessionManager; this screen reads it only in onCreate to pick the
        // online or offline start.
        if (status.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    @Override
    public void itemUpdated(ArrayList<Integer> selectedNormalList, ArrayList<Integer> selectedAISList) {
        mSelectedNormalList = selectedNormalList;
        mSelectedNormalCount = selectedNormalList.size();

        mSelectedAISList = selectedAISList;
        mSelectedAISCount = selectedAISList.size();
        updateSelectedAndAmount();
    }

    @Override
    public void updateExtraFields() {
        hideProgress();
        init();
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        Checkout.clearUserData(BoltSubscriptionsActivity.this);
        paymentId = paymentData.getPaymentId();
        paymentOrderId = paymentData.getOrderId();
        paymentSignature = paymentData.getSignature();
        verifyPayment();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Checkout.clearUserData(BoltSubscriptionsActivity.this);
        mCompletePaymentBtn.setEnabled(true);
        showToast("Payment Failed.");
    }

    /**
     * A new adapter is built each time and shares the selection lists, so ticks made in it reach
     * itemUpdated.
     */
    private void updateAdapter(ArrayList<TrackerData> trackerList) {
        BoltSubscriptionAdapter adapter = new BoltSubscriptionAdapter(this, trackerList,
                mSelectedNormalList, mSelectedAISList, this);
        mSubscriptionRecycler.setAdapter(adapter);
    }

    /**
     * A stable split: trackers A(1), B(2), C(3) with saved ids [3] are shown as C, A, B.
     */
    private void sortDeviceListAndUpdateAdapter(ArrayList<Integer> deviceList) {
        ArrayList<TrackerData> selected = new ArrayList<>();
        ArrayList<TrackerData> notSelected = new ArrayList<>();

        for (TrackerData data : mTrackerList) {
            if (deviceList.contains(data.getDeviceid())) {
                selected.add(data);
            } else {
                notSelected.add(data);
            }
        }

        selected.addAll(notSelected);
        updateAdapter(selected);
    }

    private void updateSelectedAndAmount() {
        mSubscriptionSelectedCount.setText((mSelectedNormalCount + mSelectedAISCount) + " selected");
        // Example: 2 normal devices at 499.0 and 1 AIS at 999.5 give 1997.5, shown as "Total : INR
        // 1997.5". The pattern prints at most two decimals and drops trailing zeros, so 1500.0
        // prints "1500".
        totalAmount = (mSelectedNormalCount * singleNormalVehicleAmount)
                + (mSelectedAISCount * singleAISVehicleAmount);
        DecimalFormat format = new DecimalFormat("##.##");
        mSubscriptionTotal.setText("Total : INR " + format.format(totalAmount));
    }

    private void showConformationDialog() {
        // Yes starts the order request; No re-enables the payment button.
        new AlertDialog.Builder(BoltSubscriptionsActivity.this)
                .setCancelable(true)
                .setTitle(getString(R.string.text_subscriptions))
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    requestPaymentOrderId();
                }).setNegativeButton(getString(R.string.alert_btn_no), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            mCompletePaymentBtn.setEnabled(true);
        }).create().show();
    }

    private void getUserPaymentDetails() {
        // HTTP Basic credentials are built from the stored username and password.
        String credential = Credentials.basic(
                mSessionManager.getUsername(),
                mSessionManager.getPassword()
        );

        Call<ResponseModel<List<BoltUserPaymentData>>> requestCall = Retrofit2Client.getInstance()
                .getExploreService().getUserPaymentDetails(credential);

        requestCall.enqueue(new Callback<ResponseModel<List<BoltUserPaymentData>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltUserPaymentData>>> call, Response<ResponseModel<List<BoltUserPaymentData>>> response) {
                // Payment details are saved to Realm only on HTTP 200. Both responses and failures
                // go on to getDevicesExtraData, so the screen still initializes when this call
                // fails.
                if (response.code() == 200) {
                    RealmManager.getInstance().saveUserPaymentDetails(
                            response.body().getData()
                    );
                }
                getDevicesExtraData();
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltUserPaymentData>>> call, Throwable t) {
                getDevicesExtraData();
            }
        });
    }

    /**
     * The activity is passed as the callback, so completion arrives in updateExtraFields.
     */
    private void getDevicesExtraData() {
        new GetDeviceExtraDataTask(BoltSubscriptionsActivity.this,
                true,
                BoltSubscriptionsActivity.this)
                .execute();
    }

    /**
     * Opens Razorpay Checkout for the order id from requestPaymentOrderId. The amount is in paise
     * and rounded up: 10.125 becomes 1012.5 and then 1013, the same value sent when the order was
     * created.
     */
    private void makePaymentViaRazorPay() {
        final Checkout co = new Checkout();

        String name = getResources().getString(R.string.app_name);

        try {
            JSONObject options = new JSONObject();
            options.put("name", name);
            options.put("description", "Subscription Renewal");
            options.put("order_id", paymentOrderId);

            options.put("currency", "INR");
            options.put("amount", Math.ceil(totalAmount * 100));

            JSONObject preFill = new JSONObject();
            preFill.put("email", mSessionManager.getEmail());
            preFill.put("name", mSessionManager.getName());

            options.put("prefill", preFill);

            // The result comes back in onPaymentSuccess or onPaymentError, because this activity
            // implements the listener.
            co.open(BoltSubscriptionsActivity.this, options);
        } catch (Exception e) {
            e.printStackTrace();
            mCompletePaymentBtn.setEnabled(true);
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
            showToast("Some error occurred in opening payment gateway, Please contact admin.");
        }
    }

    /**
     * Creates the server-side order for the selected devices, and only then opens checkout. The
     * type is always sent as RENEW, whatever rateType holds.
     */
    private void requestPaymentOrderId() {
        showProgress();
        String appName = getString(R.string.app_name);

        // Normal and AIS devices are sent together as one id list
        ArrayList<Integer> deviceIds = new ArrayList<>(mSelectedNormalList);
        deviceIds.addAll(mSelectedAISList);

        HashMap<String, Object> params = new HashMap<>();
        // Uses the same paise rounding as makePaymentViaRazorPay, so the order amount and checkout
        // amount agree.
        params.put("amount", Math.ceil(totalAmount * 100));
        params.put("device_ids", deviceIds);
        params.put("type", "RENEW");
        params.put("app_name", appName);

        // A separate client with 45-second read and connect timeouts is built for this call,
        // instead of the shared Retrofit2Client.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.tracking-service.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RequestInterface client1 = retrofit.create(RequestInterface.class);

        Call<ResponseModel<RazorPay>> requestCall = client1.paymentOrder(
                mSessionManager.getBearerToken(),
                params
        );

        requestCall.enqueue(new Callback<ResponseModel<RazorPay>>() {
            @Override
            public void onResponse(Call<ResponseModel<RazorPay>> call,
                                   Response<ResponseModel<RazorPay>> response) {
                // Progress is hidden before checkout opens, on success and failure alike.
                hideProgress();
                if (response.code() == 200) {
                    ResponseModel<RazorPay> responseModel = response.body();
                    // The order id must be set before makePaymentViaRazorPay, which reads it into
                    // the checkout options.
                    paymentOrderId = responseModel.getData().getRazor_pay_order();
                    makePaymentViaRazorPay();
                    showToast("Authorization complete, Taking you to payment.");
                } else {
                    mCompletePaymentBtn.setEnabled(true);
                    showToast(getString(R.string.toast_unable_to_start_payment_process));
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<RazorPay>> call, Throwable t) {
                hideProgress();
                mCompletePaymentBtn.setEnabled(true);
                showToast(getString(R.string.toast_unable_to_start_payment_process));
            }
        });
    }

    /**
     * Sends the three Razorpay values to the server to confirm the payment. HTTP 200 or 201 counts
     * as success.
     */
    private void verifyPayment() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("razorpay_order_id", paymentOrderId);
        params.put("razorpay_payment_id", paymentId);
        params.put("razorpay_signature", paymentSignature);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.tracking-service.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RequestInterface client1 = retrofit.create(RequestInterface.class);

        Call<ResponseBody> requestCall = client1.verifyCallCreditPayment(
                mSessionManager.getBearerToken(), params
        );
        requestCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The button is re-enabled for every HTTP response, success or not.
                mCompletePaymentBtn.setEnabled(true);
                if (response.code() == 200 || response.code() == 201) {
                    showToast("Subscription purchase verification success.");
                    // After success the saved selection is cleared and the extra-data task
                    // re-runs. Its updateExtraFields callback hides the progress and runs init
                    // with nothing selected.
                    mSessionManager.saveSubscriptionVehicleList(new ArrayList<>());
                    getDevicesExtraData();

                    // Refreshes the expired-vehicle data from the server; the empty callback means
                    // this screen does nothing when it finishes.
                    ExpiredVehiclesFunctions.fetchExpiredListFromServer(
                            BoltSubscriptionsActivity.this,
                            new RealmDataUpdatedDelegate() {
                        @Override
                        public void realmDataUpdated() {

                        }
                    });

                } else {
                    // On success, progress stays up until updateExtraFields hides it; here it is
                    // hidden at once.
                    hideProgress();
                    showToast("Subscription purchase verification failed, " +
                            "Please contact customer care for further support.");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                mCompletePaymentBtn.setEnabled(true);
                showToast("Subscription purchase verification failed, " +
                        "Please contact customer care for further support.");
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showProgress() {
        // The guards stop a second show and any show after the activity is destroyed.
        if (mProgress != null && !mProgress.isShowing() && !isDestroyed()) {
            mProgress.show();
        }
    }

    private void hideProgress() {
        // Dismisses only a showing dialog on a live activity, so calling it twice or after
        // destruction does nothing.
        if (mProgress != null && mProgress.isShowing() && !isDestroyed()) {
            mProgress.dismiss();
        }
    }

    /**
     * A device counts as AIS when its protocol contains "ais" in any case, and as normal when the
     * protocol is null. Saved ids with no matching tracker are ignored. The counts are added to;
     * init resets them first.
     */
    private void updateVehicleIdList(ArrayList<Integer> deviceList) {
        // Walks the trackers rather than the saved ids, so ids without a tracker are skipped and a
        // duplicated saved id is added once. Any protocol without "ais", not only a null one, goes
        // to the normal list.
        for (TrackerData trackerData : mTrackerList) {
            if (deviceList.contains(trackerData.getDeviceid())) {
                if (trackerData.getProtocol() != null &&
                        trackerData.getProtocol().toLowerCase().contains("ais")) {
                    mSelectedAISList.add(trackerData.getDeviceid());
                    mSelectedAISCount++;
                } else {
                    mSelectedNormalList.add(trackerData.getDeviceid());
                    mSelectedNormalCount++;
                }
            }
        }
    }

    /**
     * Builds the fee breakdown. It returns before showing anything when no rate details exist for
     * rateType. Missing AIS details leave AIS tax and total at 0.
     */
    private void showSubscriptionDetailsDialog() {
        Dialog dialog = new Dialog(BoltSubscriptionsActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_subscription_amount_details);

        BoltUserPaymentData paymentData = RealmManager.getInstance().getSingleVehicleRateDetailsByType(rateType);
        if (paymentData == null) {
            showToast("Rate details are not available right now.");
            return;
        }
        BoltUserPaymentData paymentDataAIS = RealmManager.getInstance().getSingleVehicleRateDetailsByType("RENEWALAIS");

        double taxNormal;
        double taxAIS = 0;
        double totalNormal;
        double totalAIS = 0;

        // Tax is a percentage of the rate: rate 500 at tax 18 gives 90.
        taxNormal = paymentData.getTax() / 100.0 * paymentData.getRate();

        if (paymentDataAIS != null) {
            taxAIS = paymentDataAIS.getTax() / 100.0 * paymentDataAIS.getRate();
        }

        LinearLayout aisLayout = dialog.findViewById(R.id.layout_aisDeviceDetailsMain);
        LinearLayout otherLayout = dialog.findViewById(R.id.layout_otherDeviceDetailsMain);

        // Only AIS selected shows just the AIS section; only normal selected shows just the other
        // section. With both selected, neither branch runs and the layout's own visibility
        // applies.
        if (mSelectedNormalCount == 0) {
            aisLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
        }

        if (mSelectedAISCount == 0) {
            otherLayout.setVisibility(View.VISIBLE);
            aisLayout.setVisibility(View.GONE);
        }


        // Per-device price plus tax, times the count: (500 + 90) × 3 = 1770.
        totalNormal = (paymentData.getRate() + taxNormal) * mSelectedNormalCount;
        if (paymentDataAIS != null) {
            totalAIS = (paymentDataAIS.getRate() + taxAIS) * mSelectedAISCount;
        }

        AppCompatTextView estimatedPriceOthersText = dialog.findViewById(R.id.txt_estimatedPriceInfoOther);
        estimatedPriceOthersText.setText("INR " + new DecimalFormat("##.##").format(paymentData.getRate()));

        AppCompatTextView taxOthersText = dialog.findViewById(R.id.txt_taxesInfoOther);
        taxOthersText.setText("INR " + new DecimalFormat("##.##").format(taxNormal));

        AppCompatTextView totalOthersText = dialog.findViewById(R.id.txt_totalAmountInfoOther);
        totalOthersText.setText("INR " + new DecimalFormat("##.##").format(totalNormal));

        AppCompatTextView gstOthersText = dialog.findViewById(R.id.txt_gstLabelOther);
        // Shows the raw percentage, for example "GST @ 18.0%" if getTax returns a double.
        gstOthersText.setText("GST @ " + paymentData.getTax() + "%");

        AppCompatTextView countOthersText = dialog.findViewById(R.id.text_otherDeviceCount);
        countOthersText.setText(mSelectedNormalCount + " devices");

        AppCompatTextView estimatedPriceAisText = dialog.findViewById(R.id.txt_estimatedPriceInfoAIS);
        AppCompatTextView taxAisText = dialog.findViewById(R.id.txt_taxesInfoAIS);
        AppCompatTextView totalAisText = dialog.findViewById(R.id.txt_totalAmountInfoAIS);
        AppCompatTextView gstAisText = dialog.findViewById(R.id.txt_gstLabelAIS);

        if (paymentDataAIS != null) {
            estimatedPriceAisText.setText("INR " + new DecimalFormat("##.##").format(paymentDataAIS.getRate()));
            taxAisText.setText("INR " + new DecimalFormat("##.##").format(taxAIS));
            gstAisText.setText("GST @ " + paymentDataAIS.getTax() + "%");
        } else {
            estimatedPriceAisText.setText("INR 0");
            taxAisText.setText("INR 0");
            gstAisText.setText("INR 0");
        }

        totalAisText.setText("INR " + new DecimalFormat("##.##").format(totalAIS));

        AppCompatTextView countAisText = dialog.findViewById(R.id.text_aisDeviceCount);
        countAisText.setText(mSelectedAISCount + " devices");

        AppCompatTextView totalAllText = dialog.findViewById(R.id.txt_totalAmountInfoAll);
        // The grand total adds both sections, each including tax.
        totalAllText.setText("INR " + new DecimalFormat("##.##").format(totalNormal + totalAIS));

        View gotItButton = dialog.findViewById(R.id.btn_gotItSubscriptionDetailsInfo);

        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only dismisses the dialog; it changes no selection or amount.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
