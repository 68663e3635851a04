/*
 * Binds twelve LinearLayout fields of a MaxxLinkToolFragment to views looked up by id in a source
 * view, and clears them again in unbind. The constructor fills every field with
 * Utils.findRequiredViewAsType, which throws if an id is absent or the view has another type.
 * unbind nulls the same fields so the fragment stops holding views. The constructor must run
 * first, and unbind may run only once.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class MaxxLinkToolFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Being null is what marks the bindings as cleared.
   */
  private MaxxLinkToolFragment target;

  public MaxxLinkToolFragment_ViewBinding(MaxxLinkToolFragment target, View source) {
    this.target = target;

    target.maxxmode = Utils.findRequiredViewAsType(source, R.id.maxx_mode, "field 'maxxmode'", LinearLayout.class);
    target.maxxzone = Utils.findRequiredViewAsType(source, R.id.maxx_zone, "field 'maxxzone'", LinearLayout.class);
    target.googleal = Utils.findRequiredViewAsType(source, R.id.google_al, "field 'googleal'", LinearLayout.class);
    target.immoblize = Utils.findRequiredViewAsType(source, R.id.immoblized, "field 'immoblize'", LinearLayout.class);
    target.report = Utils.findRequiredViewAsType(source, R.id.reports, "field 'report'", LinearLayout.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", LinearLayout.class);
    target.support = Utils.findRequiredViewAsType(source, R.id.support, "field 'support'", LinearLayout.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", LinearLayout.class);
    target.dashboard = Utils.findRequiredViewAsType(source, R.id.dashboard, "field 'dashboard'", LinearLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
    target.subscription = Utils.findRequiredViewAsType(source, R.id.subscription, "field 'subscription'", LinearLayout.class);
    // The field logout_btn is bound to the id logout_btn2, so the field name and the id differ.
    target.logout_btn = Utils.findRequiredViewAsType(source, R.id.logout_btn2, "field 'logout_btn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MaxxLinkToolFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maxxmode = null;
    target.maxxzone = null;
    target.googleal = null;
    target.immoblize = null;
    target.report = null;
    target.profile = null;
    target.support = null;
    target.setting = null;
    target.dashboard = null;
    target.share = null;
    target.subscription = null;
    target.logout_btn = null;
  }
}
