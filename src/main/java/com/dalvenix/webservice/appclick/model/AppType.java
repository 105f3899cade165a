/*
 * Fixed set of four app platforms, each with a code and a name; the private constructor allows no
 * others. APPTYPES lists them in code order 1 to 4, and APPTYPE_MAP finds one by code, returning
 * null for an unknown code.
 */
package com.dalvenix.webservice.appclick.model;

import java.util.HashMap;
import java.util.Map;

public class AppType {

	public static final AppType ANDROID_PHONE = 
			new AppType(1, "androidPhone");
	public static final AppType IPHONE = 
			new AppType(2, "iPhone");
	public static final AppType ANDROID_PAD = 
			new AppType(3, "androidPad");
	public static final AppType IPAD = 
			new AppType(4, "iPad");

	public static final AppType[] APPTYPES = 
			{ANDROID_PHONE, IPHONE, ANDROID_PAD, IPAD};
	public static final Map<Integer, AppType> APPTYPE_MAP = 
			new HashMap<Integer, AppType>(4);

	static {
		// Static initializers run top to bottom, so the constants above exist here; moved above
		// them, this block would throw NullPointerException.
		APPTYPE_MAP.put(ANDROID_PHONE.code, ANDROID_PHONE);
		APPTYPE_MAP.put(IPHONE.code, IPHONE);
		APPTYPE_MAP.put(ANDROID_PAD.code, ANDROID_PAD);
		APPTYPE_MAP.put(IPAD.code, IPAD);
	}
	
	private int code;
	private String name;
	
	private AppType(int code, String name) {
		this.code = code;
		this.name = name;
	}
	
	public int code() {
		return this.code;
	}
	
	public String name() {
		return this.name;
	}
}
