package in.talvivio.bolt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.Marker;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Screen steps the vehicle tests share: lay out a list, find a text, tap the row that holds it. */
public final class VehicleTestSteps {

    private VehicleTestSteps() {
    }

    /** Lays a list out at phone size, so that its rows exist as views. */
    public static <T extends ViewGroup> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    public static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) return child;
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text, or the nearest view around it that listens for taps, and runs the main looper. */
    public static void tap(ViewGroup group, String text) {
        View view = find(group, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        tap(view);
    }

    /** Taps the view as a finger does: the nearest view around it that listens for taps takes it. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until a screen of the given class (or an intent with the given action)
     * is started anywhere in the app, skipping other starts (the permission requests of the home
     * screen, for one), and returns its intent.
     */
    public static Intent started(final String classOrAction) {
        final Intent[] started = new Intent[1];
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (classOrAction.equals(next.getAction())
                            || next.getComponent() != null && next.getComponent().getClassName().equals(classOrAction)) {
                        started[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        return started[0];
    }

    /** Runs the main looper until the app starts the given service, and returns its intent. */
    public static Intent startedService(final Class<?> type) {
        final Intent[] started = new Intent[1];
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    if (next.getComponent().getClassName().equals(type.getName())) {
                        started[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        return started[0];
    }

    /** Opens the next started screen of the given class, up to onResume. */
    public static <T extends Activity> T openStarted(Class<T> type) {
        return type.cast(AppTestSupport.open(started(type.getName())).get());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The map of the home screen's map tab, once its map view has delivered it. */
    public static GoogleMap mapOf(FragmentActivity home) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentByTag("map").getChildFragmentManager()
                .findFragmentById(R.id.map1)).getMapAsync(m -> map[0] = m);
        AppTestSupport.idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** The first marker whose title holds the text, or null. */
    public static Marker markerTitled(GoogleMap map, String text) {
        for (Marker marker : map.getMarkers()) if (marker.getTitle() != null && marker.getTitle().contains(text)) return marker;
        return null;
    }
}
