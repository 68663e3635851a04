package in.talvivio.bolt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class TaskStatusServiceTest {

    private Application app;
    /** The latest task status broadcast. */
    private Intent[] result;

    @Before
    public void signedIn() {
        AppTestSupport.startServer();
        AppTestSupport.logIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
        app = RuntimeEnvironment.getApplication();
        result = listen(app);
    }

    @Test
    public void aTaskAScreenCreatedIsPolledUntilItsResultIsBroadcast() throws Exception {
        Robolectric.buildService(TaskStatusService.class, new Intent(app, TaskStatusService.class).putExtra("task_id", newTask(app)))
                .create().startCommand(0, 1);
        waitFor(result);

        assertEquals(MyConstants.INTENT_TASK_STATUS_SUCCESS, result[0].getStringExtra("status"));
        assertEquals("Profile updated", result[0].getStringExtra("message"));
    }

    @Test
    public void aRunningServiceGivesEveryNewTaskItsOwnPolls() throws Exception {
        // Android hands each startService to the running instance; a task takes two polls, so the
        // sixth task comes after ten polls of that instance.
        ServiceController<TaskStatusService> service = Robolectric.buildService(TaskStatusService.class).create();
        for (int i = 1; i <= 6; i++) {
            result[0] = null;
            service.withIntent(new Intent(app, TaskStatusService.class).putExtra("task_id", newTask(app))).startCommand(0, i);
            waitFor(result);
            assertEquals("task " + i, MyConstants.INTENT_TASK_STATUS_SUCCESS, result[0].getStringExtra("status"));
        }
    }

    @Test
    public void aServiceAndroidRestartsAfterKillingItStillReportsItsTask() throws Exception {
        Intent start = new Intent(app, TaskStatusService.class).putExtra("task_id", newTask(app));
        int mode = Robolectric.buildService(TaskStatusService.class).create().get().onStartCommand(start, 0, 1);
        // Robolectric kills no process: restart as Android does after a kill, by the mode returned
        // (START_STICKY passes no intent, START_REDELIVER_INTENT the same one again).
        Intent again = mode == Service.START_STICKY ? null : start;
        Robolectric.buildService(TaskStatusService.class).create().get().onStartCommand(again, Service.START_FLAG_REDELIVERY, 1);
        waitFor(result);

        assertEquals(MyConstants.INTENT_TASK_STATUS_SUCCESS, result[0].getStringExtra("status"));
    }

    /** Creates a task on the server as the profile screen's update does, and returns its id. */
    private static String newTask(Application app) throws Exception {
        return new Retrofit.Builder().baseUrl("https://api.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class)
                .upDateprofil(SessionManager.getInstance(app).getBearerToken(), new HashMap<String, Object>())
                .execute().body().getTask_id();
    }

    /** Keeps the latest task status broadcast in the returned slot. */
    private static Intent[] listen(Application app) {
        final Intent[] result = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter(MyConstants.INTENT_TASK_STATUS));
        return result;
    }

    private static void waitFor(final Intent[] result) {
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A PENDING reply is polled again 2 s later on the main looper's clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return result[0] != null;
            }
        });
    }
}
