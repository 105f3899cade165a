/*
 * Supplies MaskedImageView with its mask: a black, anti-aliased rounded rectangle that fills the
 * view's current width and height. The corner radius comes from index 0 of the
 * RoundedCornersImageView styleable when the view is inflated from XML, or is 0 when the view is
 * built in code, which gives square corners. A new bitmap is created on each call.
 */
package com.dalvenix.adk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalvenix.adk.R;

public class RoundedCornerImageView extends MaskedImageView {
    /**
     * Fixed at construction in pixels; 0 draws a plain rectangle.
     */
    private final int cornerRadius;

    public RoundedCornerImageView(Context context) {
        super(context);
        cornerRadius = 0;
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 这里获取xml中传入的自定义参数
        cornerRadius = context.obtainStyledAttributes(attrs,
                R.styleable.RoundedCornersImageView).getDimensionPixelSize(0, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 这里获取xml中传入的自定义参数
        cornerRadius = context.obtainStyledAttributes(attrs,
                R.styleable.RoundedCornersImageView).getDimensionPixelSize(0, 0);
    }

    @Override
    public Bitmap createMask() {
        // Uses the laid-out size, so Bitmap.createBitmap throws if this runs while the width or
        // height is still 0.
        int w = getWidth();
        int h = getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, w, h);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        // 根据xml中传进来的参数，设置圆角大小
        RectF rectf = new RectF(rect.left, rect.top, w, h);
        // The same value is used for the x and y radii, so the corners are circular arcs.
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);

        return bitmap;
    }

}
