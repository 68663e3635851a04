package in.talvivio.bolt.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.Fields;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.FragmentSwitchInterface;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen that also drives the immobilize and mobilize requests for a tracker, and keeps the
 * local list of immobilized device ids in the session in step with the server's replies. mContext
 * is cast to Activity throughout, so it must always be an Activity.
 */
public class BoltMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {
    private FragmentSwitchInterface switchInterface;
    /**
     * Set only by showMaxxLinkData so that hideMaxxLinkData runs its slide-down animation and
     * layout changes once, not on every call.
     */
    private boolean isMaxxDataVisible = false;
    private LatLngBounds.Builder builder;
    private GoogleMap mMap;
    private Context mContext;
    @BindView(R.id.toggleImmobilize)
    ToggleButton toggleImmobilize;
    @BindView(R.id.singleVehicleHeader)
    LinearLayout singleVehicleHeader;
    @BindView(R.id.multipleVehicleHeader)
    LinearLayout multipleVehicleHeader;
    @BindView(R.id.deviceLastUpdateLayout)
    LinearLayout deviceLastUpdateLayout;
    @BindView(R.id.footer)
    LinearLayout footer;
    private BottomSheetBehavior sheetBehavior;
    BottomSheetBehavior sheetBehaviorWatch;

    private SessionManager mSessionManager;


    /**
     * Sends the "engineResume" command. The spinner cannot be cancelled, so the user waits for a
     * reply or a failure.
     */
    private void disableSpyMode(final TrackerData trackerData) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.progress_please_wait));
        dialog.setMessage(mContext.getString(R.string.alert_mobilising) +  " " + trackerData.getName() + mContext.getString(R.string.alert_this_may_take_a_min));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class,
                mSessionManager.getUsername(),
                mSessionManager.getPassword());
        requestInterface.owlMode(new Fields(String.valueOf(trackerData.getDeviceid()), "engineResume")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Recorded for every HTTP reply, including 401 and other error codes, but not when
                // the call fails in onFailure.
                mSessionManager.saveLastMobilizeImmobilizeTime(System.currentTimeMillis());
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            // An OkHttp body can be read only once, so it is parsed right here.
                            JSONObject mainObject = new JSONObject(response.body().string());
                            if (mainObject.getString("status").equals("success")) {
                                String data = mainObject.getString("data");
                                Log.i(getClass().getSimpleName(), "success response");
                                // getString coerces values, so both a JSON boolean true and the
                                // string "true" match here. Any other value counts as a failed
                                // request.
                                if (data.equals("true")) {
                                    handleEngineResume(trackerData);
                                } else {
                                    askToMobilizeViaSms(trackerData);
                                    Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                askToMobilizeViaSms(trackerData);
                                Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            askToMobilizeViaSms(trackerData);
                            Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        askToMobilizeViaSms(trackerData);
                        Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                    }
                }
                else if (response.code() == 401) {
                    // A 401 logs the user out and shows no retry dialog. The spinner is still
                    // dismissed below.
                    if (!((Activity) mContext).isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    }
                }
                else {
                    askToMobilizeViaSms(trackerData);
                    Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                }
                // Dismissing a dialog after its activity is destroyed touches a window that is
                // gone, so the dismissal is skipped then.
                if (!((Activity) mContext).isDestroyed()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!((Activity) mContext).isDestroyed()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                askToMobilizeViaSms(trackerData);
                Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Offers Retry or "Contact Help" after a failed mobilize. It shows nothing once the activity
     * is destroyed.
     */
    private void askToMobilizeViaSms(TrackerData trackerData) {
        if (!((Activity) mContext).isDestroyed()) {
            new AlertDialog.Builder(mContext)
                    .setTitle("Mobilize failed.")
                    .setMessage("Due to weak internet, vehicle can not be mobilized at this time. Please retry or contact support team.")
                    .setPositiveButton(mContext.getString(R.string.retry), (DialogInterface.OnClickListener) (dialog, which) -> {
                        dialog.dismiss();
                        if (mSessionManager.isInternetAvailable()) {
                            disableSpyMode(trackerData);
                        } else {
                            // With no connection the retry is dropped, and the switch is flipped
                            // back from the state the user attempted.
                            toggleImmobilize.toggle();
                            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Contact Help", (dialog, which) -> {
                        dialog.dismiss();
                        startFreashChatAndSendMessage(trackerData.getName());
                    })
                    .create().show();
        }
    }


    /**
     * Removes the device from the stored immobilized list. When the list ends up empty it also
     * turns spy mode off.
     */
    private void handleEngineResume(TrackerData trackerData) {
        // Gson builds an ArrayList for a Collection type, so the assignment below holds.
        Type type = new TypeToken<Collection<Integer>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<Integer> immobilizedDevices = gson.fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        // A missing or cleared stored list parses to null, so start from an empty one.
        if (immobilizedDevices == null) {
            immobilizedDevices = new ArrayList<>();
        }
        Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_is_reactivated), Toast.LENGTH_SHORT).show();
        // Every copy of the id is removed, since handleEngineStop appends without checking for
        // duplicates.
        for (int i = 0; i < immobilizedDevices.size(); i++) {
            if (immobilizedDevices.get(i) == trackerData.getDeviceid()) {
                immobilizedDevices.remove(i);
                // stay on this index, the next entry has moved into it
                i--;
            }
        }
        // Spy mode stays on while at least one device remains. For example, [12, 40] minus 12
        // stores [40] and spy mode stays on, while [12] minus 12 clears both.
        if (immobilizedDevices.size() > 0) {
            mSessionManager.setImmobilizedVehicleList(gson.toJson(immobilizedDevices));
        } else {
            mSessionManager.setSpyModeState(false);
            mSessionManager.setImmobilizedVehicleList("");

        }
    }

    private void showWaitDialog() {
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("Wait")
                .setMessage("Please wait 10 sec before using this feature again.")
                .setPositiveButton(mContext.getString(R.string.alert_btn_ok) , (DialogInterface.OnClickListener) (dialog, which) -> {
                    dialog.dismiss();
                    // OK also unchecks the switch, so it does not look enabled while the feature
                    // is blocked.
                    toggleImmobilize.setChecked(false);
                })
                .create()
                .show();
    }

    /**
     * Asks for the account password before sending the command. isImmobilize picks engineStop
     * (true) or engineResume (false).
     */
    private void showEnableDisablePasswordPromt(TrackerData trackerData, boolean isImmobilize) {
        final Dialog dialog = new Dialog(mContext);
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A window feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password_prompt);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        AppCompatEditText passwordInput = dialog.findViewById(R.id.edt_passwordPrompt);
        TextView title = dialog.findViewById(R.id.text_passwordPromptTitle);
        TextView message = dialog.findViewById(R.id.text_passwordPromptMessage);
        TextView cancel = dialog.findViewById(R.id.text_cancelPasswordPrompt);
        TextView ok = dialog.findViewById(R.id.text_okPasswordPrompt);
        title.setText(mContext.getString(R.string.alert_are_you_sure));
        message.setText(mContext.getString(R.string.alert_attention_enabling_owl_mode_will_immobilize_vehicle));
        cancel.setText(mContext.getString(R.string.alert_btn_no));
        ok.setText(mContext.getString(R.string.alert_btn_yes));
        // Cancel resets the switch, because the user turned it on to start this flow.
        cancel.setOnClickListener(v -> {
            toggleImmobilize.setChecked(false);
            dialog.dismiss();
        });
        ok.setOnClickListener(v -> {
            // The input is trimmed and compared with the stored session password. On a mismatch
            // the dialog stays open for another try.
            if (mSessionManager.getPassword().equals(passwordInput.getText().toString().trim())) {
                dialog.dismiss();
                if (mSessionManager.isInternetAvailable()) {
                    if (isImmobilize) {
                        callTaskToImmobilize(trackerData);
                    } else {
                        disableSpyMode(trackerData);
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Please enter a valid password.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Confirms immobilizing without a password. With no connection it goes straight to the retry
     * dialog.
     */
    private void setVehicleImmobilizeDialog(TrackerData trackerData) {
        if (!((Activity) mContext).isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false)
                    .setTitle(mContext.getString(R.string.alert_are_you_sure))
                    .setMessage(mContext.getString(R.string.alert_attention_enabling_owl_mode_will_immobilize_vehicle))
                    .setPositiveButton(mContext.getString(R.string.alert_btn_yes), (DialogInterface.OnClickListener) (dialog, which) -> {
                        dialog.dismiss();
                        if (mSessionManager.isInternetAvailable()) {
                            callTaskToImmobilize(trackerData);
                        } else {
                            immobilizeWithoutInternet(trackerData);
                            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.alert_btn_no), (dialog, which) -> {
                        toggleImmobilize.setChecked(false);
                        dialog.dismiss();
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @OnClick({R.id.deviceStatusImg, R.id.collapsingTwo})
    public void switchFragment() {
        switchInterface.switchFragment();
    }


    private void showDeviceData() {
        if (!isDetached() && isVisible()) {
            // matches() is a full regex match, so this holds only when the app name is exactly
            // MAXXLINK.
            if (getResources().getString(R.string.app_name).matches("MAXXLINK")) {
                updateMaxxLinkData();
            } else {
                // Only an expanded sheet is refreshed, and the main sheet is checked before the
                // watch sheet.
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    updateBottomSheet();
                } else if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    updateBottomSheetWatch();
                }
            }
        }
    }

    /**
     * Switches the header to single-vehicle mode and slides the footer in.
     */
    private void showMaxxLinkData() {
        isMaxxDataVisible = true;
        multipleVehicleHeader.setVisibility(View.GONE);
        singleVehicleHeader.setVisibility(View.VISIBLE);
        deviceLastUpdateLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        footer.startAnimation(animation);
        footer.setVisibility(View.VISIBLE);
        updateMaxxLinkData();
        // mMap stays null until the map is ready. The padding, in pixels, keeps map controls and
        // camera moves clear of the header (440) and footer (370).
        if (mMap != null) {
            mMap.setPadding(0, 440, 0, 370);
        }
    }

    /**
     * Restores the multi-vehicle header and removes the padding. It does nothing unless
     * showMaxxLinkData ran since the last hide.
     */
    private void hideMaxxLinkData() {
        if (isMaxxDataVisible) {
            isMaxxDataVisible = false;
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
            footer.startAnimation(animation);
            footer.setVisibility(View.GONE);
            singleVehicleHeader.setVisibility(View.GONE);
            deviceLastUpdateLayout.setVisibility(View.GONE);
            multipleVehicleHeader.setVisibility(View.VISIBLE);
            if (mMap != null) {
                mMap.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Sends the "engineStop" command. Unlike disableSpyMode, a 401 is not handled on its own here
     * and goes to the retry dialog like any other non-200 code.
     */
    private void callTaskToImmobilize(final TrackerData trackerData) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.progress_please_wait));
        dialog.setMessage(mContext.getString(R.string.progress_immobilising)+ " " + trackerData.getName() + mContext.getString(R.string.progress_this_may_take_min));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class,
                mSessionManager.getUsername(),
                mSessionManager.getPassword());
        requestInterface.owlMode(new Fields(String.valueOf(trackerData.getDeviceid()), "engineStop")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mSessionManager.saveLastMobilizeImmobilizeTime(System.currentTimeMillis());
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject mainObject = new JSONObject(response.body().string());
                            if (mainObject.getString("status").equals("success")) {
                                String data = mainObject.getString("data");
                                // As with mobilize, only status "success" with data true counts as
                                // done.
                                if (data.equals("true")) {
                                    handleEngineStop(trackerData);
                                } else {
                                    immobilizeWithoutInternet(trackerData);
                                    Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                immobilizeWithoutInternet(trackerData);
                                Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            immobilizeWithoutInternet(trackerData);
                            Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // A 200 with no body only shows a toast. No retry dialog is offered and
                        // the list is not touched.
                        Toast.makeText(mContext, mContext.getString(R.string.toast_please_check_internet_conn), Toast.LENGTH_LONG).show();
                    }
                } else {
                    immobilizeWithoutInternet(trackerData);
                    Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
                }
                if (!((Activity) mContext).isDestroyed()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!((Activity) mContext).isDestroyed()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                immobilizeWithoutInternet(trackerData);
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_timeout_try_again), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Appends the device to the stored immobilized list and turns spy mode on. The id is added
     * even if it is already present.
     */
    private void handleEngineStop(TrackerData trackerData) {
        Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_is_immobilized), Toast.LENGTH_SHORT).show();
        Type type = new TypeToken<Collection<Integer>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<Integer> immobilizedDevices = gson.fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        if (immobilizedDevices == null) {
            immobilizedDevices = new ArrayList<>();
        }
        immobilizedDevices.add(trackerData.getDeviceid());
        mSessionManager.setSpyModeState(true);
        mSessionManager.setImmobilizedVehicleList(gson.toJson(immobilizedDevices));
    }

    /**
     * Offers Retry or "Contact Help" after a failed immobilize. With no connection, Retry flips
     * the switch back instead.
     */
    private void immobilizeWithoutInternet(TrackerData trackerData) {
        if (!((Activity) mContext).isDestroyed()) {
            new AlertDialog.Builder(mContext)
                    .setTitle("Immobilize failed.")
                    .setMessage("Due to weak internet, vehicle can not be immobilized at this time. Please retry or contact support team.")
                    .setPositiveButton(mContext.getString(R.string.retry), (DialogInterface.OnClickListener) (dialog, which) -> {
                        dialog.dismiss();
                        if (mSessionManager.isInternetAvailable()) {
                            callTaskToImmobilize(trackerData);
                        } else {
                            toggleImmobilize.toggle();
                            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Contact Help", (dialog, which) -> {
                        dialog.dismiss();
                        startFreashChatAndSendMessage(trackerData.getName());
                    })
                    .create().show();
        }
    }


    /**
     * Sends a support message and opens the conversation list. Both use the tag "bolt_support", so
     * the filter shows the message just sent.
     */
    private void startFreashChatAndSendMessage(String vehicleName) {
        String message = "I am unable to immobilize my vehicle ( " + vehicleName + " )";
        FreshchatMessage messageToSend = new FreshchatMessage().setTag("bolt_support").setMessage(message);
        Freshchat.sendMessage(mContext.getApplicationContext(), messageToSend);
        List<String> tags = new ArrayList<>();
        tags.add("bolt_support");
        ConversationOptions convOptions = new ConversationOptions().filterByTags(tags, "Bolt Support");
        Freshchat.showConversations(mContext, convOptions);
    }

}
