/*
 * Maps the fixed integer channel keys 0 through 6 to display labels in a table filled once at
 * class load; getChannelValue returns null for any other key.
 */
package com.norrotix.fingertipapp.utils;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtils {

	public static Map<Integer,String> mItemChannel = new HashMap<Integer,String>();
	static {
		mItemChannel.put(0, "两性健康");
		mItemChannel.put(1, "技巧提示");
		mItemChannel.put(2, "情趣乱谈");
		mItemChannel.put(3, "宝贝评测");
		mItemChannel.put(4, "单身男女");
		mItemChannel.put(5, "我型我秀");
		mItemChannel.put(6, "语音聊天");
	}
	
	public static String getChannelValue(int key) {
		if(mItemChannel.containsKey(Integer.valueOf(key))) {
				return mItemChannel.get(Integer.valueOf(key));
		}
		return null;
	}
}
