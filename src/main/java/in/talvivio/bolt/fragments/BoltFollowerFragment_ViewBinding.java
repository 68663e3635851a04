/*
 * Hooks BoltFollowerFragment up to its layout. The constructor stores the follower RecyclerView in
 * the fragment and makes taps on the add button call onClickAddFollower. The button has no field
 * in the fragment, so its view is held in view7f0a00ae only so unbind can detach the listener.
 * unbind clears both the list field and the listener.
 */
package in.talvivio.bolt.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFollowerFragment_ViewBinding implements Unbinder {
  private BoltFollowerFragment target;

  private View view7f0a00ae;

  public BoltFollowerFragment_ViewBinding(final BoltFollowerFragment target, View source) {
    this.target = target;

    View view;
    // Throws if list_userChat is missing from the layout or is not a RecyclerView.
    target.followerList = Utils.findRequiredViewAsType(source, R.id.list_userChat, "field 'followerList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_addFollower, "method 'onClickAddFollower'");
    view7f0a00ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddFollower();
      }
    });
  }

  @Override
  public void unbind() {
    BoltFollowerFragment target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followerList = null;

    view7f0a00ae.setOnClickListener(null);
    view7f0a00ae = null;
  }
}
