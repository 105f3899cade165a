/*
 * Stand-in for com.tencent.open.NetworkUnavailableException of the QQ Open SDK.
 */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
