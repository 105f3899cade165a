/*
 * Adapts second-level categories into list rows, one row per category. Each row shows the category
 * name above a three-column grid of that category's children. The inner grid and its adapter are
 * created once per row view and kept in a ViewHolder, so recycled rows only swap in new data.
 * Tapping a child opens the search screen for that child's id and name.
 */
package com.norrotix.fingertipapp.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.melridor.xy.domain.item.ItemCat;
import com.norrotix.common.base.BaseListAdapter;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.util.DisplayUtil;

public class SubCategoryListAdapter extends BaseListAdapter<ItemCat>{

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Must agree with the factor of three in getHorizontalSpacing, which reserves room for exactly
	 * three grid items.
	 */
	private final int GRID_COLUMNS = 3;
	
	public SubCategoryListAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemCat itemCat = getItem(position);
		ViewHolder holder = null;
		// A new row builds its inner grid, fixes the column count and spacing, and attaches its
		// own leaf adapter; a recycled row gets all of these back from its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sub_category_listitem, null);
			holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
			holder.gridView.setNumColumns(GRID_COLUMNS);//设置列数
			holder.gridView.setHorizontalSpacing(getHorizontalSpacing()/4);//设置列间距
			holder.gridViewAdapter = new CategoryLeafGridViewAdapter(mContext);
			holder.gridView.setAdapter(holder.gridViewAdapter);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		// Runs for new and recycled rows alike, so a reused row shows this position's name and
		// children rather than those of the row it last displayed.
		holder.nameTextView.setText(itemCat.getName());
		holder.gridViewAdapter.setList(itemCat.getChildren());
		// One listener instance serves every row; the parent argument is the grid that was tapped,
		// so the item is looked up in that grid's own adapter.
		holder.gridView.setOnItemClickListener(mOnItemClickListener);
		return convertView;
	}
	
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ItemCat itemCat = (ItemCat) parent.getItemAtPosition(position);
			if(itemCat != null && TextUtils.isEmpty(itemCat.getName())){// skip entries without a name
				return;
			}
			SearchActivity.goToThisActivity(mContext, itemCat.getCatId(), itemCat.getName());
		}
		
	};

	private int getGridItemWidth(int dimenId) {
		return mContext.getResources().getDimensionPixelSize(R.dimen.search_grid_item_width);
	}
	
	private int getListItemWidth(int dimenId) {
		return mContext.getResources().getDimensionPixelSize(R.dimen.search_list_item_width);
	}
	
	/**
	 * Uses the same formula as SubCategoryFragment, so the nested grids get the same spacing as
	 * the fragment's flat grid.
	 */
	private int getHorizontalSpacing(){
		int mGridItemWidth = getGridItemWidth(R.dimen.search_grid_item_width);
		int mListItemWidth = getListItemWidth(R.dimen.search_list_item_width);
		return DisplayUtil.getScreenWidth() - (mGridItemWidth*3 + mListItemWidth);
	}
	
	private static class ViewHolder{
		public int position;
		public TextView nameTextView;
		public GridView gridView;
		CategoryLeafGridViewAdapter gridViewAdapter;
	}
	
}
