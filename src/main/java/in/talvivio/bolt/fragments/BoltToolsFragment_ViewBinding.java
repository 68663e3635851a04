/*
 * Binds BoltToolsFragment's tools RecyclerView field and a debounced click on the help layout that
 * calls onClickHelp. unbind clears both and throws if called twice.
 */
package in.talvivio.bolt.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltToolsFragment_ViewBinding implements Unbinder {
  private BoltToolsFragment target;

  private View view2131362664;

  @UiThread
  public BoltToolsFragment_ViewBinding(final BoltToolsFragment target, View source) {
    this.target = target;

    View view;
    // This throws if list_boltTools is missing or is not a RecyclerView.
    target.mToolsRecycler = Utils.findRequiredViewAsType(source, R.id.list_boltTools, "field 'mToolsRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_help, "method 'onClickHelp'");
    view2131362664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltToolsFragment target = this.target;
    // Setting target to null marks the binding as cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolsRecycler = null;

    // The click listener is detached from the stored view before the reference is dropped.
    view2131362664.setOnClickListener(null);
    view2131362664 = null;
  }
}
