/*
 * Lists tracked devices in a RecyclerView. When a row is tapped, it asks which camera side to
 * stream, sends the matching stream command over the network and then opens the video screen. A
 * tap stores the device id in the session, and the dialog stores the chosen side. The sending and
 * launching methods read that side back from the session. Boltcam devices go through a chained
 * two-command send, while other devices send one command, and a single progress dialog built in
 * the constructor stays up while any request is in flight.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.SendCommandDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SendStreamCommandTask;
import in.talvivio.bolt.streaming.VideoActivity;

import java.util.ArrayList;

public class BoltStreamingVehicleListAdapter extends RecyclerView.Adapter<BoltStreamingVehicleListAdapter.ItemViewHolder> {
    private SessionManager mSessionManager;
    private Context mContext;
    private ArrayList<TrackerData> trackerList;
    /**
     * Created once and reused for every request; it is not cancelable, so the user waits for the
     * command result.
     */
    private ProgressDialog progressDialog;

    public BoltStreamingVehicleListAdapter(Context mContext, ArrayList<TrackerData> trackerList) {
        this.mContext = mContext;
        this.mSessionManager = SessionManager.getInstance(mContext);
        this.trackerList = trackerList;
        this.progressDialog = new ProgressDialog(this.mContext);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.mContext.getString(R.string.progress_please_wait_));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_row_vehicle_streaming, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, int position) {
        final TrackerData trackerData = trackerList.get(position);
        if (trackerData != null) {
            itemViewHolder.vehicleNameText.setText(trackerData.getName());
        }

        // A null entry still gets a click listener, and tapping it shows a toast instead of
        // opening the camera choice.
        itemViewHolder.vehicleNameLayout.setOnClickListener(view -> {
            if (trackerData != null) {
                mSessionManager.setSelectedDeviceId(trackerData.getDeviceid());
                showOptionToChooseCamera(trackerData);
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.toast_device_data_unavailable), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The chosen side is saved to the session before sending because smsSendRequest and
     * startStreamingActivity read it back from there. A null protocol counts as not boltcam.
     */
    private void showOptionToChooseCamera(TrackerData data){
        new AlertDialog.Builder(mContext).setCancelable(true).setTitle("Choose Camera")
                .setMessage(mContext.getString(R.string.alert_are_you_sure))
                .setPositiveButton("IN", (dialog, which) -> {
                    mSessionManager.saveSelectedStreamingCamera("2");
                    // Only a protocol equal to "boltcam", ignoring case, takes the chained path.
                    // The chain starts at side "2", and the side streamed afterwards comes from
                    // the value saved just above.
                    if("boltcam".equalsIgnoreCase(data.getProtocol())){
                        sendBoltCamCommand(data, "2");
                    }else{
                        smsSendRequest(data);
                    }
                })
                .setNegativeButton("OUT", (dialog, which) -> {
                    mSessionManager.saveSelectedStreamingCamera("1");
                    if("boltcam".equalsIgnoreCase(data.getProtocol())){
                        // As with IN, the boltcam chain starts at side "2"; only the saved session
                        // value differs, here "1".
                        sendBoltCamCommand(data, "2");
                    }else{
                        smsSendRequest(data);
                    }
                }).create().show();
    }

    private void startStreamingActivity(TrackerData data){
        // Non-boltcam devices stream from the RTMP path ending in the IMEI. Boltcam devices use an
        // HTTP path ending in the IMEI, a dash and the saved side, so IMEI 123 with side "1" gives
        // a path ending in "123-1".
        String rtmpURL = "rtmp://203.0.113.10/live/" + data.getImei();
        String videoPath = rtmpURL;

        if("boltcam".equalsIgnoreCase(data.getProtocol())){
            videoPath = "http://stream.example:3333/video/" + data.getImei() + "-" + mSessionManager.getSelectedStreamingCamera();
        }

        String videoName = data.getName();
        // A missing name falls back to a fixed title, so VideoActivity always receives a non-null
        // title extra.
        if (videoName == null) {
            videoName = "LiveStreaming";
        }

        Intent intent = new Intent(mContext, VideoActivity.class);
        // The recording flag is reset in the session before each launch, so a new stream opens as
        // not recording.
        mSessionManager.setIsRecordingStream(false);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("title", videoName);
        intent.putExtra("deviceId", data.getDeviceid());
        intent.putExtra("uniqueId", data.getImei());
        mContext.startActivity(intent);
    }

    /**
     * Sends one stream command for the given side and, when side "2" succeeds, calls itself again
     * with side "1". Only success of the side "1" command hides the progress dialog and starts
     * streaming. A failure at either step stops the chain: status 401 logs the user out, and any
     * other status shows a retry toast. With no internet, nothing is sent.
     */
    private void sendBoltCamCommand(final TrackerData trackerData, final String cameraSide) {
        if (mSessionManager.isInternetAvailable()) {
            // On the second call of the chain the dialog is already showing, so this does nothing
            // and the dialog stays up across both requests.
            showProgress();
            SendStreamCommandTask task = new SendStreamCommandTask(mContext, BoltCommonMethods.getStreamDataToSend(trackerData, cameraSide, 1), new SendCommandDelegate() {
                @Override
                public void requestSuccess() {
                    // Camera "2" is commanded first, then camera "1" before streaming starts
                    if (cameraSide.equalsIgnoreCase("2")) {
                        sendBoltCamCommand(trackerData, "1");
                    } else {
                        hideProgress();
                        startStreamingActivity(trackerData);
                    }
                }

                @Override
                public void requestFailure(int statusCode) {
                    hideProgress();
                    if (statusCode == 401) {
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            task.execute();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a single stream command for the side saved in the session and opens the stream when it
     * succeeds. Failure and offline handling match sendBoltCamCommand.
     */
    private void smsSendRequest(final TrackerData trackerData) {
        if (mSessionManager.isInternetAvailable()) {
            showProgress();
            SendStreamCommandTask task = new SendStreamCommandTask(mContext, BoltCommonMethods.getStreamDataToSend(trackerData, mSessionManager.getSelectedStreamingCamera(), 1), new SendCommandDelegate() {
                @Override
                public void requestSuccess() {
                    hideProgress();
                    startStreamingActivity(trackerData);
                }

                @Override
                public void requestFailure(int statusCode) {
                    hideProgress();
                    if (statusCode == 401) {
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            task.execute();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgress(){
        // The isShowing check makes repeated calls harmless, and the destroyed check avoids
        // showing a dialog on a finished Activity. The cast requires mContext to be an Activity,
        // or it throws.
        if(progressDialog != null && !progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
            progressDialog.show();
        }
    }

    private void hideProgress(){
        // A callback may arrive after the Activity is destroyed; in that case the dialog is left
        // alone rather than dismissed.
        if(progressDialog != null && progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return trackerList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_subscriptionVehicleName)
        TextView vehicleNameText;

        @BindView(R.id.layout_vehicleSubscriptionName)
        LinearLayout vehicleNameLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
