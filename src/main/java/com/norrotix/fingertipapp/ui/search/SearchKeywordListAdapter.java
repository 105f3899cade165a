/*
 * Binds a list of SuggestWord items into rows that each have a keyword button and an edit button,
 * and reuses rows through a ViewHolder stored in the view tag. A click is routed by view id to one
 * of two optional listeners. Each listener receives the row position and the item at that position
 * at click time.
 */
package com.norrotix.fingertipapp.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.dalvenix.webservice.search.model.SuggestWord;

public class SearchKeywordListAdapter extends BaseListAdapter<SuggestWord> {
	private LayoutInflater  mInflater;
	private Context         mContext;

	private OnItemKeywordClickListener mKeywordClickListener;
    private OnItemEditClickListener mEditClickListener;

	/**
	 * Called when a row's keyword button is tapped.
	 */
	public interface OnItemKeywordClickListener{
		void onItemKeywordClick(int position,SuggestWord model);
	}

	/**
	 * Called when a row's edit button is tapped.
	 */
	public interface OnItemEditClickListener{
		void onItemEditClick(int position,SuggestWord model);
	}

	public SearchKeywordListAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_keyword_item, null);
			holder = new ViewHolder();
			holder.keywordButton = (Button) convertView.findViewById(R.id.keywords_button);
			holder.editButton = (ImageButton) convertView.findViewById(R.id.edit_button);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(getList().get(position) != null) {
			holder.keywordButton.setText(getList().get(position).getWord());
			// Fresh listeners are set on each bind because convertView is recycled. A reused row
			// must report its new position, not the one it was first built for.
			holder.keywordButton.setOnClickListener(new SearchButtonListener(mContext,position));
            holder.editButton.setOnClickListener(new SearchButtonListener(mContext,position));

		}

		return convertView;
	}

    private class SearchButtonListener implements View.OnClickListener {
        private int mPosition;

        public SearchButtonListener(Context context,int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {

        	// The item is looked up when the click happens, using the position captured at bind
        	// time.
        	SuggestWord keyword=getItem(mPosition);

        	// Dispatch uses the clicked view's id. If the matching listener is unset, the click is
        	// ignored.
        	if(view.getId() == R.id.keywords_button){
        		if(mKeywordClickListener!=null){
        			mKeywordClickListener.onItemKeywordClick(mPosition,keyword);
        		}
        	}else if(view.getId() == R.id.edit_button){
        		if(mEditClickListener!=null){
        			mEditClickListener.onItemEditClick(mPosition,keyword);
        		}
        	}

          
        }
    }

    /**
     * Caches the two buttons so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        Button keywordButton;
        ImageButton editButton;
    }

	public void setKeywordClickListener(OnItemKeywordClickListener keywordClickListener) {
		this.mKeywordClickListener = keywordClickListener;
	}

	public void setEditClickListener(OnItemEditClickListener editClickListener) {
		this.mEditClickListener = editClickListener;
	}

}
