/*
 * Abstract base for one row of the chat history. A subclass inflates its own layout and finds its
 * content views, and this class finds the shared time label, avatar, sending spinner and failure
 * icon in that same layout. bindMessage fills these shared parts from the message at a list
 * position, looking at the previous message to decide on a time label; subclasses override it to
 * bind their content and then call it. The constructor flag picks the layout, while bindMessage
 * branches on the message's own isSender.
 */
package com.cn.jalnevel.businese.im.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.handler.ResendHandler;
import com.cn.jalnevel.businese.im.handler.ResendHandlerImpl;
import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.time.DateUtils;
import com.jalnevel.glide.loader.ImageLoader;

import java.util.List;

/**
 * 聊天记录的对话项
 *
 */

public abstract class ChatItemView extends LinearLayout {

    protected TextView timeView;
    protected ImageView avatarView;
    protected ProgressBar loadingView;
    protected ImageView failureView;

    protected Context context;
    /**
     * Assigned before initViews because subclasses read it in createContentView to pick their
     * layout.
     */
    protected boolean isSender;
    protected LayoutInflater inflater;

    private ResendHandler resendHandler;

    /**
     * Order matters: isSender and inflater must be set before initViews, since the subclass hooks
     * use both.
     */
    public ChatItemView(Context context, boolean isSender) {
        super(context);
        this.isSender = isSender;

        this.context = getContext();
        inflater = LayoutInflater.from(this.context);
        initViews();

        // Created only after initViews, so it is not available inside the subclass hooks.
        this.resendHandler = new ResendHandlerImpl();
    }

    /**
     * createContentView must inflate into this view before the lookups; any shared view the layout
     * lacks stays null, and only timeView is null-checked later.
     */
    private void initViews() {
        createContentView();

        timeView = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_avatar);
        loadingView = findViewById(R.id.iv_loading);
        failureView = findViewById(R.id.iv_failure);

        findContentViews();
        // Each row fills the list width and wraps its content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    //子类创建具体内容项布局
    protected abstract void createContentView();

    //初始化内容项布局
    protected abstract void findContentViews();

    //绑定消息数据
    public void bindMessage(final List<ChatMessage> messageList, int position) {
        final ChatMessage message = messageList.get(position);
        updateTimeLabel(messageList, position);
        if (message.isSender()) {
            ImageLoader.loadAvatar(avatarView, UserSessionHelper.getUserInfo().getAvatar(), R.mipmap.ic_default_avatar);

            // Replaced on every bind, so a tap resends the message bound most recently, not one
            // from an earlier use of the row.
            findViewById(R.id.iv_failure).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendHandler.resend(message);
                }
            });
            // Applies the sending state only to own messages.
            updateSendStatus(messageList.get(position).getStatus());
        } else {
            // Received rows use the local default avatar and leave the loading and failure views
            // as they were.
            ImageLoader.loadLocalAvatar(avatarView, R.mipmap.ic_default_avatar);
        }
    }

    /**
     * 处理发送状态
     */
    private void updateSendStatus(int status) {
        // Status values: 0 sending, 1 sent, -1 failed. Sent keeps the failure icon INVISIBLE, so
        // its space stays; any other value leaves both views as the previous bind set them.
        switch (status) {
            case 0: //发送中..
                loadingView.setVisibility(VISIBLE);
                failureView.setVisibility(GONE);
                break;
            case 1: //已发送
                loadingView.setVisibility(GONE);
                failureView.setVisibility(INVISIBLE);
                break;
            case -1://发送失败
                loadingView.setVisibility(GONE);
                failureView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Decides the time label for one row; does nothing when the layout has no tv_time.
     */
    private void updateTimeLabel(List<ChatMessage> messageList, int position) {
        ChatMessage message = messageList.get(position);
        if (timeView != null) {
            // The first row always shows its time.
            if (position == 0) {
                timeView.setText(DateUtils.formatSmart(message.getTime()));
                timeView.setVisibility(VISIBLE);
            } else {
                ChatMessage preMessage = messageList.get(position - 1);
                //与上一条消息间隔足够大时显示聊天记录的时间标签
                if (DateUtils.isGapOverFiveMinutes(message.getTime(), preMessage.getTime())) {
                    timeView.setText(DateUtils.formatSmart(message.getTime()));
                    timeView.setVisibility(VISIBLE);
                } else {
                    timeView.setVisibility(GONE);
                }
            }
        }
    }

}
