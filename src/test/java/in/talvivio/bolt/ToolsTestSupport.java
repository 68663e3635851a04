package in.talvivio.bolt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.helper.API;
import in.talvivio.bolt.managers.RealmManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps shared by the tools-tab tests: the home screen opened on the tools tab after the login, a tap
 * on a tile as the user makes it, and reads of the server stand-in's state over its own API.
 */
public final class ToolsTestSupport {

    private ToolsTestSupport() {
    }

    /**
     * Logs in as the demo user and opens the home screen on the tools tab, as the other screens
     * return to it. The device has no Google Play services, so binding their advertising-id service
     * fails at once, as on such a phone (Razorpay's checkout asks for it from an AsyncTask that would
     * otherwise wait for the binding and hold up every later AsyncTask).
     */
    public static FragmentActivity openTools() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Intent home = AppTestSupport.logIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
        FragmentActivity activity = (FragmentActivity) AppTestSupport.open(new Intent(home).putExtra("fragmentFlag", "bolt_tools")).get();
        // The first device fetch ends in work the home screen does on the main thread: let it run
        // within this test.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !RealmManager.getInstance().getAllData().isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the tools tile with this label and returns the screen it starts (null when it starts none). */
    public static Intent tapTile(FragmentActivity home, String label) {
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("bolt_tools").getView().findViewById(R.id.list_boltTools);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops what the home screen started before the tap
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // One flavour lists the tiles as rows (MosfetToolsAdapter), with the first labels in capitals.
            boolean grid = row.findViewById(R.id.text_toolsLabel) != null;
            TextView text = row.findViewById(grid ? R.id.text_toolsLabel : R.id.text_toolsName);
            if (label.equalsIgnoreCase(text.getText().toString())) {
                VehicleTestSteps.tap(text);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /**
     * Like AppTestSupport.idleUntil, but the main looper's clock moves on with the real time, so that
     * what the app posts with a delay (a task's status polled every 2 s) runs too. At most 30 s.
     */
    public static void waitUntil(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (done.call()) return;
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** Clicks a view of the activity and runs the main looper. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GETs a path of the server's older API, as Retrofit2Client calls it, with the demo user's Basic auth. */
    public static JSONObject serverGet(String path) {
        Request request = new Request.Builder().url(API.TRACK_URL + path)
                .header("Authorization", Credentials.basic(AppTestSupport.USER, AppTestSupport.PASSWORD)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs an empty body to a path of the server's older API with the demo user's Basic auth. */
    public static JSONObject serverPost(String path) {
        Request request = new Request.Builder().url(API.TRACK_URL + path)
                .header("Authorization", Credentials.basic(AppTestSupport.USER, AppTestSupport.PASSWORD))
                .post(RequestBody.create(MediaType.get("application/json"), "{}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A value of the server stand-in's seed file (stubs/server/data.json). */
    public static String seed(String key) {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getString(key);
        } catch (IOException | org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
