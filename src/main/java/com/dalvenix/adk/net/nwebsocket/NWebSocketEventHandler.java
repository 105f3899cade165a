/*
 * Callbacks a socket reports to: opening, each received byte message, errors and closing.
 */
package com.dalvenix.adk.net.nwebsocket;

public interface NWebSocketEventHandler {

    public void onOpen();

    public void onMessage(byte[] data);

    public void onError(Throwable t);

    public void onClose();

}
