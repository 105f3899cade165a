/*
 * ImageView that, when setDisplayNew(true) is set, paints the shared TCNewHint badge above its
 * image in the top-right corner. The badge is placed nRight pixels from the right edge and nTop
 * pixels from the top, each 5 dp by default. The setters only store values and never invalidate,
 * so they take effect on the next draw.
 */
package com.dalvenix.adk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvenix.adk.util.DisplayUtil;

public class TCImageView extends ImageView {
    private TCNewHint tCNewHint;

    private int nRight = DisplayUtil.dipToPixel(5);
    private int nTop = DisplayUtil.dipToPixel(5);
    private boolean isDisplay = false;

    public TCImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tCNewHint = TCNewHint.getInstance(context);
    }

    public TCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tCNewHint = TCNewHint.getInstance(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the badge lies on top of it.
        super.onDraw(canvas);
        if (isDisplay) {
            canvas.save();
            // 最右上角

            Bitmap newBmp = tCNewHint.getNewBmp();
            // The badge width is subtracted so its right edge sits nRight from the view's edge:
            // width 120, nRight 8 and a 24-pixel badge give l = 88. A non-positive l or a negative
            // top skips the badge.
            int l = getMeasuredWidth() - nRight - newBmp.getWidth();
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

    /**
     * Both insets are in pixels; use DisplayUtil.dipToPixel for dp values.
     */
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

}
