/*
 * Draws a vertical index of letters and reports which letter a finger is over. onDraw splits the
 * height into equal slots, one per entry in LETTERS, and highlights the selected slot.
 * dispatchTouchEvent maps the touch y to the same slots. When the slot changes, it notifies the
 * listener and shows the letter in an optional TextView. Lifting the finger clears the selection
 * and hides that TextView again.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;

/**
 * 字母排序栏
 */
public class SideBar extends View {

  /**
   * Holds 27 entries, A to Z then "#". Drawing and touch mapping both divide by this length.
   */
  public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
      "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
  private TextView textView;
  /**
   * -1 means no letter is selected.
   */
  private int selectedIndex = -1;
  private Paint paint = new Paint();
  private OnTouchingLetterChangedListener listener;

  public SideBar(Context context) {
    super(context);
  }

  public SideBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SideBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setTextView(TextView textView) {
    this.textView = textView;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int height = getHeight();
    int width = getWidth();
    // Integer division, so the last slot may end above the bottom. For example, a height of 540
    // gives 20 px per letter.
    int singleHeight = height / LETTERS.length;
    for (int i = 0; i < LETTERS.length; i++) {
      paint.setColor(Color.parseColor("#333333"));
      paint.setAntiAlias(true);
      paint.setTextSize(getResources().getDimension(R.dimen.font_size_12));
      if (i == selectedIndex) {
        paint.setColor(Color.parseColor("#616060"));
        paint.setFakeBoldText(true);
      }
      float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
      // The baseline sits at the bottom of slot i, so letter i is drawn in the band from
      // singleHeight*i to singleHeight*(i+1).
      float yPos = singleHeight * i + singleHeight;
      canvas.drawText(LETTERS[i], xPos, yPos, paint);
      // Reset after each letter so the highlight colour and bold style don't carry over to the
      // next one.
      paint.reset();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    final int action = event.getAction();
    final float y = event.getY();
    final int oldIndex = selectedIndex;
    final OnTouchingLetterChangedListener listener = this.listener;
    // Example: with a height of 540, y = 100 gives 100 / 540 * 27 = 5, which is "F". A slightly
    // negative y truncates toward zero and still gives "A".
    final int index = (int) (y / getHeight() * LETTERS.length);
    switch (action) {
      // Lifting the finger clears the highlight and hides the preview text.
      case MotionEvent.ACTION_UP:
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        selectedIndex = -1;
        invalidate();
        if (textView != null) {
          textView.setVisibility(View.INVISIBLE);
        }
        break;
      default:
        setBackgroundColor(0x00000000);
        // Every other action, including down, move and cancel, reports only when the finger enters
        // a new slot. Values outside 0..26 are ignored.
        if (oldIndex != index) {
          if (index >= 0 && index < LETTERS.length) {
            if (listener != null) {
              listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
              textView.setText(LETTERS[index]);
              textView.setVisibility(View.VISIBLE);
            }
            selectedIndex = index;
            invalidate();
          }
        }
        break;
    }
    // Consumes every event, so this view keeps receiving the whole gesture.
    return true;
  }

  public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
    this.listener = listener;
  }

  /**
   * Receives the letter under the finger each time it changes during a touch.
   */
  public interface OnTouchingLetterChangedListener {

    void onTouchingLetterChanged(String s);
  }

}
