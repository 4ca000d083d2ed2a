/*
 * RecyclerView adapter over one list of chat messages, kept in time order by history merges.
 * addMessage appends, while addHistoryMessages de-duplicates by id and then re-sorts. Neither
 * calls any notify method, so callers must refresh the RecyclerView themselves. Each row's view
 * type comes from the message's type code and whether this user sent it. Each type gets its own
 * ChatItemView subclass, which binds itself from the whole list and its position.
 */
package com.cn.jalnevel.businese.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.businese.im.view.ChatItemView;
import com.cn.jalnevel.businese.im.view.ImageMessageView;
import com.cn.jalnevel.businese.im.view.TextMessageView;
import com.cn.jalnevel.businese.im.view.VoiceMessageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 聊天记录列表
 * Oldest message first; history pages go on top, new messages at the bottom.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These six values pair each message kind with a direction. getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    private static final int TYPE_TEXT_SEND = 1;
    private static final int TYPE_TEXT_RECEIVED = 2;
    private static final int TYPE_IMAGE_SEND = 3;
    private static final int TYPE_IMAGE_RECEIVED = 4;
    private static final int TYPE_VOICE_SEND = 5;
    private static final int TYPE_VOICE_RECEIVED = 6;

    private Context context;
    private List<ChatMessage> messages = new ArrayList<>();

    public ChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends with no sorting and no duplicate check. A message with an earlier time stays at the
     * bottom until the next history merge re-sorts the list.
     */
    public void addMessage(ChatMessage message) {
        if (message != null) {
            messages.add(message);
        }
    }

    /**
     * One page of history, put in time order among the ones shown. A message already shown (page 1
     * loaded again after a new login) is not added twice.
     */
    public void addHistoryMessages(List<ChatMessage> history) {
        if (history == null || history.isEmpty()) {
            return;
        }
        // Seeding the set with the ids already shown makes shown.add return false for repeats,
        // including repeats inside the page itself.
        Set<String> shown = new HashSet<>();
        for (ChatMessage message : messages) {
            shown.add(message.getId());
        }
        for (ChatMessage message : history) {
            if (shown.add(message.getId())) {
                messages.add(message);
            }
        }
        // Collections.sort is stable, so messages with equal time keep their order: those already
        // shown first, then the page's own order.
        Collections.sort(messages, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage m1, ChatMessage m2) {
                // Compares explicitly rather than subtracting, so large time values cannot
                // overflow into the wrong sign.
                return m1.getTime() < m2.getTime() ? -1 : (m1.getTime() == m2.getTime() ? 0 : 1);
            }
        });
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip the de-duplication and
     * sorting.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        boolean sender = message.isSender();
        // Code 2 maps to image rows and 4 to voice rows. Every other code, including unknown ones,
        // falls back to a text row.
        switch (message.getType()) {
            case 2:
                return sender ? TYPE_IMAGE_SEND : TYPE_IMAGE_RECEIVED;
            case 4:
                return sender ? TYPE_VOICE_SEND : TYPE_VOICE_RECEIVED;
            default:
                return sender ? TYPE_TEXT_SEND : TYPE_TEXT_RECEIVED;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatItemView itemView;
        switch (viewType) {
            case TYPE_IMAGE_SEND:
            case TYPE_IMAGE_RECEIVED:
                // The boolean picks the sent-side layout and is derived from which type of the
                // pair was requested.
                itemView = new ImageMessageView(context, viewType == TYPE_IMAGE_SEND);
                break;
            case TYPE_VOICE_SEND:
            case TYPE_VOICE_RECEIVED:
                itemView = new VoiceMessageView(context, viewType == TYPE_VOICE_SEND);
                break;
            default:
                itemView = new TextMessageView(context, viewType == TYPE_TEXT_SEND);
                break;
        }
        return new ChatViewHolder(itemView);
    }

    /**
     * The cast holds because onCreateViewHolder only builds ChatItemView item views.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChatItemView) holder.itemView).bindMessage(messages, position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        ChatViewHolder(View itemView) {
            super(itemView);
        }
    }
}
