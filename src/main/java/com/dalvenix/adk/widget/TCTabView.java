/*
 * Tab bar built from a list of names in one of three styles: text over a row of lines, boxed text
 * with the line row hidden, or text with an optional up or down arrow plus lines. Styling is read
 * from XML attributes, or a numeric view tag, when the view is created; names arrive later through
 * setTabNames. Once names are set, each postInvalidate call removes and re-inflates every tab
 * child from mNames, mIndex and the arrow flags, so selection changes, new names and clicks all go
 * through that rebuild. A click updates the arrow state, notifies the OnTabItemClick listener,
 * then stores the clicked position as selected.
 */
package com.dalvenix.adk.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.adk.R;
import com.dalvenix.adk.util.DisplayUtil;

public class TCTabView extends LinearLayout {

    /**
     * Style codes come from tab_style or the view tag; any other value makes postInvalidate build
     * no tabs.
     */
    public static final int STYLE_TEXT_ONLY = 1;

    public static final int STYLE_IMAGE_ONLY = 2;

    public static final int STYLE_TEXT_IMAGE = 3;

    /**
     * Gets one inflated child per name, found again by position with getChildAt.
     */
    private LinearLayout mTextContainer;

    /**
     * Holds one line image per tab in styles 1 and 3; style 2 hides it.
     */
    private LinearLayout mImageContainer;

    private int mTabStyle = STYLE_TEXT_ONLY;
    /**
     * 背景
     */
    private int mTabBackground = 0;
    /**
     * 未选中字体颜色
     */
    private int mNormalTextColor = 0;
    /**
     * 选中字体颜色
     */
    private int mFocusTextColor = 0;
    /**
     * 未选中
     */
    private int mNormalLine = 0;
    /**
     * 选中
     */
    private int mFocusLine = 0;

    protected LayoutInflater mInflater;

    /**
     * Selected tab position, compared with each child's id, which is set to its position. It is
     * not range-checked: a value outside the names leaves no tab highlighted.
     */
    private int mIndex;

    /**
     * Tab width is the screen width divided by the tab count, and the height is 40 dp. It is
     * applied in styles 1 and 3 only.
     */
    private LinearLayout.LayoutParams mParams;

    private String[] mNames;

    private Context mContext;

    private OnTabItemClick itemClick;

    /**
     * In style 3, true shows the up arrow and false the down arrow on the statusIndex tab.
     */
    private boolean tab3SecondStatus;

    /**
     * Does nothing unless a listener is set. The listener receives the clicked view, whose id is
     * its position, and is called before mIndex changes, so getIndex inside it still returns the
     * previous tab.
     */
    private OnClickListener onTabItemClick = new OnClickListener() {
        public void onClick(View v) {
            if (itemClick != null) {
                // In text-image style, the tab at statusIndex toggles its arrow only when clicked
                // while already selected; clicking it from another tab resets the arrow to down.
                if (mTabStyle == STYLE_TEXT_IMAGE && v.getId() == statusIndex) {
                    if (mIndex == v.getId()) {
                        // Flips the arrow on each repeat click of the selected status tab: down,
                        // up, down.
                        tab3SecondStatus = tab3SecondStatus ? false : true;
                        postInvalidate();
                    } else {
                        tab3SecondStatus = false;
                        postInvalidate();
                    }

                }
                itemClick.onClick(v);
                mIndex = v.getId();
                // Rebuilds all tabs so the new selection's colours and line show.
                postInvalidate();
            }
        }

    };

    /**
     * Selects a tab and rebuilds it without calling the click listener.
     */
    public void setIndex(int index) {
        mIndex = index;
        postInvalidate();
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Resolves each string resource id to text. A null or empty array is ignored and keeps the
     * previous names.
     */
    public void setTabNames(int[] names) {
        if (names == null || names.length == 0) {
            return;
        }
        mNames = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            mNames[i] = mContext.getResources().getString(names[i]);
        }
        initParams();
        postInvalidate();
    }

    public void setTabNames(String[] nameStrs) {
        if (nameStrs == null || nameStrs.length == 0) {
            return;
        }
        // Keeps the caller's array itself, so later edits to it show at the next rebuild.
        mNames = nameStrs;
        initParams();
        postInvalidate();
    }

    private void initParams() {
        if (mNames != null && mNames.length > 0) {
            // Integer division drops the remainder: width 1080 with 7 names gives 154 px each,
            // leaving 2 px unused.
            mParams = new LinearLayout.LayoutParams(
                    DisplayUtil.getScreenWidth() / mNames.length,
                    DisplayUtil.dipToPixel(40));// 在这里设置每个tab的大小
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TCTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    public TCTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    /**
     * Runs from both constructors, before any names exist, so it only sets up colours, style and
     * the empty containers.
     */
    private void initialize(Context context, AttributeSet attrs) {
        this.mContext = context;
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.TCTabView);
            // Iterates only over attributes actually present in XML, so absent ones keep their
            // field defaults.
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.TCTabView_tab_background) {
                    // The resource ids read here stay 0 if the attribute is absent; a 0 colour id
                    // leaves the default text colour when tabs are built.
                    mTabBackground = typedArray.getResourceId(
                            R.styleable.TCTabView_tab_background,
                            R.color.transparent);
                } else if (attr == R.styleable.TCTabView_tab_style) {
                    mTabStyle = typedArray.getInt(
                            R.styleable.TCTabView_tab_style, STYLE_TEXT_ONLY);
                } else if (attr == R.styleable.TCTabView_normal_text_color) {
                    mNormalTextColor = typedArray.getResourceId(
                            R.styleable.TCTabView_normal_text_color,
                            R.color.transparent);
                } else if (attr == R.styleable.TCTabView_focus_text_color) {
                    mFocusTextColor = typedArray
                            .getResourceId(R.styleable.TCTabView_focus_text_color,
                                    R.color.transparent);
                } else if (attr == R.styleable.TCTabView_normal_line) {
                    mNormalLine = typedArray.getResourceId(
                            R.styleable.TCTabView_normal_line,
                            R.color.transparent);
                } else if (attr == R.styleable.TCTabView_focus_line) {
                    mFocusLine = typedArray.getResourceId(
                            R.styleable.TCTabView_focus_line,
                            R.color.transparent);
                }
            }
            typedArray.recycle();
        } catch (Exception exception) {
            // An error while reading attributes is printed and the defaults are kept; inflation
            // still continues.
            exception.printStackTrace();
        }

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the tab layout into this view; both containers are then looked up by id inside
        // it.
        mInflater.inflate(R.layout.tab, this, true);
        mTextContainer = (LinearLayout) findViewById(R.id.text_container);
        mImageContainer = (LinearLayout) findViewById(R.id.image_container);
        setOrientation(LinearLayout.VERTICAL);// 设置tabView容器的布局行为
        // A view tag, parsed as an integer, overrides the style read from XML, and a non-numeric
        // tag throws.
        Object tabStyle = getTag();
        if (tabStyle != null) {
            mTabStyle = Integer.valueOf(String.valueOf(tabStyle));
        }
        // With no tab_background attribute the id stays 0, and setBackgroundResource(0) removes
        // the background.
        setBackgroundResource(mTabBackground);
        mImageContainer.setBackgroundResource(mNormalLine);

    }

    /**
     * Style 1 rebuild: both containers are cleared, then each name gets a TextView and a line
     * image. getChildAt(i) relies on each inflate appending exactly one child at index i.
     */
    private void initTabViewOneContent() {

        mTextContainer.removeAllViews();
        mImageContainer.removeAllViews();

        for (int i = 0; i < mNames.length; i++) {
            mInflater.inflate(R.layout.tab_textview, mTextContainer, true);
            mInflater.inflate(R.layout.tab_image, mImageContainer, true);
            TextView tv = (TextView) mTextContainer.getChildAt(i);
            tv.setText(mNames[i]);
            tv.setLayoutParams(mParams);
            // The position becomes the id, which the click listener later stores in mIndex.
            tv.setId(i);
            tv.setOnClickListener(onTabItemClick);
            if (mIndex == i) {
                setTabTextColor(tv, mFocusTextColor);// 设置选中的颜色
            } else {
                setTabTextColor(tv, mNormalTextColor);// 设置默认颜色
            }

            ImageView iv = (ImageView) mImageContainer.getChildAt(i);
            if (mIndex == i) {
                // The selected tab shows the focus line, and the others show the normal line.
                iv.setBackgroundResource(mFocusLine);// 设置选中颜色
            } else {
                iv.setBackgroundResource(mNormalLine);// 设置默认颜色
            }
        }

    }

    /**
     * A colour id of 0, meaning the attribute was not set, leaves the TextView's current colour
     * untouched.
     */
    private void setTabTextColor(TextView tv, int colorId) {
        if (colorId != 0) {
            tv.setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    /**
     * Style 2 rebuild: only the text container is filled. The selected tab gets the tab_02_press
     * background and the others have their background cleared. mParams is not applied, so tab
     * sizes come from the inflated layout.
     */
    private void initTabViewTwoContent() {

        mTextContainer.removeAllViews();
        // Only hidden here, never made visible again in this class, so switching away from style 2
        // later leaves the line row hidden.
        mImageContainer.setVisibility(GONE);// 去掉第二个容器

        for (int i = 0; i < mNames.length; i++) {

            mInflater.inflate(R.layout.tab2_textview, mTextContainer, true);
            LinearLayout layout1 = (LinearLayout) mTextContainer.getChildAt(i);
            TextView tv = (TextView) layout1.getChildAt(0);
            tv.setText("  " + mNames[i] + "  "); // 和background配合使用，否则边框的文字就会紧贴边框，不好看
            tv.setId(i);
            tv.setOnClickListener(onTabItemClick);

            if (mIndex == i) {// 选中
                setTabTextColor(tv, mFocusTextColor);// 设置选中的颜色
                tv.setBackgroundResource(R.drawable.tab_02_press);// 设置选中颜色
            } else {
                setTabTextColor(tv, mNormalTextColor);// 设置默认颜色
                tv.setBackgroundResource(0);// 重置成透明
            }
        }
    }

    /**
     * 带箭头状态的tab
     *
     */
    private void initTabViewThreeContent() {

        mTextContainer.removeAllViews();
        mImageContainer.removeAllViews();

        for (int i = 0; i < mNames.length; i++) {
            mInflater.inflate(R.layout.tab3_textview, mTextContainer, true);
            mInflater.inflate(R.layout.tab_image, mImageContainer, true);

            LinearLayout layout1 = (LinearLayout) mTextContainer.getChildAt(i);
            layout1.setLayoutParams(mParams);
            layout1.setId(i);
            layout1.setOnClickListener(onTabItemClick);
            TextView tv = (TextView) layout1.getChildAt(0);
            tv.setText(mNames[i]);
            ImageView iview = (ImageView) layout1.getChildAt(1);
            // Only the statusIndex tab's arrow is managed: it is hidden when disTab3SecondStatus
            // is false, otherwise it shows up or down from tab3SecondStatus. The other tabs keep
            // the arrow state from the inflated layout.
            if (i == statusIndex) {
                iview.setVisibility(View.VISIBLE);
                if (!disTab3SecondStatus) {
                    iview.setVisibility(View.GONE);
                } else if (tab3SecondStatus) {
                    iview.setImageResource(R.drawable.up_arrow);
                } else {
                    iview.setImageResource(R.drawable.down_arrow);
                }
            }
            if (mIndex == i) {
                setTabTextColor(tv, mFocusTextColor);// 设置选中的颜色
            } else {
                setTabTextColor(tv, mNormalTextColor);// 设置默认颜色
            }

            ImageView iv = (ImageView) mImageContainer.getChildAt(i);
            if (mIndex == i) {
                iv.setBackgroundResource(mFocusLine);// 设置选中颜色
            } else {
                // Unlike style 1, unselected tabs get no line at all rather than mNormalLine.
                iv.setBackgroundResource(0);// 重置成透明
            }
        }

    }

    /**
     * Arrow display defaults to on, and it goes on the second tab (index 1).
     */
    private boolean disTab3SecondStatus = true;
    private int statusIndex = 1;

    /**
     * None of these arrow setters rebuilds; call setIndex or postInvalidate to apply them.
     */
    public void setDisTab3SecondStatus(boolean disTab3SecondStatus) {
        this.disTab3SecondStatus = disTab3SecondStatus;
    }

    public void setTab3SecondStatus(boolean tab3SecondStatus) {
        this.tab3SecondStatus = tab3SecondStatus;
    }

    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    private boolean isDisplayO = false;
    private boolean isDisplayT = false;

    public void setDisOneStatus(boolean isDisplayO) {
        this.isDisplayO = isDisplayO;
    }

    public void setDisTwoStatus(boolean isDisplayT) {
        this.isDisplayT = isDisplayT;
    }

    /**
     * Overridden so that, besides the normal invalidate, each call rebuilds the child views for
     * the current style. It returns early until names exist and computes mParams on first use.
     * Changing tabs directly without going through here leaves stale children.
     */
    @Override
    public void postInvalidate() {

        super.postInvalidate();
        if (mNames == null) {
            return;
        }
        if (mParams == null) {
            initParams();
        }
        if (mTabStyle == STYLE_TEXT_ONLY) {
            initTabViewOneContent();
        } else if (mTabStyle == STYLE_IMAGE_ONLY) {
            initTabViewTwoContent();
        } else if (mTabStyle == STYLE_TEXT_IMAGE) {
            initTabViewThreeContent();
        }
    }

    public void setOnTabItemClick(OnTabItemClick onTabItemClick) {
        this.itemClick = onTabItemClick;
    }

    /**
     * Receives the clicked tab view; its getId() is the tab position.
     */
    public interface OnTabItemClick {
        public void onClick(View v);
    }

}
