/*
 * Connects PlaybackActivity's fields to the views of its layout and wires two taps: the
 * pause/replay image to onClickPlayReport and the forward-speed card to onClickForward. Every
 * lookup is required, so a layout without one of these ids fails at bind time rather than later
 * through a null field. unbind reverses the work once; a second call throws.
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

import in.talvivio.bolt.R;

/**
 * Binds PlaybackActivity's view fields and its play and forward-speed click handlers. unbind()
 * undoes both, and it may run only once per instance.
 */
public class PlaybackActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind relies on it.
     */
    private PlaybackActivity target;

    /**
     * Kept only so that unbind can remove the click listener from the pause/replay image.
     */
    private View view7f0a0747;

    /**
     * Same role for the forward-speed card, which has no field on the target.
     */
    private View view7f0a0751;

    public PlaybackActivity_ViewBinding(PlaybackActivity target) {
        // Looks up views from the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public PlaybackActivity_ViewBinding(final PlaybackActivity target, View source) {
        this.target = target;

        View view;
        target.forwardSpeedText = Utils.findRequiredViewAsType(source, R.id.text_reportForwardSpeed, "field 'forwardSpeedText'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_report, "field 'seekBar'", SeekBar.class);
        // The image is both a field and a click target, so it is fetched untyped, stored for
        // unbind, and then cast. castView throws if it is not an AppCompatImageView.
        view = Utils.findRequiredView(source, R.id.img_reportPauseReplay, "field 'pauseReplay' and method 'onClickPlayReport'");
        target.pauseReplay = Utils.castView(view, R.id.img_reportPauseReplay, "field 'pauseReplay'", AppCompatImageView.class);
        view7f0a0747 = view;
        // Debounced: a tap that arrives before the previous one has settled is dropped, so rapid
        // taps do not call onClickPlayReport twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPlayReport();
            }
        });
        target.playbackCurrentDistance = Utils.findRequiredViewAsType(source, R.id.text_playbackCurentDistance, "field 'playbackCurrentDistance'", TextView.class);
        target.playBackAddress = Utils.findRequiredViewAsType(source, R.id.playBackAddress, "field 'playBackAddress'", TextView.class);
        target.playbackName = Utils.findRequiredViewAsType(source, R.id.text_playbackVehicleName, "field 'playbackName'", TextView.class);
        target.playbackTime = Utils.findRequiredViewAsType(source, R.id.text_playbackCurrentTime, "field 'playbackTime'", TextView.class);
        target.playbackDate = Utils.findRequiredViewAsType(source, R.id.text_playbackCurrentDate, "field 'playbackDate'", TextView.class);
        target.playbackTotalDistance = Utils.findRequiredViewAsType(source, R.id.text_playbackTotalDistance, "field 'playbackTotalDistance'", TextView.class);
        target.playbackStopCount = Utils.findRequiredViewAsType(source, R.id.text_playbackStopCount, "field 'playbackStopCount'", TextView.class);
        target.playbackLayout = Utils.findRequiredViewAsType(source, R.id.layout_playbackMain, "field 'playbackLayout'", LinearLayout.class);
        target.speedText = Utils.findRequiredViewAsType(source, R.id.text_reportSpeedText, "field 'speedText'", TextView.class);
        // Only a handler is bound for the forward card; its text is the separate forwardSpeedText
        // field above.
        view = Utils.findRequiredView(source, R.id.cardPlaybackFowardSpeed, "method 'onClickForward'");
        view7f0a0751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickForward();
            }
        });
    }

    @Override
    public void unbind() {
        PlaybackActivity target = this.target;
        // A second unbind fails here with nothing changed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.forwardSpeedText = null;
        target.seekBar = null;
        target.pauseReplay = null;
        target.playbackCurrentDistance = null;
        target.playBackAddress = null;
        target.playbackName = null;
        target.playbackTime = null;
        target.playbackDate = null;
        target.playbackTotalDistance = null;
        target.playbackStopCount = null;
        target.playbackLayout = null;
        target.speedText = null;

        // The listeners capture target, so removing them keeps a late tap from reaching the
        // unbound screen.
        view7f0a0747.setOnClickListener(null);
        view7f0a0747 = null;
        view7f0a0751.setOnClickListener(null);
        view7f0a0751 = null;
    }
}
