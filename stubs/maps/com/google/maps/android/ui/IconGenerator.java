// Stand-in for com.google.maps.android.ui.IconGenerator of android-maps-utils (Maps SDK v3 variant): draws its
// content view, with the text put into the content's TextView of id "amu_text", onto a background into a bitmap.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IconGenerator {
    private final Context context;
    private final FrameLayout container;
    private TextView textView;

    public IconGenerator(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        TextView text = new TextView(context);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        setContentView(text);
        textView = text;
    }

    /** The text of makeIcon(text) goes into the view's descendant (or the view itself) of id "amu_text". */
    public void setContentView(View contentView) {
        container.removeAllViews();
        container.addView(contentView);
        int textId = context.getResources().getIdentifier("amu_text", "id", context.getPackageName());
        View text = textId == 0 ? null : contentView.findViewById(textId);
        textView = text instanceof TextView ? (TextView) text : null;
    }

    @SuppressWarnings("deprecation")
    public void setTextAppearance(int resid) {
        if (textView != null) {
            textView.setTextAppearance(context, resid);
        }
    }

    public void setBackground(Drawable background) {
        container.setBackground(background);
    }

    public Bitmap makeIcon(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
        return makeIcon();
    }

    public Bitmap makeIcon() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int width = Math.max(1, container.getMeasuredWidth());
        int height = Math.max(1, container.getMeasuredHeight());
        container.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bitmap));
        return bitmap;
    }
}
