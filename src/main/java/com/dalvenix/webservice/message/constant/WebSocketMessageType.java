/*
 * Integer type codes for WebSocket frames: keep-alive, validation request and response, message
 * notice and message status, with -1 for an invalid type.
 */
package com.dalvenix.webservice.message.constant;

public class WebSocketMessageType {
    public static final int TYPE_VALIDATE_REQUEST = 2;// 客户端请求验证
    public static final int TYPE_VALIDATE_RESPONSE = 3;// 验证响应
    public static final int TYPE_INVALID = -1;// 无效类型
    public static final int TYPE_KEEPALIVE = 1;// keep-alive
    public static final int TYPE_MESSAGE_NOTICE = 4; // 消息提醒
    public static final int TYPE_MESSAGE_STATUS = 5; // 消息状态
}
