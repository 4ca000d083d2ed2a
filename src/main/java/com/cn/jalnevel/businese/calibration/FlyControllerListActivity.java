/*
 * Lists firmware versions of one kind (flight controller, battery or RTK, chosen by the int extra
 * "bundle_data") and lets the user download a version's file and hand it to
 * SendFlyControllerActivity. onCreate binds the views, builds the adapter and then fetches the
 * list. A successful fetch is saved as JSON in preferences under "controller_list" and shown; a
 * failed fetch shows that saved JSON instead. Tapping a row's progress label asks for storage
 * permissions, then downloadAndSend either opens the sender for a file already on disk or
 * downloads the file and writes the percentage into the label. Each label's tag holds the entity
 * the row currently shows, so download callbacks leave a reused row alone.
 */
package com.cn.jalnevel.businese.calibration;

import android.Manifest;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.FlyControllerVersionEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.FlightControlService;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.download.FileDownloadHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FlyControllerListActivity extends NavBarActivity {
  /**
   * These values are sent to the server as "allType" and also pick the prefix of each row's title.
   */
  public static int TYPE_FLY_CONTROLLER = 1;//TYPE_FLY_CONTROLLER 飞控版本
  public static int TYPE_BATTERY = 2;//TYPE_BATTERY 电池管理版本
  public static int TYPE_RTK= 0;//TYPE_RTK RTK 版本

  private BaseItemAdapter<FlyControllerVersionEntity> versionAdapter;

  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  /**
   * Set once in onCreate and read by the request, the row titles and the bundle passed to the
   * sender.
   */
  private int allType;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_recyclerview);
    ButterKnife.bind(this);
    // The default TYPE_FLY_CONTROLLER applies when the extras lack "bundle_data".
    allType = getIntent().getExtras().getInt("bundle_data", TYPE_FLY_CONTROLLER);
    ButterKnife.bind(this);
    navBar.setTitle(R.string.activity_choose_controller_version);

    // The adapter must exist before setAdapter and before loadVersionList, because both callbacks
    // of the request write into versionAdapter.
    initAdapter();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setAdapter(versionAdapter);

    loadVersionList();
  }

  /**
   * 加载版本列表
   */
  private void loadVersionList() {
    // Only the first page of at most 100 entries is requested; no later page is fetched.
    HashMap<String, String> map = new HashMap<>();
    map.put("pageIndex", "1");
    map.put("pageSize", "100");
    map.put("type", "1");
    map.put("allType", String.valueOf(allType));
    // The network call runs on the io scheduler and results arrive on the main thread, where the
    // adapter may be changed. Errors pass through ApiErrorFunction, and any error that still
    // reaches subscribe triggers the cache fallback.
    RetrofitClient.getInstance()
        .getUrl47Service(FlightControlService.class)
        .findFlightControl(map)
        .map(new EmptyFallbackDataFunction())
        .map(new Function<DataWrapperEntity<FlyControllerVersionEntity>, List<FlyControllerVersionEntity>>() {
          @Override public List<FlyControllerVersionEntity> apply(
              DataWrapperEntity<FlyControllerVersionEntity> entity) throws Exception {
            return entity.getList();
          }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribe(new Consumer<List<FlyControllerVersionEntity>>() {
          @Override public void accept(List<FlyControllerVersionEntity> entities) throws Exception {
            // The cache is overwritten before display, so a later failed fetch shows the list from
            // the most recent success.
            PrefsUtils.putString("controller_list", new Gson().toJson(entities));
            //缓存最新的
            versionAdapter.setData2(entities);
            versionAdapter.notifyDataSetChanged();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            loadCachedVersionList();
          }
        });
  }

  /**
   * Needs a TypeToken because a List's element type is erased at runtime and Gson could not
   * otherwise build FlyControllerVersionEntity items. When nothing is stored or the stored list is
   * empty, the adapter is left as it was.
   */
  private void loadCachedVersionList() {
    Type type = new TypeToken<List<FlyControllerVersionEntity>>() {
    }.getType();
    List<FlyControllerVersionEntity> versionList = null;
    if (!TextUtils.isEmpty(PrefsUtils.getString2("controller_list"))) {
      versionList = new Gson().fromJson(PrefsUtils.getString2("controller_list"), type);
    }
    if (versionList != null && versionList.size() > 0) {
      versionAdapter.setData2(versionList);
      versionAdapter.notifyDataSetChanged();
    }
  }

  private void initAdapter() {
    versionAdapter =
        new BaseItemAdapter<FlyControllerVersionEntity>(getActivity(), R.layout.item_fly_controller_version) {
          @Override
          public void convertItem(CommonViewHolder holder, int position, final FlyControllerVersionEntity entity) {
            TextView tv_version_name = holder.getView(R.id.tv_version_name);
            TextView tv_down_load_url = holder.getView(R.id.tv_down_load_url);//download地址
            TextView tv_version_tip = holder.getView(R.id.tv_version_tip);//更新内容
            TextView tv_type = holder.getView(R.id.tv_type);//用途
            final TextView progressView = holder.getView(R.id.tv_progress);
            // Callbacks compare this tag with their own entity by identity (==) to find out
            // whether the row still shows the version they belong to.
            progressView.setTag(entity);
            // A recycled row must not keep the download text of the version it showed before.
            progressView.setText("");
            tv_version_tip.setText("更新要点：" + entity.getVersionMark());
            tv_type.setText("用途：" + entity.getTypeName());
            // The title prefix depends on allType: 1 gives the flight-controller prefix, 0 gives
            // the RTK prefix, and any other value, such as 2, gives the battery prefix.
            tv_version_name.setText((
                allType == TYPE_FLY_CONTROLLER? "飞控版本："
                    : (allType == TYPE_RTK? "RTK版本：": "电池版本："))+ entity.getVersionName());
            tv_down_load_url.setText("下载地址：" + entity.getDownLoadUrl());

            // setFlags replaces every paint flag with the underline flag alone, which drops
            // anti-aliasing; that is why anti-aliasing is switched back on in the next line.
            tv_down_load_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_down_load_url.getPaint().setAntiAlias(true);//抗锯齿
            try {
              // A new listener is set on every bind, replacing the old one, so a tap always works
              // on the entity this row currently shows.
              progressView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                  RxPermissions rxPermissions = new RxPermissions(getActivity());

                  // With several permissions, RxPermissions emits a single true only when all of
                  // them are granted; any denial leads to the toast branch.
                  rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                      Manifest.permission.READ_EXTERNAL_STORAGE)
                      .subscribe(new Consumer<Boolean>() {
                        @Override public void accept(Boolean granted) throws Exception {
                          if (granted) {
                            // 已经获取权限
                            downloadAndSend(entity, progressView);
                          }
                          else {
                            // 未获取权限
                            ToastUtils.showToast(getContext(), "请在设置界面给当前应用添加操作内存卡权限");
                          }
                        }
                      }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable throwable) throws Exception {
                          throwable.printStackTrace();
                        }
                      });
                }
              });
            }
            catch (Exception e) {
              e.printStackTrace();
            }
          }
        };
  }

  /**
   * Builds the local file name from the version's fields plus the URL's extension. For example,
   * allTypeStr "fc", type 2, versionId 15 and a URL ending in "a.bin" give "fc_2_15.bin".
   */
  private void downloadAndSend(final FlyControllerVersionEntity entity, final TextView progressView) {
    File directory = new File(FileUtils.getAppDirectory().toString());
    if (!directory.exists()) {
      directory.mkdirs();
    }
    String fileName =
        entity.getAllTypeStr()
            + "_"
            + entity.getType()
            + "_"
            + entity.getVersionId()
            + entity.getDownLoadUrl().substring(entity.getDownLoadUrl().lastIndexOf("."));
    File file = new File(directory, fileName);
    // A file that already exists under this name is treated as a finished download and sent
    // without fetching again. The path is passed as "bundle_data" and the kind as "bundle_id".
    if (file.exists()) {
      Bundle bundle = new Bundle();
      bundle.putString("bundle_data", file.getAbsolutePath());
      bundle.putInt("bundle_id", allType);
      Navigator.startActivityWithExtras(getActivity(), SendFlyControllerActivity.class, bundle);
      //直接发送
      return;
    }
    FileDownloadHelper.download(entity.getDownLoadUrl(), file.getAbsolutePath(),
        new FileDownloadListener() {

          @Override protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The check guards against dividing by zero when the total size is still unknown. The
            // result is an integer percentage: 512 of 2048 bytes logs 25.
            if (totalBytes != 0)
              Log.i("DownloadLog", "pending soFarBytes/totalBytes" + soFarBytes * 100 / totalBytes);
            else
              Log.e("DownloadLog", "totalBytes==0");
          }

          @Override protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (totalBytes != 0)
              Log.i("DownloadLog", "paused soFarBytes/totalBytes" + soFarBytes * 100 / totalBytes);
            else
              Log.e("DownloadLog", "totalBytes==0");
          }

          @Override protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), "下载失败");
            // On failure the label is reset to the send text so the user can tap again, but only
            // if the row still shows this entity.
            if (progressView.getTag() == entity) {
              progressView.setText(getString(R.string.send));
            }
          }

          @Override protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
            Log.i("DownloadLog", "warn happened");
          }

          @Override protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
            // The toast appears even when the row has moved on to another entity; only the label
            // update depends on the tag.
            ToastUtils.showToast(getActivity(), "下载完成");
            if (progressView.getTag() != entity) {
              return;
            }
            progressView.setText("100%");
            // Shows "100%" for two seconds and then restores the send text.
            // bindUntilEvent(DESTROY) ends the timer if the activity is destroyed first, so the
            // callback never runs against a dead activity.
            Observable
                .timer(2, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                  @Override public void accept(Long aLong) throws Exception {
                    if (progressView.getTag() == entity) {
                      progressView.setText(getString(R.string.send));
                    }
                  }
                }, new Consumer<Throwable>() {
                  @Override public void accept(Throwable throwable) throws Exception {

                  }
                });
          }

          @Override
          protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // A reused row showing another version is skipped, so this download does not overwrite
            // that row's label.
            if (progressView.getTag() != entity)
              return;
            if (totalBytes != 0)
              progressView.setText((int) ((soFarBytes * 1.0 / (totalBytes * 1.0)) * 100) + "%");
            else
              Log.e("DownloadLog", "totalBytes==0");
          }
        });
  }
}
