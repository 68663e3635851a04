/*
 * Handles incoming Firebase push messages and token refreshes. Freshchat support messages get a
 * fixed-id notification and are passed on to the Freshchat SDK. Other messages are handled only
 * after a complete login: their payload is parsed into fields, listeners are told through a
 * broadcast and EventBus, and sendNotification then picks a sound from the mode and event type.
 * For power-cut, SOS and spy-mode alerts it also saves details in SessionManager and fires the app
 * broadcast. showNotification builds the notification, using a per-sound channel on Android 8+. A
 * new token is given to Freshchat and, when logged in with notifications enabled, sent to the
 * server through Retrofit.
 */
package in.talvivio.bolt.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.eventBus.NotificationEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.MediaPlayerVibrator;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Action string of the broadcast sent by both restartApp and restartAppPromotion.
     */
    public static final String INTENT_FILTER = "INTENT_FILTER";
    /**
     * The promotion fields and isPromotion are written in onMessageReceived and read later in
     * sendNotification and showNotification. They therefore hold the state of the message
     * currently being handled and must be set before those methods run.
     */
    private String description;
    private String promotionTitle;
    private String promotionImagePath;
    private boolean isPromotion = false;
    private SessionManager sessionManager;
    private String deviceId = "";
    String uriSound;

    public MyFcmListenerService() {
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        // Fetched again on every message, because sendNotification and showNotification read this
        // field rather than getting a SessionManager passed in.
        sessionManager = SessionManager.getInstance(getApplicationContext());
        // Freshchat messages are checked first, so they are shown even when the user has not
        // completed login.
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Map < String, String > notificationData = remoteMessage.getData();
            // A missing user_name or body key falls back to a fixed support title and text.
            String title = notificationData.containsKey("user_name") ? notificationData.get("user_name").toString() : "Bolt Support";
            String message = notificationData.containsKey("body") ? notificationData.get("body").toString() : "Message from bolt support";
            showFreshChatNotification(title, message);
            // The app posts its own notification first, then hands the message to the SDK for its
            // own processing.
            Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);

        } else if (sessionManager.isCompleteLogin()) {

            Map < String, String > notificationData = remoteMessage.getData();
            // A payload carrying both "custom" and "grp" keys is dropped here, before any
            // broadcast or notification.
            if (notificationData.get("custom") != null && notificationData.get("grp") != null) {
                return;
            }

            // Each missing key gets a default. mode defaults to "normal", so no spy-mode sound is
            // chosen, and most other fields default to an empty string.
            String mode = notificationData.containsKey("mode") ? notificationData.get("mode").toString() : "normal";
            String messageBody = notificationData.containsKey("message") ? notificationData.get("message").toString() : "";
            description = notificationData.containsKey("description") ? notificationData.get("description").toString() : "";
            promotionTitle = notificationData.containsKey("title") ? notificationData.get("title").toString() : "";
            promotionImagePath = notificationData.containsKey("imgPath") ? notificationData.get("imgPath").toString() : "";
            // A missing deviceId defaults to "0" so that Integer.parseInt below has a number to
            // parse.
            deviceId = notificationData.containsKey("deviceId") ? notificationData.get("deviceId").toString() : "0";
            String eventTime1 = notificationData.containsKey("fixTime") ? notificationData.get("fixTime").toString() : "";
            String eventType = notificationData.containsKey("eventType") ? notificationData.get("eventType").toString() : "";
            String settingMsg = notificationData.containsKey("commandResult") ? notificationData.get("commandResult").toString() : "";
            String trackerNumMsg = notificationData.containsKey("vehicleName") ? notificationData.get("vehicleName").toString() : "";
            // The device name comes from the local Realm store for that id. It is saved later for
            // power-cut, spy-mode and SOS alerts.
            String deviceName = RealmManager.getInstance().getParticularDeviceResponse(Integer.parseInt(deviceId)).getName();

            // Both notices go out for every logged-in message, whether or not a visible
            // notification ends up being shown.
            Intent intent = new Intent();
            intent.setAction("in.talvivio.bolt.helper.notification");
            sendBroadcast(intent);

            EventBus.getDefault().post(new NotificationEvent(MyConstants.UPDATE_NOTIFICATIONS));

            // This comparison is case-sensitive, while the promotion and SOS checks lowercase
            // eventType first. So "powerCut" matches here but "POWERCUT" does not.
            Boolean isPowerCutCondition = eventType.equals("powerCut");

            //Promotion type notification or message
            if (eventType.toLowerCase().equals("promotion")) {
                // Kept in a field because showNotification reads it to choose between the plain
                // and the picture layout.
                isPromotion = true;
            } else {
                isPromotion = false;
            }

            // A command result opens BoltMainActivity directly with the result texts. The
            // notification below is still sent as well.
            if (eventType.equals("commandResult")) {
                Intent intentActivity = new Intent(MyFcmListenerService.this, BoltMainActivity.class);
                intentActivity.putExtra("showProgress", false);
                // Android requires FLAG_ACTIVITY_NEW_TASK when a service, rather than an activity,
                // starts an activity.
                intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentActivity.putExtra("settingMessage", settingMsg);
                intentActivity.putExtra("trackerNumMessage", trackerNumMsg);
                startActivity(intentActivity);
            }

            sendNotification(getString(R.string.bolt_message), messageBody, isPowerCutCondition, eventType, mode, deviceName);
        }
    }

    /**
     * Shows a support-chat notification on a fixed channel id. It uses a constant notification id,
     * so each new support message replaces the previous one instead of stacking.
     */
    private void showFreshChatNotification(String title, String message) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(MyFcmListenerService.this, BoltMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_ONE_SHOT lets this PendingIntent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // notification channel will only get create for Android 8.x+ devices otherwise.
            NotificationChannel notificationChannel = new NotificationChannel("ID", "Support", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),notificationChannel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        }

        // setAutoCancel(false) keeps the notification in the shade after it is tapped.
        notificationManager.notify(993993, notificationBuilder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(defaultSoundUri)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .build());
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    public void sendNotification(String title, String messageBody, Boolean powerCut, String eventType, String mode, String deviceName) {


        Boolean spyModeCommand = false;
        Boolean isSos = false;
        // Used to build android.resource URIs for the raw sound files and as the target of the URI
        // permission grant.
        String packageName = BoltCommonMethods.checkAppandReturnPackageName(getApplicationContext());

        Intent intent = new Intent(MyFcmListenerService.this, BoltMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on every call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        Uri defaultSoundUri;

        try {
            // The checks run in a fixed order: spy mode, then power cut, then SOS, then normal.
            // For example, mode "Parking" with eventType "ignitionOn" lowercases to "parking",
            // gets spymode_sound and sets spyModeCommand. The same mode with eventType
            // "commandResult" keeps the default tone and sets no flag.
            if (mode.toLowerCase().equals("owl") || mode.toLowerCase().equals("parking")) {
                if (eventType.equals("commandResult")) {
                    defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                } else {
                    uriSound = "android.resource://" + packageName + "/raw/spymode_sound";
                    defaultSoundUri = Uri.parse(uriSound);
                    spyModeCommand = true;
                }
            } else if (powerCut) {
                uriSound = "android.resource://" + packageName + "/raw/powercut";
                defaultSoundUri = Uri.parse(uriSound);
            } else {
                if (eventType.toLowerCase().equals("sos")) {
                    uriSound = "android.resource://" + packageName + "/raw/sos_sound";
                    defaultSoundUri = Uri.parse(uriSound);
                    isSos = true;
                } else {
                    //Normal Notification
                    defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // A non-empty saved tone replaces the system default, but only for normal
                    // notifications.
                    if (!sessionManager.getNotificationSoundUri().equals("")) {
                        defaultSoundUri = Uri.parse(sessionManager.getNotificationSoundUri());
                        // Grants read access to the saved tone URI so that it can be read when the
                        // notification plays.
                        grantUriPermission(packageName, defaultSoundUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while choosing a sound falls back to the system default tone.
            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        //powerCuts
        if (powerCut) {
            sessionManager.savePowerCutDeviceName(deviceName);
            sessionManager.setNewNotificationType("PowerCut");
            sessionManager.setCurrentNotificationSound(defaultSoundUri.toString());
            restartApp();

        }

        //spyMode command result
        if (spyModeCommand) {
            sessionManager.saveSpyModeDeviceName(deviceName);
            sessionManager.setCurrentNotificationSound(defaultSoundUri.toString());
            sessionManager.setNewNotificationType("SpyMode");
            restartApp();
        }

        //sos alert
        if (isSos) {
            // isSos can be set only when mode is neither owl nor parking and powerCut is false, so
            // this block never overlaps the two above.
            sessionManager.saveSOSDeviceName(deviceName);
            sessionManager.setCurrentNotificationSound(defaultSoundUri.toString());
            sessionManager.setNewNotificationType("SOS");
            restartApp();
        }

        // Saves the promotion text and image path before showNotification runs. showNotification
        // reads the image path back from the session to decide on the picture layout.
        if (isPromotion) {
            sessionManager.setIsPromotionTypeNotificationReceived(isPromotion);
            sessionManager.savePromotionInfoMessage(description);
            sessionManager.savePromotionInfoTitle(promotionTitle);
            sessionManager.savePromotionImagePath(promotionImagePath);
            RealmManager.getInstance().saveUserPromotionDetails(promotionTitle, description, promotionImagePath);
            restartAppPromotion();
        } else {
            sessionManager.setIsPromotionTypeNotificationReceived(false);
        }

        // With notifications turned off in the user's choice, power-cut, SOS and spy-mode alerts
        // are still shown, and every other alert is dropped.
        if (sessionManager.getNotificationChoice()) {
            showNotification(title, messageBody, defaultSoundUri, pendingIntent, powerCut, spyModeCommand);
        } else {
            if (powerCut || isSos || spyModeCommand) {
                showNotification(title, messageBody, defaultSoundUri, pendingIntent, powerCut, spyModeCommand);
            }
        }
    }

    /**
     * Sends the INTENT_FILTER broadcast and starts MediaPlayerVibrator. It is called once for each
     * alert block that fires.
     */
    private void restartApp() {
        Intent updateIntentActivity = new Intent(INTENT_FILTER);
        sendBroadcast(updateIntentActivity);
        MediaPlayerVibrator.getInstance(getApplicationContext()).start(true);
    }

    /**
     * Same broadcast as restartApp, but without starting MediaPlayerVibrator.
     */
    private void restartAppPromotion() {
        Intent updateIntentActivity = new Intent(INTENT_FILTER);
        sendBroadcast(updateIntentActivity);
    }

    /**
     * Builds and posts the visible notification. Its importance, sound and layout come from the
     * silent-tone setting, the alert flags and isPromotion.
     */
    private void showNotification(String title, String messageBody, Uri defaultSoundUri, PendingIntent pendingIntent, Boolean powerCutCommand, boolean spyModeCommand) {
        NotificationCompat.Builder notificationBuilder;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            // A silent tone setting lowers the channel importance from HIGH to LOW.
            if (sessionManager.isNotificationToneSilent()) {
                importance = NotificationManager.IMPORTANCE_LOW;
            }

            // notification channel will only get create for Android 8.x+ devices otherwise.
            NotificationChannel notificationChannel = new NotificationChannel(defaultSoundUri.toString(), "Alerts", importance);
            // In silent mode the channel gets a null sound.
            if(sessionManager.isNotificationToneSilent()){
                AudioAttributes attributes = new AudioAttributes.Builder().build();
                notificationChannel.setSound(null,attributes);
            }else if (!sessionManager.getNotificationSoundUri().equals("") && !sessionManager.isNotificationToneSilent() && !powerCutCommand && !spyModeCommand) {
                //using custom notification sound
                AudioAttributes attributes = new AudioAttributes.Builder().build();
                notificationChannel.setSound(defaultSoundUri, attributes);
            }

            notificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder =
                    new NotificationCompat.Builder(getApplicationContext(), notificationChannel.getId());
        } else {
            // Before Android 8 there are no channels, so sound and priority go on the builder
            // itself.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

            if (sessionManager.isNotificationToneSilent()) {
                notificationBuilder.setPriority(Notification.PRIORITY_LOW);
            } else {
                // Power-cut and spy-mode alerts get no builder sound here.
                if (!spyModeCommand && !powerCutCommand) {
                    notificationBuilder.setSound(defaultSoundUri);
                }
                notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            }
        }

        //Promotional image notification
        if (!isPromotion || sessionManager.getPromotionImagePath().isEmpty()) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        } else {
            URL url = null;
            try {
                // The image location is a fixed base address followed by the saved relative path.
                url = new URL("https://media.example/" + sessionManager.getPromotionImagePath());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            Bitmap image = null;
            try {
                // The image is downloaded synchronously in this method. try-with-resources closes
                // the stream, and an IOException leaves image null.
                try (InputStream imageStream = url.openConnection().getInputStream()) {
                    image = BitmapFactory.decodeStream(imageStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setLargeIcon(image)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).bigLargeIcon(null).setSummaryText(messageBody))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        }

        // nextInt(8000001) gives an id from 0 to 8000000, so successive alerts usually get
        // different ids and stack rather than replace each other.
        notificationManager.notify(new Random().nextInt(8000001) + 0, notificationBuilder.build());
    }

    /**
     * Any exception from Freshchat or the server step is printed and not rethrown.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            Freshchat.getInstance(this).setPushRegistrationToken(token);
            sendRegistrationToServer(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendRegistrationToServer(final String token) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sessionManager = SessionManager.getInstance(getApplicationContext());
        // The token is saved first, because tokenRefreshRequest reads it back from the session
        // through getGCMToken.
        sessionManager.saveGCMToken("" + token);
        sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();

        // The token is sent to the server only after a complete login and with notifications
        // enabled by the user's choice.
        if (sessionManager.isCompleteLogin()) {
            if (sessionManager.getNotificationChoice()) {
                tokenRefreshRequest(sessionManager);
            }
        }
    }

    private void tokenRefreshRequest(final SessionManager sessionManager) {

        // "1" is reported as the app version if the package lookup fails.
        String versionName = "1";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The request body is a map with a nested device_details map, which Gson turns into a JSON
        // object with a child object.
        HashMap < String, Object > jsonString = new HashMap <>();
        HashMap < String, Object > device_details = new HashMap <>();
        device_details.put("manufacturer", Build.MANUFACTURER);
        device_details.put("model", Build.MODEL);
        device_details.put("androidVersion", Build.VERSION.RELEASE);
        device_details.put("sdk", Build.VERSION.SDK_INT);
        device_details.put("app_version", versionName);
        device_details.put("deviceType", "ANDROID");

        jsonString.put("device_details", device_details);
        jsonString.put("device_type", "ANDROID");
        jsonString.put("device_token", sessionManager.getGCMToken());


        // Read and connect timeouts are both 45 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // The call is authorized with the saved bearer token and sent for the saved user config
        // id.
        Call < ResponseBody > call = request.configresponce(sessionManager.getBearerToken(), sessionManager.getUserConfigId(), jsonString);
        // enqueue runs the request asynchronously. The response body is not read, and a failure is
        // only logged.
        call.enqueue(new Callback < ResponseBody >() {

            @Override
            public void onResponse(Call < ResponseBody > call, Response < ResponseBody > response) {
                response.code();
            }

            @Override
            public void onFailure(Call < ResponseBody > call, Throwable t) {
                Log.e("Token request", "failure");
            }
        });
    }
}
