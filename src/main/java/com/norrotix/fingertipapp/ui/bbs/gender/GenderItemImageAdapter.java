/*
 * Binds SelectItemBean entries to image rows, loading each image URI through Universal Image
 * Loader. When a bean has both a width and a height, the row's ImageView is sized to a fixed width
 * with a height that keeps the image's aspect ratio. Row views are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.util.DisplayUtil;

public class GenderItemImageAdapter extends BaseListAdapter<SelectItemBean>{

    private Context mContext;

    public GenderItemImageAdapter(Context context){
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the holder caches the ImageView so recycled rows skip
            // findViewById.
            convertView = mInflater.inflate(R.layout.gender_detail_list_item_image, null);
            viewHolder.mImage = (ImageView)convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SelectItemBean selectItemBean = getItem(position);

        // An empty URI shows the placeholder instead of the recycled ImageView's previous picture.
        if(!TextUtils.isEmpty(selectItemBean.getImageUri())){
            ImageLoader.getInstance().displayImage(selectItemBean.getImageUri(), viewHolder.mImage, getDisplayImageOptions(R.drawable.default_220));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImage);
            viewHolder.mImage.setImageResource(R.drawable.default_220);
        }

        // Both dimensions are needed; otherwise the ImageView's layout params are left as they
        // are.
        if (selectItemBean.getImgWidth() != null && selectItemBean.getImgHeight() != null) {
            // Width is the screen width minus a dimension offset, and height is scaled by the
            // image's ratio. For example, a 1080 screen with a 40 offset gives 1040; a 600x400
            // image then gets 400*1040/600, which is cut to 693.
            int screenWidth = DisplayUtil.getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.timeline_image_width_offset);
            int screenHeight = (int) (selectItemBean.getImgHeight() * screenWidth / selectItemBean.getImgWidth());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            // Centers the sized image horizontally inside its RelativeLayout row.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            viewHolder.mImage.setLayoutParams(params);
        }

        return convertView;
    }


    private static class ViewHolder {
        ImageView mImage;

    }
}
