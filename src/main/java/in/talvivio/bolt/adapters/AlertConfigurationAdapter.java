/*
 * Shows each alert-configuration template as a numbered row with its name and two actions. Editing
 * saves the template to SessionManager and opens AddAlertConfigurationActivity. Viewing devices
 * fetches the template's devices over HTTP, maps them to names through RealmManager, and lists
 * them in a dialog. A shared blocking ProgressDialog covers the request and is hidden on every
 * outcome. The Context given to the constructor is cast to Activity in several places, so it must
 * be an Activity.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.AddAlertConfigurationActivity;
import in.talvivio.bolt.boltPojos.AlertConfigDevicePojo;
import in.talvivio.bolt.boltPojos.AlertConfigPojo;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the caller's list by reference, so any change to it appears only after the caller notifies
 * the adapter.
 */
public class AlertConfigurationAdapter extends RecyclerView.Adapter<AlertConfigurationAdapter.ItemViewHolder> {

    private List<AlertConfigPojo> list;
    private Context context;
    private ArrayList<String> expandList;
    private SessionManager mSessionManager;
    /**
     * Created once per adapter and reused for every device request; setCancelable(false) keeps the
     * user from dismissing it while a call is in flight.
     */
    private ProgressDialog progressDialog;



    public AlertConfigurationAdapter(Context context, List<AlertConfigPojo> list) {
        this.list = list;
        this.context=context;
        mSessionManager = SessionManager.getInstance(context);
        expandList = new ArrayList<>();
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);
        // Building the dialog here needs a window-capable context, which is one more reason the
        // context must be an Activity.
        progressDialog.setMessage(this.context.getResources().getString(R.string.progress_please_wait_));
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alert_configuration, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        AlertConfigPojo bolts = list.get(position);
        // Numbers are one-based for display: position 0 shows "1" and position 4 shows "5".
        holder.text_templateNumber.setText((position+1)+"");

        // A null item leaves the row's views and click listeners as they were from whichever item
        // the recycled holder showed before.
        if (bolts != null) {
            // Both a null name and an empty name fall back to the label "Template".
            if (bolts.getName() != null) {
                if (!bolts.getName().isEmpty()) {
                    holder.text_templateNameList.setText(bolts.getName());
                } else {
                    holder.text_templateNameList.setText("Template");
                }
            } else {
                holder.text_templateNameList.setText("Template");
            }



            // Listeners are set again on every bind because holders are recycled, and each lambda
            // captures the item for this position; setting them only at creation would act on a
            // stale template.
            holder.text_viewTemplateDevices.setOnClickListener(listener -> {
                getTemplateDevices(bolts.getId());
            });

            holder.text_editDetails.setOnClickListener(listener -> {
                // The chosen template is saved to the session, and the multi-select array is reset
                // to empty, before the edit screen starts.
                mSessionManager.saveAlertConfigDetails(bolts);
                mSessionManager.saveMultipleSelectedArray(new ArrayList<>());
                Intent addAlertConfigurationActivity = new Intent(context, AddAlertConfigurationActivity.class);
                addAlertConfigurationActivity.putExtra("alert_config_edit",true);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when it is called from a
                // non-Activity context.
                addAlertConfigurationActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(addAlertConfigurationActivity);

            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_templateNumber)
        TextView text_templateNumber;
        @BindView(R.id.text_templateNameList)
        TextView text_templateNameList;
        @BindView(R.id.text_viewTemplateDevices)
        TextView text_viewTemplateDevices;
        @BindView(R.id.text_editDetails)
        TextView text_editDetails;


        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each call builds its own OkHttp client and Retrofit instance. It authenticates with HTTP
     * basic credentials from the session, uses 15-second connect and read timeouts, and runs the
     * request asynchronously through enqueue.
     */
    private void getTemplateDevices(String templateId){

        showProgress();
        String credential = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        // Keep the basic-auth credentials out of the request log
        interceptor.redactHeader("Authorization");

        OkHttpClient getTemplateDevicesClient = new OkHttpClient.Builder()
                .readTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://fleet-api.example/api/v1/index.php/")
                .client(getTemplateDevicesClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseModel<List<AlertConfigDevicePojo>>> call = requestInterface.getTemplateDevices(credential,templateId);

        call.enqueue(new Callback<ResponseModel<List<AlertConfigDevicePojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<AlertConfigDevicePojo>>> call, Response<ResponseModel<List<AlertConfigDevicePojo>>> response) {
                // Hiding the progress first, before any branch, means the dialog is dismissed
                // whether the result is data, an empty result or an error.
                hideProgress();

                // Only 200 is treated as data; 204 means the template has no devices, and any
                // other status shows the generic retry toast.
                if (response.code() == 200) {
                    List<AlertConfigDevicePojo> devicesList = response.body().getData();
                    // The response arrives after a delay, so the Activity may have finished by
                    // then; showing a dialog on a finished or destroyed Activity raises a window
                    // error.
                    if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed())
                        showDevicesDialog(devicesList);

                    Log.d("TAG","TAG");
                } else if(response.code() == 204){
                    showToast("No device found.");
                } else{
                    showToast(context.getResources().getString(R.string.toast_request_failed_try_again));
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<AlertConfigDevicePojo>>> call, Throwable t) {
                hideProgress();
                // Network errors and timeouts land here and get the same retry toast as an
                // unexpected status code.
                showToast(context.getResources().getString(R.string.toast_request_failed_try_again));
                Log.d("TAG","TAG");
            }
        });

    }

    /**
     * Only device names that RealmManager resolves for the returned list are shown. An empty
     * result is reported with the same toast as a 204, so a 200 whose devices are not found
     * locally still reads as "No device found."
     */
    private void showDevicesDialog(List<AlertConfigDevicePojo> devicePojoList){

        //Dialog to show Devices in Template
        RealmManager realmManager = RealmManager.getInstance();
        ArrayList<String> vehicleList =realmManager.getDeviceNameListForTemplate(devicePojoList);
        if (vehicleList.size() == 0){
            showToast("No device found.");
        } else {
            Dialog customDialog = new Dialog(context);
            // With a transparent window background, only the layout's own background is drawn.
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature must come before setContentView; called after it, Android
            // throws.
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.dialog_vehicle_list);
            customDialog.setCanceledOnTouchOutside(true);
            customDialog.setCancelable(true);
            TextView text_titleVehicleList = customDialog.findViewById(R.id.text_titleVehicleList);
            text_titleVehicleList.setText("Selected Devices");
            RecyclerView list_vehicleList = customDialog.findViewById(R.id.list_vehicleList);
            list_vehicleList.setLayoutManager(new LinearLayoutManager(context));
            // The geofence vehicle adapter is reused here, since it only needs a list of name
            // strings.
            BoltShowGeofenceVehicleAdapter boltShowGeofenceVehicleAdapter = new BoltShowGeofenceVehicleAdapter(context, vehicleList);
            list_vehicleList.setAdapter(boltShowGeofenceVehicleAdapter);
            customDialog.findViewById(R.id.btn_dismissGeofenceVehicles).setOnClickListener(view -> customDialog.dismiss());
            customDialog.show();
        }

    }

    private void showProgress() {
        // The guards stop a second show while one is already visible, and stop a show on a
        // destroyed Activity, which would fail.
        if (progressDialog != null && !progressDialog.isShowing() && !((Activity)context).isDestroyed())
            progressDialog.show();
    }

    private void hideProgress() {
        // Dismissing is skipped once the Activity is destroyed, because its window is already
        // gone.
        if (progressDialog != null && progressDialog.isShowing() && !((Activity)context).isDestroyed())
            progressDialog.dismiss();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
