/*
 * Uploads a batch of files to Qiniu and emits the whole batch as one list through an RxJava
 * Observable. On subscribe it appends the optional extra file to the config's file list. It
 * fetches one upload token and stamps it on every file. It checks that each file without a
 * duration can be read and exists. It then uploads the files one by one through FileUploader, all
 * sharing one UploadManager. The uploaded files are gathered into a single list, and that list or
 * the first error is forwarded to the subscriber.
 */
package com.cn.jalnevel.functionblocks.upload;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.FileEntity;
import com.cn.jalnevel.entity.upload.QnConfigEntity;
import com.cn.jalnevel.entity.upload.TokenEntity;
import com.cn.jalnevel.functionblocks.network.HostSetting;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.ResponseDataFunction;
import com.cn.jalnevel.functionblocks.network.api.QiniuTokenService;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.IterableFlowable;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances are made only through create, and each subscription runs the token fetch and every
 * upload again.
 */
public class BatchUploader implements ObservableOnSubscribe<ArrayList<FileEntity>> {
    private QnConfigEntity qnConfig;//＄收到的参数
    private UploadManager uploadManager;
    /**
     * Files larger than 512 KB go up in 256 KB chunks. The connect timeout is 10 s and the
     * response timeout is 60 s. This field initializer runs before the constructor body, so
     * uploadManager is built from the finished configuration.
     */
    Configuration config =
            new Configuration.Builder()
                    .chunkSize(256 * 1024)
                    .putThreshhold(512 * 1024)
                    .connectTimeout(10)
                    .responseTimeout(60)
                    .recorder(null) // recorder分片上传时，已上传片记录器
                    .recorder(null, null) // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                    .zone(FixedZone.zone1) // 设置区域，指定不同区域的上传域名、备用域名、备用IP
                    .urlConverter(new UrlConverter() { // 上传域名经 HostSetting 设置（未设置时仍用上面的区域）
                        @Override
                        public String convert(String url) {
                            return HostSetting.url(url);
                        }
                    })
                    .build();

    private BatchUploader(QnConfigEntity config) {
        this.qnConfig = config;
        this.uploadManager = new UploadManager(this.config);
    }

    public static Observable<ArrayList<FileEntity>> create(QnConfigEntity qnConfigEntity) {
        // A null config fails here, before any Observable exists.
        com.trello.rxlifecycle2.internal.Preconditions.checkNotNull(qnConfigEntity, "qnConfigEntity == null");
        return Observable.create(new BatchUploader(qnConfigEntity));
    }


    @Override
    public void subscribe(final ObservableEmitter<ArrayList<FileEntity>> emitter) throws Exception {

        fetchTokens() //需要先得到七牛的token
                .filter(
                        new io.reactivex.functions.Predicate<FileEntity>() {
                            @Override
                            public boolean test(FileEntity fileEntity) throws Exception {
                                //＄-------------前置校验------------
                                //  有时长的文件直接通过
                                if (fileEntity.getDuration() > 0) {
                                    return true;
                                }

                                // An exception thrown in this predicate ends the whole batch with
                                // that message, and no later file is uploaded. Because the
                                // predicate never returns false, no file is dropped silently.
                                if (null == FileUtils.readBytes(fileEntity.getFileUrl())) {
                                    throw new RuntimeException(TTAApplication.getInstance().getResources().getString(R.string.upload_file_damage));
                                }
                                if (!new File(fileEntity.getFileUrl()).exists()) {
                                    throw new RuntimeException(TTAApplication.getInstance().getResources().getString(R.string.upload_file_unlocal));
                                }

                                return true;
                            }
                        })
                .concatMap(
                        new Function<FileEntity, ObservableSource<FileEntity>>() {
                            @Override
                            public ObservableSource<FileEntity> apply(FileEntity fileEntity) throws Exception {
                                // Every uploader shares the single uploadManager and the bucket
                                // from the config. One at a time, so the result keeps the list's
                                // order.
                                return Observable.create(
                                        new FileUploader(fileEntity, uploadManager, qnConfig.getUploadBucket()));
                            }
                        })
                .buffer(qnConfig.getFileList().size())
                .map(
                        new Function<List<FileEntity>, ArrayList<FileEntity>>() {
                            @Override
                            public ArrayList<FileEntity> apply(List<FileEntity> fileEntityList) throws Exception {
                                // The cast holds because the list buffer emits is an ArrayList.
                                return (ArrayList<FileEntity>) fileEntityList;
                            }
                        })
                .subscribe(
                        new Consumer<ArrayList<FileEntity>>() {
                            @Override
                            public void accept(ArrayList<FileEntity> fileEntities) throws Exception {
                                // The disposed checks stop results or errors from reaching a
                                // subscriber that has already gone.
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(fileEntities);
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

    private Observable<FileEntity> fetchTokens() {
        //＄附加文件不为空时，把它加入文件列表，一起获取Token
        if (qnConfig.getFileEntity() != null) {
            // This appends to the config's own list, so the extra file receives the token and is
            // counted in the buffer size.
            qnConfig.getFileList().add(qnConfig.getFileEntity());
        }
        // A single token request serves the whole batch, and both the request and the steps after
        // it run on the io scheduler.
        return RetrofitClient.getInstance()
                .getDefaultUrlService(QiniuTokenService.class)
                .getUploadToken(
                        qnConfig.getMineType(),
                        qnConfig.getAppName(),
                        qnConfig.getIsPublic())
                .map(new ResponseDataFunction<TokenEntity>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(
                        new Function<TokenEntity, String>() {
                            @Override
                            public String apply(TokenEntity tokenBean) throws Exception {
                                return tokenBean.getToken();
                            }
                        })
                .flatMap(
                        new Function<String, Observable<FileEntity>>() {
                            @Override
                            public Observable<FileEntity> apply(final String token) throws Exception {
                                // Every file in the list, in list order, gets the same token
                                // before the checks and uploads.
                                return IterableFlowable.from(qnConfig.getFileList())
                                        .map(
                                                new Function<FileEntity, FileEntity>() {
                                                    @Override
                                                    public FileEntity apply(FileEntity fileEntity) throws Exception {
                                                        fileEntity.setToken(token);
                                                        return fileEntity;
                                                    }
                                                }).toObservable();
                            }
                        });
    }
}
