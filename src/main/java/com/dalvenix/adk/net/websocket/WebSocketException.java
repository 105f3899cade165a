/*
 * Declares no constructors, so instances carry no message or cause.
 */
package com.dalvenix.adk.net.websocket;

/**
 * Checked failure of a WebSocket connect, send or close.
 */
public class WebSocketException extends Exception {

    private static final long serialVersionUID = 1L;
}
