/*
 * Binds Item objects to waterfall cells. Each row shows a thumbnail loaded through Universal Image
 * Loader, the title, a yuan-prefixed market price and a purchase count. A ViewHolder kept in each
 * row's tag lets recycled rows skip view lookups. The thumbnail's height is taken from the
 * ImageSizeNote entry linked to the "pic_thum_url" field, so the cell keeps that image's aspect
 * ratio.
 */
package com.norrotix.fingertipapp.ui;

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

public class WaterfallThumUrlAdapter extends BaseListAdapter<Item> {

	public WaterfallThumUrlAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			// Inflating with a null root means the layout attributes on the XML root element are
			// not applied to the row.
			convertView = mInflater.inflate(R.layout.waterfall_item, null);
			mViewHolder.itemView = (ImageView) convertView.findViewById(R.id.item_pic);
			mViewHolder.mDescription = (TextView) convertView.findViewById(R.id.description);
			mViewHolder.mPrice = (TextView) convertView.findViewById(R.id.item_price);
			mViewHolder.mNewPrice = (TextView) convertView.findViewById(R.id.item_return);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		Item item = getItem(position);
		
		ImageLoader.getInstance().displayImage(item.getPicThumUrl(),	mViewHolder.itemView,
				getDisplayImageOptions(R.drawable.default_220));
		
		mViewHolder.mDescription.setText(item.getTitle());
		mViewHolder.mPrice.setText("￥"+item.getMarketPrice());
		mViewHolder.mNewPrice.setText(item.getSales()+"人购买");
		
		// Without size data the ImageView keeps whatever layout params it already has, which a
		// recycled row may carry over from an earlier item.
		if (item.getImageSizes() != null) {
			List<ImageSizeNote> mImageSizes = item.getImageSizes();
			int mImageSizesLen = mImageSizes.size();

			for (int i = 0; i < mImageSizesLen; i++) {
				if ("pic_thum_url".equals(mImageSizes.get(i).getLinkField())) {
					ImageSizeNote mImageSize = mImageSizes.get(i);
					// Worked example: on a 1080 px wide screen with a 200 wide, 300 high
					// thumbnail, (1080-10)/2 = 535, then 535*300 = 160500, then /200 = 802,
					// because integer division drops the .5. The width becomes 1080/2 = 540. Every
					// matching entry is applied, so the last one wins.
					int height = (DisplayUtil.getScreenWidth() - 10) / 2 * mImageSize.getHigh().intValue() / mImageSize.getWidth().intValue();
					RelativeLayout.LayoutParams mLayout = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth()/2, height);
					mLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mViewHolder.itemView.setLayoutParams(mLayout);
				}
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView itemView;
		private TextView mDescription;
		private TextView mPrice;
		private TextView mNewPrice;
	}
}
