/*
 * Builds the chat input bar: a row of ViewSwitchers that flip between text and voice input, the
 * emoji icon states and the more/send controls, above a bottom panel switcher whose child 0 is the
 * emoji menu and child 1 the more menu. Clicks arrive in onClick, which flips the switchers and
 * shows or hides the soft keyboard. The host feeds keyboard-shown events in through the listener
 * from getOnSoftHideShowListner, and back presses through onBackPressed. Typed text, picture
 * requests and recorded voice leave through the ChatBottomListener given to setChatListener; until
 * it is set, send and add-picture clicks do nothing.
 */
package com.cn.jalnevel.businese.im.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.emoj.EmMenuBaseView;
import com.cn.jalnevel.businese.im.emoj.EmMenuView;
import com.cn.jalnevel.businese.im.emoj.EmojiUtils;
import com.cn.jalnevel.businese.im.model.Emoji;
import com.cn.jalnevel.businese.im.model.EmojiGroup;
import com.cn.jalnevel.utils.KeyboardHeightObserver;
import com.cn.jalnevel.utils.SoftKeyboardUtils;
import com.cn.jalnevel.utils.StringUtils;
import com.cn.jalnevel.view.AudioRecorderView;
import com.cn.jalnevel.view.PasteEditTextView;
import com.cn.jalnevel.view.VoiceRecordView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 底部聊天栏
 *
 */

public class ChatBottomView extends FrameLayout {

    /**
     * Every view field is filled by ButterKnife.bind inside initView, which runs from each
     * constructor, so they are usable once construction returns.
     */
    @BindView(R.id.m_iv_voice)
    ImageView mIvVoice;
    @BindView(R.id.m_iv_input)
    ImageView mIvInput;
    /**
     * Shows child 1 in voice mode (the voice icon click) and child 0 in text mode.
     */
    @BindView(R.id.m_switcher_voice_input)
    ViewSwitcher mSwitcherLeft;
    @BindView(R.id.m_input_edit)
    PasteEditTextView mInputEdit;
    @BindView(R.id.m_voice_button)
    AudioRecorderView mVoiceButton;
    /**
     * Flipped together with mSwitcherLeft: child 1 in voice mode, child 0 in text mode.
     */
    @BindView(R.id.m_switcher_input_bt_voice)
    ViewSwitcher mSwitcherCenter;
    @BindView(R.id.m_iv_emoj)
    ImageView mIvEmoj;
    @BindView(R.id.m_bt_input)
    ImageView mBtInput;
    /**
     * Child 1 while the emoji panel has been requested, child 0 otherwise; keyboard, voice and
     * back paths reset it to 0.
     */
    @BindView(R.id.m_switcher_emoj_input)
    ViewSwitcher mSwitcherEmojIcon;
    @BindView(R.id.m_iv_more)
    ImageView mIvMore;
    @BindView(R.id.m_bt_send)
    TextView mBtSend;
    /**
     * Driven only by the text watcher in initView: child 0 while the input is empty, child 1 once
     * it holds any text.
     */
    @BindView(R.id.m_switcher_add_send)
    ViewSwitcher mSwitcherRight;
    /**
     * GONE when no panel is open; otherwise child 0 is the emoji panel and child 1 the more panel.
     */
    @BindView(R.id.m_switcher_emoj_menu)
    ViewSwitcher mSwitcherBottom;
    @BindView(R.id.emoji_menu)
    EmMenuView mEmojiMenu;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.view_transparent)
    View viewTransparent;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;

    /**
     * Read at click time and when a voice recording finishes, so it can be replaced at any time.
     */
    private ChatBottomListener chatListener;
    /**
     * Built lazily, so the emoji menu receives its groups only once per view.
     */
    private List<EmojiGroup> emojiGroups;

    public interface ChatBottomListener {
        void onSendText(String text);

        void onSendVoice(String voicePath, float second);

        void onAddPicture();
    }

    public ChatBottomView(Context context) {
        super(context);
        initView();
    }

    public ChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind, because the binding looks up the ids among the
     * children just inflated into this view.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_bottom, this);
        ButterKnife.bind(this);

        // RxTextView.textChanges emits the current text on subscribe and then on every change, so
        // the right switcher starts correct and flips back after the send path clears the input.
        RxTextView.textChanges(mInputEdit).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                mSwitcherRight.setDisplayedChild(TextUtils.isEmpty(charSequence) ? 0 : 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        initEmojiMenu();
    }

    private void initEmojiMenu() {
        if (emojiGroups == null) {
            emojiGroups = new ArrayList<>();
            // Group order is emoji first, then expressions.
            emojiGroups.add(EmojiUtils.getEmojiGroup());
            emojiGroups.add(EmojiUtils.getExpressionGroup());
            mEmojiMenu.initGroups(emojiGroups);
        }

        mEmojiMenu.setEmojiconMenuListener(new EmMenuBaseView.EmojiconMenuListener() {
            @Override
            public void onEmojiClicked(Emoji emoji) {
                // Big expressions and entries without text are ignored here, so nothing is
                // appended to the input for them.
                if (emoji.getType() == Emoji.Type.BIG_EXPRESSION || emoji.getEmojiText() == null) {
                    return;
                }

                //当输入的是emoji表情时，才在编辑框中添加字符
                mInputEdit.append(EmojiUtils.toEmojiSpannable(getContext(), emoji.getEmojiText()));
            }

            @Override
            public void onDeleteClicked() {
                // Skips the key event when there is nothing left to delete.
                if (TextUtils.isEmpty(mInputEdit.getText())) {
                    return;
                }
                // A key-down for the delete key, dispatched to the edit, so it removes text before
                // the cursor just as the keyboard's delete key would.
                KeyEvent event = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.KEYCODE_ENDCALL);
                mInputEdit.dispatchKeyEvent(event);
            }
        });
    }

    /**
     * Single entry point for every clickable view, wired by ChatBottomView_ViewBinding through
     * debounced listeners.
     */
    @OnClick({R.id.m_iv_voice, R.id.m_iv_input, R.id.m_iv_emoj, R.id.m_bt_input, R.id.m_iv_more, R.id.m_bt_send, R.id
            .ll_add_pic})
    public void onClick(View v) {
        switch (v.getId()) {
            // Voice mode: the keyboard is hidden, any bottom panel closed, both switchers moved to
            // child 1 and the emoji icon reset.
            case R.id.m_iv_voice:
                SoftKeyboardUtils.hideKeyboardForView(getContext(), mInputEdit);
                mSwitcherBottom.setVisibility(GONE);
                mSwitcherLeft.setDisplayedChild(1);
                mSwitcherCenter.setDisplayedChild(1);
                mSwitcherEmojIcon.setDisplayedChild(0);
                break;
            case R.id.m_iv_input:
                // The keyboard request runs 100 ms later, after the switchers below have already
                // moved back to text input; the emoji icon switcher is not reset on this path.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoftKeyboardUtils.showKeyboard(getContext(), mInputEdit);
                    }
                }, 100);
                mSwitcherBottom.setVisibility(GONE);
                mSwitcherLeft.setDisplayedChild(0);
                mSwitcherCenter.setDisplayedChild(0);
                break;
            case R.id.m_bt_input:
                showKeyboardInput();
                break;
            case R.id.m_iv_emoj:
                toggleEmojiMenu();
                break;
            case R.id.m_iv_more:
                toggleMoreMenu();
                break;
            case R.id.m_bt_send:
                String text = mInputEdit.getText().toString();
                // Empty or whitespace-only text is never sent; the input keeps it.
                if (TextUtils.isEmpty(text) || StringUtils.isWhitespaceOnly(text)) {
                    return;
                }
                // The input is cleared only when a listener took the text; without one the typed
                // text stays.
                if (chatListener != null) {
                    chatListener.onSendText(text);
                    mInputEdit.setText("");
                }
                break;
            case R.id.ll_add_pic:
                if (chatListener != null) {
                    chatListener.onAddPicture();
                }
                break;
        }
    }

    /**
     * Returns false when it consumed the back press by closing an open panel and hiding the
     * keyboard, and true when the caller should handle back itself.
     */
    public boolean onBackPressed() {
        if (mSwitcherBottom.getVisibility() == VISIBLE) {
            if (mSwitcherBottom.getDisplayedChild() == 0) {
                mSwitcherBottom.setVisibility(GONE);
                mSwitcherEmojIcon.setDisplayedChild(0);
            }
            mSwitcherBottom.setVisibility(GONE);
            SoftKeyboardUtils.hideKeyboard((Activity) getContext());
            return false;
        }
        return true;
    }

    /**
     * Returns a new listener on every call; it has an effect only once the host registers it with
     * its KeyboardHeightObserver. Showing the keyboard closes any bottom panel and resets the
     * emoji icon so the two never overlap.
     */
    public KeyboardHeightObserver.KeyboardListener getOnSoftHideShowListner() {
        return new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                mSwitcherBottom.setVisibility(GONE);
                mSwitcherEmojIcon.setDisplayedChild(0);
            }

            @Override
            public void onKeyboardHidden(int height) {

            }

        };
    }

    /**
     * Three cases: panel gone, so it opens on child 1; panel open on the emoji child, so it moves
     * to child 1; panel open on child 1, so it closes. The keyboard is hidden in every case.
     */
    private void toggleMoreMenu() {
        if (mSwitcherBottom.getVisibility() == VISIBLE) {
            if (mSwitcherBottom.getDisplayedChild() == 0) {
                mSwitcherBottom.setDisplayedChild(1);
            } else {
                mSwitcherBottom.setVisibility(GONE);
            }
        } else {
            mSwitcherBottom.setVisibility(VISIBLE);
            mSwitcherBottom.setDisplayedChild(1);
        }
        SoftKeyboardUtils.hideKeyboardForView(getContext(), mInputEdit);
    }

    /**
     * Returns every switcher to the text-input state and closes the panel at once, then asks for
     * the keyboard 100 ms later.
     */
    private void showKeyboardInput() {
        mSwitcherLeft.setDisplayedChild(0);
        mSwitcherCenter.setDisplayedChild(0);
        mSwitcherEmojIcon.setDisplayedChild(0);
        mSwitcherBottom.setVisibility(GONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtils.showKeyboard(getContext(), mInputEdit);
            }
        }, 100);
    }

    /**
     * Opens the emoji panel, or moves an open more panel to the emoji child; when already on the
     * emoji child it stays open, and closing it goes through keyboard input, keyboard show or
     * back.
     */
    private void toggleEmojiMenu() {
        if (mSwitcherBottom.getVisibility() == GONE) {
            // With the keyboard up, the panel appears 100 ms later so the hide request issued
            // below can act first; otherwise it appears immediately. The context must be an
            // Activity here.
            if (SoftKeyboardUtils.isKeyboardActive((Activity) getContext())) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwitcherBottom.setVisibility(VISIBLE);
                    }
                }, 100);
            } else {
                mSwitcherBottom.setVisibility(VISIBLE);
            }
        }
        // Runs on every call, including when the panel was already visible.
        SoftKeyboardUtils.hideKeyboardForView(getContext(), mInputEdit);
        mSwitcherEmojIcon.setDisplayedChild(1);
        mSwitcherBottom.setDisplayedChild(0);

        mSwitcherLeft.setDisplayedChild(0);
        mSwitcherCenter.setDisplayedChild(0);
    }

    public CharSequence getInputText() {
        return mInputEdit.getText();
    }

    public EditText getInputEditext() {
        return mInputEdit;
    }

    /**
     * Also triggers the text watcher, so the right switcher follows the new text.
     */
    public void setInputText(String text) {
        mInputEdit.setText(text);
    }

    /**
     * Also hands the voice button its recording callback and the VoiceRecordView passed in.
     */
    public void setChatListener(ChatBottomListener chatListener, VoiceRecordView voiceRecordView) {
        this.chatListener = chatListener;
        mVoiceButton.setCallbacks(new AudioRecorderView.RecordResultListener() {
            @Override
            public void onRecordResult(float seconds, String filepath) {
                // Reads the field at result time, so a later listener replacement is honored; note
                // the callback's (seconds, filepath) order becomes (filepath, seconds) for
                // onSendVoice.
                if (ChatBottomView.this.chatListener != null) {
                    ChatBottomView.this.chatListener.onSendVoice(filepath, seconds);
                }
            }
        }, voiceRecordView);
    }
}
