/*
 * Shows an order's title, optional description and price from an intent extra and lets the user
 * start a WeChat payment for it. The Alipay row and the pay button both only show a toast while
 * Alipay is the chosen method, so the user must tap the WeChat row first. Tapping pay then asks
 * the server for a prepay order on an I/O thread. Back on the main thread, the returned prepay id
 * and nonce go to the WeChat payment helper, while a loading dialog covers the request.
 */
package com.cn.jalnevel.businese.common.paycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.PayInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.WechatPayApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.pay.WxPayHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PayCenterActivity extends NavBarActivity {

  @BindView(R.id.m_tv_pay_title)
  TextView  mTvPayTitle;
  @BindView(R.id.m_tv_pay_des)
  TextView  mTvPayDes;
  @BindView(R.id.m_tv_price)
  TextView  mTvPrice;
  @BindView(R.id.m_iv_choose_tag_alypay)
  ImageView mIvChooseTagAlypay;
  @BindView(R.id.m_iv_choose_tag_wechat)
  ImageView mIvChooseTagWechat;

  /**
   * Starts true, and only the WeChat row ever clears it; nothing sets it back to true, so once
   * WeChat is chosen it stays chosen.
   */
  private         boolean    alipaySelected = true;
  /**
   * Stays null when the launching intent carries no parcelable under "payInfo".
   */
  private         PayInfoEntity payInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_center);
    ButterKnife.bind(this);
    navBar.setTitle(R.string.activity_pay_center);
    // If the extra is missing, only a toast is shown and the labels keep their layout text.
    payInfo = getIntent().getParcelableExtra("payInfo");
    if (payInfo == null) {
      ToastUtils.showToast(getActivity(), "数据异常，请退出后重试");
    } else {
      mTvPayTitle.setText(payInfo.getPayTitle());
      // TextUtils.isEmpty covers both null and "", so in either case the description row is
      // removed from the layout rather than left blank.
      if (TextUtils.isEmpty(payInfo.getPayDescription())) {
        mTvPayDes.setVisibility(View.GONE);
      } else {
        mTvPayDes.setVisibility(View.VISIBLE);
        mTvPayDes.setText(payInfo.getPayDescription());
      }
      mTvPrice.setText("￥" + payInfo.getPrice());
    }
  }

  /**
   * One handler serves the three clickable views and branches on the clicked view's id.
   */
  @OnClick({R.id.m_rl_alipay, R.id.m_rl_wechat, R.id.m_tv_pay_now})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.m_rl_alipay:
        ToastUtils.showToast(getActivity(), getString(R.string.alpay_not_available));
        break;
      case R.id.m_rl_wechat:
        // The tick images are swapped only on the change from Alipay to WeChat, so repeated taps
        // on the WeChat row change nothing on screen.
        if (alipaySelected) {
          mIvChooseTagWechat.setImageResource(R.drawable.icon_choose_yes);
          mIvChooseTagAlypay.setImageResource(R.drawable.icon_choose_no);
        }
        alipaySelected = false;
        break;
      case R.id.m_tv_pay_now:
        clearPendingState();
        if (alipaySelected) {
          ToastUtils.showToast(getActivity(), getString(R.string.alpay_not_available));
        } else {
          requestPayOrder();
        }
        break;
    }
  }

  private void clearPendingState() {
  }

  /**
   * Sends two fixed description strings, the goods id, the order id and the price as text, so the
   * server can create the prepay order. The call runs on an I/O thread and its result is delivered
   * on the main thread, where views may be touched.
   */
  private void requestPayOrder() {
    // 微信支付
    showLoading();
    RetrofitClient.getInstance().getService(WechatPayApi.class)
                  .requestWechatPrepay("视频预支付", "观看视频时需要", payInfo.getGoodsId(), payInfo.getOrderId(),
                         String.valueOf(payInfo.getPrice()))
                  .map(new EmptyFallbackDataFunction<>())
                  .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<WxPayHelper.WxPayRequest>() {
                    @Override
                    public void accept(WxPayHelper.WxPayRequest wxPayRequest) throws Exception {
                      launchWxPay(wxPayRequest.getPrepayId(), wxPayRequest.getNonceStr());
                      hideLoading();
                    }
                  }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                      // Only ApiException messages reach the user; other errors are just printed,
                      // but the loading dialog is hidden in both cases.
                      if (throwable instanceof ApiException) {
                        ToastUtils.showToast(getActivity(), throwable.getMessage());
                      }
                      throwable.printStackTrace();
                      hideLoading();
                    }
                  });
  }

  /**
   * Assembles the client-side WeChat pay request from fixed app and partner ids, the fixed package
   * value "Sign=WXPay", and the server's nonce and prepay id, then hands it to the helper to
   * launch payment.
   */
  private void launchWxPay(String prepayId, String noncestr) {
    new WxPayHelper.WxPayRequest().setAppId("YOUR_WECHAT_APP_ID").setPartnerId("YOUR_WECHAT_PARTNER_ID")
        .setNonceStr(noncestr).setPrepayId(prepayId).setPackageValue("Sign=WXPay")
        .toHelper().pay(this, "YOUR_WECHAT_APP_ID");
  }
}
