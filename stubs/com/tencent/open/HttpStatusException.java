/*
 * Stand-in for com.tencent.open.HttpStatusException of the QQ Open SDK.
 */
package com.tencent.open;

public class HttpStatusException extends Exception {
}
