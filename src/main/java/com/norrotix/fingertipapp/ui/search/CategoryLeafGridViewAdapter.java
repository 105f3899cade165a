/*
 * Binds leaf categories into grid cells. Each cell shows a picture whose height follows the
 * category's stored aspect ratio, plus the category name.
 */
package com.norrotix.fingertipapp.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melridor.xy.domain.item.ItemCat;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid of leaf categories: picture and name of each.
 */
public class CategoryLeafGridViewAdapter extends BaseListAdapter<ItemCat> {
    /**
     * Fixed pixel width of a grid item, read once from resources; picture heights are scaled
     * against it.
     */
    private int mItemWidth;

    public CategoryLeafGridViewAdapter(Context context) {
        super(context);
        mItemWidth = context.getResources().getDimensionPixelSize(R.dimen.search_grid_item_width);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.category_leaf_grid_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.group_image);
            holder.name = (TextView) convertView.findViewById(R.id.group_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemCat itemCat = getItem(position);
        // The picture keeps its aspect ratio at the grid item width; square when the size is unknown.
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Example: with mItemWidth 200, width 400 and high 600, the height is 200 * 600 / 400 =
        // 300. Multiplying before dividing keeps integer rounding to one step. A null or zero
        // width, or a null high, gives a square picture.
        params.height = itemCat.getWidth() != null && itemCat.getHigh() != null && itemCat.getWidth() > 0
                ? mItemWidth * itemCat.getHigh() / itemCat.getWidth() : mItemWidth;
        // Set on every bind, because a recycled cell still carries the height from its previous
        // category.
        holder.image.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(itemCat.getPicUrl(), holder.image,
                getDisplayImageOptions(R.drawable.default_120));
        holder.name.setText(itemCat.getName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView name;
    }
}
