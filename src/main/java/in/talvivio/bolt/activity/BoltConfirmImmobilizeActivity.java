/*
 * Shows a screen with four text fields for confirming immobilization, a back button that finishes
 * the activity, and a confirm button; ButterKnife binds the fields and click handlers in onCreate.
 * Between onStart and onStop the activity listens for connectivity changes through a
 * NetworkReceiver and for InternetStatus events on the event bus. It copies each reported status
 * into SessionManager.
 */
package in.talvivio.bolt.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltConfirmImmobilizeActivity extends AppCompatActivity {
  @BindView(R.id.edt_immobilizeConfirm1)
  EditText mConfirm1;

  @BindView(R.id.edt_immobilizeConfirm2)
  EditText mConfirm2;

  @BindView(R.id.edt_immobilizeConfirm3)
  EditText mConfirm3;

  @BindView(R.id.edt_immobilizeConfirm4)
  EditText mConfirm4;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.new_activity_confirm_immobilize);
    // bind must follow setContentView, since it looks up the views in the content just set.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.img_goBackConfirmImmobilize)
  void onClickGoBack() {
    finish();
  }

  @OnClick(R.id.img_immobilizeConfirm)
  void onCLickConfirmation() {
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registration here is paired with unregistering in onStop, so events arrive only while the
    // activity is started.
    EventBus.getDefault().register(this);

    // register network receiver
    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    networkReceiver = new NetworkReceiver();
    registerReceiver(networkReceiver, intentFilter);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
    unregisterReceiver(networkReceiver);
  }

  /**
   * Delivered on the main thread; stores the reported availability flag in the shared
   * SessionManager.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(InternetStatus status) {

    if (status.getStatus()) {
      SessionManager.getInstance(this).setInternetAvailable(true);
    } else {
      SessionManager.getInstance(this).setInternetAvailable(false);
    }
  }

  private NetworkReceiver networkReceiver;
}
