/*
 * Checks the other-reports entry on the reports screen for whichever flavour the build uses. The
 * entry is hidden where BoltCommonMethods says not to show it. Otherwise it opens a WebView whose
 * URL carries the session token, and a confirmed Back returns to the reports screen.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The "other reports" web page from the reports screen: offered by some flavours only (build one
 * with -Dapp.name=...); it opens the web portal's report page signed in with the session's token.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherReportActivityTest {

    @Test
    public void theFlavoursThatOfferOtherReportsOpenThePortalWithTheSessionToken() {
        Activity reports = ReportSteps.openReports();
        View entry = reports.findViewById(R.id.layout_otherReports);
        // The check uses the built app name, so one run covers only its own flavour and returns
        // early when the entry is hidden.
        if (!BoltCommonMethods.shouldShowOtherReports(reports.getString(R.string.app_name))) {
            assertEquals(View.GONE, entry.getVisibility());
            return;
        }
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Activity page = AppTestSupport.open(AppTestSupport.waitForStart(reports)).get();
        // The stored bearer token carries a "Bearer " prefix, while the URL takes the bare token.
        String token = SessionManager.getInstance(page).getBearerToken().substring("Bearer ".length());
        assertEquals(reports.getString(R.string.whitelabel_url) + "auth/login?url=/app/report&token=" + token,
                shadowOf((WebView) page.findViewById(R.id.webview_otherReports)).getLastLoadedUrl());

        page.findViewById(R.id.img_goBackOtherReports).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the confirmation before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(BoltReportsActivity.class.getName(), back.getComponent().getClassName());
    }
}
