/*
 * The ring's colors, width, text size, max, text flag and style are read once from the
 * RoundProgressBar attributes. setProgress only stores a value and schedules a redraw, and onDraw
 * paints the background circle, the progress arc or sector, and the percentage, in that order.
 */
package com.mideno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mideno.R;

/**
 * Progress ring: a circle, the progress as an arc over it (a filled sector in FILL style) and, when
 * textIsDisplayable, the percentage in the middle.
 */
public class RoundProgressBar extends View {

    /**
     * The attribute value for a filled sector. Any other style, including the default 0, draws a
     * stroked arc.
     */
    private static final int FILL = 1;

    /**
     * One Paint serves all three layers, so each layer sets the style, width and color it needs
     * before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw allocates no RectF.
     */
    private final RectF oval = new RectF();
    private final int roundColor;
    private final int roundProgressColor;
    private final float roundWidth;
    private final float textSize;
    private final int max;
    private final boolean textIsDisplayable;
    private final int style;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.RED);
        // The defaults are raw pixel values: 5 px of ring width and 15 px of text size.
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        // Must be above 0, since onDraw divides by it, and the integer percentage would throw on
        // 0.
        max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = a.getInt(R.styleable.RoundProgressBar_style, 0);
        a.recycle();
    }

    /** Progress may be set from any thread; it is clamped to max. */
    public void setProgress(int progress) {
        // Only the upper bound is applied. For example, with max 100, setProgress(150) stores 100.
        // postInvalidate lets this be called off the UI thread.
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by half the stroke, so the ring stays inside the view. For example,
        // a 200 × 200 view with roundWidth 10 gives center 100 and radius 95.
        float radius = Math.min(cx, cy) - roundWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(roundProgressColor);
        // In FILL style the paint fills and useCenter is true, which draws a pie sector. Otherwise
        // only the arc's stroke follows the ring.
        if (style == FILL) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90° is twelve o'clock, and the sweep runs clockwise. For example, progress 25 of 100
        // sweeps 90°.
        canvas.drawArc(oval, -90, 360f * progress / max, style == FILL, paint);

        if (textIsDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setTextSize(textSize);
            // Integer division truncates. For example, progress 1 of max 3 shows "33%".
            String text = progress * 100 / max + "%";
            // x centers the text by its width. The y baseline centers it vertically: with ascent
            // -14 and descent 4, the baseline is cy + 5.
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
