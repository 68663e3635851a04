/*
 * Looks up the help screen's views in a given root, stores them into BoltHelpActivity's fields and
 * wires two click handlers; unbind reverses this. The target and both clicked views are kept so
 * that unbind can null the fields and detach the listeners.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltHelpActivity_ViewBinding implements Unbinder {
  private BoltHelpActivity target;

  private View view7f0a0353;

  private View view7f0a02b2;

  /**
   * Uses the window's decor view as the search root, so it works only after the activity's content
   * view is set; each required lookup fails if its id is absent.
   */
  public BoltHelpActivity_ViewBinding(BoltHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltHelpActivity_ViewBinding(final BoltHelpActivity target, View source) {
    this.target = target;

    View view;
    target.contactsRecycler = Utils.findRequiredViewAsType(source, R.id.list_help, "field 'contactsRecycler'", RecyclerView.class);
    target.text_contactWhatsapp = Utils.findRequiredViewAsType(source, R.id.text_contactWhatsapp, "field 'text_contactWhatsapp'", TextView.class);
    // One lookup serves both the layout_contactWhatsapp field and its click handler, so the same
    // view is cast, stored in view7f0a0353 and given the listener.
    view = Utils.findRequiredView(source, R.id.layout_contactWhatsapp, "field 'layout_contactWhatsapp' and method 'onClickOpenWhatsapp'");
    target.layout_contactWhatsapp = Utils.castView(view, R.id.layout_contactWhatsapp, "field 'layout_contactWhatsapp'", LinearLayout.class);
    view7f0a0353 = view;
    // DebouncingOnClickListener forwards to doClick and suppresses closely repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpenWhatsapp();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goBackHelp, "method 'clickBack'");
    view7f0a02b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    BoltHelpActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsRecycler = null;
    target.text_contactWhatsapp = null;
    target.layout_contactWhatsapp = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    view7f0a0353.setOnClickListener(null);
    view7f0a0353 = null;
    view7f0a02b2.setOnClickListener(null);
    view7f0a02b2 = null;
  }
}
