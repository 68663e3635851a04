/*
 * Handles the reply to the logout request sent by BoltToolsFragment.newLogoutFunction. A 200 or
 * 404 clears the local session, the Realm data and the Firebase handler state, then restores the
 * language and parking-mode values captured before the call. It then deletes the messaging token
 * and the Glide disk cache on a new thread and opens a login screen. Any other status code, or a
 * network failure, only shows a retry toast and leaves the user logged in.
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

class LogoutCallback implements Callback<ResponseBody> {
        final BoltToolsFragment fragment;
        /**
         * Values read before the request and written back after clearSharedPref wipes them.
         */
        final boolean isParkingModeOpened;
        final String languagePref;

        LogoutCallback(BoltToolsFragment fragment, boolean isParkingModeOpened, String languagePref) {
            this.fragment = fragment;
            this.isParkingModeOpened = isParkingModeOpened;
            this.languagePref = languagePref;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Dismisses the dialog only if it exists, is showing and the fragment is still
            // visible.
            if (fragment.progressDialog != null &&
                    fragment.progressDialog.isShowing() &&
                    fragment.isVisible()) {
                fragment.progressDialog.dismiss();
            }
            // 404 is accepted like 200, so the local logout still completes; a 401 or 500, for
            // example, falls to the toast.
            if (response.code() == 200
                    || response.code() == 404
            ) {
                // clearSharedPref must run before the restore calls below, or it would erase the
                // values they write back.
                fragment.mSessionManager.clearSharedPref();
                fragment.mSessionManager.setParkingModeOpen(isParkingModeOpened);
                fragment.mSessionManager.setIsCompleteLogin(false);
                fragment.mSessionManager.saveLanguagePreference(languagePref);
                fragment.mSessionManager.setNotificationChoice(false);
                RealmManager.getInstance().deleteAllRealm();
                BoltFirebaseHandler.getInstance(fragment.mContext).clearInstance();

                   // Token deletion and clearDiskCache run on a new thread; Glide requires
                   // clearDiskCache to be called off the main thread.
                   new Thread(()->{
                    try {
                        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new LogoutTokenListener(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Clear Glide Cache

                    Glide.get(fragment.mContext).clearDiskCache();
                }).start();


                // Exact match on one app name. That build opens the mobile-number login with
                // CLEAR_TOP. Every other build starts the login screen in a cleared new task, so
                // the current screens leave the back stack.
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
         * On a network or conversion failure only the toast and the guarded dialog dismissal run.
         * Session data stay untouched, so the user can retry.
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
