/*
 * Settings screen that fills its labels and toggles from SessionManager in onCreate, then writes
 * each change back as the user taps rows, toggles, popups and dialogs. Turning notifications on or
 * off goes through a confirmation dialog, an FCM token fetch and a network request, and the switch
 * is flipped back whenever a step fails. The popup menus all go through the one mDropdown field,
 * so only the most recently opened popup can be dismissed by its own rows. onStart registers for
 * EventBus events and connectivity broadcasts and onStop unregisters them. InternetStatus events
 * keep SessionManager's internet flag current, and that flag decides whether network actions run
 * or fall back to cached values.
 */
package in.talvivio.bolt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.LoginSessionResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.helper.MediaPlayerVibrator;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.UserConfigRequestTask;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Activity that owns every settings row; bound views come from new_activity_app_settings through
 * ButterKnife and are usable only after bind in onCreate.
 */
public class BoltAppSettingsActivity extends AppCompatActivity {


    @BindView(R.id.text_language)
    TextView text_language;

    @BindView(R.id.text_alertSoundplay)
    TextView text_alertSoundplay;

    @BindView(R.id.text_markerType)
    TextView text_markerType;

    /**
     * Notification on/off toggle; by the time its click handler runs the toggle has already
     * changed state, so isChecked() is the state the user is asking for.
     */
    @BindView(R.id.img_notiSwitch)
    ToggleButton mNotificationSwitch;

    @BindView(R.id.toggle_showMarkerCluster)
    ToggleButton mMarkerClusterToogle;

    @BindView(R.id.toggle_showMarkerLabel)
    ToggleButton mMarkerLabelToogle;

    /**
     * Label showing the stop-duration report threshold in minutes, written as the stored value
     * plus " mins".
     */
    @BindView(R.id.text_selectedDuration)
    TextView stopDurationReport;

    @BindView(R.id.text_sortType)
    TextView text_sortType;


    @BindView(R.id.layout_appSettingsMain)
    LinearLayout mainLayout;

    @BindView(R.id.layout_onlineVehicleColor)
    LinearLayout layout_onlineVehicleColor;

    @BindView(R.id.text_selectedTone)
    TextView mSelectedTone;

    @BindView(R.id.text_volumeLevel)
    TextView text_volumeLevel;

    @BindView(R.id.languagePopup)
    LinearLayout languagePopup;

    @BindView(R.id.volumeLevelLayout)
    LinearLayout volumeLevelLayout;

    @BindView(R.id.img_credits)
    AppCompatImageView img_credits;

    @BindView(R.id.layout_callCreditLeft)
    LinearLayout layout_callCreditLeft;

    @BindView(R.id.layout_defaultFragmentSelect)
    LinearLayout layout_defaultFragmentSelect;

    @BindView(R.id.frontFragmentPopup)
    LinearLayout frontFragmentPopup;

    /**
     * Shows the stored default start screen, one of "Map Screen", "Dashboard" or the vehicles list
     * text.
     */
    @BindView(R.id.textSelectedFragment)
    TextView textSelectedFragment;
    /**
     * Set to this activity in onCreate and used for toasts, dialogs and ringtone lookups,
     * including inside async callbacks.
     */
    Context mContext;

    /**
     * Spinner shown while call credits are being refreshed; getCallCount and the offline branches
     * swap it with the credit icon and text.
     */
    @BindView(R.id.progress_callCredits)
    ProgressBar progressBar;

    @BindView(R.id.ic_playSound)
    AppCompatImageView ic_playSound;


    @BindView(R.id.text_callCreditLeft)
    TextView callCreditLeftText;

    /**
     * Mirrors the stored immobilise-password flag; updateEnablePasswordUi rewrites it from
     * SessionManager after every prompt outcome.
     */
    @BindView(R.id.toggle_enablePassword)
    ToggleButton toggle_enablePassword;

    /**
     * Single store for every preference this screen reads and writes; fetched as a singleton in
     * onCreate.
     */
    SessionManager mSessionManager;

    /**
     * Connectivity receiver created and registered in onStart and unregistered in onStop, so it
     * exists only while the screen is started.
     */
    private NetworkReceiver networkReceiver;

    /**
     * Becomes true once a credit count has been shown, either cached when offline or refreshed by
     * getCallCount; getMoreCredits does nothing until then.
     */
    private boolean isCreditsUpdated;

    /**
     * Holds the language code picked in the language popup until saveSettings and
     * setLanguagePreference read it; the popup sets it only when the pick differs from the stored
     * code.
     */
    private String selectedLanguage = "English";
    /**
     * Shared by all popup menus; each initiate method replaces it, and row listeners dismiss
     * whatever popup it currently holds.
     */
    private PopupWindow mDropdown = null;
    LayoutInflater mInflater;
    /**
     * Audio service used to read the music volume in onCreate and to set it from the volume popup.
     */
    AudioManager am;
    /**
     * Music stream volume read once in onCreate; it only drives the initial LOW/MEDIUM/HIGH label.
     */
    int music_volume_level;


    @BindView(R.id.img_vehicleColor)
    AppCompatImageView mVehicleColor;

    @BindView(R.id.sendNotifaction)
    TextView sendNotifaction;

    /**
     * Binds the views, then fills each row from SessionManager, starts a call-credit refresh when
     * online, and wires the test-notification button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_app_settings);
        // Must run before any bound field is touched; every view access below depends on it.
        ButterKnife.bind(this);
        mContext = this;
        mSessionManager = SessionManager.getInstance(BoltAppSettingsActivity.this);
        // If the service is missing the volume label is left as the layout defines it.
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            music_volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            String audioLevel = "";
            // Maps the raw stream volume to a label: 0 to 5 gives LOW, 6 to 10 gives MEDIUM,
            // anything above gives HIGH; for example a volume of 7 fails the first test and passes
            // the second, giving MEDIUM.
            if (5 >= music_volume_level) {
                audioLevel = "LOW";
            } else if (10 >= music_volume_level) {
                audioLevel = "MEDIUM";
            } else {
                audioLevel = "HIGH";
            }
            if (!audioLevel.isEmpty()) {
                text_volumeLevel.setText(audioLevel);
            }
        }


        // Underlines the tone and stop-duration labels so they read as tappable.
        mSelectedTone.setPaintFlags(mSelectedTone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        stopDurationReport.setPaintFlags(stopDurationReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // Language codes stored by setLanguagePreference map to display names; a code outside
        // these six leaves the label unchanged.
        switch (mSessionManager.getLanguagePreference()) {
            case "en":
                text_language.setText(R.string.text_english);
                break;

            case "hi":
                text_language.setText(R.string.text_hindi);
                break;

            case "ta":
                text_language.setText(R.string.text_tamil);
                break;

            case "te":
                text_language.setText(R.string.text_telugu);
                break;
            case "kn":
                text_language.setText(R.string.text_kannada);
                break;
            case "ml":
                text_language.setText(R.string.text_malayalam);
                break;
        }

        mNotificationSwitch.setChecked(mSessionManager.getNotificationChoice());
        mMarkerLabelToogle.setChecked(mSessionManager.isMarkerLabelVisible());
        mMarkerClusterToogle.setChecked(mSessionManager.shouldShowMarkerCluster());
        // For example a stored value of 15 shows as "15 mins".
        stopDurationReport.setText(mSessionManager.getStopDurationReport() + " mins");


        // An empty stored URI means no custom tone, and the silent flag then picks between Silent
        // and Default; otherwise the ringtone title is shown, falling back to Default when
        // RingtoneManager returns no ringtone for the URI.
        if (mSessionManager.getNotificationSoundUri().equals("")) {
            if (mSessionManager.isNotificationToneSilent()) {
                mSelectedTone.setText(getString(R.string.text_silent));
            } else {
                mSelectedTone.setText(getString(R.string.text_default));
            }
        } else {
            Ringtone mRingtone = RingtoneManager.getRingtone(mContext, Uri.parse(mSessionManager.getNotificationSoundUri()));
            if (mRingtone != null) {
                mSelectedTone.setText(mRingtone.getTitle(mContext));
            } else {
                mSelectedTone.setText(getString(R.string.text_default));
            }
        }

        // Online, the credit count is refreshed through getCallCount; offline, the cached count is
        // shown at once and marked as updated so the credits page can still be opened.
        if (mSessionManager.isInternetAvailable()) {
            getCallCount();
        } else {
            callCreditLeftText.setText(mSessionManager.getCallCredits() + " left");
            isCreditsUpdated = true;
            progressBar.setVisibility(View.GONE);
            img_credits.setVisibility(View.VISIBLE);
            callCreditLeftText.setVisibility(View.VISIBLE);
        }

        // Empty or "MAP_SCREEN" shows Map Screen, "DASHBOARD" shows Dashboard, and any other
        // stored value shows the vehicles list; these match the values written by the fragment
        // popup.
        if (!mSessionManager.getFragmentSelected().isEmpty() && !mSessionManager.getFragmentSelected().matches("MAP_SCREEN")) {
            if (mSessionManager.getFragmentSelected().matches("DASHBOARD")) {
                textSelectedFragment.setText("Dashboard");

            } else {
                textSelectedFragment.setText("Vehicles List Screen");

            }
        } else {
            textSelectedFragment.setText("Map Screen");
        }

        // For this one app_name value the default-screen row is hidden entirely.
        if (getString(R.string.app_name).equals("Demo Fleet App")) {
            layout_defaultFragmentSelect.setVisibility(View.GONE);
        }

        updateEnablePasswordUi();

        // Stored sort index 0, 1 or 2 matches the rows of the sort popup; any other value is shown
        // as Default.
        switch (mSessionManager.getVehicleListSortType()) {
            case 0: {
                text_sortType.setText("Default");
                break;
            }
            case 1: {
                text_sortType.setText("Name");
                break;
            }
            case 2: {
                text_sortType.setText("Last Update");
                break;
            }
            default: {
                text_sortType.setText("Default");
                break;
            }
        }

        // The online vehicle color row is hidden for this app_name value and shown for every
        // other.
        if (getString(R.string.app_name).equals("Demo Tracker App")) {
            layout_onlineVehicleColor.setVisibility(View.GONE);
        } else {
            layout_onlineVehicleColor.setVisibility(View.VISIBLE);
        }

        // Stored icon index 0, 1 or 2 matches SMALL, MEDIUM and LARGE in the marker-size popup;
        // other values show the default text.
        switch (mSessionManager.getVehicleIconType()) {
            case 0: {
                text_markerType.setText("SMALL");
                break;
            }
            case 1: {
                text_markerType.setText("MEDIUM");
                break;
            }
            case 2: {
                text_markerType.setText("LARGE");
                break;
            }
            default:{
                text_markerType.setText(getString(R.string.text_default));
            }
        }

        // The credit row is shown only when the call-credit feature is active, with the same
        // online/offline handling as above.
        if (mSessionManager.isCallCreditActive()) {
            layout_callCreditLeft.setVisibility(View.VISIBLE);
            if (mSessionManager.isInternetAvailable()) {
                getCallCount();
            } else {
                callCreditLeftText.setText(mSessionManager.getCallCredits() + " left");
                isCreditsUpdated = true;
                progressBar.setVisibility(View.GONE);
                img_credits.setVisibility(View.VISIBLE);
                callCreditLeftText.setVisibility(View.VISIBLE);
            }
        } else {
            layout_callCreditLeft.setVisibility(View.GONE);
        }

        // A test notification is requested only while the stored notification choice is on;
        // otherwise the user is told to enable notifications first.
        sendNotifaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.getNotificationChoice()){
                    textNotifaction();
                }else {
                    Toast.makeText(BoltAppSettingsActivity.this,"Please enable notification first.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Opens the alert configuration screen.
     */
    @OnClick(R.id.layout_reachabilityConfig)
    void onClickReachabilityConfig() {
        Intent intent = new Intent(BoltAppSettingsActivity.this, AlertConfigurationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Opens the notification filter screen.
     */
    @OnClick(R.id.layout_notificationFilter)
    void onClickNotificationTypes() {
        Intent intent = new Intent(BoltAppSettingsActivity.this, NotificationFilterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.layout_defaultFragmentSelect)
    public void onClickFragmentLayout() {
        initiateFragmentSelectionPopupWindow();
    }

    /**
     * Builds a dropdown of three start screens below frontFragmentPopup; each row stores its
     * screen key, updates the label and closes the popup.
     */
    private void initiateFragmentSelectionPopupWindow() {
        try {
            //Inflate the view from a predefined XML layout
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.popup_fragment_selection, null);

            TextView mMapScreen = (TextView) layout.findViewById(R.id.mapScreen);
            TextView mVehicleScreen = (TextView) layout.findViewById(R.id.listVehicles);
            TextView mDashboard = (TextView) layout.findViewById(R.id.dashboard);

            mMapScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These three keys are the values onCreate maps back to a label on the next
                    // visit.
                    mSessionManager.setFragmentSelected("MAP_SCREEN");
                    textSelectedFragment.setText("Map Screen");

                    mDropdown.dismiss();
                }
            });

            mVehicleScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSessionManager.setFragmentSelected("VEHICLE_SCREEN");
                    textSelectedFragment.setText("Vehicles List  Screen");

                    mDropdown.dismiss();
                }
            });

            mDashboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSessionManager.setFragmentSelected("DASHBOARD");
                    textSelectedFragment.setText("Dashboard");

                    mDropdown.dismiss();
                }
            });

            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The last argument makes the popup focusable, and with the background set below a tap
            // outside closes it.
            mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

            Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame);
            mDropdown.setBackgroundDrawable(background);

            // Anchored below frontFragmentPopup, offset 5 px right and down.
            mDropdown.showAsDropDown(frontFragmentPopup, 5, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner, runs UserConfigRequestTask on the thread pool, and when the task calls
     * back, shows the credit count then held by SessionManager.
     */
    private void getCallCount() {

        progressBar.setVisibility(View.VISIBLE);
        img_credits.setVisibility(View.GONE);
        callCreditLeftText.setVisibility(View.GONE);


        AsyncDeligate asyncDeligate = new AsyncDeligate() {
            @Override
            public void getResult() {
                // Runs when the task reports back; sets isCreditsUpdated so getMoreCredits opens
                // the credits screen from here on.
                callCreditLeftText.setText(mSessionManager.getCallCredits() + " left");
                isCreditsUpdated = true;
                progressBar.setVisibility(View.GONE);
                img_credits.setVisibility(View.VISIBLE);
                callCreditLeftText.setVisibility(View.VISIBLE);

            }
        };
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing on
        // the default serial executor.
        new UserConfigRequestTask(BoltAppSettingsActivity.this, asyncDeligate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Any change to the immobilise-password flag must pass the password prompt.
     */
    @OnClick(R.id.layout_enablePassword)
    void onClickEnablePassword() {
        showEnableDisablePasswordPromt();
    }

    /**
     * Non-cancelable password dialog; a correct password flips the immobilise-password flag, and
     * every outcome resyncs the toggle from the stored flag.
     */
    private void showEnableDisablePasswordPromt() {
        final Dialog dialog = new Dialog(BoltAppSettingsActivity.this);
        // Transparent window background so only the layout's own shape is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password_prompt);
        // Back and outside taps are ignored, so only Cancel or a correct OK closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        AppCompatEditText password = (AppCompatEditText) dialog.findViewById(R.id.edt_passwordPrompt);
        TextView title = (TextView) dialog.findViewById(R.id.text_passwordPromptTitle);
        TextView message = (TextView) dialog.findViewById(R.id.text_passwordPromptMessage);

        View mCancel = dialog.findViewById(R.id.text_cancelPasswordPrompt);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The tap that opened the prompt may already have flipped the toggle; re-reading
                // the stored flag puts it back.
                updateEnablePasswordUi();
            }
        });

        View mOk = dialog.findViewById(R.id.text_okPasswordPrompt);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before comparing with the stored login password; for
                // example stored "abc" and typed " abc " match.
                if (mSessionManager.getPassword().equals(password.getText().toString().trim())) {
                    dialog.dismiss();
                    // On a match the stored flag is inverted, so one correct entry turns it on and
                    // the next turns it off.
                    mSessionManager.setImmobilisePasswordEnabled(!mSessionManager.isImmobilisePasswordEnabled());
                    updateEnablePasswordUi();
                } else {
                    Toast.makeText(BoltAppSettingsActivity.this, "Please enter a valid password.", Toast.LENGTH_SHORT).show();
                    // On a mismatch the dialog stays open for another try and the toggle is reset
                    // to the stored state.
                    updateEnablePasswordUi();
                }
            }
        });

        dialog.show();
    }

    private void updateEnablePasswordUi() {
        toggle_enablePassword.setChecked(mSessionManager.isImmobilisePasswordEnabled());
    }

    /**
     * Opens the credits purchase screen, but only after a credit count has been shown.
     */
    @OnClick(R.id.getMoreCredits)
    public void getMoreCredits() {
        if (isCreditsUpdated) {
            Intent intent = new Intent(BoltAppSettingsActivity.this, BoltCallCreditsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Opens the language popup.
     */
    @OnClick(R.id.languageLayout)
    void onClickLanguageMenu() {
        initiatePopupWindow();
    }

    /**
     * Opens the volume popup.
     */
    @OnClick(R.id.layout_volumeLevel)
    void onClickVolumeLayout() {
        initiateVolumePopupWindow();
    }

    /**
     * Routes the back arrow through onBackPressed so both paths reopen the main screen the same
     * way.
     */
    @OnClick(R.id.img_backButton)
    void onClickGoBack() {
        onBackPressed();
    }

    /**
     * Opens the system ringtone picker for notification tones, preselecting the stored URI; the
     * result returns to onActivityResult under SELECT_TONE.
     */
    @OnClick(R.id.layout_soundSettings)
    void onClickSelectTone() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(mSessionManager.getNotificationSoundUri()));
        startActivityForResult(intent, MyConstants.SELECT_TONE);
    }

    /**
     * Online, asks for confirmation of the requested state; offline, flips the toggle back to
     * where it was before the tap and reports no connection.
     */
    @OnClick(R.id.img_notiSwitch)
    void onClickNotificationSwitch() {
        if (mSessionManager.isInternetAvailable()) {
            showNotificationOnOffConfirmation(mNotificationSwitch.isChecked());
        } else {
            if (mNotificationSwitch.isChecked()) {
                mNotificationSwitch.setChecked(false);
            } else {
                mNotificationSwitch.setChecked(true);
            }
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.toggle_showMarkerLabel)
    void onClickShowMarkerLabel() {
        // Written straight from the toggle state with no confirmation.
        mSessionManager.setIsMarkerLabelVisible(mMarkerLabelToogle.isChecked());
    }

    @OnClick(R.id.toggle_showMarkerCluster)
    void onClickShowMarkerCluster() {
        // Written straight from the toggle state with no confirmation.
        mSessionManager.setShowMarkerCluster(mMarkerClusterToogle.isChecked());
    }

    /**
     * Opens the screen for choosing which geofences are shown.
     */
    @OnClick(R.id.layout_showHideGeofence)
    void onClickShowHideGeofences() {
        Intent intent = new Intent(BoltAppSettingsActivity.this, BoltShowHIdeGeofenceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Dialog for editing the stop-duration threshold; the hint shows the current value, and
     * outside taps or back close it without saving.
     */
    @OnClick(R.id.layout_stopReportDuration)
    void onClickDurationLimit() {
        final Dialog dialog = new Dialog(BoltAppSettingsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_stop_duration_report);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        EditText edt_durationOne = (EditText) dialog.findViewById(R.id.edt_stopDurationUpdateReport);
        edt_durationOne.setHint(mSessionManager.getStopDurationReport() + " mins");

        View saveBtn = dialog.findViewById(R.id.btn_updateStopDurationSave);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected; numbers below 5 are rejected, so "3" shows the
                // minimum-duration toast and "5" is saved.
                if (edt_durationOne.getText().toString().trim().equals("")) {
                    Toast.makeText(BoltAppSettingsActivity.this, getString(R.string.toast_field_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(edt_durationOne.getText().toString().trim()) < 5) {
                    Toast.makeText(BoltAppSettingsActivity.this, getString(R.string.toast_duration_more_than_five_mins), Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed text is stored, and the label is rebuilt from the stored value
                    // rather than from the input.
                    mSessionManager.saveStopDurationReport(edt_durationOne.getText().toString().trim());
                    stopDurationReport.setText(mSessionManager.getStopDurationReport() + " mins");
                    dialog.dismiss();
                }
            }
        });

        View cancelBtn = dialog.findViewById(R.id.btn_updateStopDurationCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Whether the preview tone is playing; playSound flips it on each tap and swaps the play/pause
     * icon to match.
     */
    boolean play = false;

    @OnClick(R.id.layout_selectSound)
    public void playSound() {
        if (play) {
            play = false;
            ic_playSound.setImageResource(R.drawable.ic_play);
            MediaPlayerVibrator.getInstance(this).stop();
        } else {
            ic_playSound.setImageResource(R.drawable.ic_pause);
            MediaPlayerVibrator.getInstance(this).start(false);
            play = true;
        }
    }


    /**
     * Opens the color picker screen; the preview icon picks up the new color when onStart runs on
     * return.
     */
    @OnClick(R.id.layout_vehicleColor)
    void onClickVehicleColor() {
        Intent intent = new Intent(mContext, ChangeVehicleColorActivity.class);
        startActivity(intent);
    }

    /**
     * Back finishes this activity and opens BoltMainActivity on its tools fragment with no
     * progress indicator.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(BoltAppSettingsActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.putExtra("showProgress", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Redraws the color preview on every start so a color changed in another screen shows on
     * return, then registers the event and network listeners that onStop removes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Passes the fixed color constant as the fallback and the stored online color as the
        // choice; setPreviewColor uses the fallback when the stored value is 0.
        setPreviewColor(Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        // Registration here and unregistration in onStop must stay paired; an unbalanced receiver
        // unregister throws.
        EventBus.getDefault().register(BoltAppSettingsActivity.this);
        IntentFilter mIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, mIntentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(BoltAppSettingsActivity.this);
        unregisterReceiver(networkReceiver);
    }

    /**
     * Handle Ringtone Picker results
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so cancelling the picker leaves the stored tone as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MyConstants.SELECT_TONE) {
                // A null picked URI means the user chose Silent, handled in the last branch.
                Uri mSelectedRingtoneURI = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (mSelectedRingtoneURI != null) {
                    // A picked URI whose text contains "settings" is treated as the default tone:
                    // the stored URI is cleared and silent is turned off, which onCreate later
                    // shows as Default.
                    if (mSelectedRingtoneURI.toString().contains("settings"))/* default tone selected*/ {
                        mSessionManager.setNotificationSoundUri("");
                        mSessionManager.setNotificationToneSilent(false);
                        mSelectedTone.setText(getString(R.string.text_default));
                    } else/* user selected tone is library tone */ {
                        mSessionManager.setNotificationToneSilent(false);
                        mSessionManager.setNotificationSoundUri(mSelectedRingtoneURI.toString());
                        Ringtone mRingtone = RingtoneManager.getRingtone(this, mSelectedRingtoneURI);
                        // The title is cut at the first dot to drop a file extension; for example
                        // "Chime.ogg" becomes "Chime", and "a.b.c" becomes "a".
                        String mRingtoneName = mRingtone.getTitle(this);
                        if (mRingtoneName.contains(".")) {
                            mRingtoneName = mRingtoneName.substring(0, mRingtoneName.indexOf("."));
                        }
                        mSelectedTone.setText(mRingtoneName);
                    }
                } else/* silent */ {
                    // Silent is stored as an empty URI with the silent flag set, the pair that
                    // onCreate reads back as Silent.
                    mSessionManager.setNotificationToneSilent(true);
                    mSessionManager.setNotificationSoundUri("");
                    mSelectedTone.setText(getString(R.string.text_silent));
                }
            }
        }

    }

    /**
     * Delivered on the main thread while registered between onStart and onStop; copies the
     * connectivity status into SessionManager for the online checks on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        if (status.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    /**
     * Confirms the requested notification state; Yes either fetches an FCM token and sends it (on)
     * or sends an empty token (off), and No flips the toggle back.
     */
    private void showNotificationOnOffConfirmation(final boolean isChecked) {
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(BoltAppSettingsActivity.this);
        // Back presses cannot dismiss this dialog, so the toggle is always resolved by Yes or No.
        mAlertDialogBuilder.setCancelable(false);

        // The off message adds a warning before the shared are-you-sure question.
        if (isChecked) {
            mAlertDialogBuilder.setTitle(R.string.alert_title_noti_on);
            mAlertDialogBuilder.setMessage(getString(R.string.alert_are_you_sure));
        } else {
            mAlertDialogBuilder.setTitle(R.string.alert_title_noti_off);
            mAlertDialogBuilder.setMessage(getString(R.string.alert_msg_noti_off) + "\n\n" + getString(R.string.alert_are_you_sure));
        }

        mAlertDialogBuilder.setPositiveButton(getString(R.string.alert_btn_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Turning on needs a token first; the request is sent only from the
                        // success listener.
                        if (isChecked) {
                            FirebaseMessaging.getInstance().getToken()
                                    .addOnSuccessListener(new OnSuccessListener<String>() {
                                        @Override
                                        public void onSuccess(String instanceIdResult) {
                                            // A null token, a failure or a cancellation each reset
                                            // the toggle to off with the same error toast.
                                            if (instanceIdResult != null) {
                                                newNotificationRequestOn(instanceIdResult);

                                            } else {
                                                mNotificationSwitch.setChecked(false);
                                                Toast.makeText(mContext, "Some error occurred. Please try again", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    })
                                    .addOnFailureListener(e -> {
                                        mNotificationSwitch.setChecked(false);
                                        Toast.makeText(mContext, "Some error occurred. Please try again", Toast.LENGTH_SHORT).show();
                                    })
                                    .addOnCanceledListener(() -> {
                                        mNotificationSwitch.setChecked(false);
                                        Toast.makeText(mContext, "Some error occurred. Please try again", Toast.LENGTH_SHORT).show();
                                    });
                        } else {
                            // An empty token is how "turn off" is signalled to
                            // newNotificationRequestOn and its callbacks.
                            newNotificationRequestOn("");
                        }
                    }
                });

        mAlertDialogBuilder.setNegativeButton(getString(R.string.alert_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Undoes the flip made by the tap that opened this dialog.
                        if (isChecked) {
                            mNotificationSwitch.setChecked(false);
                        } else {
                            mNotificationSwitch.setChecked(true);
                        }
                    }
                });
        AlertDialog alertDialog = mAlertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends login details, device details and the given token through Retrofit2Client's shared
     * service; success needs code 200, a body and a status of "success".
     */
    private void notificationRequest(final String gcmToken) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(getString(R.string.progress_please_wait_));
        dialog.setCancelable(false);
        dialog.show();

        String appName = getString(R.string.app_name);
        String mVersionNumber = "";
        final HashMap<String, Object> outerMap = new HashMap<String, Object>();
        try {
            // Falls back to version "1" when the package info lookup fails.
            mVersionNumber = BoltAppSettingsActivity.this.getPackageManager().getPackageInfo(BoltAppSettingsActivity.this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mVersionNumber = "1";
        }
        final HashMap<String, Object> ft = new HashMap<String, Object>();
        ft.put("manufacturer", Build.MANUFACTURER);
        ft.put("model", Build.MODEL);
        ft.put("androidVersion", Build.VERSION.RELEASE);
        ft.put("sdk", Build.VERSION.SDK_INT);
        ft.put("app_version", mVersionNumber);
        ft.put("device_type", "ANDROID");
        outerMap.put("deviceDetails", ft);
        outerMap.put("userName", mSessionManager.getUsername());
        outerMap.put("password", mSessionManager.getPassword());
        // An empty token here means turning off, and the callbacks branch on that.
        outerMap.put("token", gcmToken);
        outerMap.put("deviceType", "ANDROID");
        outerMap.put("appName", appName);
        Retrofit2Client retrofit2Client = Retrofit2Client.getInstance();

        Call<ResponseModel<LoginSessionResponse>> call = retrofit2Client.getExploreService().sendLoginResponse(outerMap);

        call.enqueue(new Callback<ResponseModel<LoginSessionResponse>>() {

            @Override
            public void onResponse(Call<ResponseModel<LoginSessionResponse>> call, @NonNull Response<ResponseModel<LoginSessionResponse>> response) {

                // Dismisses only while showing and while the activity is alive; dismissing a
                // dialog of a destroyed activity can throw.
                if (dialog.isShowing() && !isDestroyed()) {
                    dialog.dismiss();
                }
                if (response.code() == 200 && response.body() != null && "success".equals(response.body().getStatus())) {
                    // Turning off deletes the FCM token on a separate thread and only logs
                    // completion.
                    if (gcmToken.equals("")) {

                        Thread thread = new Thread(() -> {


                            try {
                                FirebaseMessaging.getInstance().deleteToken()
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                Log.e("FCM Token", "Deleted");

                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        thread.start();


                        Toast.makeText(mContext, "Notification turned off", Toast.LENGTH_SHORT).show();
                    } else {
                        // Turning on stores the token read from FirebaseInstanceId rather than the
                        // gcmToken argument.
                        String token = FirebaseInstanceId.getInstance().getToken();
                        mSessionManager.saveGCMToken(token);
                        Toast.makeText(mContext, "Notification turned on", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On failure the toggle goes back to its pre-tap state: checked if turning off
                    // failed, unchecked if turning on failed.
                    if (gcmToken.equals("")) {
                        mNotificationSwitch.setChecked(true);
                    } else {
                        mNotificationSwitch.setChecked(false);
                    }
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<LoginSessionResponse>> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (gcmToken.equals("")) {
                    mNotificationSwitch.setChecked(true);
                } else {
                    mNotificationSwitch.setChecked(false);
                }
                if (dialog.isShowing() && !isDestroyed()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the token and device details to the user-config endpoint; a 200 stores the new
     * notification choice and either deletes the FCM token (off) or saves it (on), and any other
     * outcome reverts the toggle.
     */
    private void newNotificationRequestOn(final String gcmToken) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(getString(R.string.progress_please_wait_));
        dialog.setCancelable(false);
        dialog.show();

        String mVersionNumber = "";
        try {
            // Version name for the device details, "1" if the package info lookup fails.
            mVersionNumber = BoltAppSettingsActivity.this.getPackageManager().getPackageInfo(BoltAppSettingsActivity.this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mVersionNumber = "1";
        }
        final HashMap<String, Object> outerMap = new HashMap<String, Object>();
        final HashMap<String, Object> ft = new HashMap<String, Object>();
        ft.put("manufacturer", Build.MANUFACTURER);
        ft.put("model", Build.MODEL);
        ft.put("androidVersion", Build.VERSION.RELEASE);
        ft.put("sdk", Build.VERSION.SDK_INT);
        ft.put("app_version", mVersionNumber);
        ft.put("deviceType", "ANDROID");
        // The payload nests device details under "device_details" next to the token and device
        // type.
        outerMap.put("device_details", ft);

        outerMap.put("device_token", gcmToken);
        outerMap.put("device_type", "ANDROID");


        // A dedicated client with 45-second read and connect timeouts, separate from
        // Retrofit2Client.
        int REQUEST_TIMEOUT = 45;
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .build();


        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface api1 = retrofit1.create(RequestInterface.class);
        // Authenticated with the stored bearer token and addressed by the stored user config id.
        Call<ResponseBody> call = api1.configresponce(mSessionManager.getBearerToken(), mSessionManager.getUserConfigId(), outerMap);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (dialog.isShowing() && !isDestroyed()) {
                    dialog.dismiss();
                }
                // Only status 200 counts as success; the body is not read.
                if (response.code() == 200) {
                    // The stored choice is on exactly when a token was sent, so an empty token
                    // stores off.
                    mSessionManager.setNotificationChoice(!gcmToken.isEmpty());
                    if (gcmToken.equals("")) {

                        // deleteToken runs on a new thread so the callback returns at once;
                        // exceptions there are only printed.
                        Thread thread = new Thread(() -> {


                            try {
                                FirebaseMessaging.getInstance().deleteToken();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        thread.start();


                        Toast.makeText(mContext, "Notification turned off", Toast.LENGTH_SHORT).show();
                    } else {
                        // The saved token is what textNotifaction sends with later test requests.
                        mSessionManager.saveGCMToken(gcmToken);
                        Toast.makeText(mContext, "Notification turned on", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any non-200 code restores the pre-tap toggle state, as onFailure does.
                    if (gcmToken.equals("")) {
                        mNotificationSwitch.setChecked(true);
                    } else {
                        mNotificationSwitch.setChecked(false);
                    }
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (gcmToken.equals("")) {
                    mNotificationSwitch.setChecked(true);
                } else {
                    mNotificationSwitch.setChecked(false);
                }
                if (dialog.isShowing() && !isDestroyed()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Language dropdown below languagePopup; picking the current language just closes it, and any
     * other pick stores the code in selectedLanguage and opens the confirmation dialog.
     */
    private void initiatePopupWindow() {
        try {
            //Inflate the view from a predefined XML layout
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.popup_window, null);

            TextView mEnglish = (TextView) layout.findViewById(R.id.english);
            TextView mHindi = (TextView) layout.findViewById(R.id.hindi);
            TextView mTamil = (TextView) layout.findViewById(R.id.tamil);
            TextView mTelugu = (TextView) layout.findViewById(R.id.telugu);
            TextView mKannada = (TextView) layout.findViewById(R.id.kannada);
            TextView mMalayalam = (TextView) layout.findViewById(R.id.malayalam);


            mKannada.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // matches() here acts as equality since the two-letter codes hold no regex
                    // metacharacters.
                    if (mSessionManager.getLanguagePreference().matches("kn")) {
                        mDropdown.dismiss();
                    } else {
                        selectedLanguage = "kn";
                        saveSettings();
                        mDropdown.dismiss();
                    }

                }
            });
            mMalayalam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.getLanguagePreference().matches("ml")) {
                        mDropdown.dismiss();
                    } else {
                        selectedLanguage = "ml";
                        saveSettings();
                        mDropdown.dismiss();
                    }

                }
            });

            mEnglish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.getLanguagePreference().matches("en")) {
                        mDropdown.dismiss();
                    } else {
                        selectedLanguage = "en";
                        saveSettings();
                        mDropdown.dismiss();
                    }

                }
            });

            mHindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.getLanguagePreference().matches("hi")) {
                        mDropdown.dismiss();
                    } else {
                        selectedLanguage = "hi";
                        saveSettings();
                        mDropdown.dismiss();
                    }

                }
            });

            mTamil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.getLanguagePreference().matches("ta")) {
                        mDropdown.dismiss();
                    } else {
                        selectedLanguage = "ta";
                        saveSettings();
                        mDropdown.dismiss();
                    }

                }
            });

            mTelugu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.getLanguagePreference().matches("te")) {
                        mDropdown.dismiss();
                    } else {
                        selectedLanguage = "te";
                        saveSettings();
                        mDropdown.dismiss();
                    }

                }
            });


            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

            Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame);
            mDropdown.setBackgroundDrawable(background);

            mDropdown.showAsDropDown(languagePopup, 5, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volume dropdown that sets the music stream to 5, 10 or 15 with the system volume UI shown,
     * and updates the label.
     */
    private void initiateVolumePopupWindow() {
        try {
            //Inflate the view from a predefined XML layout
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.popup_window_volume, null);

            TextView mLow = (TextView) layout.findViewById(R.id.lowVolume);
            TextView mMedium = (TextView) layout.findViewById(R.id.mediumVolume);
            TextView mHigh = (TextView) layout.findViewById(R.id.highVolume);


            mLow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These levels fall on the onCreate thresholds, so 5 reads back as LOW, 10 as
                    // MEDIUM and 15 as HIGH on the next visit.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, AudioManager.FLAG_SHOW_UI);
                    text_volumeLevel.setText("Low");
                    mDropdown.dismiss();
                }
            });
            mMedium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 10, AudioManager.FLAG_SHOW_UI);
                    text_volumeLevel.setText("Medium");
                    mDropdown.dismiss();
                }
            });
            mHigh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 15, AudioManager.FLAG_SHOW_UI);
                    text_volumeLevel.setText("High");
                    mDropdown.dismiss();
                }
            });


            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

            Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame);
            mDropdown.setBackgroundDrawable(background);

            mDropdown.showAsDropDown(volumeLevelLayout, 5, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirms the language change; Yes updates the label and applies the locale through
     * setLanguagePreference, and No leaves the stored language untouched.
     */
    private void saveSettings() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogStyle);
        dialogBuilder.setTitle(getString(R.string.xml_set_language_preference));
        dialogBuilder.setPositiveButton(getString(R.string.alert_btn_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The label follows selectedLanguage, which the popup set before calling
                        // here.
                        if (selectedLanguage.matches("en")) {
                            text_language.setText(R.string.text_english);

                        } else if (selectedLanguage.matches("hi")) {
                            text_language.setText(R.string.text_hindi);
                        } else if (selectedLanguage.matches("ta")) {
                            text_language.setText(R.string.text_tamil);
                        } else if (selectedLanguage.matches("te")) {
                            text_language.setText(R.string.text_telugu);
                        } else if (selectedLanguage.matches("kn")) {
                            text_language.setText(R.string.text_kannada);
                        } else if (selectedLanguage.matches("ml")) {
                            text_language.setText(R.string.text_malayalam);
                        }
                        setLanguagePreference();
                        dialog.dismiss();
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.alert_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // The width can only be changed after show(); the attributes are copied first so the other
        // window settings are kept while the width is set to full parent.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds a Locale from selectedLanguage, makes it the process default, pushes it into the app
     * resources, stores the code, then starts BoltMainActivity so its screens load with the new
     * strings.
     */
    private void setLanguagePreference() {
        Locale myLocale = new Locale(selectedLanguage);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(myLocale);
        // Without this the current resources keep the old locale and string lookups stay in the
        // previous language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        mSessionManager.saveLanguagePreference(selectedLanguage);

        Intent refresh = new Intent(mContext, BoltMainActivity.class);
        refresh.putExtra("showProgress", false);
        startActivity(refresh);
    }

    /**
     * Turns the color icon into a bitmap and passes it with the fixed color constant to
     * CommonMethods.replaceColor, targeting newColor, or oldColor when newColor is 0, which stands
     * for no stored choice.
     */
    private void setPreviewColor(int oldColor, int newColor) {
        Drawable mOnlineColorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_color_icon);
        Bitmap mOldColorBitmap;
        Bitmap newColorBitmap;
        if (newColor == 0) {
            mOldColorBitmap = CommonMethods.convertDrawableToBitmap(mOnlineColorDrawable);
            newColorBitmap = CommonMethods.replaceColor(mOldColorBitmap, Color.parseColor("#FF0FAF84"), oldColor);
        } else {
            mOldColorBitmap = CommonMethods.convertDrawableToBitmap(mOnlineColorDrawable);
            newColorBitmap = CommonMethods.replaceColor(mOldColorBitmap, Color.parseColor("#FF0FAF84"), newColor);
        }
        mVehicleColor.setImageBitmap(newColorBitmap);
    }

    /**
     * Opens the vehicle list sort popup.
     */
    @OnClick(R.id.sortLayout)
    void onClickSortLayout() {
        initiateVehicleListSortPopupWindow();
    }

    /**
     * Opens the marker size popup.
     */
    @OnClick(R.id.layout_markerSize)
    void onClickMarkerSizeLayout() {
        initiateVehicleIconPopupWindow();
    }

    /**
     * Reuses the volume popup layout with its three rows relabelled as sort choices; each row
     * stores index 0, 1 or 2, the values onCreate maps back to labels.
     */
    private void initiateVehicleListSortPopupWindow() {
        try {
            //Inflate the view from a predefined XML layout
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.popup_window_volume, null);

            TextView lowVolume = (TextView) layout.findViewById(R.id.lowVolume);
            TextView mediumVolume = (TextView) layout.findViewById(R.id.mediumVolume);
            TextView highVolume = (TextView) layout.findViewById(R.id.highVolume);

            lowVolume.setText("Default");
            mediumVolume.setText("Name");
            highVolume.setText("Last Update");

            lowVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is copied from the row's own text so the two always match.
                    text_sortType.setText(lowVolume.getText().toString());
                    mSessionManager.saveVehicleListSortType(0);
                    mDropdown.dismiss();
                }
            });
            mediumVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text_sortType.setText(mediumVolume.getText().toString());
                    mSessionManager.saveVehicleListSortType(1);
                    mDropdown.dismiss();
                }
            });
            highVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text_sortType.setText(highVolume.getText().toString());
                    mSessionManager.saveVehicleListSortType(2);
                    mDropdown.dismiss();
                }
            });

            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

            Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame);
            mDropdown.setBackgroundDrawable(background);
            mDropdown.setClippingEnabled(true);
            mDropdown.setOutsideTouchable(true);
            // Shown at the bottom of mainLayout rather than anchored to a row, with outside taps
            // closing it.
            mDropdown.showAtLocation(mainLayout, Gravity.BOTTOM, mainLayout.getWidth(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reused layout as the sort popup, relabelled SMALL, MEDIUM and LARGE and storing icon
     * type 0, 1 or 2.
     */
    private void initiateVehicleIconPopupWindow() {
        try {
            //Inflate the view from a predefined XML layout
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.popup_window_volume, null);

            TextView lowVolume = (TextView) layout.findViewById(R.id.lowVolume);
            TextView mediumVolume = (TextView) layout.findViewById(R.id.mediumVolume);
            TextView highVolume = (TextView) layout.findViewById(R.id.highVolume);


            lowVolume.setText("SMALL");
            mediumVolume.setText("MEDIUM");
            highVolume.setText("LARGE");

            lowVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is copied from the row's own text, matching what onCreate shows
                    // for the stored index.
                    text_markerType.setText(lowVolume.getText().toString());
                    mSessionManager.saveVehicleIconType(0);
                    mDropdown.dismiss();
                }
            });
            mediumVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text_markerType.setText(mediumVolume.getText().toString());
                    mSessionManager.saveVehicleIconType(1);
                    mDropdown.dismiss();
                }
            });
            highVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    text_markerType.setText(highVolume.getText().toString());
                    mSessionManager.saveVehicleIconType(2);
                    mDropdown.dismiss();
                }
            });

            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

            Drawable background = getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame);
            mDropdown.setBackgroundDrawable(background);
            mDropdown.setClippingEnabled(true);
            mDropdown.setOutsideTouchable(true);
            // Placed at the bottom of mainLayout like the sort popup, and closed by an outside
            // tap.
            mDropdown.showAtLocation(mainLayout, Gravity.BOTTOM, mainLayout.getWidth(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send a test notification to the stored FCM token, with 120-second
     * timeouts; a 200 shows a sent toast and any other code or failure shows the retry toast.
     */
    private void textNotifaction() {
        int REQUEST_TIMEOUT = 120;
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        RequestInterface api = retrofit1.create(RequestInterface.class);
        // Uses the bearer token and the FCM token saved by newNotificationRequestOn when
        // notifications were turned on.
        Call<ResponseBody> call = api.textNotifaction(mSessionManager.getBearerToken(),mSessionManager.getGCMToken());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Toast.makeText(mContext,"Notification send ",Toast.LENGTH_SHORT
                            ).show();
                }  else {
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
