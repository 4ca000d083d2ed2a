/*
 * Sends an existing chat message once more.
 */
package com.cn.jalnevel.businese.im.handler;

import com.cn.jalnevel.businese.im.model.ChatMessage;

/**
 * 消息重发
 */
public interface ResendHandler {

    void resend(ChatMessage message);
}
