/*
 * Drives the reports screen through its own controls and checks the lists, toasts and dialogs it
 * shows for trips, stops, daily and daily-km reports, for one vehicle, for all vehicles and for a
 * branch picked in the user tree. Each test opens the screen through ReportSteps, sets the report
 * type, vehicle and days, then taps "get report" via getReport. It then polls the main looper with
 * AppTestSupport.idleUntil until the awaited rows or texts appear. The private helpers share no
 * state; each re-reads views from the activity or list it is handed, since rows appear and change
 * only after server replies and address lookups.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.activity.ReportSteps.day;
import static in.talvivio.bolt.activity.ReportSteps.rows;
import static in.talvivio.bolt.activity.ReportSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reports screen from the app's start: the tools tab's "Reports", the vehicle, the days tapped
 * on the calendar and the report type, against the trips the server stand-in keeps (demo's KA01 AB
 * 1234 drives MG Road to Electronic City at 08:30 and back at 18:00 on each of the last days).
 */
@RunWith(RobolectricTestRunner.class)
public class BoltReportsActivityTest {

    /**
     * Address texts the lookups are expected to return for the two ends of the demo vehicle's
     * route; the first test compares rows against them exactly.
     */
    private static final String MG_ROAD = "MG Road, Bengaluru, Karnataka, India";
    private static final String ELECTRONIC_CITY = "Electronic City, Bengaluru, Karnataka, India";

    @Test
    public void tripsAndStopsOfThePickedDaysShowWithTheAddressesLookedUpForThem() {
        // The vehicle already shown when the screen opens is the demo vehicle, so no vehicle pick
        // is needed before choosing days.
        Activity reports = ReportSteps.openReports();
        assertEquals("KA01 AB 1234", ((TextView) reports.findViewById(R.id.text_searchedItemReports)).getText().toString());
        reports.findViewById(R.id.text_pickDate).performClick();
        // Day offsets count from today, so this picks the two days before today; each holds the
        // morning and evening trips, which gives the four rows checked next.
        ReportSteps.pickDays(day(-2), day(-1));

        RecyclerView trips = getReport(reports, R.id.list_tripReportList);
        assertEquals(4, trips.getAdapter().getItemCount());
        // Addresses are filled in after the rows show, so the lookups are run first and awaitText
        // then polls until the row shows the expected text rather than reading it at once.
        ReportSteps.runAddressLookups();
        View first = awaitText(trips, 0, R.id.text_reportStartAddress, MG_ROAD);
        assertEquals(ELECTRONIC_CITY, text(first, R.id.text_reportEndAddress));
        assertEquals("08:30 AM", text(first, R.id.text_reportStartTime));
        assertEquals("09:20 AM", text(first, R.id.text_reportEndTime));

        // The picked days stay selected across a type change, so getReport can ask for stops
        // without picking the dates again.
        chooseType(reports, "STOPS");
        RecyclerView stops = getReport(reports, R.id.list_stopReportList);
        // A stop from each arrival: at Electronic City after the morning trip, at MG Road after the evening one.
        assertEquals(4, stops.getAdapter().getItemCount());
        ReportSteps.runAddressLookups();
        awaitText(stops, 0, R.id.text_reportStartAddress, ELECTRONIC_CITY);
        // The first stop begins at the morning trip's end time, matching the end time of trip row
        // 0 checked above.
        assertEquals("09:20 AM", text(rows(stops).get(0), R.id.text_reportStartTime));
    }

    @Test
    public void dailyAndDailyKmGiveOneEntryADayAndADayWithoutTripsLeavesNoOldRows() {
        Activity reports = ReportSteps.openReports();
        chooseType(reports, "DAILY");
        reports.findViewById(R.id.text_pickDate).performClick();
        ReportSteps.pickDays(day(-2), day(-1));
        RecyclerView summary = getReport(reports, R.id.list_summaryReportList);
        // One summary entry per picked day: two days give two rows.
        assertEquals(2, summary.getAdapter().getItemCount());
        assertEquals("33.65", text(rows(summary).get(0), R.id.text_reportDistance));

        chooseType(reports, "DAILY KM");
        // The dates are kept from the DAILY request, so only "get report" is tapped here.
        reports.findViewById(R.id.img_getReports).performClick();
        // The list already holds DAILY rows, so waiting for a non-empty adapter would pass at
        // once; the wait instead lasts until the daily-km row layout, with its distance table, is
        // bound.
        awaitRows(summary, new Callable<Boolean>() {
            public Boolean call() {
                return summary.findViewById(R.id.table_distance) != null;
            }
        });
        View vehicle = rows(summary).get(0);
        assertEquals("KA01 AB 1234", text(vehicle, R.id.text_distanceReportName));
        TableLayout days = vehicle.findViewById(R.id.table_distance);
        assertEquals(2, days.getChildCount());
        assertEquals("33.65", text(days.getChildAt(1), R.id.text_distanceReportDistance));

        chooseType(reports, "DAILY");
        reports.findViewById(R.id.text_pickDate).performClick();
        // These two earlier days have no trips, which makes the screen answer with its "no report"
        // toast.
        ReportSteps.pickDays(day(-6), day(-5));
        // The toast is cleared first, so the wait below ends on this request's toast and not on
        // one left from an earlier step.
        ShadowToast.reset();
        reports.findViewById(R.id.img_getReports).performClick();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(reports.getString(R.string.toast_no_report_for_selected_date), ShadowToast.getTextOfLatestToast());
        // The summary list is emptied rather than left holding the previous request's two rows.
        assertEquals(0, summary.getAdapter().getItemCount());
    }

    @Test
    public void theDailyReportOfAllVehiclesIsRefusedForTodayAndListsEveryVehicleForPastDays() {
        Activity reports = ReportSteps.openReports();
        chooseType(reports, "DAILY");
        reports.findViewById(R.id.layout_selectVehicle).performClick();
        // Idling the main looper lets the vehicle dialog show before ShadowDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_selectAllVehicles)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All Vehicles Selected", ((TextView) reports.findViewById(R.id.text_searchedItemReports)).getText().toString());

        reports.findViewById(R.id.text_pickDate).performClick();
        // Only today is picked, the case the screen refuses when all vehicles are selected.
        ReportSteps.pickDays(day(0));
        reports.findViewById(R.id.img_getReports).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal appears as a dialog message, not a toast, so the latest dialog's android
        // message view is read.
        assertEquals("Reports for All devices not available for live reports.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        reports.findViewById(R.id.text_pickDate).performClick();
        // Moving the range back to past days lifts the refusal for the same all-vehicles
        // selection.
        ReportSteps.pickDays(day(-2), day(-1));
        RecyclerView summary = getReport(reports, R.id.list_summaryReportList);
        // KA01 AB 1234 drove on both days, Kid's Watch on the second.
        assertEquals(3, summary.getAdapter().getItemCount());
        List<String> vehicles = new ArrayList<>();
        for (View row : rows(summary)) vehicles.add(text(row, R.id.text_reportRowVehicle));
        assertTrue(vehicles.contains("KA01 AB 1234"));
        assertTrue(vehicles.contains("Kid's Watch"));
    }

    @Test
    public void aBranchPickedInTheUserTreeLimitsTheVehiclesToThatBranch() {
        final Activity home = ReportSteps.openHome();
        // The user tree comes from the server after the home screen opens.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The root user's list (id "0") stays empty until the server's user tree has been
                // stored, so the reports screen is opened only after that.
                return SessionManager.getInstance(home).getSubUserListFromId("0").size() > 0;
            }
        });
        Activity reports = ReportSteps.openReports(home);
        // The branch picker shows only once a user tree exists in the session.
        assertEquals(View.VISIBLE, reports.findViewById(R.id.layout_branchesReport).getVisibility());
        // Names as the server holds them now (other runs may rename users and vehicles).
        SessionManager session = SessionManager.getInstance(home);
        // Names are read from the session and Realm at run time, not fixed, so the asserts follow
        // whatever the server currently holds.
        SubUserPojo me = session.getSubUserListFromId("0").get(0);
        String branch = session.getSubUserListFromId(me.getSubUserId()).get(0).getUserName();
        String vehicle = RealmManager.getInstance().getTrackerByDeviceId(
                Integer.parseInt(session.getDeviceIdListAgainstUsername(branch).get(0))).getName();

        reports.findViewById(R.id.text_selectedUserReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tree = reports.findViewById(R.id.viewpager_userReport);
        // Press and hold picks the parent branch (and opens it); then a tap picks its branch, the only one shown picked.
        ArrayList<View> named = new ArrayList<>();
        tree.findViewsWithText(named, me.getUserName(), View.FIND_VIEWS_WITH_TEXT);
        View parentRow = named.get(0);
        while (!parentRow.isLongClickable()) parentRow = (View) parentRow.getParent();
        parentRow.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReportSteps.tapText(tree, branch);

        assertEquals(branch, ((TextView) reports.findViewById(R.id.text_selectedUserReport)).getText().toString());
        // The parent's selector circle must show the unchecked drawable: picking the child branch
        // leaves only that branch marked.
        ImageView parentCircle = ((View) named.get(0).getParent()).findViewById(R.id.group_childSelector);
        assertEquals(R.drawable.ic_circle_unchecked, shadowOf(parentCircle.getDrawable()).getCreatedFromResId());
        // The vehicle label switches to the first vehicle listed for the picked branch, read above
        // through its device id.
        assertEquals(vehicle, ((TextView) reports.findViewById(R.id.text_searchedItemReports)).getText().toString());
        assertEquals(View.VISIBLE, reports.findViewById(R.id.text_deselectAllUsersReports).getVisibility());
    }

    /** Taps "get report" and waits for the list the report type fills. */
    private static RecyclerView getReport(Activity reports, int listId) {
        // getReport taps "get report" and returns once the list has any rows; a list that already
        // has rows passes straight away, which is why the daily-km step waits on its own
        // condition.
        final RecyclerView list = reports.findViewById(listId);
        // Earlier toasts are dropped so that callers reading ShadowToast afterwards see only what
        // this request produced.
        ShadowToast.reset();
        reports.findViewById(R.id.img_getReports).performClick();
        awaitRows(list, new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return list;
    }

    private static void awaitRows(RecyclerView list, Callable<Boolean> done) {
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // rows is called for its effect on the list before each check; its return value is
                // dropped here.
                rows(list);
                return done.call();
            }
        });
    }

    /** Waits until row i of the list shows the text, as the address lookups come back. */
    private static View awaitText(RecyclerView list, int i, int id, String expected) {
        // A one-element array lets the anonymous Callable hand back the row it matched, since
        // locals it captures cannot be reassigned.
        final View[] row = new View[1];
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The row is read again on every poll, so the view returned is the one that showed
                // the expected text.
                row[0] = rows(list).get(i);
                return expected.equals(text(row[0], id));
            }
        });
        return row[0];
    }

    /** Picks the report type in the report-type dialog. */
    private static void chooseType(Activity reports, String type) {
        reports.findViewById(R.id.layout_selectType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.list_searchDialog);
        ReportSteps.tapText(types, type);
        // The type label on the screen must match the tapped entry, which confirms the dialog's
        // choice took effect before the caller goes on.
        assertEquals(type, ((TextView) reports.findViewById(R.id.txtReportType)).getText().toString());
    }
}
