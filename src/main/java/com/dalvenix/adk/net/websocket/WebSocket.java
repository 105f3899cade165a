/*
 * Contract for a socket client: attach or read its handler, connect, check whether it is
 * connected, send text and close, with connecting, sending and closing able to throw
 * WebSocketException.
 */
package com.dalvenix.adk.net.websocket;

public interface WebSocket {

    public void setEventHandler(WebSocketEventHandler webSocketEventHandler);

    public WebSocketEventHandler getEventHandler();

    public void connect() throws WebSocketException;

    public boolean isConnected();

    public void send(String data) throws WebSocketException;

    public void close() throws WebSocketException;

}
