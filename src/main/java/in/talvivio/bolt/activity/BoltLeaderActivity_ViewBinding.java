/*
 * Connects BoltLeaderActivity's chat tab, followers tab, pager and close layout to the activity.
 * The two tab views and the pager go into the activity's fields. Tab and close taps call the
 * matching handlers, and a page-change listener forwards only page-selected events to
 * onPageChangeListener. Every view given a listener is kept here so unbind can remove it; unbind
 * may run once, after the constructor.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BoltLeaderActivity_ViewBinding implements Unbinder {
  private BoltLeaderActivity target;

  /**
   * Held only so unbind can clear its click listener; the close-layout field below serves the same
   * purpose.
   */
  private View view7f0a0578;

  private View view7f0a059b;

  private View view7f0a0731;

  /**
   * Kept as a field because removeOnPageChangeListener needs the same instance that was added.
   */
  private ViewPager.OnPageChangeListener view7f0a0731OnPageChangeListener;

  private View view7f0a0352;

  public BoltLeaderActivity_ViewBinding(BoltLeaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltLeaderActivity_ViewBinding(final BoltLeaderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.text_chat, "field 'mTextChat' and method 'onClickChat'");
    target.mTextChat = Utils.castView(view, in.talvivio.bolt.R.id.text_chat, "field 'mTextChat'", TextView.class);
    view7f0a0578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChat();
      }
    });
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.text_followers, "field 'mTextFollowers' and method 'onClickFollowers'");
    target.mTextFollowers = Utils.castView(view, in.talvivio.bolt.R.id.text_followers, "field 'mTextFollowers'", TextView.class);
    view7f0a059b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollowers();
      }
    });
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.viewpager_chat, "field 'mChatPager' and method 'onPageChangeListener'");
    target.mChatPager = Utils.castView(view, in.talvivio.bolt.R.id.viewpager_chat, "field 'mChatPager'", ViewPager.class);
    view7f0a0731 = view;
    // The scroll and scroll-state callbacks are empty; only page selection reaches the activity,
    // including page changes made through setCurrentItem.
    view7f0a0731OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageChangeListener(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view7f0a0731OnPageChangeListener);
    // The close layout is not stored on the activity; it is looked up here only for its click
    // handler.
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.layout_closeShareActivity, "method 'onClickClose'");
    view7f0a0352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    BoltLeaderActivity target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextChat = null;
    target.mTextFollowers = null;
    target.mChatPager = null;

    view7f0a0578.setOnClickListener(null);
    view7f0a0578 = null;
    view7f0a059b.setOnClickListener(null);
    view7f0a059b = null;
    ((ViewPager) view7f0a0731).removeOnPageChangeListener(view7f0a0731OnPageChangeListener);
    view7f0a0731OnPageChangeListener = null;
    view7f0a0731 = null;
    view7f0a0352.setOnClickListener(null);
    view7f0a0352 = null;
  }
}
