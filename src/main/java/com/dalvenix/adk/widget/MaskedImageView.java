/*
 * onSizeChanged drops the cached bitmaps, and the next onDraw rebuilds them and calls createMask
 * again. createMask therefore runs once per size, during drawing, and only after the view has
 * nonzero dimensions.
 */
package com.dalvenix.adk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose content is clipped by the alpha of the mask the subclass creates. The content
 * is drawn offscreen, masked with DST_IN and then drawn to the view; the mask and the offscreen
 * bitmap are made again after a size change.
 */
public abstract class MaskedImageView extends ImageView {
    /**
     * DST_IN scales each content pixel by the mask's alpha at that point: alpha 0 erases the pixel
     * and 255 keeps it unchanged.
     */
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mMask;
    private Bitmap mOffscreen;
    private Canvas mOffscreenCanvas;

    public MaskedImageView(Context context) {
        super(context);
        init();
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * A bitmap the size of the view; only its alpha is used.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the references are dropped; mOffscreenCanvas is replaced together with mOffscreen
        // in onDraw.
        mMask = null;
        mOffscreen = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // draws normally without a mask.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        if (mOffscreen == null) {
            mOffscreen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mOffscreenCanvas = new Canvas(mOffscreen);
            mMask = createMask();
        }
        // The bitmap is reused, so without clearing, pixels from the last frame would survive
        // wherever the new content is transparent.
        mOffscreen.eraseColor(Color.TRANSPARENT);
        super.onDraw(mOffscreenCanvas);
        // The mask is drawn unscaled at 0,0, so it must match the offscreen size to cover the
        // whole view.
        mOffscreenCanvas.drawBitmap(mMask, 0, 0, mMaskPaint);
        canvas.drawBitmap(mOffscreen, 0, 0, null);
    }
}
