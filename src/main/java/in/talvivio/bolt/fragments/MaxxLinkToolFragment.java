/*
 * Shows a tools menu whose tiles each open another screen, plus a logout tile that runs a
 * two-request sign-out. onAttach stores the context, and onCreateView inflates the layout, binds
 * the tile fields, attaches the listeners and fetches the SessionManager; the listeners depend on
 * all of these. Logout checks connectivity and asks for confirmation, then deletes the session
 * through TraccarRetrofitClient. If that succeeds, it posts the account and device details through
 * Retrofit2Client, and only a 200 or 401 reply to that second request clears local state and
 * returns to the login screen. A single ProgressDialog stays up across both requests.
 */
package in.talvivio.bolt.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.AssistantActivity;
import in.talvivio.bolt.activity.BoltAppSettingsActivity;
import in.talvivio.bolt.activity.BoltDashboardActivity;
import in.talvivio.bolt.activity.BoltGeofenceActivity;
import in.talvivio.bolt.activity.BoltHelpActivity;
import in.talvivio.bolt.activity.BoltImmobilizeActivity;
import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.activity.BoltParkingModeActivity;
import in.talvivio.bolt.activity.BoltProfileActivity;
import in.talvivio.bolt.activity.BoltReportsActivity;
import in.talvivio.bolt.activity.BoltShareVehicleActivity;
import in.talvivio.bolt.activity.BoltSubscriptionsActivity;
import in.talvivio.bolt.boltPojos.LoginSessionResponse;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SocketConnection;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaxxLinkToolFragment extends Fragment {

  @BindView(in.talvivio.bolt.R.id.maxx_zone)
  LinearLayout maxxzone;
  @BindView(in.talvivio.bolt.R.id.maxx_mode)
  LinearLayout maxxmode;
  @BindView(in.talvivio.bolt.R.id.google_al)
  LinearLayout googleal;
  @BindView(in.talvivio.bolt.R.id.immoblized)
  LinearLayout immoblize;
  @BindView(in.talvivio.bolt.R.id.reports)
  LinearLayout report;
  @BindView(in.talvivio.bolt.R.id.profile)
  LinearLayout profile;
  @BindView(in.talvivio.bolt.R.id.support)
  LinearLayout support;
  @BindView(in.talvivio.bolt.R.id.setting)
  LinearLayout setting;
  @BindView(in.talvivio.bolt.R.id.dashboard)
  LinearLayout dashboard;
  @BindView(in.talvivio.bolt.R.id.share)
  LinearLayout share;
  @BindView(in.talvivio.bolt.R.id.subscription)
  LinearLayout subscription;
  private SessionManager mSessionManager;
  /**
   * Set in onAttach and used afterwards for the dialogs, the toasts, the SessionManager lookup and
   * the network callbacks.
   */
  private Context mContext;
  @BindView(in.talvivio.bolt.R.id.logout_btn2)LinearLayout logout_btn;
  /**
   * Created in deleteSessionRequest and left showing into logoutFunction, so one spinner covers
   * both requests; any path may dismiss it.
   */
  private ProgressDialog progressDialog;

  @Override
  public void onAttach(Context context) {
    // Stored before onCreateView runs, which reads it to get the SessionManager.
    mContext=context;
    super.onAttach(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v= inflater.inflate(in.talvivio.bolt.R.layout.new_activity_maxxlink_tools, container, false);
    // Binding must come before buttonListner, because the listeners are attached to fields that
    // are null until bind fills them.
    ButterKnife.bind(this,v);
    buttonListner();
    // Set after the listeners are attached, which still works because the logout listener reads
    // mSessionManager only when clicked.
    mSessionManager = SessionManager.getInstance(mContext);
    return v;
  }

  public void buttonListner()
  {
    maxxmode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each tile builds an explicit intent from the Application context, which here only
        // supplies the package for the target activity class.
        Intent intent=new Intent(getActivity().getApplication(),BoltParkingModeActivity.class);
        startActivity(intent);
      }
    });
    maxxzone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent=new Intent(getActivity().getApplication(),BoltGeofenceActivity.class);
        startActivity(intent);
      }
    });

    googleal.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent=new Intent(getActivity().getApplication(),AssistantActivity.class);
        startActivity(intent);
      }
    });
    immoblize.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent=new Intent(getActivity().getApplication(),BoltImmobilizeActivity.class);
        startActivity(intent);
      }
    });
    report.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent=new Intent(getActivity().getApplication(),BoltReportsActivity.class);
startActivity(intent);
      }
    });
    profile.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent=new Intent(getActivity().getApplication(),BoltProfileActivity.class);
        startActivity(intent);
      }
    });

    support.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(getActivity().getApplication(), BoltHelpActivity.class);
        startActivity(i);
      }
    });

    setting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(getActivity().getApplication(), BoltAppSettingsActivity.class);
        startActivity(i);
      }
    });
    dashboard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(getActivity().getApplication(), BoltDashboardActivity.class);
        startActivity(i);
      }
    });
    share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(getActivity().getApplication(), BoltShareVehicleActivity.class);
        startActivity(i);
      }
    });

    subscription.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(getActivity().getApplication(), BoltSubscriptionsActivity.class);
        startActivity(i);
      }
    });

    logout_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // When offline, the click shows a toast and nothing else: no dialog and no request.
        if (mSessionManager.isInternetAvailable()) {
          askToLogout();
        } else {
          Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * The OK button dismisses the dialog and starts deleteSessionRequest. Cancel only dismisses,
   * leaving the session untouched.
   */
  private void askToLogout() {
    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
            .setTitle("Logout")
            .setMessage(getString(R.string.alert_are_you_sure))
            .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteSessionRequest();
              }
            })
            .setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .create();
    alertDialog.show();
  }

  /**
   * The progress dialog is not cancelable, so the user cannot back out while the two chained
   * requests run. The request carries the stored login cookie, plus a Basic auth header built from
   * the saved username and password.
   */
  public void deleteSessionRequest() {
    progressDialog = new ProgressDialog(mContext);
    progressDialog.setMessage(getString(R.string.progress_please_wait_));
    progressDialog.setCancelable(false);
    progressDialog.show();
    String basicAuth = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
    TraccarRetrofitClient.getInstance().getExploreService()
            .deleteSessionRequest(mSessionManager.getLoginCookie(), basicAuth)
            .enqueue(new Callback<ResponseBody>() {
              @Override
              public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 401 is handled the same as 200 or 204, so a session the server no longer
                // accepts still goes on to the local logout. On this path the progress dialog
                // stays up for logoutFunction.
                if (response.code() == 200 || response.code() == 204 || response.code() == 401) {
                  logoutFunction();
                } else {
                  // The dialog is dismissed only while the fragment is visible; if the fragment
                  // has left the screen, it is left showing.
                  if (progressDialog != null && progressDialog.isShowing() && isVisible()) {
                    progressDialog.dismiss();
                  }
                  Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing() && isVisible()) {
                  progressDialog.dismiss();
                }
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
              }
            });
  }

  /**
   * Builds a map with device details, the saved credentials and the app name, and sends it through
   * sendLoginResponse. Local cleanup waits until that reply arrives.
   */
  public void logoutFunction() {
    HashMap<String, Object> hashMap = new HashMap<>();
    String appname = mContext.getString(R.string.app_name);
    String appVersion;

    try {
      // If the package lookup throws NameNotFoundException, the version falls back to "1".
      appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      appVersion = "1";
    }

    HashMap<String, Object> deviceDetails = new HashMap<>();
    deviceDetails.put("manufacturer", Build.MANUFACTURER);
    deviceDetails.put("model", Build.MODEL);
    deviceDetails.put("androidVersion", Build.VERSION.RELEASE);
    deviceDetails.put("sdk", Build.VERSION.SDK_INT);
    deviceDetails.put("app_version", appVersion);
    deviceDetails.put("device_type", "ANDROID");

    hashMap.put("deviceDetails", deviceDetails);
    hashMap.put("userName", mSessionManager.getUsername());
    hashMap.put("password", mSessionManager.getPassword());
    hashMap.put("token", "");
    hashMap.put("deviceType", "ANDROID");
    hashMap.put("appName", appname);

    // The language and parking-mode values are read before the request because clearSharedPref
    // wipes them. They are written back afterwards, so both settings survive the logout.
    String languagePref = mSessionManager.getLanguagePreference();
    boolean isParkingModeOpened = mSessionManager.isParkingModeOpened();
    Retrofit2Client.getInstance().getExploreService().sendLoginResponse(hashMap).enqueue(new Callback<ResponseModel<LoginSessionResponse>>() {
      @Override
      public void onResponse(Call<ResponseModel<LoginSessionResponse>> call, Response<ResponseModel<LoginSessionResponse>> response) {
        // The spinner is dismissed before the status check, so it is gone on both the success
        // branch and the error branch.
        if (progressDialog != null && progressDialog.isShowing() && isVisible()) {
          progressDialog.dismiss();
        }

        // Only a 200 or 401 reply clears local data; any other code shows a toast and leaves the
        // user logged in locally.
        if (response.code() == 200 || response.code() == 401) {
          SocketConnection.getInstance().disconnectSocket();
          // The order matters: everything is cleared first, then the two saved settings are
          // restored, and the login-complete and notification flags are set to false on the now
          // empty store.
          mSessionManager.clearSharedPref();
          mSessionManager.setParkingModeOpen(isParkingModeOpened);
          mSessionManager.setIsCompleteLogin(false);
          mSessionManager.saveLanguagePreference(languagePref);
          mSessionManager.setNotificationChoice(false);
          RealmManager.getInstance().deleteAllRealm();
          BoltFirebaseHandler.getInstance(mContext).clearInstance();

          // Both calls run on a new thread: deleteInstanceId blocks on network I/O, and Glide's
          // clearDiskCache must not run on the main thread. The login screen opens without waiting
          // for this thread to finish.
          new Thread(() -> {
            try {
              FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e1) {
              e1.printStackTrace();
            }
            Glide.get(mContext).clearDiskCache();
          }).start();

          Intent intent = new Intent(mContext, BoltLoginActivity.class);
          // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK removes every activity in the
          // task before the login screen starts.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          mContext.startActivity(intent);
        } else {
          Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<ResponseModel<LoginSessionResponse>> call, Throwable t) {
        // A transport failure shows the toast and keeps all local session data, even though the
        // server session was already deleted by the first request.
        Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
        if (progressDialog != null && progressDialog.isShowing() && isVisible()) {
          progressDialog.dismiss();
        }
      }
    });
  }
}
