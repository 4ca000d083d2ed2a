/*
 * Shows the order screen for one arrangement passed in the launching intent and requires the rule
 * checkbox before the start-book click goes any further. The fields are filled once in onCreate;
 * without an arrangement in the intent they keep the layout's own content.
 */
package com.cn.jalnevel.businese.student.bookinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.BookArrangementEntity;
import com.cn.jalnevel.utils.ToastUtils;

/**
 * 预约订单
 */
public class BookOrderActivity extends NavBarActivity {

  @BindView(R.id.m_tv_class_name)
  TextView mTvClassName;
  @BindView(R.id.m_tv_class_time)
  TextView mTvClassTime;
  @BindView(R.id.m_tv_coach_name)
  TextView mTvCoachName;
  @BindView(R.id.m_tv_class_intro)
  TextView mTvClassIntro;
  @BindView(R.id.m_cb_rule)
  CheckBox mCbRule;
  @BindView(R.id.m_tv_price)
  TextView mTvPrice;

  private BookArrangementEntity currentArrangement;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_pay);
    ButterKnife.bind(this);
    // Read under the key bundle_data; when absent, no title or text is set.
    currentArrangement = getIntent().getParcelableExtra("bundle_data");
    if (currentArrangement != null) {
      navBar.setTitle(currentArrangement.getPracticeName() + "预约");
      mTvClassName.setText(currentArrangement.getPracticeName());
      mTvClassTime.setText(currentArrangement.getCourseDuringTime());
      mTvCoachName.setText("教练:" + currentArrangement.getUserName());
      // The intro view is hidden, and the price shown is fixed text rather than a value from the
      // arrangement.
      mTvClassIntro.setVisibility(View.GONE);
      mTvPrice.setText("￥ 0.01");
    }
  }

  @OnClick(R.id.m_tv_start_book)
  public void onViewClicked() {
    // An unchecked rule box shows a toast and ends the click here.
    if (!mCbRule.isChecked()) {
      ToastUtils.showToast(getActivity(), "请勾选示例售后协议");
      return;
    }
  }

  @OnClick(R.id.tv_rule)
  public void onRuleViewClicked() {
  }
}
