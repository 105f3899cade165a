/*
 * Holds a custom permission name as a string constant that code can reference.
 */
package com.norrotix.fingertipapp;

public final class Manifest {
	public static final class permission {
		/** 自定义权限 **/
		public static final String GetuiService = "getui.permission.GetuiService";
	}
}
