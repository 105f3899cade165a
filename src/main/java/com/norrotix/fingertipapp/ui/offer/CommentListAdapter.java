/*
 * Binds each ItemComment of the list to a comment_list_item row showing avatar, name, gender icon,
 * text and time. Rows are recycled through a ViewHolder kept in the view tag, so the findViewById
 * lookups run only when a new row is inflated. Missing user data falls back to defaults: a
 * placeholder avatar, a default name string and the male icon.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melridor.xy.domain.item.ItemComment;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * Adapter to show comment list.
 */
public class CommentListAdapter extends  BaseListAdapter<ItemComment> {

	private String TAG = "CommentListAdapter";
	private LayoutInflater mInflater;
    private SimpleDateFormat mDateFormatter;

	public CommentListAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the new row is returned to the list, which attaches it.
            convertView = mInflater.inflate( R.layout.comment_list_item, null,
            		false);
            viewHolder = new ViewHolder();
            viewHolder.mUserImageView = (ImageView) convertView
            		.findViewById(R.id.user_icon);
            
            viewHolder.mNameView = (TextView) convertView
                    .findViewById(R.id.user_name);
            
            viewHolder.mCommentView = (TextView) convertView
                    .findViewById(R.id.comment);

            viewHolder.mTimestampTextView =  (TextView) convertView
                    .findViewById(R.id.timestamp);
            
            viewHolder.mGender =  (ImageView) convertView
                    .findViewById(R.id.gender_type);

            // Storing the holder in the tag lets a recycled convertView hand back its child views
            // in the else branch without new lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ItemComment comment = getItem(position);
        User user = comment.getUser();
        // Every branch sets the avatar, so a recycled row never keeps the previous user's picture;
        // the placeholder is also passed to getDisplayImageOptions for the loader.
        if(user != null && !TextUtils.isEmpty(user.getAvatar())){
            ImageLoader.getInstance().displayImage(user.getAvatar(), viewHolder.mUserImageView,
                    getDisplayImageOptions(R.drawable.female_default));
        }else{
        	viewHolder.mUserImageView.setImageResource(R.drawable.female_default);
        }

        // Name and gender are likewise set on every path, so stale values from a reused row are
        // always overwritten.
        if(user != null && !TextUtils.isEmpty(user.getName())){
            viewHolder.mNameView.setText(user.getName());
        }else {
        	viewHolder.mNameView.setText(R.string.chanel_nick_name);
        }
        
        // Only a gender of exactly 1 gets the female icon; any other value, a null gender or a
        // missing user gets the male icon.
        if(user != null && user.getGender() != null && user.getGender() == 1){
            viewHolder.mGender.setImageResource(R.drawable.gender_female_icon);
        }else{
        	viewHolder.mGender.setImageResource(R.drawable.gender_male_icon);
        }
        
        // Comment content must be non-null; it is parsed as HTML and turned back into plain text,
        // so tags are stripped and entities decoded before display.
        viewHolder.mCommentView.setText(
                Html.fromHtml(comment.getCommentContent().trim()).toString());
        
        viewHolder.mTimestampTextView.setText(StringUtil.dateToStr(comment.getCommentTime()));
        
		return convertView;
	}
	
    private static class ViewHolder {
        ImageView mUserImageView;
        TextView mNameView;
        TextView mCommentView;
        TextView mTimestampTextView;
        ImageView mGender;
    }

}
