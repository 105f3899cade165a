/*
 * Binds related items into grid cells showing a picture and a price. A ViewHolder stored in each
 * cell's tag avoids repeated view lookups on recycled cells.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melridor.xy.domain.item.Item;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid cells of related items: thumbnail and price.
 */
public class OfferSnapshotGridViewAdapter extends BaseListAdapter<Item> {

    public OfferSnapshotGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.offer_snapshot_grid_item, parent, false);
            viewHolder.mImage = (ImageView) convertView.findViewById(R.id.grid_image);
            viewHolder.mDescription = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(viewHolder);
        } else {
            // Recycled cells bring back the holder set when they were first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Item item = getItem(position);
        // Uses the thumbnail URL and falls back to the full picture only when the thumbnail is
        // null, not when it is an empty string.
        ImageLoader.getInstance().displayImage(item.getPicThumUrl() != null ? item.getPicThumUrl() : item.getPicUrl(),
                viewHolder.mImage, getDisplayImageOptions(R.drawable.default_220));
        // The price is appended as received after a yuan sign; a price of 12.5 reads ￥12.5.
        viewHolder.mDescription.setText("￥" + item.getPrice());
        return convertView;
    }

    private static class ViewHolder {
        ImageView mImage;
        TextView mDescription;
    }
}
