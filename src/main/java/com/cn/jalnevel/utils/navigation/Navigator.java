/*
 * Centralises screen launches: generic starts by class or action with optional extras,
 * start-for-result, and wrappers that pack fixed bundle keys for the pay center, a fragment host
 * and the web view. Launches from a non-Activity Context add FLAG_ACTIVITY_NEW_TASK, because
 * Android requires a new task when no Activity starts the screen. The QR-scanner and image-picker
 * flows first request runtime permissions through RxPermissions and open the scanner or Matisse
 * picker only if they are granted. Results then reach the caller's onActivityResult under the
 * given request code. shareImage saves an image to the gallery and offers it through the system
 * share chooser.
 */
package com.cn.jalnevel.utils.navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.SimpleFragmentActivity;
import com.cn.jalnevel.businese.common.QrcodeScanActivity;
import com.cn.jalnevel.businese.common.paycenter.PayCenterActivity;
import com.cn.jalnevel.businese.webview.WebViewActivity;
import com.cn.jalnevel.entity.PayInfoEntity;
import com.cn.jalnevel.utils.ImageUtils;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.SystemInfoUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalnevel.glide.ImageLoadEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 页面导航
 */
public class Navigator {

    /**
     * Delegates with null extras, so the NEW_TASK handling in startActivityWithExtras still
     * applies.
     */
    public static void startActivity(Context context, Class<?> clz) {
        startActivityWithExtras(context, clz, null);
    }

    public static void startActivityAction(Context context, String action) {
        startActionWithExtras(context, action, null);
    }

    /**
     * A null or empty action returns silently. Setting the package limits resolution to components
     * inside this app, so other apps cannot answer the action.
     */
    public static void startActionWithExtras(Context context, String action, Bundle extras) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage("com.cn.jalnevel");
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-Activity Context, such as the application context, has no task to join, so
        // NEW_TASK is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityWithExtras(Context context, Class<?> clz, Bundle extras) {
        Intent intent = new Intent(context, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The int argument is passed to startActivityForResult as the request code and comes back in
     * onActivityResult.
     */
    public static void startActivityForResult(Activity context, Class clz, int resultCode) {
        startActivityForResultWithExtras(context, clz, null, resultCode);
    }

    /**
     * No NEW_TASK flag is set here, because the caller must be an Activity for its
     * onActivityResult to receive the result.
     */
    public static void startActivityForResultWithExtras(Activity context, Class clz, Bundle extras, int resultCode) {
        Intent intent = new Intent(context, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivityForResult(intent, resultCode);
    }

    public static void startQrcodeScan(Activity context) {
        // Runtime permission prompts exist from Android 6.0 on. Earlier versions grant the camera
        // permission at install, so the scanner opens directly.
        if (SystemInfoUtils.isAtLeastMarshmallow()) {
            new RxPermissions(context)
                    .request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        // Request code 1001 comes back to this Activity's onActivityResult. If the
                        // permission is denied, nothing visible happens.
                        Navigator.startActivityForResult(context, QrcodeScanActivity.class,
                                1001);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept( Throwable throwable) throws Exception {
                    // Errors from the permission request are only printed, and no launch follows.
                    throwable.printStackTrace();
                }
            });
        } else {
            startActivityForResult(context, QrcodeScanActivity.class,
                    1001);
        }
    }

    public static void startPayCenter(Activity context, PayInfoEntity payInfo) {
        Bundle bundle = new Bundle();
        // The payment info is passed as a Parcelable under the key payInfo.
        bundle.putParcelable("payInfo", payInfo);
        startActivityWithExtras(context, PayCenterActivity.class, bundle);
    }

    /**
     * The title and fragment class name are stored under fragment_title and fragment_name.
     * extraBundle is merged afterwards, so an extra using either key overwrites them.
     */
    public static void startSimpleFragment(Context context, String title, String fragmentName, Bundle extraBundle) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_title", title);
        bundle.putString("fragment_name", fragmentName);
        if (extraBundle != null) {
            bundle.putAll(extraBundle);
        }
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWebView(Context context, String url) {
        startWebViewWithType(context, url, false);
    }

    /**
     * The url is stored under bundle_extra and the rollback flag under bundle_type.
     */
    public static void startWebViewWithType(Context context, String url, boolean rollback) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_extra", url);
        bundle.putBoolean("bundle_type", rollback);
        startActivityWithExtras(context, WebViewActivity.class, bundle);
    }

    /**
     * Follows the same flow as pickImage, but the picker result goes to the fragment.
     * fragment.getActivity() must be non-null both here and when the permission result arrives, so
     * call this only while the fragment is attached.
     */
    public static void pickImageFromFragment(Fragment fragment, int count, int reqCode) {
        new RxPermissions(fragment.getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext( Boolean granted) {
                if (granted) {
                    // Configures the picker for JPEG and PNG only, with plain selection marks and
                    // in-picker camera capture through the file-provider authority given here. It
                    // allows up to count images and draws thumbnails at 0.85 of the grid cell
                    // size.
                    Matisse.from(fragment)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .countable(false)
                            .theme(R.style.my_zhihu_style)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.cn.jalnevel.matisse.fileprovider")).maxSelectable(count)
                            .gridExpectedSize(fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(1)
                            .thumbnailScale(0.85f)
                            .imageEngine(new ImageLoadEngine()) // 图片加载引擎
                            .forResult(reqCode);
                } else {
                    ToastUtils.showToast(fragment.getActivity(), "请到设置界面给示例应用添加读取内存卡权限以及调用摄像头权限，否则该功能不可用");
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error from the permission request shows the same toast as a denial.
                ToastUtils.showToast(fragment.getActivity(), "请到设置界面给示例应用添加读取内存卡权限以及调用摄像头权限，否则该功能不可用");
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void pickImage(Activity context, int count, int reqCode) {
        // The picker reports back to this Activity's onActivityResult with reqCode. A denial or
        // error shows a toast instead.
        new RxPermissions(context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext( Boolean granted) {
                if (granted) {
                    Matisse.from(context)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .countable(false)
                            .theme(R.style.my_zhihu_style)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.cn.jalnevel.matisse.fileprovider")).maxSelectable(count)
                            .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(1)
                            .thumbnailScale(0.85f)
                            .imageEngine(new ImageLoadEngine()) // 图片加载引擎
                            .forResult(reqCode);
                } else {
                    ToastUtils.showToast(context, "请到设置界面给示例应用添加读取内存卡权限以及调用摄像头权限，否则该功能不可用");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context, "请到设置界面给示例应用添加读取内存卡权限以及调用摄像头权限，否则该功能不可用");
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 分享图片
     *
     * @param imageUrl
     */
    public static void shareImage(Context context,String imageUrl){
        // The image is saved first, and the string returned by saveImageToGallery is parsed
        // directly as the Uri to share.
        String url = ImageUtils.saveImageToGallery(context,imageUrl);
        Uri uri = Uri.parse(url);
        LogUtils.log("share","uri:"+uri);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//添加图片到intent对象中
        shareIntent.setType("image/*");

        // Wrapping the intent in a chooser shows the app list every time instead of using a
        // remembered default.
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享到");
        context.startActivity(chooserIntent);
    }
}
