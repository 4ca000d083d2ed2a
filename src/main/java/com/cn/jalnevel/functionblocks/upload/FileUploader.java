/*
 * Uploads one file through a shared UploadManager under a fresh random key. On success it emits
 * the file once with its name set to that key, then completes; otherwise it emits the upload
 * error. Each subscription starts a new put.
 */
package com.cn.jalnevel.functionblocks.upload;

import com.cn.jalnevel.entity.FileEntity;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.StringUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

import org.json.JSONObject;

public class FileUploader implements ObservableOnSubscribe<FileEntity> {
    private FileEntity entity; //＄收到的参数
    private UploadManager uploader; //＄收到的参数
    private String bucket;

    public FileUploader(FileEntity entity, UploadManager uploader, String bucket) {
        this.entity = entity;
        this.uploader = uploader;
        this.bucket = bucket;
    }

    @Override
    public void subscribe(final ObservableEmitter<FileEntity> emitter) throws Exception {
        UpCompletionHandler handler =
            new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                  Observable.just(entity)
                      .doOnNext(
                          new Consumer<FileEntity>() {
                            @Override
                            public void accept(FileEntity entity) throws Exception {
                              if (info.isOK()) {
                                // key is the random key that was given to put, so it becomes the
                                // stored file name.
                                entity.setFileName(key);
                              } else {
                                // A response that is not OK becomes an error carrying info.error
                                // as its message.
                                throw new RuntimeException(info.error);
                              }
                            }
                          })
                      .subscribe(
                          new Consumer<FileEntity>() {
                            @Override
                            public void accept(FileEntity entity) throws Exception {
                              if (!emitter.isDisposed()) {
                                  emitter.onNext(entity);
                                  // Completing right after the single item lets the caller's
                                  // concatMap move on to the next file.
                                  emitter.onComplete();
                              }
                            }
                          },
                          new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                              if (!emitter.isDisposed()) {
                                      emitter.onError(throwable);
                                  }
                            }
                          });
                }
            };

    //  有时长的文件直接按文件上传，否则先读成字节数组再上传
    if (entity.getDuration() > 0) {
      // A fresh UUID key per put means each upload is stored under a new name, even when the same
      // file is uploaded twice.
      uploader.put(new File(entity.getFileUrl()), StringUtils.randomUuid(), entity.getToken(), handler, null);
    } else {
      // The whole file is read into memory again here, after the check in BatchUploader has
      // already read it once.
      byte[] bytes = FileUtils.readBytes(entity.getFileUrl());
      uploader.put(bytes, StringUtils.randomUuid(), entity.getToken(), handler, null);
    }
    }
}
