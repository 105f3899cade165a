/*
 * Keeps recently used items as JSON lists in a cache reached through the application's content
 * resolver, one list per key. Each method loads the entry, chooses the element type from the
 * value's runtime class or the given Class among four model types, and parses it with fastjson.
 * Writes serialize the changed list back into the same entry and re-cache it; cache errors are
 * logged rather than thrown.
 */
package com.norrotix.fingertipapp.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norrotix.fingertipapp.app.FTApplication;
import com.dalvenix.adk.cache.Cache;
import com.dalvenix.adk.cache.CacheConfig;
import com.dalvenix.adk.cache.CacheEntry;
import com.dalvenix.adk.cache.CacheException;
import com.dalvenix.adk.cache.CacheManager;
import com.dalvenix.webservice.common.model.Category;
import com.dalvenix.webservice.operation.model.android.UIAtomProperties;
import com.dalvenix.webservice.search.model.CompanyBrief;
import com.dalvenix.webservice.search.model.SuggestWord;

import java.util.ArrayList;
import java.util.List;

public class HistoryCacheUtils {
	
	private static final String TAG = "HistoryCacheUtils";
	/**
	 * Lists are trimmed to this many entries by dropping from the end opposite the newest value.
	 */
	private static final int HISTORY_LIMIT = 20;
	
	/**
	 * An equal value already in the list is removed before re-adding, so each value appears once
	 * and its position marks recency. With isAddAtLast false the newest goes to index 0; adding to
	 * a full list of 20 makes 21 and the last item is dropped. With isAddAtLast true the newest
	 * goes last and index 0 is dropped.
	 */
	public static <T> void addToHistory(T value,String key, boolean isAddAtLast){
		
		List<T> historyList = new ArrayList<T>();
		Cache cache = CacheManager.getInstance().getCache(FTApplication.getInstance().getContentResolver());
		CacheEntry entry = cache.load(key);
		if(entry != null && entry.isValid()){
			String content = entry.getContent();
			if(value instanceof SuggestWord){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<SuggestWord>>(){}.getType());
			}else if(value instanceof Category){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<Category>>(){}.getType());
			}else if(value instanceof  UIAtomProperties ){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<UIAtomProperties>>(){}.getType());
			}else if(value instanceof  CompanyBrief ){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<CompanyBrief>>(){}.getType());
			}
			
			// contains and remove rely on the model classes' equals.
			if(historyList.contains(value)){
				historyList.remove(value);
			}
			if(isAddAtLast){
				historyList.add(historyList.size(),value);
			}else{
				historyList.add(0, value);
			}
			
			// Trimming removes from the end opposite the new value, so the new value is kept.
			while(historyList.size() > HISTORY_LIMIT){
				historyList.remove(isAddAtLast ? 0 : historyList.size()-1);
			}
			try{
				entry.setContent(JSON.toJSONString(historyList));
				cache.cache(entry);
			}catch (CacheException e) {
				Log.e(TAG, "Cache data error, key is " + key, e);
			} catch(Exception e){
				e.printStackTrace();
			}
		}else{
			//未缓存
			historyList.add(0, value);
			entry = new CacheEntry(key, JSON.toJSONString(historyList), CacheConfig.ALWAYS, 1);
			try{
				cache.cache(entry);
			}catch (CacheException e) {
				Log.e(TAG, "Cache data error, key is " + key, e);
			}
		}
		
		
	}
	
	/**
	 * Matches the class by name; returns an empty list when there is no valid entry or the class
	 * is not one of the four types.
	 */
	public static <T> List<T> getHistoryList(Class clazz,String key){
		List<T> historyList = new ArrayList<T>();
		Cache cache = CacheManager.getInstance().getCache(FTApplication.getInstance().getContentResolver());
		CacheEntry entry = cache.load(key);
		if(entry != null && entry.isValid()){
			String content = entry.getContent();
			if(clazz.getName().equals(SuggestWord.class.getName())){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<SuggestWord>>(){}.getType());
			}else if(clazz.getName().equals(Category.class.getName())){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<Category>>(){}.getType());
			}else if(clazz.getName().equals(UIAtomProperties.class.getName())){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<UIAtomProperties>>(){}.getType());
			}else if(clazz.getName().equals(CompanyBrief.class.getName())){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<CompanyBrief>>(){}.getType());
			}
		}
		return historyList;
	}

	/**
	 * 删除cacheEntry中的单个value
	 * 如果value不存在 则返回true
	 * @param value
	 * @param key
	 * @param <T>
	 * @return
	 */
	public static <T> boolean deleteHistory(T value,String key){
		// True whenever a valid entry existed and was rewritten, whether or not the value was in
		// it; false when there is no valid entry or caching fails.
		boolean hasCached = false;
		Cache cache = CacheManager.getInstance().getCache(FTApplication.getInstance().getContentResolver());
		CacheEntry entry = cache.load(key);
		if(entry != null && entry.isValid()){
			String content = entry.getContent();
			List<T> historyList = new ArrayList<>();
			if(value instanceof SuggestWord){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<SuggestWord>>(){}.getType());
			}else if(value instanceof Category){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<Category>>(){}.getType());
			}else if(value instanceof  UIAtomProperties ){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<UIAtomProperties>>(){}.getType());
			}else if(value instanceof  CompanyBrief ){
				historyList = (List<T>) JSON.parseObject(content,new TypeReference<List<CompanyBrief>>(){}.getType());
			}

			try{
				if(historyList.contains(value)){
					historyList.remove(value);
				}
				entry.setContent(JSON.toJSONString(historyList));
				cache.cache(entry);
				hasCached = true;
			}catch (CacheException e) {
				Log.e(TAG, "Cache data error, key is " + key, e);
			}
		}
		return hasCached;
	}
}
