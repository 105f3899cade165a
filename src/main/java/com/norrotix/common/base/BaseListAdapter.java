/*
 * Backs an Android list view with a replaceable List<T> whose edits each notify observers so the
 * view redraws. It also tracks a selected position set by long-press. It caches one
 * DisplayImageOptions object per default image resource id, so that adapters reuse the options
 * instead of rebuilding them for every row.
 */
package com.norrotix.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.norrotix.fingertipapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	protected LayoutInflater mInflater;
	protected List<T> group = null;
	/**
	 * mPosition is the current selection, and -1 means none; mLongPressPosition keeps the last
	 * value other than -1, so clearing the selection does not erase it.
	 */
	protected int mLongPressPosition = -1;
	protected int mPosition = -1;	 
	private Map<Integer, Object> mDisplayImageOptionMap;
	
	public BaseListAdapter(Context context) {
		super();
		mInflater = LayoutInflater.from(context);
		
	}
	
	@Override
	public int getCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public T getItem(int position) {
		// An index past the end yields null instead of an IndexOutOfBoundsException.
		if (group.size() <= position) {
			return null;
		}
		return group.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	public boolean isEmpty(){
		
		return group == null? true : group.isEmpty();
	}

	// set list and when no list should set null 
	public void setList(List<T> list) {
		// The adapter keeps the caller's list itself, so later addList, addItem and removeItem
		// calls change that same list object.
		group = list;
		notifyDataSetInvalidated();
	}
	
	public void addList(List<T> list) {
		if(list != null){
			group.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	public void clearList() {
		group.clear();
		notifyDataSetInvalidated();
	}

	
	public List<T> getList() {
		return group;
	}

	public void setPosition(int position) {
		mPosition = position;
		if (position != -1) {
			mLongPressPosition = mPosition;
		}
		notifyDataSetChanged();
	}
	
	public int getPosition() {
		return mPosition;
	}	
	
	public void addItem(T item) {
		// Inserts at index 0, so the new item shows at the top; addEndItem appends at the bottom.
		group.add(0, item);
		notifyDataSetChanged();
	}
	
	public void addEndItem(T item) {
		group.add(item);
		notifyDataSetChanged();
	}
	
	public void removeItem(T item) {
		group.remove(item);
		notifyDataSetChanged();
	}
	
	public DisplayImageOptions getDisplayImageOptions(int defaultResId, boolean cacheInMemory) {
		
    	if (mDisplayImageOptionMap == null) {
    		mDisplayImageOptionMap = new HashMap<Integer, Object>();
    	}
    	
    	// The cache key is only the resource id, so the cacheInMemory flag of the first call wins:
    	// after (5, false), a later (5, true) returns the options built with false.
    	if (mDisplayImageOptionMap.get(defaultResId) == null) {
    		mDisplayImageOptionMap.put(defaultResId, UIUtil.buildDisplayImageOptions(defaultResId, cacheInMemory));
    	}
    	
    	return (DisplayImageOptions)mDisplayImageOptionMap.get(defaultResId);
    
	}
	public DisplayImageOptions getDisplayImageOptions(int defaultResId) {
		return getDisplayImageOptions(defaultResId, true);
	}

}
