/*
 * Starts a FileDownloader task for the URL that saves to savePath, reports to the given listener
 * and retries up to three times, returning the id that start() yields.
 */
package com.cn.jalnevel.utils.download;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class FileDownloadHelper {
    public static int download(String url, String savePath, FileDownloadListener listener) {
        return FileDownloader.getImpl().create(url)
                .setPath(savePath)
                .setListener(listener)
                .setAutoRetryTimes(3)
                .start();
    }
}
