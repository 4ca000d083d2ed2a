package com.cn.jalnevel.businese.im.core;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.entity.FileEntity;
import com.cn.jalnevel.entity.upload.QnConfigEntity;
import com.cn.jalnevel.functionblocks.upload.BatchUploader;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import java.util.ArrayList;

/**
 * 消息发送
 * The whole message goes as JSON through the chat SDK, with its type as typeu and its id as the
 * fingerprint. Image and voice files are uploaded to Qiniu first and go with their address as
 * content; the message itself keeps its file path. When a send ends, EventMsg 42 asks the chat
 * screen to redraw the message's row.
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
        send(message, message.getContent());
    }

    public void sendImage(ChatMessage message) {
        upload(message, ".png");
    }

    public void sendVoice(ChatMessage message) {
        upload(message, ".amr");
    }

    /**
     * A failed upload marks the message -1, as a failed send does.
     */
    private void upload(final ChatMessage message, String mineType) {
        BatchUploader.create(new QnConfigEntity(mineType)
                .setUploadBucket("tta-public")
                .setFileEntity(new FileEntity(message.getContent().hashCode(), message.getContent())))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<FileEntity>>() {
                    @Override
                    public void accept(ArrayList<FileEntity> fileEntities) {
                        send(message, TTAApplication.getInstance().getCommonData().getQiNiuHost()
                                + fileEntities.get(0).getFileName());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        message.setStatus(-1);
                        EventBus.getDefault().post(new EventMsg<ChatMessage>(42, message));
                    }
                });
    }

    /**
     * The listener is read when the send finishes, so one set right after this call still gets
     * it. A sent message is marked 1 and a failed one -1.
     */
    private void send(final ChatMessage message, String content) {
        JsonObject json = gson.toJsonTree(message).getAsJsonObject();
        json.addProperty("content", content);
        new LocalUDPDataSender.SendCommonDataAsync(TTAApplication.getInstance(), json.toString(),
                message.getToId(), message.getId(), message.getType()) {
            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    message.setStatus(1);
                    if (sendListener != null) {
                        sendListener.onSendComplete(message);
                    }
                } else {
                    message.setStatus(-1);
                }
                EventBus.getDefault().post(new EventMsg<ChatMessage>(42, message));
            }
        }.execute();
    }
}
