/*
 * Connects BoltCallCreditsActivity to its layout. Each view id is looked up, cast and stored in
 * the activity's fields, and its annotated click, long-click and touch methods are attached as
 * listeners. Views that carry listeners are also kept in fields here, so that unbind can detach
 * them later. unbind clears the activity's view fields and every listener, and it can run only
 * once per binding.
 */
package in.talvivio.bolt.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltCallCreditsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the bindings as already released.
     */
    private BoltCallCreditsActivity target;

    private View view7f0a05b4;

    private View view7f0a057c;

    private View view7f0a02ac;

    private View view7f0a0293;

    private View view7f0a02ef;

    private View view7f0a0581;

    private View view7f0a02e1;

    public BoltCallCreditsActivity_ViewBinding(BoltCallCreditsActivity target) {
        // Without an explicit root, views are found under the activity window's decor view, so the
        // content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public BoltCallCreditsActivity_ViewBinding(final BoltCallCreditsActivity target, View source) {
        this.target = target;

        View view;
        target.mCreditsLeft = Utils.findRequiredViewAsType(source, R.id.text_availableCredits, "field 'mCreditsLeft'", TextView.class);
        // If the layout lacks the id, the lookup fails with this description in its message, so a
        // missing view is caught at bind time.
        view = Utils.findRequiredView(source, R.id.text_creditCount, "field 'mCreditCount' and method 'onClickCreditsCount'");
        target.mCreditCount = Utils.castView(view, R.id.text_creditCount, "field 'mCreditCount'", TextView.class);
        view7f0a0581 = view;
        // ButterKnife's debouncing listener collapses taps that arrive in quick succession before
        // calling the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCreditsCount();
            }
        });
        target.mCreditPayment = Utils.findRequiredViewAsType(source, R.id.text_amountForCredits, "field 'mCreditPayment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_completePayment, "field 'mCompletePayment' and method 'onClickCompletePayment'");
        target.mCompletePayment = Utils.castView(view, R.id.text_completePayment, "field 'mCompletePayment'", TextView.class);
        view7f0a057c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCompletePayment();
            }
        });
        // The minus image gets click, long-click and touch listeners that all delegate to the
        // activity. Because onTouchMinus returns false, the view's own click and long-click
        // detection still runs.
        view = Utils.findRequiredView(source, R.id.img_minusCredits, "field 'mMinusImage', method 'onClickMinus', method 'onLongClickMinus', and method 'onTouchMinus'");
        target.mMinusImage = Utils.castView(view, R.id.img_minusCredits, "field 'mMinusImage'", AppCompatImageView.class);
        view7f0a02e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMinus();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClickMinus();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return target.onTouchMinus(view, motionEvent);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_goBackCallCredits, "method 'onClickGoBack'");
        view7f0a02ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoBack();
            }
        });
        // The plus image is wired the same way; it is stored only here, not on the activity, so
        // that unbind can reach it.
        view = Utils.findRequiredView(source, R.id.img_plusCredits, "method 'onClickPlus', method 'onLongClickPlus', and method 'onTouchPlus'");
        view7f0a02ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPlus();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClickPlus();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return target.onTouchPlus(view, motionEvent);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_callCreditsTransactionHistory, "method 'onClickTransactionHistory'");
        view7f0a0293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTransactionHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_knowMore, "method 'onClickKnowMore'");
        view7f0a05b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickKnowMore();
            }
        });
    }

    @Override
    public void unbind() {
        BoltCallCreditsActivity target = this.target;
        // A second call throws instead of working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCreditsLeft = null;
        target.mCreditCount = null;
        target.mCreditPayment = null;
        target.mCompletePayment = null;
        target.mMinusImage = null;

        // Every listener set in the constructor is removed, so the views stop referring to the
        // activity.
        view7f0a0581.setOnClickListener(null);
        view7f0a0581 = null;
        view7f0a057c.setOnClickListener(null);
        view7f0a057c = null;
        view7f0a02e1.setOnClickListener(null);
        view7f0a02e1.setOnLongClickListener(null);
        view7f0a02e1.setOnTouchListener(null);
        view7f0a02e1 = null;
        view7f0a02ac.setOnClickListener(null);
        view7f0a02ac = null;
        view7f0a02ef.setOnClickListener(null);
        view7f0a02ef.setOnLongClickListener(null);
        view7f0a02ef.setOnTouchListener(null);
        view7f0a02ef = null;
        view7f0a0293.setOnClickListener(null);
        view7f0a0293 = null;
        view7f0a05b4.setOnClickListener(null);
        view7f0a05b4 = null;
    }
}
