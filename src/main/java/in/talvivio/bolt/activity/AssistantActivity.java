/*
 * Lets the user link an assistant email address to one of their trackers and save that pairing on
 * the server. onCreate loads the tracker list from RealmManager, preselects the device saved in
 * SessionManager or else the first tracker, and pre-fills any saved email. The vehicle picker
 * changes only the in-memory selection. The proceed button validates the email, checks the
 * connectivity flag and sends the email and device id through Retrofit, saving both locally only
 * on HTTP 200. Between onStart and onStop a NetworkReceiver and EventBus keep that connectivity
 * flag in SessionManager current.
 */
package in.talvivio.bolt.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AssistantActivity extends AppCompatActivity {
    @BindView(R.id.text_assitantUser)
    AppCompatTextView userNameText;
    @BindView(R.id.edt_mailIdAssistant)
    EditText edt_mailIdAssistant;
    @BindView(R.id.text_selectedVehicleAssistant)
    TextView text_selectedVehicleAssistant;
    /**
     * Device id sent with the email. It stays at the default 0 when no id is saved and the tracker
     * list is empty, and onCreate reads a stored id of 0 as nothing saved.
     */
    private int selectedDeviceId;
    private SessionManager mSessionManager;
    private NetworkReceiver networkReceiver;
    /**
     * Loaded once in onCreate. It feeds both the default selection and the vehicle picker, so
     * trackers added while this screen is open are not listed.
     */
    private ArrayList<TrackerData> trackerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant);
        ButterKnife.bind(this);

        mSessionManager = SessionManager.getInstance(this);

        trackerList = RealmManager.getInstance().getAllData();

        // A saved device wins over the list. With saved id 0 and trackers [A(id 7), B(id 9)], A is
        // preselected with id 7; with saved id 9, the label comes from RealmManager's record for
        // 9.
        if(mSessionManager.getGoogleAssistantDeviceId() != 0){
            selectedDeviceId = mSessionManager.getGoogleAssistantDeviceId();
            text_selectedVehicleAssistant.setText(RealmManager.getInstance().getParticularDeviceResponse(selectedDeviceId).getName());
        }else if(!trackerList.isEmpty()){
            selectedDeviceId = trackerList.get(0).getDeviceid();
            text_selectedVehicleAssistant.setText(trackerList.get(0).getName());
        }
        userNameText.setText("Hi " + mSessionManager.getName() + "!");

        // The field is filled only when a saved email exists, so a first visit shows the empty
        // input.
        if(!mSessionManager.getGoogleAssistantEmail().isEmpty()){
            edt_mailIdAssistant.setText(mSessionManager.getGoogleAssistantEmail());
        }
    }

    @OnClick(R.id.layout_assistantInfo)
    void onClickAssistantInfo() {
        Dialog dialog = new Dialog(AssistantActivity.this);
        // The transparent background lets the dialog layout's own shape show. The title feature
        // must be requested before setContentView, which Android requires.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_assistant_info);

        // Tapping outside the dialog or pressing back closes it; the dialog has no other close
        // action here.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);


        dialog.show();
    }

    @OnClick(R.id.img_goBack_google_ai)
    void onClickGoBackAssittance() {
        // Routes through the overridden onBackPressed, so the header arrow and the system back key
        // lead to the same place.
        onBackPressed();
    }


    @OnClick(R.id.layout_selectVehicleAssistance)
    void onClickSelectVehicle() {
        // The picker works on the same list loaded in onCreate. A choice updates only the label
        // and selectedDeviceId; nothing is stored until a request succeeds.
        BoltCommonMethods.showSearchVehcleDialog(this, false, trackerList, new SearchItemSelectedDelegate() {
            @Override
            public void onItemSelected(TrackerData trackerData) {
                text_selectedVehicleAssistant.setText(trackerData.getName());
                selectedDeviceId = trackerData.getDeviceid();
            }
        });
    }

    @OnClick(R.id.img_proceedAssistant)
    void onClickProceedFurther() {
        // Trimming keeps leading or trailing spaces from failing the email pattern.
        String googleEmailAddress = edt_mailIdAssistant.getText().toString().trim();
        // Checks run in order: empty input, email format, then connectivity. Each failure shows a
        // toast and returns before any network work starts.
        if (googleEmailAddress.isEmpty()) {
            Toast.makeText(this, "Please enter email address to proceed further.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(googleEmailAddress).matches()) {
            Toast.makeText(this, getString(R.string.toast_enter_valid_email), Toast.LENGTH_SHORT).show();
            return;
        }

        // This reads the flag that onEvent last stored, not a live query of the network.
        if (!mSessionManager.isInternetAvailable()) {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        patchAssistantEmailRequest(googleEmailAddress);
    }

    private void patchAssistantEmailRequest(final String googleEmailAddress) {
        // The non-cancellable dialog blocks further taps until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();

        // Basic auth is rebuilt on each request from the username and password stored in
        // SessionManager.
        String basicAuth = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        // keep the basic auth credentials out of the request log
        interceptor.redactHeader("Authorization");
        // A fresh client with 45 second connect and read timeouts is built for each request, with
        // BODY level logging of full request and response bodies.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/index.php/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The Gson converter sends this map as a JSON object with exactly two keys: email and
        // default_device_id.
        HashMap<String, Object> requestBody = new HashMap<>();
        requestBody.put("email", googleEmailAddress);
        requestBody.put("default_device_id", selectedDeviceId);

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.patchUpdateUser(basicAuth, requestBody);
        // enqueue runs the call off the main thread. Retrofit on Android delivers the callbacks on
        // the main thread, so they can touch views and show toasts.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The activity may have been destroyed before the reply arrives, and dismissing a
                // dialog of a destroyed window is avoided.
                if (progressDialog.isShowing() && !AssistantActivity.this.isDestroyed()) {
                    progressDialog.dismiss();
                }
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // shows the retry toast.
                if (response.code() == 200) {
                    // Saved only after the server accepts, so the next onCreate restores exactly
                    // what the server holds.
                    mSessionManager.setGoogleAssistantEmail(googleEmailAddress);
                    mSessionManager.setGoogleAssistantDeviceId(selectedDeviceId);
                    Toast.makeText(AssistantActivity.this, "Google assistant email updated successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssistantActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and exceptions end here, with the same cleanup and toast as a
                // non-200 reply.
                if (progressDialog.isShowing() && !AssistantActivity.this.isDestroyed()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(AssistantActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // EventBus registration is paired with unregister in onStop. onEvent is the subscriber
        // method that registration needs.
        EventBus.getDefault().register(this);
        registerInternetReceiver();
    }

    private void registerInternetReceiver() {
        // A new receiver is created on each start, and onStop unregisters that same instance.
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus internetStatus) {
        if (internetStatus.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen. Instead it starts
        // BoltMainActivity with fragmentFlag "bolt_tools", showProgress false and
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(AssistantActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.putExtra("showProgress", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
