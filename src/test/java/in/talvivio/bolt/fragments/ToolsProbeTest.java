package in.talvivio.bolt.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToolsProbeTest {
    @Test
    public void probe() throws Exception {
        Intent homeIntent = AppTestSupport.logIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
        AppTestSupport.startServer();
        FragmentActivity home = (FragmentActivity) AppTestSupport.open(new Intent(homeIntent).putExtra("fragmentFlag", "bolt_tools")).get();
        for (int k = 0; k < 30; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        BoltToolsFragment f = (BoltToolsFragment) home.getSupportFragmentManager().findFragmentByTag("bolt_tools");
        RecyclerView list = f.getView().findViewById(R.id.list_boltTools);
        int n = list.getAdapter().getItemCount();
        System.out.println("TILES " + n);
        java.lang.reflect.Field fl = BoltToolsFragment.class.getDeclaredField("mToolsList");
        fl.setAccessible(true);
        java.util.List<String> labels = (java.util.List<String>) fl.get(f);
        for (int i = 0; i < n; i++) {
            String label = labels.get(i);
            if (label.toLowerCase().contains("logout")) continue;
            try { f.itemSelected(i); } catch (Throwable t) { System.out.println("TILE " + label + " THROWS " + t); continue; }
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(home).getNextStartedActivity();
            System.out.println("TILE " + label + " -> " + started);
            if (started == null || started.getComponent() == null) continue;
            try {
                ActivityController<? extends Activity> c = AppTestSupport.open(started);
                for (int k = 0; k < 10; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
                System.out.println("   OPENED " + c.get().getClass().getSimpleName());
            } catch (Throwable t) {
                System.out.println("   FAILS " + t);
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                StackTraceElement[] st = c.getStackTrace();
                System.out.println("   ROOT " + c);
                for (int k = 0; k < Math.min(8, st.length); k++) System.out.println("      at " + st[k]);
            }
        }
    }
}
