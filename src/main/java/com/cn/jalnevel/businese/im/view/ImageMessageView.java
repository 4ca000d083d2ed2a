/*
 * Chat row for image messages, whose content string is either the numeric id of a big emoji or an
 * image location. bindMessage tries the id first and shows the emoji icon with no tap action;
 * otherwise it loads the content as a rounded image that opens FullImageActivity on tap. The base
 * class then binds time, avatar and status.
 */
package com.cn.jalnevel.businese.im.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.FullImageActivity;
import com.cn.jalnevel.businese.im.emoj.EmojiUtils;
import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.businese.im.model.Emoji;
import com.cn.jalnevel.businese.im.model.ImageViewInfo;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.jalnevel.glide.loader.ImageLoader;

import java.util.List;

/**
 * 图片消息项
 *
 */

public class ImageMessageView extends ChatItemView {

    private ImageView imageView;

    public ImageMessageView(Context context, boolean sender) {
        super(context, sender);
    }

    @Override
    protected void createContentView() {
        // Sender and received rows use different layouts, picked by the constructor flag.
        inflater.inflate(isSender ? R.layout.view_chat_item_image_sender : R.layout.view_chat_item_image_received,
                this);
    }

    @Override
    protected void findContentViews() {
        // Both layouts must give layout_content an ImageView.
        imageView = findViewById(R.id.layout_content);
    }

    @Override
    public void bindMessage(final List<ChatMessage> messageList, int position) {
        final ChatMessage message = messageList.get(position);

        boolean isBigGif = false;
        try {
            // Non-numeric content such as a path throws here and goes to the image branch; numeric
            // content with no matching emoji also ends up there.
            long itemId = Long.parseLong(message.getContent());
            Emoji emoji = EmojiUtils.getEmojiById(itemId);
            if (emoji != null) {
                ImageLoader.loadImage(imageView, emoji.getIcon());
                // Cleared because the row may have been bound to an image message before.
                imageView.setOnClickListener(null);
                isBigGif = true;
            }
        } catch (NumberFormatException ignore) {
        }

        if (!isBigGif) {
            // Loads the content as a rounded image with radius 5.
            ImageLoader.loadRoundImage(imageView, message.getContent(), 5);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFullImage(v, message);
                }
            });
        }
        super.bindMessage(messageList, position);
    }


    /**
     * 打开图片详情
     *
     * @param view    点击的ImageView
     * @param message 图片信息
     */
    private void openFullImage(View view, ChatMessage message) {
        // Sends the tapped view's on-screen position and size along with the image URL, so
        // FullImageActivity gets the thumbnail's bounds.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        ImageViewInfo info = new ImageViewInfo();
        info.setLocationX(location[0]);
        info.setLocationY(location[1]);
        info.setWidth(view.getWidth());
        info.setHeight(view.getHeight());
        info.setUrl(message.getContent());

        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", info);
        Navigator.startActivityWithExtras(getContext(), FullImageActivity.class,
                bundle);

        ((Activity) getContext()).overridePendingTransition(0, 0);
    }
}
