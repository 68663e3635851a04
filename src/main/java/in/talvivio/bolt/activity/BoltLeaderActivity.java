/*
 * Hosts a leader's location-sharing session screen: a two-page pager shows the chat fragment at
 * position 0 and the followers fragment at position 1, with two text tabs restyled to match the
 * selected page. onCreate binds the views, prepares the Firebase handler, posts an ongoing
 * notification with id 2 when the selected tracker is known, and on first creation may open a
 * share chooser with the session link. EventBus events, received only between onStart and onStop,
 * refresh the fragments and mirror connectivity into SessionManager. The close button clears the
 * stored code and local lists, removes Firebase listeners and the chat room, cancels notification
 * 2 and returns to BoltMainActivity.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltFollowersPojo;
import in.talvivio.bolt.eventBus.FollowerExitEvent;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.MessageEvent;
import in.talvivio.bolt.fragments.BoltChatFragment;
import in.talvivio.bolt.fragments.BoltFollowerFragment;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltLeaderActivity extends AppCompatActivity {

    @BindView(R.id.text_chat)
    TextView mTextChat;

    @BindView(R.id.text_followers)
    TextView mTextFollowers;

    @BindView(R.id.viewpager_chat)
    ViewPager mChatPager;

    /**
     * Non-cancelable progress dialog shown while the session is being ended; setUserStatusExit
     * dismisses it.
     */
    private ProgressDialog pd;
    private SessionManager sessionManager;
    private NetworkReceiver networkReceiver;
    /**
     * Holds the "check" extra, true when the extra is absent; the notification's intent sets it to
     * false so that path does not prompt to share again.
     */
    boolean check;
    MyAdapter myAdapter;

    /**
     * Created in onCreate, but MyAdapter.instantiateItem replaces both with the instances the
     * pager actually attaches, so the event handlers refresh the fragments on screen.
     */
    private BoltChatFragment chatFragment;
    private BoltFollowerFragment followerFragment;

    /**
     * This Activity is to display chat fragment & Follower Fragment By default a chat fragment will be shown
     *
     * If the "check" extra is true and a sharing code exists, open Chooser dialog intent to choose list of Apps to
     * send sharing link
     */

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_leader);

        ButterKnife.bind(this);
        check = getIntent().getBooleanExtra("check", true);

        pd = new ProgressDialog(BoltLeaderActivity.this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_exiting));

        sessionManager = SessionManager.getInstance(getApplicationContext());
        chatFragment = new BoltChatFragment();
        followerFragment = new BoltFollowerFragment();
        myAdapter = new MyAdapter(getSupportFragmentManager());
        mChatPager.setAdapter(myAdapter);
        mChatPager.setCurrentItem(0);

        // For a "user" login the pager starts on the followers page rather than chat.
        if (sessionManager.getLoginType().equals("user")){
            mChatPager.setCurrentItem(1);
            mChatPager.beginFakeDrag();
        }

        // Runs synchronously on the current thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BoltFirebaseHandler.getInstance(BoltLeaderActivity.this).firebaseVariableInitialise();
            }
        };
        runnable.run();

        // The notification is posted only when the selected device id resolves to a stored
        // tracker, because buildNotification reads that tracker's name. Cancelling id 2 first
        // replaces any notification already posted under that id.
        if (RealmManager.getInstance().getTrackerByDeviceId(sessionManager.getSelectedDeviceId()) != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(2);
            buildNotification();
        }

        // The chooser opens only on a fresh creation with check true, so rotation does not reopen
        // it. It also needs both the traceable value and the generated code to be non-empty;
        // setUserStatusExit empties both.
        if (check && savedInstanceState == null) {
            if (!sessionManager.getTraceable().equals("") && !sessionManager.getGeneratedCode().equals("")) {
                // The link is the whitelabel base URL, then "share?id=", then the code: a code of
                // ABC123 gives <base>share?id=ABC123. It is sent as plain text with the vehicle
                // name and a footer line.
                String sharableLink = getResources().getString(R.string.whitelabel_url) +
                        "share?id=" + sessionManager.getGeneratedCode();
                String textToShare = getString(R.string.dialog_view_) + " " + sessionManager.getSharedVehicleName() + getString(R.string.dialog_location_by_opening_this_link) + "\n" + sharableLink +
                        "\n" + getString(R.string.text_sent_via_mosfet_findme);
                Intent sharingIntentBySystem = new Intent();
                sharingIntentBySystem.setAction(Intent.ACTION_SEND);
                sharingIntentBySystem.putExtra(Intent.EXTRA_TEXT,
                        textToShare);
                sharingIntentBySystem.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntentBySystem, getString(R.string.choose_app_intent_text_please_choose_app)));
            }
        }
    }

    // Notification builder on onCreate: Leader

    private void buildNotification() {
        // Tapping the notification reopens this activity. CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance in the task instead of stacking a new one; if a new instance is
        // created, the false "check" extra suppresses the share prompt.
        Intent notificationIntent = new Intent(BoltLeaderActivity.this, BoltLeaderActivity.class);
        notificationIntent.putExtra("check", false);
        notificationIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(BoltLeaderActivity.this, 0,
                notificationIntent, 0);
        // Ongoing and not auto-cancelled, so the notification stays until id 2 is cancelled in
        // onCreate or setUserStatusExit.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.notification_sharing_started))
                        .setContentText(getString(R.string.sharing) + RealmManager.getInstance().getTrackerByDeviceId(sessionManager.getSelectedDeviceId()).getName() + getString(R.string._s_location))
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setContentIntent(pendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(2, mBuilder.build());
    }

    /**
     * If we receive a message event then refresh chat fragment message list
     */

    // Message Event Bus
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void messageReceivedEvent(MessageEvent event) {
        // Reloads the whole chat list from Realm rather than adding only the message carried by
        // the event.
        if (event.getEvent() == MyConstants.MESSAGE_EVENT) {
            chatFragment.refreshMessageList(RealmManager.getChatMessages());
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void userAddedEvent(BoltFollowersPojo followersPojo) {
        // Refreshes only while the followers fragment is visible; onClickFollowers refreshes again
        // when that tab is opened.
        if (followerFragment != null && followerFragment.isVisible()) {
            followerFragment.refreshUserList();
        }
    }

    /**
     * If we receive a FollowerExit event then refresh the follower list
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteUserEvent(FollowerExitEvent event){
        if (event.getEvent() == MyConstants.FOLLOWER_DELETE_EVENT) {
            followerFragment.refreshUserList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not end the session: it opens BoltMainActivity as the close flow does, but
        // keeps the stored code, Firebase listeners and notification.
        moveToMainActivity();
    }

    /**
     * Adapter to replace SubTabs with Fragments
     *
     */
    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the activity's fragment fields instead of new instances; any position other
            // than 0 or 1 yields null, and getCount keeps the pager to those two.
            Fragment fragment = null;
            if (position == 1) {
                fragment = followerFragment;
            }
            if (position == 0) {
                fragment = chatFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds, for example
            // after the activity is recreated, instead of calling getItem. Re-pointing the fields
            // here keeps later refresh calls on the attached instances.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                chatFragment = (BoltChatFragment) fragment;
            } else if (position == 1) {
                followerFragment = (BoltFollowerFragment) fragment;
            }
            return fragment;
        }
    }

    /**
     * If we swipe chat pager than onPageSelected change tab selection
     */

    @OnPageChange(value = R.id.viewpager_chat,callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageChangeListener(int position) {
        // The selected tab gets a green background with white text and the other a white
        // background with light-green text; onClickChat and onClickFollowers apply the same
        // styling.
        if (position == 0) {
            mTextChat.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
            mTextChat.setTextColor(Color.parseColor("#FFFFFF"));
            mTextFollowers.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
            mTextFollowers.setTextColor(getResources().getColor(R.color.lightGreen));

        } else if (position == 1) {
            mTextChat.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
            mTextChat.setTextColor(getResources().getColor(R.color.lightGreen));
            mTextFollowers.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
            mTextFollowers.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @OnClick(R.id.text_chat)
    void onClickChat() {
        mTextChat.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
        mTextChat.setTextColor(Color.parseColor("#FFFFFF"));
        mTextFollowers.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        mTextFollowers.setTextColor(getResources().getColor(R.color.lightGreen));
        // When the page actually changes, setCurrentItem also triggers onPageChangeListener, which
        // applies the same styling again.
        mChatPager.setCurrentItem(0);
    }

    @OnClick(R.id.text_followers)
    void onClickFollowers() {
        mTextChat.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        mTextChat.setTextColor(getResources().getColor(R.color.lightGreen));
        mTextFollowers.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
        mTextFollowers.setTextColor(Color.parseColor("#FFFFFF"));
        mChatPager.setCurrentItem(1);
        // The visibility check skips the refresh while the fragment is not yet shown.
        if (followerFragment != null && followerFragment.isVisible()) {
            followerFragment.refreshUserList();
        }
    }

    // Asks for confirmation, then ends sharing and returns to the main screen
    @OnClick(R.id.layout_closeShareActivity)
    void onClickClose() {

        AlertDialog.Builder builder = new AlertDialog.Builder(BoltLeaderActivity.this);
        builder.setMessage(getString(R.string.alert_are_you_sure_to_exit));
        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.alert_button_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Uses the flag that onEvent keeps up to date; without internet the dialog
                        // just closes and the session stays active, with no message.
                        if (sessionManager.isInternetAvailable()) {
                            // The isDestroyed check avoids showing the progress dialog on a
                            // destroyed activity window.
                            if (!isDestroyed() && !pd.isShowing()) {
                                pd.show();
                            }
                            sessionManager.resetSharedVehicleName();
                            setUserStatusExit();
                        }
                    }
                });
        builder.setNegativeButton(
                getString(R.string.alert_btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    private void setUserStatusExit() {
        // Emptying these two values stops onCreate from offering the share chooser on later
        // launches.
        sessionManager.saveTraceable("");
        sessionManager.saveGeneratedCode("");
        BoltFirebaseHandler.getInstance(BoltLeaderActivity.this).removeListeners();
        BoltFirebaseHandler.getInstance(this).deleteChatRoom();
        RealmManager.getInstance().clearFollowersList();
        RealmManager.getInstance().clearMessagesList();

        // The progress dialog is dismissed before navigating away, under the same destroyed-window
        // check used when showing it.
        if (!isDestroyed() && pd.isShowing()) {
            pd.dismiss();
        }

        moveToMainActivity();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2);
    }

    private void moveToMainActivity() {
        Intent back = new Intent(BoltLeaderActivity.this, BoltMainActivity.class);
        // With NEW_TASK and CLEAR_TOP, an existing BoltMainActivity in the task has the activities
        // above it cleared. The two extras are passed for BoltMainActivity to read.
        back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        back.putExtra("fragmentFlag", "bolt_tools");
        back.putExtra("showProgress", false);
        startActivity(back);
    }

    // Internet Receiver
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregistration in onStop, so events posted while the activity is stopped
        // are not delivered here.
        EventBus.getDefault().register(this);
        // The connectivity receiver is registered dynamically here and unregistered in onStop,
        // matching the EventBus lifetime.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    // unregister Internet Receiver
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus event) {
        // This flag is what onClickClose checks before ending the session.
        if (event.getStatus()) {
            SessionManager.getInstance(this).setInternetAvailable(true);
        } else {
            SessionManager.getInstance(this).setInternetAvailable(false);
        }
    }
}
