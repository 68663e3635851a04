/*
 * Handles a logout reply typed as ResponseModel<LoginSessionResponse>. It accepts 200 or 401 as a
 * completed logout, where the other callbacks accept 404. It then clears the session, the Realm
 * data and the Firebase handler state, restores the captured language and parking-mode values, and
 * deletes the Firebase instance id and the Glide disk cache on a new thread. It always opens
 * BoltLoginActivity, whatever the app name. Any other status code, or a network failure, only
 * shows a retry toast.
 */
package in.talvivio.bolt.fragments;

import android.content.Intent;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.boltPojos.LoginSessionResponse;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SessionLogoutCallback implements Callback<ResponseModel<LoginSessionResponse>> {
        final BoltToolsFragment fragment;
        final boolean isParkingModeOpened;
        /**
         * Read before the request; the accepted-response path writes these back after the
         * preferences are cleared.
         */
        final String languagePref;

        SessionLogoutCallback(BoltToolsFragment fragment, boolean isParkingModeOpened, String languagePref) {
            this.fragment = fragment;
            this.isParkingModeOpened = isParkingModeOpened;
            this.languagePref = languagePref;
        }

        @Override
        public void onResponse(
                Call<ResponseModel<LoginSessionResponse>> call,
                Response<ResponseModel<LoginSessionResponse>> response) {
            // The dialog is dismissed only if it exists, is showing and the fragment is visible.
            if (fragment.progressDialog != null &&
                    fragment.progressDialog.isShowing() &&
                    fragment.isVisible()) {
                fragment.progressDialog.dismiss();
            }
            // A 401 counts as logged out here as well as 200; for example, a 404 or 500 reaches
            // the toast instead.
            if (response.code() == 200 || response.code() == 401) {
                // Clearing comes first, so only the restored values survive.
                fragment.mSessionManager.clearSharedPref();
                fragment.mSessionManager.setParkingModeOpen(isParkingModeOpened);
                fragment.mSessionManager.setIsCompleteLogin(false);
                fragment.mSessionManager.saveLanguagePreference(languagePref);
                fragment.mSessionManager.setNotificationChoice(false);
                RealmManager.getInstance().deleteAllRealm();
                BoltFirebaseHandler.getInstance(fragment.mContext).clearInstance();

                   // deleteInstanceId is a blocking call that throws IOException, and
                   // clearDiskCache must run off the main thread, so both run on the new thread.
                   new Thread(()->{
                    try {
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //Clear Glide Cache

                    Glide.get(fragment.mContext).clearDiskCache();
                }).start();

                // Launched through the context with NEW_TASK and CLEAR_TASK, so the existing task
                // is cleared and the login screen becomes the new root.
                Intent intent = new Intent(fragment.mContext, BoltLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.mContext.startActivity(intent);
            } else
                Toast.makeText(
                        fragment.mContext,
                        fragment.mContext.getString(R.string.toast_request_failed_try_again),
                        Toast.LENGTH_SHORT
                ).show();
        }

        /**
         * On failure nothing is cleared; a toast and the guarded dialog dismissal are all that
         * happen.
         */
        @Override
        public void onFailure(Call<ResponseModel<LoginSessionResponse>> call, Throwable t) {
            Toast.makeText(
                    fragment.mContext,
                    fragment.mContext.getString(R.string.toast_request_failed_try_again),
                    Toast.LENGTH_SHORT).show();
            if (fragment.progressDialog != null &&
                    fragment.progressDialog.isShowing() &&
                    fragment.isVisible()) {
                fragment.progressDialog.dismiss();
            }
        }
    }
