/*
 * A recording indicator: a centred image over a fixed background, whose picture is swapped
 * according to the voice level.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.jalnevel.R;

/**语音录制控件
 */
public class VoiceRecordView extends RelativeLayout {

    private ImageView voiceImage ;

    public VoiceRecordView(Context context) {
        super(context);
        initView();
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        setBackgroundResource(R.mipmap.voice_view_bg);
        // The root of view_record_voice_dialog_new must be an ImageView for this cast to succeed.
        voiceImage = (ImageView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_record_voice_dialog_new,null);
        addView(voiceImage);
        // The image was inflated without a parent, so it has layout params only after addView
        // gives it default RelativeLayout ones. That is why the centring rule is added after
        // addView.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) voiceImage.getLayoutParams();
        layoutParams.addRule(CENTER_IN_PARENT);
    }
    public void setVoiceLevel(int voiceLevel){
        // Level 3 looks up the mipmap named msg_voice_3; getIdentifier returns 0 when no such
        // resource exists.
        int resId = getResources().getIdentifier("msg_voice_" + voiceLevel, "mipmap", getContext().getPackageName());
        voiceImage.setImageResource(resId);
    }
}
