/*
 * A full-screen, transparent popup that slides a MoreMenuView in from the bottom and slides it out
 * again before closing. initView wraps the menu in a screen-sized FrameLayout whose clicks, and
 * whose back or menu keys, dismiss the popup. The show overrides start the enter animation after
 * the window appears. dismiss plays the exit animation and only then calls PopupWindow.dismiss,
 * and because it is overridden, the cancel button and frame clicks also go through the exit
 * animation.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.utils.SystemInfoUtils;
import com.cn.jalnevel.view.MoreMenuView;

public class MoreMenuPopup extends PopupWindow {

    private TextView addPositionView;
    private TextView cancelView;
    private MoreMenuView menuView;
    private Context context;

    public MoreMenuPopup(Context context) {
        this(context, null);
    }

    public MoreMenuPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreMenuPopup(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        FrameLayout touchListener = new FrameLayout(this.context);
        // This frame fills the whole popup, so a click on it dismisses the popup.
        touchListener.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        menuView = new MoreMenuView(context);
        addPositionView = (TextView) menuView.findViewById(R.id.tv_add_position);
        cancelView = (TextView) menuView.findViewById(R.id.tv_cancel);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the menu to the bottom of the full-screen frame, which is where the push-bottom
        // animations move it from and to.
        flp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        menuView.setLayoutParams(flp);

        touchListener.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
                        && isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }

                // Returning true consumes every key, not just back and menu. Dismissing only on
                // key up means a single press, which delivers both a down and an up event,
                // dismisses once.
                return true;
            }
        });

        cancelView.setOnClickListener(dismissClickListener);
        touchListener.setOnClickListener(dismissClickListener);
        touchListener.addView(menuView);


        // Sizing the popup to the screen makes the transparent frame cover everything and catch
        // outside taps. Being focusable lets the popup receive the key events handled above.
        setWidth(SystemInfoUtils.getScreenWidth(this.context));
        setHeight(SystemInfoUtils.getScreenHeight(this.context));
        setFocusable(true);
        setContentView(touchListener);
        setAnimationStyle(R.style.popup_style);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.transparent)));
        update();
    }

    private View.OnClickListener dismissClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startEnterAnimation();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The one- and three-argument overloads both route to the four-argument version, so the
        // enter animation starts exactly once per show.
        showAsDropDown(anchor, 0, 0);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff, Gravity.START | Gravity.TOP);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startEnterAnimation();
    }

    void startEnterAnimation() {
        Animation animation = AnimationUtils
                .loadAnimation(context, R.anim.anim_push_bottom_in);
        // fillAfter keeps the menu at the animation's final position after the animation ends.
        animation.setFillAfter(true);
        menuView.setAnimation(animation);
        animation.start();
    }

    @Override
    public void dismiss() {
        // The cast requires the anim_push_bottom_out resource to have a set as its root element.
        AnimationSet anim = (AnimationSet) AnimationUtils
                .loadAnimation(context, R.anim.anim_push_bottom_out);
        anim.setFillAfter(true);
        menuView.clearAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // super.dismiss is posted rather than called directly, so the window is removed
                // after the animation callback returns. new Handler() binds to the calling
                // thread's looper, so dismiss must run on a thread that has one, such as the main
                // thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        MoreMenuPopup.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menuView.setAnimation(anim);
        menuView.invalidate();
        // startNow sets the exit animation's start time to the current moment, so it begins
        // running right away.
        anim.startNow();
    }

    public void setAddPositionListener(View.OnClickListener addPositionListener) {
        // Only the add-position item gets this listener, and clicking it does not dismiss the
        // popup on its own.
        addPositionView.setOnClickListener(addPositionListener);
    }


}
