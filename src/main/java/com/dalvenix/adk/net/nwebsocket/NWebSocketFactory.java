/*
 * Builds an NWebSocket bound to the handler given at construction, gives it the parsed URL, the
 * chosen draft and a random id, then connects it before returning it. Any exception from URL
 * parsing, construction or connecting is caught, and the caller gets null instead of an exception.
 * Callers must therefore null-check the result.
 */
package com.dalvenix.adk.net.nwebsocket;

import java.net.URI;
import java.util.Random;

public class NWebSocketFactory {

    private NWebSocketEventHandler webSocketEventHandler = null;

    public NWebSocketFactory(NWebSocketEventHandler webSocketUI) {
        webSocketEventHandler = webSocketUI;
    }

    public NWebSocket getInstance(String url) {
        // With no draft given, the socket uses DRAFT75.
        return getInstance(url, NWebSocket.Draft.DRAFT75);
    }

    public NWebSocket getInstance(String url, NWebSocket.Draft draft) {
        boolean isInterruptThread = false;
        Thread threadConnect = null;
        try {
            NWebSocket nwebSocket = new NWebSocket(webSocketEventHandler,
                    new URI(url), draft, getRandonUniqueId());
            nwebSocket.connect();
            return nwebSocket;

        } catch (Exception e) {
            if (isInterruptThread) {
                threadConnect.interrupt();
            }
        }
        return null;
    }

    private String getRandonUniqueId() {
        // The id is the prefix plus a number from 0 to 99, for example WEBSOCKET.42, so ids from
        // separate calls can repeat.
        return "WEBSOCKET." + new Random().nextInt(100);
    }
}
