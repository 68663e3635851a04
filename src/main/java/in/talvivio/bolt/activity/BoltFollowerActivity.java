/*
 * Runs the follower screen: a two-page pager with the leader's map at position 0 and chat at
 * position 1, plus periodic fetching of the leader's path while the session lasts. onStart takes
 * the session token from the launching intent's data URI, saves it and authenticates the follower
 * through the Firebase handler. A LeaderEvent starts a two-second CountDownTimer whose finish
 * requests the path points recorded since the last fetch; each reply is drawn on the map fragment
 * and restarts the timer, forming a polling loop. Exiting through the back button or the close
 * button clears the session state, and followerExitRequest returns to the main activity.
 */
package in.talvivio.bolt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.google.android.libraries.maps.model.LatLng;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltFollowerPathPojo;
import in.talvivio.bolt.boltPojos.BoltFollowersPojo;
import in.talvivio.bolt.eventBus.ChatExitEvent;
import in.talvivio.bolt.eventBus.LeaderEvent;
import in.talvivio.bolt.eventBus.MessageEvent;
import in.talvivio.bolt.fragments.BoltChatFragment;
import in.talvivio.bolt.fragments.BoltMapFragmentForFollowers;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltFollowerActivity extends FragmentActivity {
    /**
     * Request code that onActivityResult matches before forwarding a result to the map fragment.
     */
    private static final int REQUEST_LOCATION = 1000;
    private Context mContext;
    @BindView(R.id.viewpager_chatFollower)
    ViewPager viewpager;
    @BindView(R.id.text_chatFollower)
    TextView mFollowerChatText;
    @BindView(R.id.text_followerMap)
    TextView mFollowerMapText;
    private BoltChatFragment chatFragment;
    private BoltMapFragmentForFollowers leaderMapFragmentForFollowers;
    private SessionManager mSessionManager;
    private String token;
    /**
     * Points not yet drawn on the map; after each draw it holds only the last drawn point, so the
     * next polyline continues from there.
     */
    private ArrayList<LatLng> latLngs;
    private LatLng lastLatLong;
    /**
     * End of the next path request window, set to the current time on each poll.
     */
    private String lastFixTime = "";
    /**
     * Start of the next path request window; empty means no poll has run yet, so it is taken from
     * the LeaderEvent's fix time.
     */
    private String firstFixTime = "";
    private String course;
    /**
     * Non-cancelable loading dialog shown from the first LeaderEvent until the path reply or
     * failure arrives.
     */
    private ProgressDialog pd;
    /**
     * Drives the polling loop; each finish runs getLeaderPath, and each reply or failure restarts
     * it with start().
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_follower);
        ButterKnife.bind(this);
        mContext = this;
        mSessionManager = SessionManager.getInstance(this);
        chatFragment = new BoltChatFragment();
        leaderMapFragmentForFollowers = new BoltMapFragmentForFollowers();
        latLngs = new ArrayList<>();
        FragmentManager fragmentmanager = getSupportFragmentManager();
        viewpager.setAdapter(new MyAdapter(fragmentmanager));

        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_loading));
    }

    @OnPageChange(value = R.id.viewpager_chatFollower, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageChangeListener(int position) {
        if (position == 1) {
            mFollowerChatText.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
            mFollowerChatText.setTextColor(Color.parseColor("#FFFFFF"));
            mFollowerMapText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
            mFollowerMapText.setTextColor(getResources().getColor(R.color.lightGreen));
        } else if (position == 0) {
            mFollowerChatText.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
            mFollowerChatText.setTextColor(getResources().getColor(R.color.lightGreen));
            mFollowerMapText.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
            mFollowerMapText.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @OnClick(R.id.text_chatFollower)
    void onClickChat() {
        mFollowerChatText.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
        mFollowerChatText.setTextColor(Color.parseColor("#FFFFFF"));
        mFollowerMapText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        mFollowerMapText.setTextColor(getResources().getColor(R.color.lightGreen));
        viewpager.setCurrentItem(1);
    }

    @OnClick(R.id.text_followerMap)
    void onClickFollowers() {
        mFollowerChatText.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        mFollowerChatText.setTextColor(getResources().getColor(R.color.lightGreen));
        mFollowerMapText.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
        mFollowerMapText.setTextColor(Color.parseColor("#FFFFFF"));
        viewpager.setCurrentItem(0);
    }

    /**
     * Clears the session state and Firebase listeners only when online. removeListeners posts the
     * ChatExitEvent, whose handler runs followerExitRequest, which finishes the activity.
     */
    @OnClick(R.id.layout_closeFollowerActivity)
    void onClickClose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.alert_are_you_sure_to_exit));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.alert_button_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // When offline, the dialog closes and nothing else happens, so the
                        // follower stays on this screen.
                        if (mSessionManager.isInternetAvailable()) {
                            if (timer != null) timer.cancel();
                            mSessionManager.resetSharedVehicleName();
                            mSessionManager.saveGeneratedCode("");
                            RealmManager.getInstance().clearMessagesList();
                            BoltFirebaseHandler.getInstance(BoltFollowerActivity.this).removeListeners();
                            mSessionManager.saveTraceable("");
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Back-button exit: unlike onClickClose, it calls followerExitRequest directly after removing
     * the Firebase listeners.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.alert_are_you_sure_to_exit));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.alert_btn_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (timer != null) timer.cancel();
                        BoltFirebaseHandler.getInstance(BoltFollowerActivity.this).removeListeners();
                        followerExitRequest();
                    }
                });
        builder.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * When online, stops polling, clears the stored vehicle name, token, traceable flag and Realm
     * chat messages, removes the follower in Firebase, and then replaces this screen with the main
     * activity. When offline, it only shows a toast and the activity stays open.
     */
    private void followerExitRequest() {
        if (mSessionManager.isInternetAvailable()) {
            if (timer != null) timer.cancel();
            mSessionManager.resetSharedVehicleName();
            mSessionManager.saveGeneratedCode("");
            RealmManager.getInstance().clearMessagesList();
            BoltFirebaseHandler.getInstance(this).removeFollower();
            mSessionManager.saveTraceable("");
            try {
                // Empties the extras, action, data and flags of this activity's intent, so the
                // intent no longer carries the token URI that onStart parses. Any failure is only
                // printed and does not stop the exit.
                getIntent().replaceExtras(new Bundle());
                getIntent().setAction("");
                getIntent().setData(null);
                getIntent().setFlags(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            Intent intent = new Intent(BoltFollowerActivity.this, BoltMainActivity.class);
            // The main activity receives "bolt_tools" under "fragmentFlag" and false under
            // "showProgress".
            intent.putExtra("fragmentFlag", "bolt_tools");
            intent.putExtra("showProgress", false);
            startActivity(intent);
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for events and reads the token only for a complete login; otherwise it shows a
        // toast and finishAffinity closes the task.
        if (mSessionManager.isCompleteLogin()) {
            EventBus.getDefault().register(this);
            // Expects the intent to carry a data URI.
            String uri = getIntent().getData().toString();
            // The token is everything after the first "=", for example "...?c=AB12" gives "AB12";
            // with no "=" indexOf returns -1 and the whole URI is used.
            token = uri.substring(uri.indexOf("=") + 1, uri.length());
            // A new or changed token resets the point list and is saved. Both branches
            // authenticate the follower again on every start.
            if (mSessionManager.getGeneratedCode().equals("") || !mSessionManager.getGeneratedCode().equals(token)) {
                latLngs = new ArrayList<>();
                mSessionManager.saveGeneratedCode(token);
                BoltFirebaseHandler.getInstance(mContext).firebaseAuthFollower(mContext);
            } else {
                BoltFirebaseHandler.getInstance(mContext).firebaseAuthFollower(mContext);
            }

            // For the "user" login type the chat page is shown and a fake drag is begun. ViewPager
            // ignores real touch drags while a fake drag is in progress, so these users stay on
            // the chat page.
            if (mSessionManager.getLoginType().equals("user")) {
                mFollowerChatText.setBackgroundResource(R.drawable.rounded_corner_green_bg);
                mFollowerChatText.setTextColor(Color.parseColor("#FFFFFF"));
                viewpager.setCurrentItem(1);
                viewpager.beginFakeDrag();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_please_login_first), Toast.LENGTH_SHORT).show();
            finishAffinity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so events are delivered only while the activity is
        // started.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageReceivedEvent(MessageEvent event) {
        if (event.getEvent() == MyConstants.MESSAGE_EVENT) {
            chatFragment.refreshMessageList(RealmManager.getChatMessages());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatExitEvent(ChatExitEvent event) {
        if (event.getEvent() == MyConstants.CHAT_EXIT_EVENT) {
            followerExitRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaderEvent(LeaderEvent leaderEvent) {
        if (leaderEvent.isForFollower()) {
            if (!pd.isShowing() && !isDestroyed()) pd.show();
            timer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    getLeaderPath(leaderEvent.getEvent());
                }
            }.start();
        }
    }

    private void getLeaderPath(BoltFollowersPojo event) {
        if (mSessionManager.isInternetAvailable()) {
            // The request window runs from firstFixTime to now, both formatted as
            // "yyyy-MM-dd'T'HH:mm:ss".
            lastFixTime = BoltCommonMethods.convertUnixToChinaTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss");
            if (firstFixTime.equals("")) {
                firstFixTime = BoltCommonMethods.convertChinaDateFormat(event.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "yyyy-MM-dd'T'HH:mm:ss");
            }
            // Path requests use basic credentials from the session manager.
            RequestInterface requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
            requestInterface.getFollowerPath(String.valueOf(event.getDeviceId()), firstFixTime, lastFixTime).enqueue(new Callback<ResponseModel<List<BoltFollowerPathPojo>>>() {
                @Override
                public void onResponse(Call<ResponseModel<List<BoltFollowerPathPojo>>> call, Response<ResponseModel<List<BoltFollowerPathPojo>>> response) {
                    if (pd.isShowing() && !isDestroyed()) pd.dismiss();
                    if (response.code() == 200) {
                        String serverTime = null, speed = null;
                        int ignition = 0;
                        if (response.body().getStatus().equals("success")) {
                            // Each point is appended to latLngs, but lastLatLong, course,
                            // serverTime, speed and ignition are overwritten, so only the last
                            // point's values reach the map. With no points, serverTime and speed
                            // stay null and latLngs keeps only the previously drawn point.
                            if (response.body().getData().size() > 0) {
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    BoltFollowerPathPojo changeLeaderPositionPojo = response.body().getData().get(i);
                                    double latitude = changeLeaderPositionPojo.getLatitude();
                                    double longitude = changeLeaderPositionPojo.getLongitude();
                                    lastLatLong = new LatLng(latitude, longitude);
                                    latLngs.add(new LatLng(latitude, longitude));
                                    course = String.valueOf(changeLeaderPositionPojo.getCourse());
                                    serverTime = BoltCommonMethods.convertDate(changeLeaderPositionPojo.getServerTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "dd-MM-yyyy HH:mm:ss");
                                    // The speed string is parsed, converted from knots to km/h,
                                    // and cut to one decimal without rounding. For example,
                                    // 12.3456 becomes "12.3" because indexOf(".") is 2 and
                                    // substring(0, 4) keeps four characters; then "Kmph" is
                                    // appended.
                                    double conmod = BoltCommonMethods.convertKnotsToKmph(Double.valueOf(Double.parseDouble(changeLeaderPositionPojo.getSpeed())));
                                    String convertedspeed = String.valueOf(conmod);
                                    speed = convertedspeed.substring(0, convertedspeed.indexOf(".") + 2) + "Kmph";
                                    ignition = changeLeaderPositionPojo.getAttributes().getIgnition() ? 1 : 0;
                                    // Marker info: time@speed#deviceName$ignition
                                    speed = serverTime + "@" + speed + "#" + event.getDeviceName() + "$" + ignition;

                                    // The last point's fix time becomes the start of the next
                                    // window, so the next poll asks only for newer points.
                                    if (response.body().getData().size() - 1 == i) {
                                        firstFixTime = BoltCommonMethods.convertChinaDateFormat(changeLeaderPositionPojo.getFixTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+'SSSS", "yyyy-MM-dd'T'HH:mm:ss");
                                    }
                                }
                            }
                        }
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // Tag FragmentPagerAdapter gives the map page
                        BoltMapFragmentForFollowers followersFragment = (BoltMapFragmentForFollowers) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewpager_chatFollower + ":" + 0);
                        // Draws, trims and restarts polling only while the map page is visible.
                        // Otherwise the timer is not restarted here and the fetched points stay in
                        // latLngs.
                        if (followersFragment != null && followersFragment.isVisible()) {
                            followersFragment.drawPolyline(latLngs, lastLatLong, course, speed, ignition, serverTime, event.getDeviceType());
                            latLngs.clear();
                            // Keeps the last drawn point as the first point of the next polyline.
                            latLngs.add(lastLatLong);
                            timer.start();
                        }
                    } else if (response.code() == 204) {
                        Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
                        if (!isDestroyed()) timer.start();
                    } else if (response.code() == 401) {
                        // On 401 the user is logged out and the timer is not restarted, which ends
                        // polling.
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    } else {
                        Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        if (!isDestroyed()) timer.start();
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<List<BoltFollowerPathPojo>>> call, Throwable t) {
                    // On a network failure the dialog is closed and polling is retried silently
                    // after two seconds.
                    if (pd.isShowing() && !isDestroyed()) pd.dismiss();
                    if (!isDestroyed()) timer.start();
                }
            });
        } else {
            // Offline, the poll is tried again after the next two seconds.
            Toast.makeText(BoltFollowerActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            if (!isDestroyed()) timer.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        leaderMapFragmentForFollowers.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        leaderMapFragmentForFollowers.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                    default:
                        break;
                }
                break;
        }

    }

    /**
     * Supplies the two pages and keeps the chatFragment and leaderMapFragmentForFollowers fields
     * pointing at the fragments the fragment manager actually shows.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager has no fragment for
            // the position yet. Creating the chat page also restarts an existing polling timer.
            Fragment fragment = null;
            if (position == 1) {
                fragment = chatFragment;
                if (timer != null) {
                    timer.start();
                }
            }
            if (position == 0) {
                fragment = leaderMapFragmentForFollowers;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the fragment manager may return restored fragments
            // instead of calling getItem. Capturing them here keeps calls such as
            // refreshMessageList and onActivityResult reaching the live fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                leaderMapFragmentForFollowers = (BoltMapFragmentForFollowers) fragment;
            } else if (position == 1) {
                chatFragment = (BoltChatFragment) fragment;
            }
            return fragment;
        }
    }
}
