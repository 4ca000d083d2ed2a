/*
 * Checks the server's latest app version and downloads the update APK, reporting each step to an
 * UpdateView. checkUpdate requests on an io thread and handles the reply on the main thread.
 * downloadUpdate writes to a fixed file and forwards the download callbacks. Every callback checks
 * view for null, because detach clears it while a request or download may still run. detach
 * disposes only the version check, not a running download.
 */
package com.cn.jalnevel.businese.common.update;

import android.app.Activity;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.entity.AppVersionEntity;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.VersionApi;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.download.FileDownloadHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 版本更新：查询最新版本，有新版本时弹出更新框，下载后交给界面安装
 */
public class UpdatePresenter extends BasePresenter<UpdateView> {

    /**
     * Kept so detach can cancel a pending check. Each checkUpdate call overwrites it, so only the
     * latest check can be disposed here.
     */
    private Disposable checkDisposable;

    public UpdatePresenter(UpdateView view) {
        super(view);
    }

    /**
     * Asks the server for this app's latest version. A newer one than versionCode opens the update
     * dialog; with force, an up-to-date app is told so.
     */
    public void checkUpdate(final boolean force, final int versionCode) {
        checkDisposable = RetrofitClient.getInstance().getService(VersionApi.class)
                .getLatestAppVersion()
                .map(new EmptyFallbackDataFunction<AppVersionEntity>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppVersionEntity>() {
                    @Override
                    public void accept(AppVersionEntity versionEntity) throws Exception {
                        // The view may have been detached before the reply arrived.
                        if (view == null) {
                            return;
                        }
                        // The comparison is strictly greater. With a server code of 12 and an
                        // installed 12, no dialog shows.
                        if (versionEntity.getVersionCode() > versionCode) {
                            view.showUpdateDialog(versionEntity.getUpdateLog(), versionEntity.getUpdateType(),
                                    versionEntity.getApkUrl());
                        } else if (force) {
                            // Without force, an up-to-date result is not reported at all.
                            view.showMessageRes(R.string.update_already_latest);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Errors reach the view only with force. Otherwise the failure only prints
                        // its stack trace.
                        if (force && view != null) {
                            view.onUpdateError(String.valueOf(throwable.getMessage()));
                        }
                    }
                });
    }

    /**
     * Downloads the APK into the app directory, reporting progress, then hands the file to the
     * view to install.
     */
    public void downloadUpdate(Activity activity, int updateType, String downloadUrl) {
        // Every download uses the same path, update.apk in the app directory.
        final File apkFile = new File(FileUtils.getAppDirectory(), "update.apk");
        if (view != null) {
            view.showLoading();
        }
        FileDownloadHelper.download(downloadUrl, apkFile.getAbsolutePath(), new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The guard skips the division when the total is not positive. Multiplying in long
                // avoids int overflow on large files. Example: 1,500,000 of 3,000,000 bytes gives
                // 150,000,000 / 3,000,000 = 50.
                if (view != null && totalBytes > 0) {
                    view.onUpdateProgress((int) (soFarBytes * 100L / totalBytes));
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // 100 is sent before installing, so the view ends at full progress whatever the
                // last progress call reported.
                if (view != null) {
                    view.hideLoading();
                    view.onUpdateProgress(100);
                    view.installApk(apkFile);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A pause only hides the loading indicator. No error is reported and no install
                // happens.
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                e.printStackTrace();
                if (view != null) {
                    view.hideLoading();
                    view.onUpdateError(String.valueOf(e.getMessage()));
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
    }

    /**
     * Disposing stops the check's callbacks, and detachView clears the view. A download still
     * running finds view null and reports nothing.
     */
    public void detach() {
        if (checkDisposable != null) {
            checkDisposable.dispose();
        }
        detachView();
    }
}
