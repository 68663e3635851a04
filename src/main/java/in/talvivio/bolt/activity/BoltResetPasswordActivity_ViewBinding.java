/*
 * Binds the reset-password activity's views and click handlers. The constructor finds two text
 * fields, two toggle images, two correction images and a submit image under a root view. It stores
 * them in the activity's fields and attaches click listeners that call the activity's two toggle
 * methods and its submit method. unbind undoes this exactly once: it nulls the activity's fields
 * and detaches the three listeners, and a second call throws. The three View fields are kept only
 * so unbind can reach the views whose listeners it has to clear.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltResetPasswordActivity_ViewBinding implements Unbinder {
    private BoltResetPasswordActivity target;

    private View view7f0a04c7;
    private View view7f0a04c5;
    private View view7f0a02fb;

    /**
     * Uses the window's decor view as the lookup root, so it must run after the activity's layout
     * is set, and every id must exist somewhere in that layout.
     */
    public BoltResetPasswordActivity_ViewBinding(BoltResetPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BoltResetPasswordActivity_ViewBinding(final BoltResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.resetPassword = Utils.findRequiredViewAsType(source, R.id.edt_resetPassword, "field 'resetPassword'", EditText.class);
        target.resetConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edt_resetConfirmPassword, "field 'resetConfirmPassword'", EditText.class);
        // Fetched once as a plain View so the same object can be cast into the field and also be
        // given the click listener below.
        view = Utils.findRequiredView(source, R.id.reset_password_toggle, "field 'reset_password_toggle' and method 'password_toggle_method'");
        target.reset_password_toggle = Utils.castView(view, R.id.reset_password_toggle, "field 'reset_password_toggle'", AppCompatImageView.class);
        view7f0a04c7 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap calls the
        // activity method only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.password_toggle_method();
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_confirm_password_toggle, "field 'reset_confirm_password_toggle' and method 'confirm_password_toggle_method'");
        target.reset_confirm_password_toggle = Utils.castView(view, R.id.reset_confirm_password_toggle, "field 'reset_confirm_password_toggle'", AppCompatImageView.class);
        view7f0a04c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm_password_toggle_method();
            }
        });

        target.reset_password_correction = Utils.findRequiredViewAsType(source, R.id.reset_password_correction, "field 'reset_password_correction'", AppCompatImageView.class);
        target.reset_confirm_password_correction = Utils.findRequiredViewAsType(source, R.id.reset_confirm_password_correction, "field 'reset_confirm_password_correction'", AppCompatImageView.class);

        // The submit image has no activity field; its listener is the only binding, and
        // view7f0a02fb is the only reference kept to it.
        view = Utils.findRequiredView(source, R.id.img_resetSubmit, "method 'resetSubmit'");
        view7f0a02fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetSubmit();
            }
        });
    }

    @Override
    public void unbind() {
        BoltResetPasswordActivity target = this.target;
        // target works as the bound flag: the first unbind nulls it, so a repeated unbind fails at
        // once instead of touching cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.resetPassword = null;
        target.resetConfirmPassword = null;
        target.reset_password_toggle = null;
        target.reset_confirm_password_toggle = null;
        target.reset_password_correction = null;
        target.reset_confirm_password_correction = null;

        // Clearing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        view7f0a04c7.setOnClickListener(null);
        view7f0a04c7 = null;

        view7f0a04c5.setOnClickListener(null);
        view7f0a04c5 = null;

        view7f0a02fb.setOnClickListener(null);
        view7f0a02fb = null;
    }
}
