package in.talvivio.bolt.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.helper.AddressIntentService;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the report tests share: the reports screen opened as the user reaches it (login, home, tools
 * tab, "Reports"), days tapped on the calendar dialog, the services the app started run as the
 * system runs them, and a list's rows read off the screen.
 */
final class ReportSteps {

    private ReportSteps() {
    }

    /** Logs in, waits for the vehicles, opens the tools tab and taps its "Reports" item. */
    static Activity openReports() {
        return openReports(openHome());
    }

    /** Logs in as the demo user and opens the home screen. */
    static Activity openHome() {
        // The singleton outlives a test's application: point its preferences at this one's.
        new SessionManager(RuntimeEnvironment.getApplication());
        return AppTestSupport.openHome().get();
    }

    /** On the home screen: waits for the vehicles, opens the tools tab and taps its "Reports" item. */
    static Activity openReports(Activity home) {
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return RealmManager.getInstance().getAllData().size() > 0;
            }
        });
        home.findViewById(R.id.layout_boltTools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tools = home.findViewById(R.id.list_boltTools);
        for (View row : rows(tools)) {
            if (((TextView) row.findViewById(R.id.text_toolsLabel)).getText().toString().equals("Reports")) {
                VehicleTestSteps.tap(row.findViewById(R.id.text_toolsLabel));
            }
        }
        return AppTestSupport.open(AppTestSupport.waitForStart(home)).get();
    }

    /** A day counted from today (0 = today, -1 = yesterday). */
    static CalendarDay day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return CalendarDay.from(c);
    }

    /** Taps the given days, in order, on the calendar of the date dialog that is showing, then confirms. */
    static void pickDays(CalendarDay... days) {
        tapDays(days).findViewById(R.id.text_confirmDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the given days, in order, on the calendar of the date dialog that is showing; returns the dialog. */
    static Dialog tapDays(CalendarDay... days) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View calendar = dialog.findViewById(R.id.calendarView);
        for (CalendarDay day : days) {
            shadowOf(Looper.getMainLooper()).idle();
            layOut(calendar);
            dayView(calendar, day).performClick();
        }
        return dialog;
    }

    private static View dayView(View view, CalendarDay day) {
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            try {
                Method getDate = view.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                if (day.equals(getDate.invoke(view))) return view;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the AddressIntentService starts the app asked for, as the system would. */
    static void runAddressLookups() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(AddressIntentService.class.getName())) {
                Robolectric.buildIntentService(AddressIntentService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** The rows a list shows, laid out on a tall screen. */
    static List<View> rows(RecyclerView list) {
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Taps the view that shows exactly this text (its nearest clickable view), as a finger would. */
    static void tapText(View root, String text) {
        layOut(root);
        View view = withText(root, text);
        if (view == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "]";
        StringBuilder found = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found.toString();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1920));
    }
}
