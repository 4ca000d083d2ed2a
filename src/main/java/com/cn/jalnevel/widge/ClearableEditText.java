/*
 * An auto-complete text field that shows a clear icon in its right drawable slot only while it has
 * focus and holds text. Tapping the icon empties the field and notifies the clear listener. The
 * view registers itself as its own focus listener and text watcher, so focus changes update the
 * icon first and are then forwarded to the optional callback.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.utils.DensityUtils;

/**
 * 带清除和获取焦点功能的edittext
 */

public class ClearableEditText extends AppCompatAutoCompleteTextView
    implements TextWatcher, View.OnFocusChangeListener {
  private OnClearTextListener clearListener;

  private OnFocusChangeCallback focusCallback;

  /** 删除按钮的引用 */
  private Drawable clearIcon;

  /**
   * Mirrors the last focus change, so text edits show the icon only while the field is focused.
   */
  private boolean hasFocus;

  public ClearableEditText(Context context) {
    this(context, null);
  }

  public ClearableEditText(Context context, AttributeSet attrs) {
    // 使用editTextStyle作为默认样式
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
    clearIcon = getCompoundDrawables()[2];
    if (clearIcon == null) {
      clearIcon = getResources().getDrawable(R.mipmap.edit_text_clear);
    }

    // setCompoundDrawables uses the drawable's existing bounds, so they are set to its intrinsic
    // size here; otherwise the icon would have no size.
    clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
    setCompoundDrawablePadding(DensityUtils.dpToPx(10.0F));
    setCursorVisible(true);
    // 默认设置成不可见
    setClearIconVisible(false);
    setOnFocusChangeListener(this);
    addTextChangedListener(this);
  }

  // 处理删除事件
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (getCompoundDrawables()[2] != null) {
        // The hit zone runs from the right edge inward by the total right padding, which includes
        // the icon and drawable padding, plus the plain right padding. Example: width 600, padding
        // 20, icon 40 and drawable padding 30 give a total of 90, so taps with x above 490 clear
        // the field.
        boolean touchable =
            event.getX() > getWidth() - getTotalPaddingRight() - getPaddingRight()
                && (event.getX() < (getWidth()));
        if (touchable) {
          // Emptying the text fires onTextChanged, which hides the icon again.
          this.setText("");
          if (null != clearListener) {
            clearListener.onClear();
          }
        }
      }
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    this.hasFocus = hasFocus;
    if (hasFocus) {
      setClearIconVisible(getText().length() > 0);
    } else {
      setClearIconVisible(false);
    }
    if (null != focusCallback) {
      focusCallback.onFocusChanged(v, hasFocus);
    }
  }

  /**
   * 设置删除图片是否可见
   */
  protected void setClearIconVisible(boolean visible) {
    Drawable right = visible ? clearIcon : null;
    setCompoundDrawables(
        getCompoundDrawables()[0],
        getCompoundDrawables()[1],
        right,
        getCompoundDrawables()[3]);
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (hasFocus) {
      setClearIconVisible(s.length() > 0);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  public interface OnClearTextListener {
    void onClear();
  }

  public interface OnFocusChangeCallback {
    void onFocusChanged(View view, boolean isFocused);
  }

  public void setOnEditTextFocusChangeListener(OnFocusChangeCallback listener) {
    this.focusCallback = listener;
  }

  public void setOnClearTextListener(OnClearTextListener listener) {
    this.clearListener = listener;
  }
}
