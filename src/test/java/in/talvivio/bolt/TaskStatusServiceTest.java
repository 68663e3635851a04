package in.talvivio.bolt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class TaskStatusServiceTest {

    @Test
    public void aTaskAScreenCreatedIsPolledUntilItsResultIsBroadcast() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.logIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        // The profile screen's update creates a task on the server and hands its id to the service.
        String taskId = new Retrofit.Builder().baseUrl("https://api.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class)
                .upDateprofil(SessionManager.getInstance(app).getBearerToken(), new HashMap<String, Object>())
                .execute().body().getTask_id();
        final Intent[] result = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter(MyConstants.INTENT_TASK_STATUS));

        Robolectric.buildService(TaskStatusService.class, new Intent(app, TaskStatusService.class).putExtra("task_id", taskId))
                .create().startCommand(0, 1);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A PENDING reply is polled again 2 s later on the main looper's clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return result[0] != null;
            }
        });

        assertEquals(MyConstants.INTENT_TASK_STATUS_SUCCESS, result[0].getStringExtra("status"));
        assertEquals("Profile updated", result[0].getStringExtra("message"));
    }
}
