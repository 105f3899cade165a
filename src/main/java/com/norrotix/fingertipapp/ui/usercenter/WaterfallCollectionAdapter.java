/*
 * Binds favourited Items into grid cells for a waterfall layout. Each cell shows the thumbnail,
 * title, market price and sales count, and views are reused through a ViewHolder kept in the
 * view's tag. When an item carries an ImageSizeNote for "pic_thum_url", the image view is resized
 * to a third of the screen width, with a height that keeps that note's aspect ratio.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melridor.xy.domain.item.ImageSizeNote;
import com.melridor.xy.domain.item.Item;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.util.DisplayUtil;

import java.util.List;

/**
 * 此类为收藏的适配器
 */
public class WaterfallCollectionAdapter extends BaseListAdapter<Item> {


    public WaterfallCollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // its tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.waterfall_item, null);
            viewHolder.itemView = (ImageView) convertView.findViewById(R.id.item_pic);
            viewHolder.mDescription = (TextView) convertView.findViewById(R.id.description);
            viewHolder.mPrice = (TextView) convertView.findViewById(R.id.item_price);
            viewHolder.mNewPrice = (TextView) convertView.findViewById(R.id.item_return);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Item item = getItem(position);
        ImageLoader.getInstance().displayImage(item.getPicThumUrl(), viewHolder.itemView, getDisplayImageOptions(R.drawable.default_220));
        viewHolder.mDescription.setText(item.getTitle());
        viewHolder.mPrice.setText("￥" + item.getMarketPrice());
        viewHolder.mNewPrice.setText(item.getSales() + "人购买");

        if (item.getImageSizes() != null) {
            List<ImageSizeNote> imageSizeNotes = item.getImageSizes();
            int size = imageSizeNotes.size();
            // Every matching note is applied in turn, so the last "pic_thum_url" note decides the
            // size.
            for (int i = 0; i < size; i++) {
                if ("pic_thum_url".equals(imageSizeNotes.get(i).getLinkField())) {
                    ImageSizeNote imageSizeNote = imageSizeNotes.get(i);
                    // Integer arithmetic, left to right: with screen width 1090 and a note 300
                    // wide and 450 high, (1080/3)=360, then 360*450/300=540 px high, while the
                    // width is 1090/3=363.
                    int height = (DisplayUtil.getScreenWidth() - 10) / 3 * imageSizeNote.getHigh() / imageSizeNote.getWidth();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth() / 3, height);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewHolder.itemView.setLayoutParams(params);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one row so getView does not look them up again on reuse.
     */
    private static class ViewHolder {
        private ImageView itemView;
        private TextView mDescription;
        private TextView mPrice, mNewPrice;
    }
}
