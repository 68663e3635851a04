/*
 * Handles a logout reply in the same way as LogoutCallback: a 200 or 404 clears the session, the
 * Realm data and the Firebase handler state, and restores the captured language and parking-mode
 * values. It then deletes the messaging token and the Glide disk cache in the background and opens
 * a login screen chosen by app name. The token deletion reports to FallbackTokenListener rather
 * than LogoutTokenListener. Any other status code, or a failure, only shows a retry toast.
 */
package in.talvivio.bolt.fragments;

import android.content.Intent;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.activity.BoltMobileNoLogin;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.managers.RealmManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LogoutFallbackCallback implements Callback<ResponseBody> {
        final BoltToolsFragment fragment;
        /**
         * Captured by the caller before the request, because clearSharedPref below erases them.
         */
        final boolean isParkingModeOpened;
        final String languagePref;

        LogoutFallbackCallback(BoltToolsFragment fragment, boolean isParkingModeOpened, String languagePref) {
            this.fragment = fragment;
            this.isParkingModeOpened = isParkingModeOpened;
            this.languagePref = languagePref;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The dialog is touched only when it exists, is showing and the fragment is still
            // visible.
            if (fragment.progressDialog != null &&
                    fragment.progressDialog.isShowing() &&
                    fragment.isVisible()) {
                fragment.progressDialog.dismiss();
            }
            // Both 200 and 404 count as a completed logout; any other code, for example 500, only
            // shows the toast.
            if (response.code() == 200
                    || response.code() == 404
            ) {
                // The wipe comes first, so the values restored right after it are the only
                // preferences carried over.
                fragment.mSessionManager.clearSharedPref();
                fragment.mSessionManager.setParkingModeOpen(isParkingModeOpened);
                fragment.mSessionManager.setIsCompleteLogin(false);
                fragment.mSessionManager.saveLanguagePreference(languagePref);
                fragment.mSessionManager.setNotificationChoice(false);
                RealmManager.getInstance().deleteAllRealm();
                BoltFirebaseHandler.getInstance(fragment.mContext).clearInstance();


                // A separate thread is used because Glide's clearDiskCache must not run on the
                // main thread; a thrown exception from the token call is printed and the cache
                // clear still runs.
                new Thread(()->{
                    try {
                        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new FallbackTokenListener(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Clear Glide Cache

                    Glide.get(fragment.mContext).clearDiskCache();
                }).start();

                // One app name goes to the mobile-number login with CLEAR_TOP; every other build
                // starts the login screen in a new, cleared task.
                if (fragment.mContext.getString(R.string.app_name).matches("gro fleet")) {
                    Intent intent = new Intent(fragment.mContext, BoltMobileNoLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(fragment.mContext, BoltLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.startActivity(intent);
                }

            } else
                Toast.makeText(
                        fragment.mContext,
                        fragment.getString(R.string.toast_request_failed_try_again),
                        Toast.LENGTH_SHORT
                ).show();
        }

        /**
         * A failed call leaves every piece of local state as it was and shows a retry toast.
         */
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Toast.makeText(
                    fragment.mContext,
                    fragment.getString(R.string.toast_request_failed_try_again),
                    Toast.LENGTH_SHORT).show();
            if (fragment.progressDialog != null &&
                    fragment.progressDialog.isShowing() &&
                    fragment.isVisible()) {
                fragment.progressDialog.dismiss();
            }
        }
    }
