/*
 * Draws a ColorDrawable as an anti-aliased filled circle centred in the padded area, with a
 * diameter equal to the shorter side. Any other drawable, or none, is drawn by ImageView as usual.
 */
package com.app.todolist.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

// An ImageView that shows its colour (a ColorDrawable) as a filled circle: the swatches of the theme colour dialog.
public class CircularImageView extends ImageView {

    /**
     * A single Paint is reused, so drawing allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof ColorDrawable) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            paint.setColor(((ColorDrawable) drawable).getColor());
            // For example, a 100×60 view with 10 padding on each side has an 80×40 area, a centre
            // at (50, 30) and a radius of 20.
            canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
