/*
 * Fetches extra per-device information using the stored bearer token, writes it into Realm and
 * announces the update on the EventBus. doInBackground only starts the request; RcRequestManager
 * reports back through the RequestCallBack. On a token refresh that callback either logs the user
 * out or saves the new token and repeats the same request with itself as the callback.
 * shouldShowProgress decides whether the UI delegate and failure toasts are used.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.eventBus.UpdateExtraFieldEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.UpdateExtraFieldUIDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GetDeviceExtraDataTask extends AsyncTask<Void, Void, String> {
  private Context mContext;
  private SessionManager mSessionManager;
  private boolean shouldShowProgress;
  private UpdateExtraFieldUIDelegate delegate;

  public GetDeviceExtraDataTask(Context context, boolean shouldShowProgress, UpdateExtraFieldUIDelegate delegate) {
    mContext = context;
    mSessionManager = SessionManager.getInstance(context);
    this.shouldShowProgress = shouldShowProgress;
    this.delegate = delegate;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected String doInBackground(Void... voids) {
    getDeviceExtraInfo();
    return null;
  }

  private void getDeviceExtraInfo() {
    RcRequestManager.getInstance().getDeviceInfo(
        mSessionManager.getBearerToken(),
        BoltCommonMethods.getRefreshTokenHashMap(mSessionManager),
        new RequestCallBack<List<BoltVehicleInfoUpdateResponsePojo>>() {
          @Override
          public void onSuccess(List<BoltVehicleInfoUpdateResponsePojo> responsePojoList) {
            // A null list is replaced by an empty one, so the Realm update always receives a list.
            RealmManager.getInstance().updateDeviceExtraFieldsData(responsePojoList == null ?
                new ArrayList<>() : responsePojoList);
            // The delegate is called only when the caller asked for visible progress; callers
            // passing false rely on the event alone.
            if (shouldShowProgress) {
              delegate.updateExtraFields();
            }
            // Posted on every success regardless of shouldShowProgress, so subscribers hear of the
            // update even when the delegate is not called.
            EventBus.getDefault().post(new UpdateExtraFieldEvent(100044));
          }

          @Override
          public void onFailure(int responseCode) {
            // Callers passing false get no toast and no delegate call on failure.
            if (shouldShowProgress) {
              String msg = mContext.getString(R.string.toast_request_failed_try_again);
              // Status 204 replaces the generic retry message with the device-not-available
              // message.
              if (responseCode == 204) {
                msg = mContext.getString(R.string.toast_device_not_available);
              }
              Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
              delegate.updateExtraFields();
            }
          }

          @Override
          public void onTokenRefresh(String code) {
            // A code containing "unauthorized_user" ends the session; any other value is saved as
            // the new bearer token and the request is retried with this same callback, so the
            // retry can go through refresh handling again.
            if (code.contains("unauthorized_user")) {
              BoltCommonMethods.logoutUnauthorizedUser(mContext);
            } else {
              mSessionManager.saveBearerToken(code);
              RcRequestManager.getInstance().getDeviceInfo(
                  mSessionManager.getBearerToken(),
                  BoltCommonMethods.getRefreshTokenHashMap(mSessionManager),
                  this);
            }
          }
        });
  }
}
