/*
 * Resends through one MessageSender held per instance, choosing sendText, sendImage or sendVoice
 * by the message type.
 */
package com.cn.jalnevel.businese.im.handler;

import com.cn.jalnevel.businese.im.core.MessageSender;
import com.cn.jalnevel.businese.im.model.ChatMessage;

/**
 * Sends a failed message again by its type; it is marked sending, then sent once the SDK took it.
 */
public class ResendHandlerImpl implements ResendHandler {

    private MessageSender messageSender;

    public ResendHandlerImpl() {
        messageSender = new MessageSender();
        messageSender.setSendListener(new MessageSender.SendListener() {
            @Override
            public void onSendComplete(ChatMessage message) {
                // Status 1 marks the message as sent.
                message.setStatus(1);
            }
        });
    }

    @Override
    public void resend(ChatMessage message) {
        message.setStatus(0);
        // Types other than 1 (text), 2 (image) and 4 (voice) are not sent and keep status 0.
        switch (message.getType()) {
            case 1:
                messageSender.sendText(message);
                break;
            case 2:
                messageSender.sendImage(message);
                break;
            case 4:
                messageSender.sendVoice(message);
                break;
        }
    }
}
