/*
 * Stand-in for com.tencent.tauth.UiError of the QQ Open SDK.
 */
package com.tencent.tauth;

/**
 * Only errorMessage is kept; the SDK's UiError also carries errorCode and errorDetail.
 */
public class UiError {
	public String errorMessage;
}
