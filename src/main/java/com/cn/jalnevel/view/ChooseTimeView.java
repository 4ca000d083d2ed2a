/*
 * A collapsible time picker row: tapping the main frame toggles a SelectTimeView wheel and its
 * arrow icon. A wheel selection updates the description text and stored timestamp, then goes on to
 * an optional outside listener. setCurrentDate records a preset date that is pushed into the wheel
 * on the next tap, while getTime reports a time only after one was chosen. init registers this
 * view as the wheel's listener, so every selection passes through onTimeSelected.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.DateObject;
import com.cn.jalnevel.utils.time.DateUtils;

public class ChooseTimeView extends LinearLayout implements SelectTimeView.OnTimeSelectedListener {
  @BindView(R.id.m_tv_timedesc)
  TextView mTvTimeDesc;
  @BindView(R.id.m_iv_icon)
  ImageView mIvIcon;
  @BindView(R.id.m_sv_slecttime)
  SelectTimeView mSvSelectTime;
  @BindView(R.id.m_tv_lable)
  TextView mTvLabel;
  @BindView(R.id.m_fl_main)
  FrameLayout mFlMain;

  private SelectTimeView.OnTimeSelectedListener wheelListener;

  /**
   * Starts collapsed; init and onClick take the wheel visibility and the arrow icon from this
   * flag.
   */
  private boolean expanded = false;
  private DateObject currentDate;
  /**
   * Set by setCurrentDate and overwritten by each wheel selection; getTime exposes it only once
   * timeSelected is true.
   */
  private long currentTime;
  /**
   * Starts true so the first expand pushes currentDate into the wheel; setCurrentDate sets it
   * again.
   */
  private boolean pendingWheelSync = true;
  private boolean timeSelected = false;
  /**
   * Set on the first tap and never cleared, so isClicked tells whether the picker was ever
   * toggled.
   */
  private boolean clicked;

  public ChooseTimeView(Context context) {
    super(context);
    init();
  }

  public ChooseTimeView(Context context,
      AttributeSet attrs) {
    super(context, attrs);
    init();

  }

  public ChooseTimeView(Context context,
      AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    init();

  }

  public void setOnWheelStatusChangeListner(SelectTimeView.OnTimeSelectedListener l) {
    this.wheelListener = l;
  }

  public void setLableString(String lableString) {
    mTvLabel.setText(lableString);
  }

  public void setCurrentDate(DateObject currentDate) {
    this.currentDate = currentDate;
    // Only stores the date; the wheel is updated on the next tap, and this call alone does not
    // make getTime report the value.
    currentTime = DateObject.changeToTimeStamp(this.currentDate);
    pendingWheelSync = true;
  }

  public void setTimeDesc(DateObject dateObject) {
    timeSelected = true;
    // Only the label and the chosen flag change here; currentTime stays as it was, and
    // onTimeSelected sets it right after this call.
    mTvTimeDesc.setText(DateUtils.formatRange(DateObject.changeToTimeStamp(dateObject),
        0L));
  }

  /**
   * Returns 0 until setTimeDesc or a wheel selection has run, even if setCurrentDate was called.
   */
  public long getTime() {
    return timeSelected ? currentTime : 0;
  }

  private void init() {
    View view = View.inflate(getContext(), R.layout.view_time_piker, this);
    ButterKnife.bind(this, view);
    // Applies the collapsed starting state before any tap.
    mSvSelectTime.setVisibility(expanded ? View.VISIBLE : View.GONE);
    mIvIcon.setImageResource(expanded ?
        R.mipmap.live_icon_arrow_up :
        R.mipmap.live_icon_arrow_down);
    mSvSelectTime.setOnWheelStatusChangeListner(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @OnClick({R.id.m_fl_main})
  public void onClick() {
    clicked = true;
    expanded = !expanded;
    mSvSelectTime.setVisibility(expanded ? View.VISIBLE : View.GONE);
    mIvIcon.setImageResource(expanded ?
        R.mipmap.live_icon_arrow_up :
        R.mipmap.live_icon_arrow_down);
    // The sync happens once per setCurrentDate, so later expands keep whatever the user scrolled
    // to.
    if (pendingWheelSync) {
      mSvSelectTime.setCurrentTime(currentDate);
      pendingWheelSync = false;
    }
  }

  @Override
  public void onTimeSelected(View view,
      DateObject dateObject,
      long timestamp) {
    // Order matters: setTimeDesc sets timeSelected, then currentTime takes the wheel's timestamp,
    // so getTime returns it from now on.
    setTimeDesc(dateObject);
    currentTime = timestamp;
    // The outside listener is optional and receives exactly the arguments the wheel sent.
    if (wheelListener != null) {
      wheelListener.onTimeSelected(view, dateObject, timestamp);
    }
  }

  public boolean isClicked() {
    return clicked;
  }
}
