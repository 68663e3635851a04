/*
 * Shows the FASTag screen for the device currently selected in the session. onCreate binds the
 * header views, loads that device from RealmManager by the session's selected id, shows its name
 * and hides the header image. While started, the activity listens on the default EventBus and for
 * connectivity broadcasts; onStart registers both and onStop unregisters both. InternetStatus
 * events update the session's internet flag. Back navigation reopens the vehicle list and finishes
 * this screen.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltFastagActivity extends AppCompatActivity {

    private SessionManager mSessionManager;
    private DevicesResponse mDevicesData;

    private NetworkReceiver networkReceiver;

    @BindView(R.id.text_headerDefault) TextView mHeaderName;
    @BindView(R.id.img_headerDefault) AppCompatImageView mHeaderImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_fastag);
        // Binding must follow setContentView, because the header views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        mSessionManager = SessionManager.getInstance(this);

        // The device shown depends only on the id held by SessionManager, not on anything in the
        // launching Intent.
        mDevicesData = RealmManager.getInstance().getParticularDeviceResponse(mSessionManager.getSelectedDeviceId());

        mHeaderName.setText(mDevicesData.getName());
        mHeaderImage.setVisibility(View.GONE);

    }

    @OnClick(R.id.img_goBackDefault) void onClickGoBack(){
        onBackPressed();
    }

    @Override
    public void onBackPressed(){
        // Starts the vehicle list as a new activity and finishes this one, instead of the default
        // pop of the back stack.
        Intent i = new Intent(this, BoltFastagVehicleListActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the calls paired. EventBus rejects a
        // second register of the same subscriber.
        EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is made on each start. The field holds it so onStop can unregister that
        // same instance.
        networkReceiver = new NetworkReceiver();
        this.registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        this.unregisterReceiver(networkReceiver);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status){
        if(status.getStatus()){
            mSessionManager.setInternetAvailable(true);
        }
        else {
            mSessionManager.setInternetAvailable(false);
        }
    }

}
