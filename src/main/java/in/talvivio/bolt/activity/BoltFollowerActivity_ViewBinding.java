/*
 * Connects BoltFollowerActivity's layout views to its fields and handlers: the pager, the two tab
 * labels and the close layout. Page selections are forwarded to onPageChangeListener, and clicks
 * go to onClickChat, onClickFollowers and onClickClose. The view and listener fields keep the
 * references that unbind needs to detach them again.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFollowerActivity_ViewBinding implements Unbinder {
  private BoltFollowerActivity target;

  private View view7f0a0732;

  private ViewPager.OnPageChangeListener view7f0a0732OnPageChangeListener;

  private View view7f0a0579;

  private View view7f0a0599;

  private View view7f0a0351;

  public BoltFollowerActivity_ViewBinding(BoltFollowerActivity target) {
    // Searches the activity window's decor view for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public BoltFollowerActivity_ViewBinding(final BoltFollowerActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.viewpager_chatFollower, "field 'viewpager' and method 'onPageChangeListener'");
    target.viewpager = Utils.castView(view, R.id.viewpager_chatFollower, "field 'viewpager'", ViewPager.class);
    view7f0a0732 = view;
    // Only page selection is forwarded; the scroll callbacks do nothing.
    view7f0a0732OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChangeListener(position);
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view7f0a0732OnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.text_chatFollower, "field 'mFollowerChatText' and method 'onClickChat'");
    target.mFollowerChatText = Utils.castView(view, R.id.text_chatFollower, "field 'mFollowerChatText'", TextView.class);
    view7f0a0579 = view;
    // The debouncing listener suppresses rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_followerMap, "field 'mFollowerMapText' and method 'onClickFollowers'");
    target.mFollowerMapText = Utils.castView(view, R.id.text_followerMap, "field 'mFollowerMapText'", TextView.class);
    view7f0a0599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollowers();
      }
    });
    // The close layout is bound only for its click handler and sets no field.
    view = Utils.findRequiredView(source, R.id.layout_closeFollowerActivity, "method 'onClickClose'");
    view7f0a0351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    BoltFollowerActivity target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.mFollowerChatText = null;
    target.mFollowerMapText = null;

    ((ViewPager) view7f0a0732).removeOnPageChangeListener(view7f0a0732OnPageChangeListener);
    view7f0a0732OnPageChangeListener = null;
    view7f0a0732 = null;
    view7f0a0579.setOnClickListener(null);
    view7f0a0579 = null;
    view7f0a0599.setOnClickListener(null);
    view7f0a0599 = null;
    view7f0a0351.setOnClickListener(null);
    view7f0a0351 = null;
  }
}
