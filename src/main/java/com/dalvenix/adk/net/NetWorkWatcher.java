/*
 * Process-wide singleton that tallies bytes fetched by image and by content requests, each with a
 * running total and a per-URL size map. Totals are logged only when
 * TCSettings.isUseNetworkWatcher() is true. The public getters and setters cover only the image
 * figures.
 */
package com.dalvenix.adk.net;

import android.util.Log;

import com.dalvenix.adk.TCSettings;

import java.util.HashMap;
import java.util.Map;

public final class NetWorkWatcher {
	private final static NetWorkWatcher instance = new NetWorkWatcher();
	
	private Long imgTotalSize = 0l;
	private Long contentTotalSize = 0l;
	private Map<String,Long> imgEverySize = new HashMap<String, Long>();
	private Map<String,Long> contentEverySize = new HashMap<String, Long>();
	
	private NetWorkWatcher(){
		
	}
	
	public final static NetWorkWatcher getInstance(){
		return instance;
	}
	
	public long getTotalSize(){
		return imgTotalSize;
	}
	
	public Map<String,Long> getEverySize(){
		return imgEverySize;
	}
	
	public void setTotalSize(long size){
		this.imgTotalSize = size;
	}
	
	public void setEverySize(Map<String,Long> maps){
		this.imgEverySize = maps;
	}
	
	private void appendImgSize(Long length){
		// Non-positive lengths, such as -1 for an unknown size, stay in the map but are not added;
		// a null length fails on unboxing.
		if(length > 0){
			imgTotalSize += length;
		}
	}
	
	private void appendContentSize(Long length){
		if(length > 0){
			contentTotalSize += length;
		}
	}
	
	public void appendImgRequest(String url,Long contentLength){
		imgEverySize.put(url, contentLength);
		// When the 101st distinct URL arrives the whole map is emptied, not trimmed, while the
		// running total keeps growing.
		if(imgEverySize.size() > 100){
			imgEverySize.clear();
		}
		appendImgSize(contentLength);
	}
	
	public void logImgTotal(){
		if(TCSettings.isUseNetworkWatcher()){
			Log.e("-------------------------load img size is ", imgTotalSize.toString());
		}
	}
	
	public void appendContentRequest(String url,Long contentLength){
		contentEverySize.put(url, contentLength);
		if(contentEverySize.size() > 100){
			contentEverySize.clear();
		}
		appendContentSize(contentLength);
	}
	
	public void logContentTotal(String desc){
		if(TCSettings.isUseNetworkWatcher()){
			Log.e("++++++++++load content size is ", contentTotalSize.toString() + ":" + desc);
		}
	}
}
