/*
 * Lets the user pick a number of call credits and then buy them. The count has a floor of 100 and
 * is priced at one rupee per credit. It is changed with minus and plus buttons, held presses that
 * auto-repeat, or a typed value. Buying runs in a fixed order: confirmation dialog, then a server
 * request that returns an order id, then Razorpay Checkout opened with that id, then its success
 * callback, then a server verification call that returns to settings on success. The counters
 * number and mValue and the three payment strings are shared state carried across these steps and
 * callbacks.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltCallCreditsActivity extends AppCompatActivity implements PaymentResultWithDataListener {
    /**
     * Milliseconds between auto-repeat steps, so a held button changes the count by about 20 per
     * second.
     */
    private static final long REP_DELAY = 50;

    @BindView(R.id.text_availableCredits)
    TextView mCreditsLeft;
    @BindView(R.id.text_creditCount)
    TextView mCreditCount;
    @BindView(R.id.text_amountForCredits)
    TextView mCreditPayment;
    @BindView(R.id.text_completePayment)
    TextView mCompletePayment;
    @BindView(R.id.img_minusCredits)
    AppCompatImageView mMinusImage;
    SessionManager mSessionManager;
    /**
     * Both counters start at the floor of 100. The auto-repeat steps start from number, change
     * mValue and copy it into number, while single taps change number only.
     */
    public long mValue = 100;
    public long number = 100;
    /**
     * Created on the thread that builds the activity, so the RptUpdater runnables it posts run on
     * the UI thread and may update views.
     */
    private Handler repeatUpdateHandler = new Handler();
    /**
     * Set by a long press and cleared on release or at the floor; RptUpdater reschedules itself
     * only while one of these two flags is true.
     */
    private boolean mAutoIncrement = false;
    private boolean mAutoDecrement = false;
    private ProgressDialog progressDialog;
    /**
     * Filled from the server reply in requestPaymentOrderId, passed to Checkout, and sent back
     * with paymentId and paymentSignature in verifyPayment.
     */
    private String paymentOrderId = "";
    private String paymentId = "";
    private String paymentSignature = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_call_credits);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a server call runs; in this class
        // only hideProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait));
        // Warms up Razorpay Checkout so that opening it after the order id arrives is quicker.
        Checkout.preload(getApplicationContext());
        // Runs before mSessionManager is assigned, which is fine because it only touches views and
        // number; with number at 100 the minus button starts disabled.
        handleMinusButton();
        mSessionManager = SessionManager.getInstance(this);
        mCreditsLeft.setText("Available credits : " + mSessionManager.getCallCredits());
        mCreditPayment.setText("INR100");
    }

    /**
     * Keeps the minus button and price label in step with number. At 100 the button is disabled
     * and greyed; above 100 the label shows the rupee price, e.g. 137 gives "INR 137". A value
     * below 100 matches neither branch and leaves the views as they are.
     */
    private void handleMinusButton() {
        if (number == 100) {
            mMinusImage.setEnabled(false);
            mMinusImage.setImageResource(R.drawable.ic_minus_freeze);
            mCreditPayment.setText("INR 100");
        } else if (number > 100) {
            mMinusImage.setEnabled(true);
            mMinusImage.setImageResource(R.drawable.ic_minus);
            mCreditPayment.setText("INR " + this.number);
        }
    }

    @Override
    public void onBackPressed() {
        moveToSettingsActivity();
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData data) {
        Checkout.clearUserData(this);
        paymentId = data.getPaymentId();
        paymentOrderId = data.getOrderId();
        paymentSignature = data.getSignature();
        verifyPayment();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Checkout.clearUserData(this);
        showToast("Payment Failed.");
    }

    @OnClick(R.id.img_goBackCallCredits)
    void onClickGoBack() {
        moveToSettingsActivity();
    }

    @OnClick(R.id.img_minusCredits)
    void onClickMinus() {
        // At the floor the count is not lowered; only the button state is refreshed.
        if (number == 100) handleMinusButton();
        else {
            number--;
            handleMinusButton();
        }
        mCreditCount.setText(String.valueOf(number));
    }

    @OnLongClick(R.id.img_minusCredits)
    boolean onLongClickMinus() {
        if (number == 100) {
            mAutoDecrement = false;
            handleMinusButton();
            return false;
        }
        mAutoDecrement = true;
        // RptUpdater steps mValue, so it must start from the current count.
        mValue = number;
        repeatUpdateHandler.post(new BoltCallCreditsActivity.RptUpdater());
        return false;
    }

    @OnClick(R.id.img_plusCredits)
    void onClickPlus() {
        number++;
        handleMinusButton();
        mCreditCount.setText(String.valueOf(number));
    }

    @OnLongClick(R.id.img_plusCredits)
    boolean onLongClickPlus() {
        mAutoIncrement = true;
        mValue = number;
        repeatUpdateHandler.post(new BoltCallCreditsActivity.RptUpdater());
        return false;
    }

    @OnTouch(R.id.img_plusCredits)
    boolean onTouchPlus(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && mAutoIncrement) {
            mAutoIncrement = false;
        } return false;
    }

    @OnTouch(R.id.img_minusCredits)
    boolean onTouchMinus(View v, MotionEvent event)
    {
        // Both branches clear mAutoDecrement; when number is at the floor of 100 the minus button
        // state is also refreshed.
        if ((event.getAction()==MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && mAutoDecrement) {
            if (number==100)
            {
                mAutoDecrement = false;
                handleMinusButton();
                return false;
            }
            else
                mAutoDecrement = false;
        }
        return false;
    }

    // Repeats the increment or decrement while a long press is held
    class RptUpdater implements Runnable{
        /**
         * Each run does one step and posts a fresh runnable after REP_DELAY; once both flags are
         * false it does nothing and the chain ends. Increment wins if both flags are set.
         */
        @Override
        public void run() {
            if (mAutoIncrement) {
                increment();
                repeatUpdateHandler.postDelayed(new BoltCallCreditsActivity.RptUpdater(), REP_DELAY);
            }
            else if (mAutoDecrement) {
                decrement();
                repeatUpdateHandler.postDelayed(new BoltCallCreditsActivity.RptUpdater(), REP_DELAY);
            }
        }
    }

    /**
     * Opens an editor prefilled with the count. A value is accepted only if its trimmed text has
     * at least three characters, parses as a long and is at least 100: "99" and "abc" show an
     * error, while "250" sets the count to 250.
     */
    @OnClick(R.id.text_creditCount)
    void onClickCreditsCount() {
        Dialog dialog = new Dialog(BoltCallCreditsActivity.this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(BoltCallCreditsActivity.this);
        View view = inflater.inflate(R.layout.dialog_edit_credit_count, null);
        final AppCompatEditText editText = view.findViewById(R.id.edt_amountForCredits);
        editText.setText("" + number);
        view.findViewById(R.id.btn_submitAmountForCredits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().trim().length() < 3) {
                    showToast(getString(R.string.text_enter_valid_amount));
                    return;
                }
                long amount;
                try {
                    amount = Long.parseLong(editText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showToast(getString(R.string.text_enter_valid_amount));
                    return;
                }
                if (amount < 100) {
                    showToast(getString(R.string.text_enter_valid_amount));
                    return;
                }
                // Both counters are set so that a later long press continues from the typed value.
                number = amount;
                mValue = number;
                mCreditCount.setText("" + number);
                BoltCallCreditsActivity.this.handleMinusButton();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    @OnClick(R.id.text_completePayment)
    void onClickCompletePayment() {
        // Connectivity is checked before the confirmation dialog, so nothing is asked when the
        // server cannot be reached.
        if (mSessionManager.isInternetAvailable()) showPaymentConformationDialog();
        else showToast(getString(R.string.toast_no_internet_connection));
    }

    @OnClick(R.id.img_callCreditsTransactionHistory)
    void onClickTransactionHistory() {
        if (mSessionManager.isInternetAvailable()) openTransactionHistoryActivity();
        else showToast(getString(R.string.toast_no_internet_connection));
    }

    private void openTransactionHistoryActivity() {
        Intent i = new Intent(this, BoltPaymentHistoryActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void showToast(String msg) {

        // Server callbacks can arrive after the activity is gone, so toasts are skipped once it is
        // destroyed.
        if (!isDestroyed()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showPaymentConformationDialog() {
        // Back and outside taps cannot dismiss this dialog; only Yes starts the order request.
        new AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.text_buy_call_credits))
                .setMessage(getString(R.string.alert_are_you_sure)).
                setPositiveButton(getString(R.string.alert_btn_yes), (dialog, which) -> {
                    dialog.dismiss();
                    requestPaymentOrderId();
                }).
                setNegativeButton(getString(R.string.alert_btn_no), (dialog, which) -> dialog.dismiss()).create().show();
    }

    private void moveToSettingsActivity() {
        // Finishing first keeps this screen off the back stack once settings opens.
        finish();
        Intent i = new Intent(this, BoltAppSettingsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void decrement() {
        // At or below the floor, auto-decrement is stopped and number is synced. From 101, one
        // step gives 100 and disables the minus button; the next run clears the flag, and the run
        // after that does nothing.
        if (mValue <= 100) {
            mAutoDecrement = false;
            number = mValue;
            handleMinusButton();
            return;
        }
        mValue--;
        number = mValue;
        handleMinusButton();
        mCreditCount.setText("" + mValue);
    }

    public void increment() {
        // Auto-repeat step: mValue is the running value and number follows it, so later single
        // taps continue from the same count.
        mValue++;
        number = mValue;
        handleMinusButton();
        mCreditCount.setText("" + mValue);
    }

    private void makePaymentViaRazorPay() {
        Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            // When the app name is "Bolt", Checkout shows a fixed merchant label; otherwise it
            // shows the app name.
            if (getString(R.string.app_name).equals("Bolt"))
                options.put("name", "Sample Company");
            else options.put("name", getResources().getString(R.string.app_name));
            options.put("description", "Call Credit Charges");
            // Needs the id from requestPaymentOrderId, so this runs only after that request
            // returns 200.
            options.put("order_id", paymentOrderId);
            options.put("currency", "INR");
            // Amount is in the smallest currency unit: 150 credits at one rupee each become 15000.
            options.put("amount", number * 100);
            JSONObject prefill = new JSONObject();
            prefill.put("email", mSessionManager.getEmail());
            prefill.put("name", mSessionManager.getName());
            options.put("prefill", prefill);
            // Results come back through onPaymentSuccess or onPaymentError, because this activity
            // is the listener.
            checkout.open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
            showToast("Some error occurred in opening payment gateway, Please contact admin.");
        }
    }

    private void requestPaymentOrderId() {
        showProgress();
        // Builds an HTTP Basic credential from the stored username and password.
        String bearer = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        HashMap<String,
                Object> params = new HashMap<>();
        // Uses the same smallest-unit amount that Checkout later charges, e.g. 100 credits sent as
        // 10000.
        params.put("value", number * 100);
        params.put("type", mSessionManager.getCallCreditKey());
        // A new client and Retrofit instance are built for each request, with 45-second connect
        // and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                readTimeout(45, TimeUnit.SECONDS).
                connectTimeout(45, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create()).
                        client(okHttpClient).build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.submitPaymentOrderId(bearer, params).enqueue(new Callback<ResponseModel<String>>() {
            @Override
            public void onResponse(Call<ResponseModel<String>> call, Response<ResponseModel<String>> response) {
                hideProgress();
                // Only status 200 counts as success: the body's data becomes the order id and
                // Checkout opens with it. Any other status, or a network failure, just hides the
                // progress dialog and shows a toast.
                if (response.code() == 200) {
                    paymentOrderId = response.body().getData();
                    makePaymentViaRazorPay();
                    showToast("Server authorization complete, Taking you to payment gateway.");
                } else
                    showToast(getString(R.string.toast_unable_to_start_payment_process));
            }

            @Override
            public void onFailure(Call<ResponseModel<String>> call, Throwable t) {
                hideProgress();
                showToast(getString(R.string.toast_unable_to_start_payment_process));
            }
        });
    }

    private void verifyPayment() {
        // Sends the Checkout results, credit type and app name to the server, so the purchase is
        // reported only when the server confirms it with a 200 reply.
        showProgress();
        String bearer = Credentials.basic(mSessionManager.getUsername(),
                mSessionManager.getPassword());
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", paymentOrderId);
        params.put("payment_id", paymentId);
        params.put("signature", paymentSignature);
        params.put("type", mSessionManager.getCallCreditKey());
        params.put("appName", getResources().getString(R.string.app_name));
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                readTimeout(45, TimeUnit.SECONDS).
                connectTimeout(45, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create()).
                        client(okHttpClient).build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.verifyCallCreditPayment(bearer, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    hideProgress();
                    showToast("Credits Purchased successfully");
                    // Leaves through onBackPressed, which finishes this screen and opens settings.
                    BoltCallCreditsActivity.this.onBackPressed();
                } else {
                    hideProgress();
                    showToast("Credits purchase verification failed.");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                showToast("Credits purchase verification failed.");
            }
        });
    }

    private void showProgress() {
        // Avoids showing the dialog twice or on a destroyed activity, since requests can finish
        // after the screen closes.
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) progressDialog.dismiss();
    }

    @OnClick(R.id.text_knowMore)
    void onClickKnowMore() {
        Intent i = new Intent(this, BoltCallCreditsInfoActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
