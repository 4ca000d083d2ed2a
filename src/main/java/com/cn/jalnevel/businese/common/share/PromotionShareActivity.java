/*
 * Shows a QR code for the user's share page, and on request saves and shares a screenshot of the
 * page. On start it fetches the share URL from the server. If that URL is empty, it builds a
 * fallback from the user id, then renders the QR code with the app icon on a background thread.
 * The right navigation button asks for storage permission, captures the scroll view, writes the
 * image on a worker thread and opens the share flow with the saved file path.
 */
package com.cn.jalnevel.businese.common.share;

import android.Manifest.permission;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.PromotionShareEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ShareCodeService;
import com.cn.jalnevel.utils.DensityUtils;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.ImageUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalnevel.glide.loader.ImageLoader;
import com.jalnevel.qrcode.core.encoding.QrCodeEncoder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PromotionShareActivity extends NavBarActivity {

  @BindView(R.id.m_iv_qrcode)
  ImageView  mIvQrcode;
  @BindView(R.id.m_scroll_view)
  ScrollView mScrollView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_code);
    ButterKnife.bind(this);
    navBar.setTitle(R.string.share_download);
    navBar.setRightText(R.string.share_right_now);
    // The storage permission is requested on every tap, so a permission granted earlier is simply
    // confirmed again before capture.
    navBar.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 保存分享图片需要存储权限
        RxPermissions rxPermission = new RxPermissions(getActivity());
        // The request emits true only when the permission is granted; a denial or an error both
        // end in the same toast and no capture.
        rxPermission.request(new String[]{permission.WRITE_EXTERNAL_STORAGE})
                   .subscribe(new Consumer<Boolean>() {
                     @Override
                     public void accept(Boolean aBoolean) throws Exception {
                       if (aBoolean) {
                         // 已取得授权
                         captureAndShare();
                       } else {
                         ToastUtils.showToast(getActivity(), "未获取文件管理权限，请到设置页面添加相机权限");
                       }
                     }
                   }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast(getActivity(), "未获取文件管理权限，请到设置页面添加相机权限");
                     }
                   });
      }
    });
    loadShareInfo();
  }

  /**
   * The bitmap is final so that the worker thread and the UI callback can use the same capture.
   */
  private void captureAndShare() {
    showLoading();
    // Capturing runs on the UI thread and saving runs on a worker thread. Only hiding the loading
    // dialog and starting the share go back to the UI thread.
    final Bitmap bitmap = ImageUtils.captureScrollView(mScrollView);
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The saved file's path comes back, or null when saving failed.
        final String path = FileUtils.saveBitmap(getActivity(), bitmap, 3);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            hideLoading();
            // On a failed save the user only sees a toast, and no share is started.
            if (path == null) {
              ToastUtils.showToast(getActivity(), "保存失败");
              return;
            }
            Navigator.shareImage(getActivity(), path);
          }
        });
      }
    }).start();
  }

  /**
   * Fetches the share info with a loading dialog shown; the request runs on an I/O thread and both
   * callbacks run on the main thread.
   */
  private void loadShareInfo() {
    showLoading();
    RetrofitClient.getInstance().getService(ShareCodeService.class).getsharecode()
                  .map(new EmptyFallbackDataFunction<>()).subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ApiErrorFunction())
                  .subscribe(new Consumer<PromotionShareEntity>() {
                    @Override
                    public void accept(PromotionShareEntity shareEntity) throws Exception {
                      if (TextUtils.isEmpty(shareEntity.getSharePageUrl())) {
                        // 若sharepageurl为空则把用户的userid填充进去
                        showQrCode(
                            "https://share.example/share.html?key=" + UserSessionHelper
                                .getUserId());
                      } else {
                        showQrCode(shareEntity.getSharePageUrl());
                      }
                      // This hides the loading dialog as soon as QR generation starts on its own
                      // thread, so the dialog may close before the code appears.
                      hideLoading();
                    }
                  }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                      // Only ApiException messages are shown; any other error is only printed.
                      hideLoading();
                      if (throwable instanceof ApiException) {
                        ToastUtils.showToast(getActivity(), throwable.getMessage());
                      }
                      throwable.printStackTrace();
                    }
                  });
  }

  /**
   * QR encoding runs on a new thread to keep the main thread free; only setting the image goes
   * back to the UI thread.
   */
  private void showQrCode(final String url) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The round launcher icon is turned into a bitmap and placed in the QR code as its logo.
        Bitmap logo = BitmapUtils.getBitmapFromDrawable(
            getResources().getDrawable(R.mipmap.ic_launcher_round));
        final Bitmap bitmap = QrCodeEncoder
            .createQrCode(url, DensityUtils.dpToPx(124), DensityUtils.dpToPx(124), logo);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // This runs on the UI thread because Android views may only be changed there.
            ImageLoader.loadBitmap(mIvQrcode, bitmap);
          }
        });
      }
    }).start();
  }
}
