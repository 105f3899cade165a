/*
 * TextView that, when setDisplayNew(true) is set, draws a badge in its top-right corner, offset by
 * nRight and nTop pixels, 5 dp each by default. The badge is the bitmap given to setBMP, or the
 * shared TCNewHint bitmap when none is given. Setters only store values and never request a
 * redraw.
 */
package com.dalvenix.adk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvenix.adk.util.DisplayUtil;

public class TCTextView extends TextView {
    private TCNewHint tCNewHint;
    private int nRight = DisplayUtil.dipToPixel(5);
    private int nTop = DisplayUtil.dipToPixel(5);
    private boolean isDisplay = false;
    /**
     * Optional per-view badge; null means the shared TCNewHint bitmap is used.
     */
    private Bitmap statusBmp;

    public TCTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tCNewHint = TCNewHint.getInstance(context);
    }

    public TCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tCNewHint = TCNewHint.getInstance(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDisplay) {
            canvas.save();
            // A bitmap passed to setBMP takes precedence over the shared badge.
            Bitmap newBmp = statusBmp;
            if (statusBmp == null) {
                newBmp = tCNewHint.getNewBmp();
            }
            // 最右上角
            int l = getMeasuredWidth() - nRight - newBmp.getWidth();
            // For width 300, nRight 10 and a 40-pixel badge, l = 250. The badge is skipped when l
            // is 0 or less or nTop is negative.
            int t = nTop;
            if (l > 0 && t >= 0) {
                canvas.drawBitmap(newBmp, l, t, null);
            }
            canvas.restore();
        }

    }

    public void setNRight(int nRight) {
        this.nRight = nRight;
    }

    public void setNTop(int nTop) {
        this.nTop = nTop;
    }

    public void setNRT(int nRight, int nTop) {
        this.nRight = nRight;
        this.nTop = nTop;
    }

    /**
     * @method
     *
     * @description 设置是否要显示new
     *
     * @param isDisplay
     */

    public void setDisplayNew(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setBMP(Bitmap bmp) {
        // Passing null switches back to the shared badge on the next draw.
        statusBmp = bmp;
    }
}
