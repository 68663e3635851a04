/*
 * Connects the report screen's lists, tabs, filters and buttons to fields of BoltReportsActivity,
 * and routes thirteen clickable views to its handlers. The constructor looks up each view by id
 * under one root. A view that is both a field and a click target is found once, cast, stored in
 * the field and also kept in a private slot. unbind clears every activity field, removes each
 * stored listener and nulls the slots. It may run only once per binding.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltReportsActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the views. unbind nulls it so that a second unbind can be refused.
     */
    private BoltReportsActivity target;

    /**
     * This and each following View slot holds one view that is given a click listener below.
     * unbind uses these slots to clear the listeners after the activity's own fields are already
     * null.
     */
    private View view7f0a0619;

    private View view7f0a061a;

    private View view7f0a061c;

    private View view7f0a05f5;

    private View view7f0a062b;

    private View view7f0a0317;

    private View view7f0a0586;

    private View view7f0a038e;

    private View view7f0a03a8;

    private View view7f0a02bc;

    private View view7f0a0613;

    private View view7f0a02a7;

    private View view7f0a03a7;

    public BoltReportsActivity_ViewBinding(BoltReportsActivity target) {
        // Uses the window decor view as the root, which covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public BoltReportsActivity_ViewBinding(final BoltReportsActivity target, View source) {
        this.target = target;

        View view;
        // Four RecyclerViews, one per report list. Each lookup throws if the id is missing or
        // belongs to another type, and the quoted text names the field in the message.
        target.mStopReportList = Utils.findRequiredViewAsType(source, R.id.list_stopReportList, "field 'mStopReportList'", RecyclerView.class);
        target.mTripReportList = Utils.findRequiredViewAsType(source, R.id.list_tripReportList, "field 'mTripReportList'", RecyclerView.class);
        target.mSummaryReportRecycler = Utils.findRequiredViewAsType(source, R.id.list_summaryReportList, "field 'mSummaryReportRecycler'", RecyclerView.class);
        target.listReachabilityReportRecycler = Utils.findRequiredViewAsType(source, R.id.listReachabilityReport, "field 'listReachabilityReportRecycler'", RecyclerView.class);
        // Stops tab. The message names both the field and the handler because this one lookup
        // serves both.
        view = Utils.findRequiredView(source, R.id.text_reportStops, "field 'mStoptext' and method 'onClickStop'");
        target.mStoptext = Utils.castView(view, R.id.text_reportStops, "field 'mStoptext'", TextView.class);
        view7f0a0619 = view;
        // The debouncing listener drops a second tap that arrives before the first is handled, so
        // a quick double tap runs onClickStop once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStop();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_reportSummary, "field 'mSummaryText' and method 'onClickSummary'");
        target.mSummaryText = Utils.castView(view, R.id.text_reportSummary, "field 'mSummaryText'", TextView.class);
        view7f0a061a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSummary();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_reportTrips, "field 'mTripText' and method 'onClickTrip'");
        target.mTripText = Utils.castView(view, R.id.text_reportTrips, "field 'mTripText'", TextView.class);
        view7f0a061c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTrip();
            }
        });
        // The date label is itself the tap target that triggers onClickPickDate.
        view = Utils.findRequiredView(source, R.id.text_pickDate, "field 'mSelectedDate' and method 'onClickPickDate'");
        target.mSelectedDate = Utils.castView(view, R.id.text_pickDate, "field 'mSelectedDate'", TextView.class);
        view7f0a05f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPickDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_selectedUserReport, "field 'mViewUserList' and method 'onClickSelectedUserReport'");
        target.mViewUserList = Utils.castView(view, R.id.text_selectedUserReport, "field 'mViewUserList'", TextView.class);
        view7f0a062b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectedUserReport();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.layout_scrollViewReport, "field 'scrollView'", NestedScrollView.class);
        target.reportRest = Utils.findRequiredViewAsType(source, R.id.layout_restReport, "field 'reportRest'", LinearLayout.class);
        // Checkboxes are bound only as fields. Their checked state is left to the activity to
        // read, because no listener is attached here.
        target.cb_selectAllVehicles = Utils.findRequiredViewAsType(source, R.id.cb_selectAllVehicles, "field 'cb_selectAllVehicles'", CheckBox.class);
        target.cb_kmReport = Utils.findRequiredViewAsType(source, R.id.cb_kmReport, "field 'cb_kmReport'", CheckBox.class);
        target.layout_dailyReportExtras = Utils.findRequiredViewAsType(source, R.id.layout_dailyReportExtras, "field 'layout_dailyReportExtras'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_userListReport, "field 'mViewVehicleImage' and method 'onClickUserListReport'");
        target.mViewVehicleImage = Utils.castView(view, R.id.img_userListReport, "field 'mViewVehicleImage'", ImageView.class);
        view7f0a0317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserListReport();
            }
        });
        // Bound as a LinearLayout, so the activity field must have a type that a LinearLayout can
        // be assigned to, or the cast fails when binding.
        target.mUserPager = Utils.findRequiredViewAsType(source, R.id.viewpager_userReport, "field 'mUserPager'", LinearLayout.class);
        target.mUserSelectionLayout = Utils.findRequiredViewAsType(source, R.id.layout_userSelectionLayoutReport, "field 'mUserSelectionLayout'", LinearLayout.class);
        target.branchLayout = Utils.findRequiredViewAsType(source, R.id.layout_branchesReport, "field 'branchLayout'", LinearLayout.class);
        target.searchedVehicle = Utils.findRequiredViewAsType(source, R.id.text_searchedItemReports, "field 'searchedVehicle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_deselectAllUsersReports, "field 'mDeselectAllUsers' and method 'onClickDeselectAllUsers'");
        target.mDeselectAllUsers = Utils.castView(view, R.id.text_deselectAllUsersReports, "field 'mDeselectAllUsers'", TextView.class);
        view7f0a0586 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeselectAllUsers();
            }
        });
        target.layout_mainReports = Utils.findRequiredViewAsType(source, R.id.layout_mainReports, "field 'layout_mainReports'", LinearLayout.class);
        // A whole layout acts as the button. Taps on it, including taps on children that do not
        // handle clicks themselves, call onClickOtherReports.
        view = Utils.findRequiredView(source, R.id.layout_otherReports, "field 'layout_otherReports' and method 'onClickOtherReports'");
        target.layout_otherReports = Utils.castView(view, R.id.layout_otherReports, "field 'layout_otherReports'", LinearLayout.class);
        view7f0a038e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOtherReports();
            }
        });
        target.txtReportType = Utils.findRequiredViewAsType(source, R.id.txtReportType, "field 'txtReportType'", TextView.class);
        // From here on the views are click targets only. No activity field holds them, so these
        // slots are their only reference in this class.
        view = Utils.findRequiredView(source, R.id.layout_selectVehicle, "method 'onClickSelectVehicle'");
        view7f0a03a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectVehicle();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_goBackReport, "method 'onClickGoBack'");
        view7f0a02bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_reportReachability, "method 'onClickReachability'");
        view7f0a0613 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReachability();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_getReports, "method 'onClickGetReports'");
        view7f0a02a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGetReports();
            }
        });
        // Report type selector. Its handler name lacks the onClick prefix, but it is wired the
        // same way as the others.
        view = Utils.findRequiredView(source, R.id.layout_selectType, "method 'selectReportType'");
        view7f0a03a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectReportType();
            }
        });
    }

    @Override
    public void unbind() {
        BoltReportsActivity target = this.target;
        // Refuses a second unbind, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references into the view tree.
        target.mStopReportList = null;
        target.mTripReportList = null;
        target.mSummaryReportRecycler = null;
        target.listReachabilityReportRecycler = null;
        target.mStoptext = null;
        target.mSummaryText = null;
        target.mTripText = null;
        target.mSelectedDate = null;
        target.mViewUserList = null;
        target.scrollView = null;
        target.reportRest = null;
        target.cb_selectAllVehicles = null;
        target.cb_kmReport = null;
        target.layout_dailyReportExtras = null;
        target.mViewVehicleImage = null;
        target.mUserPager = null;
        target.mUserSelectionLayout = null;
        target.branchLayout = null;
        target.searchedVehicle = null;
        target.mDeselectAllUsers = null;
        target.layout_mainReports = null;
        target.layout_otherReports = null;
        target.txtReportType = null;

        // Each listener is removed before its slot is nulled. The constructor set every slot and
        // throws for any missing view, so no slot is null on a first unbind.
        view7f0a0619.setOnClickListener(null);
        view7f0a0619 = null;
        view7f0a061a.setOnClickListener(null);
        view7f0a061a = null;
        view7f0a061c.setOnClickListener(null);
        view7f0a061c = null;
        view7f0a05f5.setOnClickListener(null);
        view7f0a05f5 = null;
        view7f0a062b.setOnClickListener(null);
        view7f0a062b = null;
        view7f0a0317.setOnClickListener(null);
        view7f0a0317 = null;
        view7f0a0586.setOnClickListener(null);
        view7f0a0586 = null;
        view7f0a038e.setOnClickListener(null);
        view7f0a038e = null;
        view7f0a03a8.setOnClickListener(null);
        view7f0a03a8 = null;
        view7f0a02bc.setOnClickListener(null);
        view7f0a02bc = null;
        view7f0a0613.setOnClickListener(null);
        view7f0a0613 = null;
        view7f0a02a7.setOnClickListener(null);
        view7f0a02a7 = null;
        view7f0a03a7.setOnClickListener(null);
        view7f0a03a7 = null;
    }
}
