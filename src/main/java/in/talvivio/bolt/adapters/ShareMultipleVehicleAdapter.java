/*
 * Shows tracked vehicles by name, and a tap on a row's share icon opens a prompt offering the
 * current location or a live link that expires after a set number of hours. Choosing current
 * location builds a text message from the row's stored fields and hands it to the system share
 * chooser. Choosing live location turns the entered hours into an expiry timestamp and sends it to
 * a share endpoint with the device id, name and a locally stored category. generateLink then
 * shares a link built from the token in the reply. One non-cancelable progress dialog, created
 * with the adapter, covers each row's request.
 */
package in.talvivio.bolt.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShareMultipleVehicleAdapter extends RecyclerView.Adapter<ShareMultipleVehicleAdapter.ItemViewHolder>
{
    Context mContext;
    ProgressDialog progressDialog;
    SessionManager mSessionManager;
    /**
     * Read by position in onBindViewHolder and sized by getItemCount; the adapter keeps the
     * caller's list reference.
     */
    private ArrayList<TrackerData> trackerList;

    /**
     * mContext is used to build dialogs and to start the share chooser, so it needs to be an
     * Activity context.
     */
    public ShareMultipleVehicleAdapter(Context mContext, ArrayList<TrackerData> trackerList)
    {
        this.mContext = mContext;
        mSessionManager=SessionManager.getInstance(mContext);
        this.trackerList = trackerList;

        // Built once and shared by every row. It is non-cancelable, so back presses cannot close
        // it, and the request callbacks dismiss it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout parameters resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_vehicle_share, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int i)
    {
        // A null entry skips binding, so a recycled holder keeps the name and click listener from
        // the item it showed before.
        final TrackerData data = trackerList.get(i);
        if (data != null)
        {
            holder.vehicleNameText.setText(data.getName());

            // The listener is replaced on each bind and captures this position's data, so the
            // prompt refers to the row being shown.
            holder.img_shareVehicle.setOnClickListener(v-> {
                // A new dialog is built on every tap, and each id looked up below has to exist in
                // dialog_share_prompt, because findViewById returns null otherwise.
                Dialog dialog = new Dialog(mContext);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Has to come before setContentView, because requesting a window feature after
                // content is added throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_share_prompt);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                TextView text_sharePromptTitle = dialog.findViewById(R.id.text_sharePromptTitle);
                text_sharePromptTitle.setText("Share "+data.getName());
                RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup_sharePrompt);
                TextView text_sharePromptMessage = dialog.findViewById(R.id.text_sharePromptMessage);

                EditText edt_sharePrompt = dialog.findViewById(R.id.edt_sharePrompt);
                final RadioButton liveLocation = dialog.findViewById(R.id.radioBtn_liveLocation);

                // Only toggles the hours message and field; the OK handler reads
                // liveLocation.isChecked() itself instead of keeping this choice.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                    @SuppressLint("NonConstantResourceId")
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        // find which radio button is selected
                        switch (checkedId)
                        {
                            case R.id.radioBtn_currentLocation:
                                text_sharePromptMessage.setVisibility(View.GONE);
                                edt_sharePrompt.setVisibility(View.GONE);
                                break;

                            case R.id.radioBtn_liveLocation:
                                text_sharePromptMessage.setVisibility(View.VISIBLE);
                                edt_sharePrompt.setVisibility( View.VISIBLE);
                                break;
                        }
                    }
                });
                edt_sharePrompt.setHint("Enter hours");
                dialog.findViewById(R.id.text_okSharePrompt).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Any state other than live checked, including no selection at all, falls
                        // through to the current-location text share.
                        if(liveLocation.isChecked())
                        {
                            // Empty or whitespace-only hours keep the prompt open with a toast,
                            // and nothing is sent.
                            if(edt_sharePrompt.getText().toString().trim().isEmpty())
                            {
                                Toast.makeText(mContext, "Hours field cannot be empty.", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // The prompt closes before the connectivity check, so when offline
                                // the user sees the toast with no prompt left open.
                                dialog.dismiss();
                                if (mSessionManager.isInternetAvailable())
                                {
                                    progressDialog.show();
                                    // The category sent to the server comes from the locally
                                    // stored device record with this row's device id.
                                    DevicesResponse devicesResponse = RealmManager.getInstance().getParticularDeviceResponse(data.getDeviceid());
                                    String txt = edt_sharePrompt.getText().toString().trim();
                                    // The expiry is the current epoch milliseconds plus the
                                    // entered hours. Entering 3 adds 3 × 3,600,000 = 10,800,000
                                    // ms.
                                    long time = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(Long.parseLong(txt));
                                    // T and Z are quoted in the pattern, so both appear as literal
                                    // characters in the output.
                                    String date = BoltCommonMethods.convertDate(time,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",false);

                                    // A new Retrofit client is built for each request, and Gson
                                    // converts the reply into ResponseModel<String>.
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .baseUrl("https://api.fleet-tracking.example/api/v1/auth/")
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .build();

                                    RequestInterface requestInterface = retrofit.create(RequestInterface.class);

                                    requestInterface.getMultipleShare(mSessionManager.getBearerToken(),
                                            data.getDeviceid(),
                                            date,
                                            data.getName(),
                                            devicesResponse.getCategory()
                                    ).enqueue(new Callback<ResponseModel<String>>()
                                    {
                                        @Override
                                        public void onResponse(Call<ResponseModel<String>> call, Response<ResponseModel<String>> response)
                                        {
                                            // Only HTTP 200 counts as success; every other status
                                            // code, other 2xx codes included, gets the failure
                                            // toast.
                                            if (response.code()==200)
                                            {
                                                progressDialog.dismiss();
                                                // The data field holds the token that generateLink
                                                // appends to the live-view path.
                                                String result = response.body().getData();
                                                dialog.dismiss();
                                                generateLink(result);
                                            }
                                            else
                                            {
                                                progressDialog.dismiss();
                                                Toast.makeText(mContext,"Multiple Sharing failed ",Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        // Network and conversion errors arrive here. Every
                                        // callback path dismisses the progress dialog before
                                        // anything else.
                                        @Override
                                        public void onFailure(Call<ResponseModel<String>> call, Throwable t)
                                        {
                                            progressDialog.dismiss();
                                            Toast.makeText(mContext,"Multiple Sharing failed .",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                else
                                {
                                    Toast.makeText(mContext, "Please connect to internet.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else
                        {
                            dialog.dismiss();

                            // A snapshot with no network call: the row's stored address, its
                            // timestamp as day, short month, year and 12-hour time with AM/PM, and
                            // its coordinates inside a map query URL.
                            String shareText = "Vehicle Name - " + data.getName() +
                                    "\nLocation - " + data.getAddress() +
                                    "\nDate - " + BoltCommonMethods.convertDate(data.getTimeUnix(),"dd MMM yyyy hh:mm a",false) +
                                    "\nMap - http://maps.google.com/maps?q=loc:" + data.getLatitude() + "," + data.getLongitude() +
                                    "\n" + mContext.getString(R.string.dialog_sent_via_mosfet_findme);

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, shareText);
                            intent.setType("text/plain");
                            // The chooser asks for a target app on each share rather than reusing
                            // a default.
                            mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.choose_app_intent_text_please_choose_app)));
                        }
                    }
                });

                // Cancel only closes the prompt; tapping outside or pressing back does the same
                // because the dialog is cancelable.
                dialog.findViewById(R.id.text_cancelSharePrompt).setOnClickListener(v1->{
                    dialog.dismiss();
                });
                dialog.show();
            });
        }
    }

    /**
     * Joins the base URL resource, the fixed live path and the token with no separator or encoding
     * added, so the resource has to end in a slash itself. A token abc gives base +
     * v1/auth/live?token=abc, which goes to the share chooser.
     */
    final void generateLink(String token)
    {
        String baseurl = mContext.getResources().getString(R.string.whitelabel_url);
        String link;
            link = baseurl + "v1/auth/live?token="+token;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.setType("text/plain");
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.choose_app_intent_text_please_choose_app)));
    }

    private void showProgress()
    {
        if (progressDialog != null && !progressDialog.isShowing() && !((Activity) mContext).isDestroyed())
        {
            progressDialog.show();
        }
    }

    private void hideProgress()
    {
        if(progressDialog != null && progressDialog.isShowing() && !((Activity) mContext).isDestroyed())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        // Null entries count too; they produce rows that bind nothing.
        return trackerList.size();
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.layout_vehicleShareName)
        LinearLayout vehicleNameLayout;
        @BindView(R.id.text_shareVehicleName)
        TextView vehicleNameText;
        @BindView(R.id.img_shareVehicle)
        ImageView img_shareVehicle;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the three annotated fields from the row view; they stay null until this call
            // returns.
            ButterKnife.bind(this, itemView);
        }

    }
}
