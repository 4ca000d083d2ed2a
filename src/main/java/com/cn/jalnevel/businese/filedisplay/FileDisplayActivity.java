/*
 * Shows a document in a SuperFileView2, either from a local path or, for a path containing http,
 * after downloading it into the app's files directory. The path arrives as the intent extra set by
 * start2; when the view asks for the file, loadFile opens it locally or requests storage
 * permissions and downloads it. A non-empty cached download is reused instead of fetched again.
 * The fileReady flag records whether the cached file is known complete, and on back press a
 * background thread deletes the cache file when the flag is false.
 */
package com.cn.jalnevel.businese.filedisplay;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.download.FileDownloadHelper;
import com.cn.jalnevel.view.SuperFileView2;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class FileDisplayActivity extends BaseActivity {

    SuperFileView2 fileView;
    private String tag = FileDisplayActivity.class.getSimpleName();
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        initView();
    }

    public void initView() {
        fileView = (SuperFileView2) findViewById(R.id.mSuperFileView);

        fileView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 superFileView2) {
                loadFile();
            }
        });
        // Read as Serializable because start2 stores it with putSerializable; an empty or absent
        // extra leaves filePath unset.
        String path = (String) getIntent().getSerializableExtra("path");
        if (!TextUtils.isEmpty(path)) {
            LogUtils.log(tag, "文件path:" + path);
            setFilePath(path);
        }
        fileView.show();
    }

    private void loadFile() {
        // Any path containing the substring http is treated as remote and downloaded; every other
        // path is opened directly as a local file.
        if (getFilePath().contains("http")) {
            new RxPermissions(getActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe((granted) -> {
                        if (granted) {
                            downloadFile(getFilePath());
                        } else {
                            ToastUtils.showToast(getActivity(), "请在设置界面给当前应用添加操作文件读取权限");
                        }
                    }, (throwable) -> {
                        throwable.printStackTrace();
                    });
        } else {
            // A local file needs no download, so it is marked ready before being shown.
            fileReady = true;
            showFile(new File(getFilePath()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDefault("FileDisplayActivity-->onDestroy");
        // Nulling the view makes later download callbacks reach showFile with a null view, which
        // then skips display.
        if (fileView != null)
            fileView.release();
        fileView = null;
    }

    /**
     * Puts the path under the key path, the same key initView reads back.
     */
    public static void start2(Context context, String filePath) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", filePath);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String getFilePath() {
        return filePath;
    }

    // false while the cached file may be incomplete; such a file is deleted on back press
    private boolean fileReady = true;

    // 文件下载
    private void downloadFile(String url) {
        // The cache name is derived only from the url, so reopening the same url finds the earlier
        // download.
        File file = getCacheFile(url);
        if (file.exists()) {
            // A zero-length file counts as a failed earlier download: it is deleted and fetched
            // again rather than shown.
            if (file.length() > 0) {
                fileReady = true;
                showFile(file);
                return;
            } else {
                LogUtils.log(tag, "删除空文件！！");
                fileReady = false;
                file.delete();
            }
        }
        // 下载文件
        FileDownloadHelper.download(url, file.toString(), new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                showLoading();
                fileReady = false;
                if (totalBytes != 0) {
                    // Integer percentage, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25; the
                    // check avoids dividing by zero.
                    Log.i("FYL", "pending soFarBytes/totalBytes" + soFarBytes * 100 / totalBytes);
                }
                Log.e("FYL", "totalBytes==0");
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (totalBytes != 0) {
                    Log.i("FYL", "paused soFarBytes/totalBytes" + soFarBytes * 100 / totalBytes);
                }
                Log.e("FYL", "totalBytes==0");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                hideLoading();
                fileReady = false;
                ToastUtils.showToast(getActivity(), "");
                e.printStackTrace();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.i("FYL", "warn happened");
            }

            @Override
            protected void completed(BaseDownloadTask task) { // 下载完成
                Log.i("FYL", "下载完成");
                hideLoading();
                fileReady = true;
                showFile(new File(task.getPath()));
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Ready only when every byte has arrived, e.g. 2048 of 2048; 2000 of 2048 leaves
                // the file marked incomplete.
                if (totalBytes != soFarBytes) {
                    fileReady = false;
                } else {
                    fileReady = true;
                }
                Log.e("FYL", "totalBytes==0");
            }
        });
    }

    // 加载文件
    private void showFile(File file) {
        try {
            // Nothing is shown if the file is missing or the view was released; a display
            // exception marks the file not ready so back press deletes it.
            if (file != null && file.exists() && fileView != null)
                fileView.displayFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            fileReady = false;
        }
    }

    private File getCacheFile(String url) {
        // The cache name is a file inside the files directory. The same url therefore
        // always maps to the same file.
        File file = new File(getActivity().getFilesDir(), buildCacheName(url));
        LogUtils.log(tag, "缓存文件 = " + file.toString());
        return file;
    }

    private String buildCacheName(String url) {
        // The name is FileNameUtils' mapping of the url, a dot, then the extension taken from the
        // url.
        return FileNameUtils.toFileName(url) + "." + FileUtils.getFileExtension(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread after normal back handling; getCacheFile rebuilds the
                // same name from the same path, so it targets the file the download wrote.
                if (!fileReady && getCacheFile(getFilePath()).exists()) {
                    getCacheFile(getFilePath()).delete();
                }
            }
        }).start();
    }
}
