package com.cn.jalnevel.utils.download;

import com.liulishuo.filedownloader.i;
import com.liulishuo.filedownloader.q;

public class FileDownloadHelper {
    public static int download(String url, String savePath, i listener) {
        return q.a().a(url)
                .a(savePath)
                .a(listener)
                .a(3)
                .c();
    }
}
