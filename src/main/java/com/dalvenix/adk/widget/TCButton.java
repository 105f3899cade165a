/*
 * Button that can draw the shared badge bitmap from TCNewHint over its top-right corner, inset by
 * nRight from the right edge and nTop from the top. Both insets default to 5 dp converted to
 * pixels. The badge is drawn only after setDisplayNew(true). No setter here requests a redraw, so
 * changes appear at the button's next draw.
 */
package com.dalvenix.adk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalvenix.adk.util.DisplayUtil;

public class TCButton extends Button {

    private TCNewHint tCNewHint;
    private int nRight = DisplayUtil.dipToPixel(5);
    private int nTop = DisplayUtil.dipToPixel(5);
    private boolean isDisplay = false;

    public TCButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tCNewHint = TCNewHint.getInstance(context);
    }

    public TCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tCNewHint = TCNewHint.getInstance(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDisplay) {
            canvas.save();
            // 最右上角

            Bitmap newBmp = tCNewHint.getNewBmp();
            // Left edge of the badge: with width 200, nRight 10 and a 30-pixel badge, l = 160. The
            // badge is skipped when l is 0 or less, that is when it would not fit, or when nTop is
            // negative.
            int l = getMeasuredWidth() - nRight - newBmp.getWidth();
            int t = nTop;
            if (l > 0 && t >= 0) {
                canvas.drawBitmap(newBmp, l, t, null);
            }
            canvas.restore();
        }

    }

    /**
     * Takes pixels, not dp, unlike the 5 dp default.
     */
    public void setNRight(int nRight) {
        this.nRight = nRight;
    }

    public void setNTop(int nTop) {
        this.nTop = nTop;
    }

    /**
     * Sets both insets at once; like the single setters, it does not redraw.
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
