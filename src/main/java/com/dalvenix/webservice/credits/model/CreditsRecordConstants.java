/*
 * Holds the fixed lowercase string values for credit record states (created, success) and types
 * (exchange, invite, task, rebate), read statically without an instance.
 */
package com.dalvenix.webservice.credits.model;

public class CreditsRecordConstants {
	// *****************积分状态相关添加******************
	public static final String STATE_CREATED = "created";
	public static final String STATE_SUCCESS = "success";

	// *****************积分Type相关添加********************
	public static final String TYPE_EXCHANGE = "exchange";
	public static final String TYPE_INVITE = "invite";
	public static final String TYPE_TASK = "task";
	public static final String TYPE_REBATE = "rebate";
}
