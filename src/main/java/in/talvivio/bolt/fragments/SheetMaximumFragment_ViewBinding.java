/*
 * Binds a SheetMaximumFragment to its layout. The two speed layouts are both fields and debounced
 * click targets calling onClickMaxSpeed and onClickAvgSpeed, while the three TextViews are plain
 * fields. Any id absent from the layout makes the Utils lookup throw, with the field or method
 * named in the message.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class SheetMaximumFragment_ViewBinding implements Unbinder {
  private SheetMaximumFragment target;

  /**
   * The two clickable views are held here so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View maxSpeedLayoutView;
  private View avgSpeedLayoutView;

  public SheetMaximumFragment_ViewBinding(final SheetMaximumFragment target, View source) {
    this.target = target;

    View view =
        Utils.findRequiredView(
            source, R.id.layout_sheetMaxSpeed, "field 'layout_sheetMaxSpeed' and method 'onClickMaxSpeed'");
    // castView reuses the view already found for the click listener and checks that it is a
    // LinearLayout, instead of looking it up again.
    target.layout_sheetMaxSpeed =
        Utils.castView(view, R.id.layout_sheetMaxSpeed, "field 'layout_sheetMaxSpeed'", LinearLayout.class);
    maxSpeedLayoutView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickMaxSpeed();
          }
        });

    view =
        Utils.findRequiredView(
            source, R.id.layout_sheetAvgSpeed, "field 'layout_sheetAvgSpeed' and method 'onClickAvgSpeed'");
    target.layout_sheetAvgSpeed =
        Utils.castView(view, R.id.layout_sheetAvgSpeed, "field 'layout_sheetAvgSpeed'", LinearLayout.class);
    avgSpeedLayoutView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickAvgSpeed();
          }
        });
    target.text_sheetMaxSpeed = Utils.findRequiredViewAsType(
        source, R.id.text_sheetMaxSpeed, "field 'text_sheetMaxSpeed'", TextView.class);
    target.text_sheetAvgSpeed = Utils.findRequiredViewAsType(
        source, R.id.text_sheetAvgSpeed, "field 'text_sheetAvgSpeed'", TextView.class);
    target.text_sheetTotalDistance = Utils.findRequiredViewAsType(
        source, R.id.text_sheetTotalDistance, "field 'text_sheetTotalDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared first so a repeated unbind throws; the fragment's five view fields are
    // nulled, then both click listeners are detached.
    SheetMaximumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_sheetMaxSpeed = null;
    target.layout_sheetAvgSpeed = null;
    target.text_sheetMaxSpeed = null;
    target.text_sheetAvgSpeed = null;
    target.text_sheetTotalDistance = null;

    maxSpeedLayoutView.setOnClickListener(null);
    maxSpeedLayoutView = null;
    avgSpeedLayoutView.setOnClickListener(null);
    avgSpeedLayoutView = null;
  }
}
