// Stand-in for info.androidhive.fontawesome.FontDrawable (not served on Maven Central): a drawable that
// draws the glyph text of a string resource, centred, in its colour and size (dp; the size is also its
// intrinsic width and height). Solid glyphs are drawn bold; the icon font itself is not bundled.
package info.androidhive.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class FontDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final float density;
    private float size;

    public FontDrawable(Context context, int textRes, boolean isSolid, boolean isBrand) {
        text = context.getString(textRes);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, isSolid && !isBrand ? Typeface.BOLD : Typeface.NORMAL));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        setTextSize(24f);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float sizeDp) {
        size = sizeDp * density;
        paint.setTextSize(size);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(Math.max(size, paint.measureText(text)));
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(size);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
