/*
 * Connects the views of a report replay map screen to fields of BoltReportMapActivity, and sends
 * taps on two images to its play and forward handlers. The constructor finds every view by id
 * under one root. It stores the two tapped views so unbind can later detach their listeners.
 * unbind runs once per binding: it clears the activity's fields and the stored views, and a second
 * call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import in.talvivio.bolt.R;

public class BoltReportMapActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled in. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private BoltReportMapActivity target;

    /**
     * Pause/play image, kept so unbind can still remove its listener after the activity's
     * pauseReplay field has been nulled.
     */
    private View view7f0a02f9;

    /**
     * Forward image, kept here only so unbind can reach it, since no activity field holds it.
     */
    private View view7f0a02f8;

    public BoltReportMapActivity_ViewBinding(BoltReportMapActivity target) {
        // Searches from the window's decor view, so ids are found anywhere in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    public BoltReportMapActivity_ViewBinding(final BoltReportMapActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not a LinearLayout. The quoted text only names
        // the field in that error message.
        target.replayLayout = Utils.findRequiredViewAsType(source, R.id.layout_replayLayout, "field 'replayLayout'", LinearLayout.class);
        target.speedText = Utils.findRequiredViewAsType(source, R.id.text_reportSpeedText, "field 'speedText'", TextView.class);
        // One lookup serves both the field and the click handler, which is why the message names
        // both.
        view = Utils.findRequiredView(source, R.id.img_reportPauseReplay, "field 'pauseReplay' and method 'onClickPlayReport'");
        target.pauseReplay = Utils.castView(view, R.id.img_reportPauseReplay, "field 'pauseReplay'", AppCompatImageView.class);
        view7f0a02f9 = view;
        // The debouncing listener ignores taps that arrive before an earlier tap has been handled,
        // so a quick double tap calls onClickPlayReport once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPlayReport();
            }
        });
        target.forwardSpeedText = Utils.findRequiredViewAsType(source, R.id.text_reportForwardSpeed, "field 'forwardSpeedText'", TextView.class);
        target.floatingActionsMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actionsReportMap, "field 'floatingActionsMenu'", FloatingActionsMenu.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_report, "field 'seekBar'", SeekBar.class);
        target.vehicleName = Utils.findRequiredViewAsType(source, R.id.text_reportVehicleName, "field 'vehicleName'", TextView.class);
        target.currentDistanceText = Utils.findRequiredViewAsType(source, R.id.text_reportCurentDistance, "field 'currentDistanceText'", TextView.class);
        target.currentTimeText = Utils.findRequiredViewAsType(source, R.id.text_reportCurrentTime, "field 'currentTimeText'", TextView.class);
        target.currentDateText = Utils.findRequiredViewAsType(source, R.id.text_reportCurrentDate, "field 'currentDateText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_reportForwardReplay, "method 'onClickForward'");
        view7f0a02f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickForward();
            }
        });
    }

    @Override
    public void unbind() {
        BoltReportMapActivity target = this.target;
        // A second call fails here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.replayLayout = null;
        target.speedText = null;
        target.pauseReplay = null;
        target.forwardSpeedText = null;
        target.floatingActionsMenu = null;
        target.seekBar = null;
        target.vehicleName = null;
        target.currentDistanceText = null;
        target.currentTimeText = null;
        target.currentDateText = null;

        // Removing the listeners drops the reference from each view to the activity, which every
        // anonymous listener holds through target.
        view7f0a02f9.setOnClickListener(null);
        view7f0a02f9 = null;
        view7f0a02f8.setOnClickListener(null);
        view7f0a02f8 = null;
    }
}
