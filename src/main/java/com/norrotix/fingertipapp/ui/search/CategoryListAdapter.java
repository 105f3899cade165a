/*
 * Binds ItemCat rows for the category list and highlights one row, the focus position set by the
 * owner. The focused row takes a color from the root_category_colors string array for both its bar
 * button and its name text. Other rows get a vertical-line drawable and black text. Callers change
 * the focus with setFocusPosition and must call notifyDataSetChanged to redraw.
 */
package com.norrotix.fingertipapp.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melridor.xy.domain.item.ItemCat;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;

/**
 * 种类列表Adapter
 */
public class CategoryListAdapter extends BaseListAdapter<ItemCat> {

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * 焦点所在list的位置
     */
    private int mFocusPosition;
    /**
     * Color strings read once in the constructor and parsed with Color.parseColor when a row is
     * focused.
     */
    private String[] mColorList;

    /**
     * 获取焦点所在list的位置
     */
    public int getFocusPosition() {
        return mFocusPosition;
    }

    /**
     * 设置焦点所在list的位置
     */
    public void setFocusPosition(int focusPosition) {
        this.mFocusPosition = focusPosition;
    }

    public CategoryListAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mColorList = context.getResources().getStringArray(R.array.root_category_colors);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemCat item = getItem(position);
        ViewHolder holder;
        // A row view is inflated once and its views are kept in a ViewHolder tag, so recycled
        // views skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.category_listitem, null);
            holder.nameTextView = (TextView) convertView
                    .findViewById(R.id.category_name);
            holder.btn = (Button) convertView
                    .findViewById(R.id.category_focus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.nameTextView.setText(item.getName());

        //设置焦点
        if(position  == getFocusPosition()){
            // Within the array length the color is indexed by position; beyond it, (position + 1)
            // % cnt is used. For example, with 5 colors position 3 uses index 3 and position 7
            // uses 8 % 5 = 3.
            int cnt = mColorList.length;
            int color = Color.parseColor(position < cnt ? mColorList[position] : mColorList[(position + 1) % cnt]);
            holder.btn.setBackgroundColor(color);
            holder.nameTextView.setTextColor(color);
        } else {
            // Both the background and the text color are reset because a recycled view may have
            // been the focused row before.
            holder.btn.setBackgroundResource(R.drawable.line_vertical);
            holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.black_start));
        }

        return convertView;
    }

    private static class ViewHolder {
        public int position;
        public TextView nameTextView;
        public Button btn;
    }
}
