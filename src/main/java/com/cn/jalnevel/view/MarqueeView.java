/*
 * Cycles through a list of text notices one line at a time, sliding each notice in and out with a
 * ViewFlipper. Attributes set the flip interval, animation direction and duration, text size,
 * colour, alignment and single-line mode. startNotices stores the list and, on a later UI message,
 * rebuilds the children: it shows the first notice and starts flipping when there are two or more.
 * When each in-animation ends, the next notice is written into a reused TextView, and the index
 * wraps to zero after the last notice.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cn.jalnevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Des: 跑马灯通知 view
 */
public class MarqueeView extends ViewFlipper {

    /*默认切换时间*/
    private int flipInterval = 3000;

    /**
     * True only when the duration attribute (index 0) is set. Otherwise the animations keep the
     * durations from their own resources.
     */
    private boolean hasAnimDuration = false;

    private int animDuration = 1000;
    /*文字大小*/
    private int textSize = 14;
    /*文字颜色*/
    private int textColor = 0xff454553;
    /*单行*/
    private boolean singleLine = false;
    /*文字对齐方式*/
    private int gravity = 0x13;
    private boolean hasAnimation = false;
    private int animType = 0;
    private int inAnimRes = R.anim.anim_bottom_in;
    private int outAnimRes = R.anim.anim_top_out;
    private List<? extends CharSequence> notices = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean animating = false;
    /**
     * Index in notices of the item prepared most recently. It is stored as each TextView's tag so
     * that getPosition can read it back.
     */
    private int currentIndex;


    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        // Indices are positions in the MarqueeViewStyle array: 3 is the interval, 0 the duration,
        // 4 single line, 6 text size, 5 colour, 2 gravity and 1 the animation type.
        flipInterval = typedArray.getInteger(3, flipInterval);
        hasAnimDuration = typedArray.hasValue(0);
        animDuration = typedArray.getInteger(0, animDuration);
        singleLine = typedArray.getBoolean(4, false);
        if (typedArray.hasValue(6)) {
            // The attribute is read in pixels, and the default 14 is also treated as 14 pixels,
            // because createItemView applies textSize with COMPLEX_UNIT_PX.
            textSize = typedArray.getDimensionPixelSize(6, textSize);
        }
        textColor = typedArray.getColor(5, textColor);
        int gravityVal = typedArray.getInt(2, 0);
        // 0 aligns left, 1 centres and 2 aligns right, all vertically centred. Any other value
        // keeps the field's initial gravity.
        switch (gravityVal) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        hasAnimation = typedArray.hasValue(1);
        animType = typedArray.getInt(1, animType);

        // Types 0 to 3 pick matching in/out animation resource pairs. An unknown type keeps the
        // bottom-in/top-out defaults set on the fields.
        if (hasAnimation) {
            switch (animType) {
                case 0:
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case 1:
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case 2:
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case 3:
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }
        typedArray.recycle();
        // The interval is applied after reading, so an attribute value replaces the 3000 ms
        // default.
        setFlipInterval(flipInterval);
    }

    public void startNotices(List<? extends CharSequence> notices) {
        startWithAnims(notices, inAnimRes, outAnimRes);
    }

    public void startWithAnims(List<? extends CharSequence> notices, int inAnimRes, int outAnimRes) {
        // A null or empty list is ignored, and any notices already running keep running.
        if (isEmpty(notices)) {
            return;
        }
        setNotices(notices);
        // Posting defers the build to a later UI message. The posted run reads the notices field
        // at that time, not at the time of the call.
        postSetup(inAnimRes, outAnimRes);
    }

    private void postSetup(final int inAnim, final int outAnim) {
        this.post(new Runnable() {
            @Override
            public void run() {
                setupViews(inAnim, outAnim);
            }
        });
    }

    private void setupViews(int inAnimRes, int outAnimRes) {
        // Clearing the children and resetting currentIndex lets startNotices be called again with
        // a new list.
        removeAllViews();
        clearAnimation();
        currentIndex = 0;
        // While there are no children, getChildAt returns null, so this creates the first TextView
        // and tags it 0.
        addView(createItemView(notices.get(currentIndex)));

        // A single notice needs no rotation, so animations and flipping are set up only for two or
        // more notices.
        if (notices.size() > 1) {
            setAnimations(inAnimRes, outAnimRes);
            startFlipping();
        }
        // Returns when no in-animation has been set, for example when the first start had a single
        // notice.
        if (getInAnimation() == null) {
            return;
        }
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                // An in-animation that starts while the previous one is still flagged as running
                // is cancelled, so only one transition runs at a time.
                if (animating) {
                    animation.cancel();
                }
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The index advances and wraps: with 3 notices it runs 0, 1, 2, 0. The next notice
                // is then loaded into the child after the displayed one, ready for the next flip.
                currentIndex++;
                if (currentIndex >= notices.size()) {
                    currentIndex = 0;
                }
                View view = createItemView(notices.get(currentIndex));
                // createItemView may return a child that is already in the flipper. Only a new
                // TextView is added, so the flipper never holds more than three children.
                if (view.getParent() == null) {
                    addView(view);
                }
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /* Reuses one of the three rotating children, creating it on first use. */
    private TextView createItemView(CharSequence message) {
        // With child 1 displayed, (1 + 1) % 3 = 2 is the child to fill. With child 2 displayed,
        // the index wraps to 0.
        TextView textView = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(gravity);
            textView.setTextColor(textColor);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setSingleLine(singleLine);
        }
        // The listener reports getPosition(), which is the tag of the displayed child, along with
        // the clicked view.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getPosition(), (TextView) v);
                }
            }
        });
        textView.setText(message);
        // The tag records which notice index this view shows, and getPosition casts it back to
        // int.
        textView.setTag(currentIndex);
        return textView;
    }


    public int getPosition() {
        // Needs a displayed child with a tag set. getCurrentView is null until setupViews has
        // added a view.
        return (int) getCurrentView().getTag();
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void setAnimations(int inAnimId, int outAnimId) {
        Animation animIn = AnimationUtils.loadAnimation(getContext(), inAnimId);
        // Each loaded animation keeps its resource duration unless the duration attribute was
        // given.
        if (hasAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(getContext(), outAnimId);
        if (hasAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    public <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
