/*
 * Keeps one shared MediaPlayer for the user's current notification sound, created on first use.
 * start plays it, looping or not, unless it is already playing. stop releases the player and
 * clears the shared instance, so the next getInstance builds a new player from the sound setting
 * at that time.
 */
package in.talvivio.bolt.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.talvivio.bolt.managers.SessionManager;

public class MediaPlayerVibrator {
    long[] pattern = {0, 100, 100};
    private volatile static MediaPlayerVibrator mediaPlayerVibrator;
    private SessionManager sessionManager;
    private MediaPlayer mediaPlayer;

    private MediaPlayerVibrator(Context context) {
        sessionManager = new SessionManager(context);
        // MediaPlayer.create returns null when the sound cannot be prepared, and both start and
        // stop check for that.
        mediaPlayer = MediaPlayer.create(context, Uri.parse(sessionManager.getCurrentNotificationSound(context)));
    }

    public static MediaPlayerVibrator getInstance(Context context) {
        if (mediaPlayerVibrator == null) {
            mediaPlayerVibrator = new MediaPlayerVibrator(context);
        }
        return mediaPlayerVibrator;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Clearing the reference keeps the released player from being reused.
        mediaPlayerVibrator = null;
    }

    public void start(boolean shouldLoop) {
        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.setLooping(shouldLoop);
                mediaPlayer.start();
            }
        } catch (Exception exception) {
            // Playback errors are sent to Crashlytics rather than thrown to the caller.
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }
}
