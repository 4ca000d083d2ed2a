package com.cn.jalnevel.businese.im.model;

import com.cn.jalnevel.utils.UserSessionHelper;

import java.util.UUID;

/**
 * 聊天消息
 * The same shape comes from the chat history (RecordApi) and, as JSON, from the chat SDK.
 */
public class ChatMessage {

    /**
     * 消息id, also the SDK fingerprint of the message
     */
    private String id;
    private String fromId;
    private String toId;
    /**
     * 1 文本, 2 图片, 4 语音
     */
    private int type;
    /**
     * Text, image path/url or voice path/url
     */
    private String content;
    /**
     * 语音时长(秒)
     */
    private int voiceDuration;
    private long time;
    /**
     * 0 发送中, 1 已发送, -1 发送失败 (local only, not part of the JSON)
     */
    private transient int status = 1;
    /**
     * Non-zero once the message content is at hand
     */
    private int readState = 1;
    /**
     * 语音是否已播放
     */
    private boolean played;

    private ChatMessage() {
    }

    /**
     * A message written by the current user, to toId (empty: the service desk).
     */
    public ChatMessage(String toId, int type, String content) {
        this.id = UUID.randomUUID().toString();
        this.fromId = UserSessionHelper.getUserId();
        this.toId = toId;
        this.type = type;
        this.content = content;
        this.time = System.currentTimeMillis();
        this.status = 0;
    }

    public ChatMessage(String toId, int type, String content, int voiceDuration) {
        this(toId, type, content);
        this.voiceDuration = voiceDuration;
    }

    public String getId() {
        return id;
    }

    public String getFromId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadState() {
        return readState;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public String getVoicePath() {
        return type == 4 ? content : null;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    /**
     * 是否是当前用户发送的消息
     */
    public boolean isSender() {
        return fromId != null && fromId.length() > 0 && fromId.equals(UserSessionHelper.getUserId());
    }

    public boolean isSelf() {
        return isSender();
    }
}
