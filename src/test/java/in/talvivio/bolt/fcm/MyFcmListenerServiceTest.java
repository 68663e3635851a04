/*
 * Calls MyFcmListenerService directly with RemoteMessages built from key/value pairs, then checks
 * what the app does in response. A power-cut push must post a notification, start the alarm
 * looping, and make the home screen show a pop-up naming the vehicle. A promotion push must show
 * its pop-up and appear in the notifications screen's promotions tab. A new token must reach the
 * stub server's user config. Each test idles the main looper after the call so the broadcasts and
 * dialogs it causes have happened.
 */
package in.talvivio.bolt.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.helper.MediaPlayerVibrator;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    /**
     * Arguments are read in key, value pairs: push("a", "1") sets a to "1", while an odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static RemoteMessage push(String... keyValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    /**
     * Searches every shown dialog rather than only the latest, because other home-screen prompts
     * may sit on top of the pop-up.
     */
    private static Dialog shownDialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        throw new AssertionError("no pop-up");
    }

    @Test
    public void powerCutPushNotifiesPlaysTheAlarmAndShowsTheHomePopUp() throws Exception {
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        // Waits until device 101 has its name in Realm, since the pop-up text must contain it.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return RealmManager.getInstance().getParticularDeviceResponse(101).getName() != null;
            }
        });
        // The device's audio system knows the app's alarm sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, Uri.parse("android.resource://in.talvivio.bolt/raw/powercut")),
                new ShadowMediaPlayer.MediaInfo(400, 0));

        // Robolectric creates the service and runs onCreate, so onMessageReceived runs as it would
        // on a device.
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        service.onMessageReceived(push("eventType", "powerCut", "deviceId", "101", "message", "Power cut on KA01 AB 1234"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The power-cut notification is the first one posted.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Power cut on KA01 AB 1234", shown.extras.getString(Notification.EXTRA_TEXT));
        // Reads the private static singleton and its media player by reflection, since the test
        // has no other reference to the alarm.
        Field instance = MediaPlayerVibrator.class.getDeclaredField("mediaPlayerVibrator");
        Field player = MediaPlayerVibrator.class.getDeclaredField("mediaPlayer");
        instance.setAccessible(true);
        player.setAccessible(true);
        MediaPlayer alarm = (MediaPlayer) player.get(instance.get(null));
        // The alarm must be both playing and set to loop.
        assertTrue(alarm.isPlaying() && alarm.isLooping());
        // The broadcast reaches the home screen, which shows the power-cut pop-up naming the vehicle.
        Dialog popUp = shownDialogWith(R.id.text_powercutAlertMsg);
        String message = ((TextView) popUp.findViewById(R.id.text_powercutAlertMsg)).getText().toString();
        assertTrue(message, message.contains(RealmManager.getInstance().getParticularDeviceResponse(101).getName()));
        popUp.findViewById(R.id.btn_dismissPowercut).performClick();
        // Dismissing the pop-up clears the stored new-notification type to "".
        assertEquals("", SessionManager.getInstance(home).getNewNotificationType());
    }

    @Test
    public void promotionPushAppearsInThePromotionsTab() {
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        service.onMessageReceived(push("eventType", "Promotion", "title", "Monsoon offer", "description", "Two months free", "message", "Offer"));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast reaches the home screen, which shows the promotion pop-up.
        assertEquals("Monsoon offer", ((TextView) shownDialogWith(R.id.text_promotionInfoTitle).findViewById(R.id.text_promotionInfoTitle)).getText().toString());

        home.findViewById(R.id.layout_notifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The notifications screen is the fragment tagged "notification"; its view holds both
        // tabs.
        android.view.View tab = home.getSupportFragmentManager().findFragmentByTag("notification").getView();
        tab.findViewById(R.id.text_promotionsTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the promotions tab is chosen, the notification list is no longer shown.
        assertFalse(tab.findViewById(R.id.list_notification).isShown());
        RecyclerView promotions = tab.findViewById(R.id.list_promotions);
        // Measured and laid out by hand so the RecyclerView creates its row views before
        // getChildAt(0).
        promotions.measure(0, 0);
        promotions.layout(0, 0, 1000, 2000);
        assertEquals(1, promotions.getAdapter().getItemCount());
        assertEquals("Monsoon offer", ((TextView) promotions.getChildAt(0).findViewById(R.id.text_notificationtext)).getText().toString());
    }

    @Test
    public void newTokenReachesTheServer() {
        AppTestSupport.openHome();
        Robolectric.setupService(MyFcmListenerService.class).onNewToken("token-from-push-service");
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polls the server's config for user 1 until its device_token is the new token.
                return "token-from-push-service".equals(ToolsTestSupport.serverGet("userConfig/1").getJSONObject("data").optString("device_token"));
            }
        });
    }
}
