/*
 * Callbacks for opening, each received byte message and closing; this handler has no error
 * callback.
 */
package com.dalvenix.adk.net.websocket;

public interface WebSocketEventHandler {

    public void onOpen();

    public void onMessage(byte[] data);

    public void onClose();

}
