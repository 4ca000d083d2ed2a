/*
 * Chat row for text messages: it picks the sender or received text layout, then on bind renders
 * the content with emoji spans before the base class fills time, avatar and status.
 */
package com.cn.jalnevel.businese.im.view;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.emoj.EmojiUtils;
import com.cn.jalnevel.businese.im.model.ChatMessage;

import java.util.List;

/**
 * 文本消息项
 *
 */
public class TextMessageView extends ChatItemView {

    private TextView contentView;

    public TextMessageView(Context context, boolean sender) {
        super(context, sender);
    }

    @Override
    protected void createContentView() {
        inflater.inflate(isSender ? R.layout.view_chat_item_text_sender : R.layout.view_chat_item_text_received, this);
    }

    @Override
    protected void findContentViews() {
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    public void bindMessage(List<ChatMessage> messageList, int position) {
        ChatMessage message = messageList.get(position);
        //显示表情
        Spannable span = EmojiUtils.toEmojiSpannable(getContext(), message.getContent());
        contentView.setText(span);
        // LinkMovementMethod lets any clickable spans in the text react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        super.bindMessage(messageList, position);
    }
}
