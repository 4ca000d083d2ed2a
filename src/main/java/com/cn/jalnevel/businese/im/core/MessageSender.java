package com.cn.jalnevel.businese.im.core;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.google.gson.Gson;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

/**
 * 消息发送
 * The whole message goes as JSON through the chat SDK, with its type as typeu and its id as the
 * fingerprint. Image and voice messages carry their file path as content.
 */
public class MessageSender {

    private SendListener sendListener;
    private Gson gson = new Gson();

    public interface SendListener {
        void onSendComplete(ChatMessage message);
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void sendText(ChatMessage message) {
        send(message);
    }

    public void sendImage(ChatMessage message) {
        send(message);
    }

    public void sendVoice(ChatMessage message) {
        send(message);
    }

    /**
     * The listener is read when the send finishes, so one set right after this call still gets
     * it. A failed send marks the message -1.
     */
    private void send(final ChatMessage message) {
        new LocalUDPDataSender.SendCommonDataAsync(TTAApplication.getInstance(), gson.toJson(message),
                message.getToId(), message.getId(), message.getType()) {
            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    if (sendListener != null) {
                        sendListener.onSendComplete(message);
                    }
                } else {
                    message.setStatus(-1);
                }
            }
        }.execute();
    }
}
