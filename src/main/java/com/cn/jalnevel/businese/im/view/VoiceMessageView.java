/*
 * Renders one voice chat bubble and drives its playback. bindMessage shows the duration and the
 * unread dot from the message, sizes the bubble by duration, and wires a tap that either stops
 * this message's clip or starts it through the shared AudioPlayerManager singleton. While the clip
 * plays, a frame animation runs until the player reports completion or error. Either outcome marks
 * a received message as played in Realm, so later binds hide its red dot.
 */
package com.cn.jalnevel.businese.im.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.businese.im.manager.AudioPlayerManager;
import com.cn.jalnevel.utils.DensityUtils;

import io.realm.Realm;

import java.util.List;

public class VoiceMessageView extends ChatItemView {
    private TextView durationText;
    private ImageView playIcon;
    private FrameLayout contentLayout;
    private ImageView redPoint;

    public VoiceMessageView(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    protected void createContentView() {
        // isSender picks the sender or the received layout. Both layouts need the four ids that
        // findContentViews looks up, because findViewById returns null for a missing id.
        inflater.inflate(isSender ? R.layout.view_chat_item_voice_sender : R.layout.view_chat_item_voice_received, this);
    }

    @Override
    protected void findContentViews() {
        durationText = (TextView) findViewById(R.id.tv_voice_time);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        redPoint = (ImageView) findViewById(R.id.iv_red_point);
        contentLayout = (FrameLayout) findViewById(R.id.layout_content);
    }

    @Override
    public void bindMessage(final List<ChatMessage> messageList, final int position) {
        final ChatMessage message = messageList.get(position);
        updateMessageState(message);
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop playing
                if (AudioPlayerManager.getInstance().isPlaying(message.getId())) {
                    AudioPlayerManager.getInstance().stop();
                } else if (message.getVoicePath() != null) {
                    if (message.isSelf() || message.isPlayed()) {
                    } else {
                        redPoint.setVisibility(GONE);
                    }
                    playIcon.setImageResource(message.isSelf() ? R.drawable.msg_voice_play_self : R.drawable.msg_voice_play_other);
                    // mutate() gives this view its own drawable state, so starting the animation
                    // here does not drive other bubbles that load the same animation resource.
                    final AnimationDrawable drawable = (AnimationDrawable) playIcon.getDrawable().mutate();
                    drawable.start();
                    // start playing
                    AudioPlayerManager.getInstance().play(message.getVoicePath(),
                            new AudioPlayerManager.PlaybackListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Completion and error both reset the icon to the static last
                                    // frame and mark the message played, so a failed clip also
                                    // clears the unread state.
                                    drawable.stop();
                                    playIcon.setImageResource(message.isSelf() ? R.drawable.msg_voice_play_self_3 : R.drawable.msg_voice_play_other_3);
                                    setHasPlay(message);
                                }

                                @Override
                                public void onError(MediaPlayer mp) {
                                    drawable.stop();
                                    playIcon.setImageResource(message.isSelf() ? R.drawable.msg_voice_play_self_3 : R.drawable.msg_voice_play_other_3);
                                    setHasPlay(message);
                                }
                            }, message.getId());
                }
            }
        });
        setVioceContentLength(message.getVoiceDuration());
        super.bindMessage(messageList, position);
    }

    private void setHasPlay(final ChatMessage message) {
        // Own messages and already-played ones need no write; only an unplayed received message
        // reaches the transaction.
        if (message.isSelf() || message.isPlayed()) return;
        if (!message.isPlayed()) {
            // A default Realm instance is opened here and closed in finally, so it is released
            // even if the transaction throws.
            Realm db = Realm.getDefaultInstance();
            try {
                db.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Realm rejects changes to a managed object outside a write transaction,
                        // so the flag is set inside executeTransaction.
                        message.setPlayed(true);
                    }
                });
            } finally {
                db.close();
            }
        }
    }

    private void updateMessageState(ChatMessage message) {
        // The duration shows only when readState is non-zero, as seconds followed by a quote mark,
        // e.g. 12 becomes 12".
        if (message.getReadState() != 0) {
            durationText.setVisibility(VISIBLE);
            durationText.setText(message.getVoiceDuration() + "\"");
        } else {
            durationText.setVisibility(View.GONE);
        }
        if (!message.isSelf()) {
            // The red dot applies only to received messages and follows the played flag.
            redPoint.setVisibility(message.isPlayed() ? GONE : VISIBLE);
        }
    }


    private void setVioceContentLength(int voiceLength) {
        // Width grows 4dp per second past the first. For example, 1s gives 60dp, 10s gives
        // 60+9*4=96dp and 0 gives 56dp; there is no upper cap on the width.
        int baseLength = 60;
        int extra = (voiceLength - 1) * 4;
        int voiceMessageLength = DensityUtils.dpToPx(baseLength + extra);
        // The width is edited in place, so contentLayout must already carry layout params from the
        // inflated layout.
        contentLayout.getLayoutParams().width = voiceMessageLength;
    }
}
