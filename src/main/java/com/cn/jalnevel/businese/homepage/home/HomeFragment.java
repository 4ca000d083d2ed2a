/*
 * Builds the home tab from three parts: a banner carousel sized from the screen width, a hot-news
 * list filtered to one type, and a scrolling notice strip. Each part is filled by its own request,
 * which runs on the io scheduler, delivers on the main thread and is dropped when the view is
 * destroyed. Taps on the entry tiles open in-app screens or, after login and role checks, launch a
 * separate ground-station app by explicit component. When that app can't be resolved, the latest
 * version is fetched, storage permission is requested on Marshmallow and later, and the apk is
 * downloaded with progress shown in the plant-protection label. Installation then starts through a
 * FileProvider URI.
 */
package com.cn.jalnevel.businese.homepage.home;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.BaseFragment;
import com.cn.jalnevel.businese.common.SystemBordActivity;
import com.cn.jalnevel.businese.homepage.EduMainPageActivity;
import com.cn.jalnevel.businese.homepage.home.view.NewsItemView;
import com.cn.jalnevel.businese.service.ServiceMainActivity;
import com.cn.jalnevel.entity.BannerEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.SystemBordEntity;
import com.cn.jalnevel.entity.calibration.ZBVersionEntity;
import com.cn.jalnevel.entity.feed.NewsEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.HttpManager;
import com.cn.jalnevel.functionblocks.network.HttpResultFunction;
import com.cn.jalnevel.functionblocks.network.api.HomeApi;
import com.cn.jalnevel.functionblocks.network.api.SystemBordApi;
import com.cn.jalnevel.functionblocks.network.api.VersionApi;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.SystemInfoUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.download.FileDownloadHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.view.MarqueeView;
import com.cn.jalnevel.widge.banner.Banner;
import com.cn.jalnevel.widge.banner.listener.OnBannerClickListener;
import com.cn.jalnevel.widge.banner.loader.BannerImageLoader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.mapbox.mapboxsdk.Mapbox;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalnevel.glide.loader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.m_banner)
    Banner mBanner;
    @BindView(R.id.m_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_plant_protection)
    TextView mTvPlantPro;
    @BindView(R.id.marqueeView)
    MarqueeView mMarqueeView;
    @BindView(R.id.m_rl_broadcastl)
    RelativeLayout mRlBroad;
    /**
     * Created in initView, so it stays null until the view exists, and setUserVisibleHint relies
     * on that before reloading.
     */
    private DataListAdapter<NewsEntity> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sets up the list and starts the news and notice requests, while the banner
        // request starts only after the banner's size is set.
        initView();
        int screenWidth = SystemInfoUtils.getScreenWidth(getContext());
        // Keeps a 9:4 width-to-height ratio with integer division. For example, a 1080-pixel-wide
        // screen gives 1080 * 4 / 9 = 480 pixels.
        int bannerHeight = screenWidth * 4 / 9;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        mBanner.setLayoutParams(layoutParams);
        loadBanners();
    }

    private void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DataListAdapter<NewsEntity>() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row is a fresh NewsItemView, so there is a single view type and viewType
                // is ignored.
                return new CommonViewHolder(new NewsItemView(getActivity()));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
                // position indexes the adapter's current data, which loadNews replaces as a whole.
                NewsEntity newsEntity = getData().get(position);
                NewsItemView itemView = (NewsItemView) commonViewHolder.getItemView();
                itemView.setData(newsEntity);
            }

        };
        mRecyclerview.setAdapter(adapter);
        // The news and notice requests start here, once the adapter they fill exists.
        loadNews();
        loadNotices();
        mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Tapping any notice opens the full notice list, and the tapped position and text
                // are not used.
                Navigator.startActivity(getContext(), SystemBordActivity.class);
            }
        });

    }

    /**
     * 获取轮播图
     */
    private void loadBanners() {
        // Requests banners with argument 1 and unwraps the response through HttpResultFunction,
        // keeping only its list. There is no onErrorResumeNext here, so failures go straight to
        // the error consumer below.
        HttpManager.ins().createService(HomeApi.class)
                .getBanners(1)
                .map(new HttpResultFunction())
                .map(new Function<DataWrapperEntity<BannerEntity>, List<BannerEntity>>() {
                    @Override
                    public List<BannerEntity> apply(DataWrapperEntity<BannerEntity> bannerListEntity) throws Exception {
                        return bannerListEntity.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<List<BannerEntity>>() {
                    @Override
                    public void accept(final List<BannerEntity> banners) throws Exception {
                        mBanner.setImages(banners)
                                .setImageLoader(new BannerImageLoader() {
                                    @Override
                                    public void displayImage(Context context, Object path, ImageView imageView) {
                                        // The loader receives each element of the banners list as
                                        // path, so it casts path back to BannerEntity to read the
                                        // image URL.
                                        ImageLoader.load(imageView, ((BannerEntity) path).getImageUrl());
                                    }
                                })
                                .start();
                        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                            @Override
                            public void onBannerClick(int position) {
                                // position indexes the same list passed to setImages, captured as
                                // final so the listener can read it. An empty or null link does
                                // nothing.
                                String url = banners.get(position).getLink();
                                if (!TextUtils.isEmpty(url)) {
                                    Navigator.startWebView(HomeFragment.this.getContext(), url);
                                }
                            }
                        });
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Only ApiException messages reach the user as a toast; other failures are
                        // just logged.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                    }
                });
    }

    /*
    加载新闻
     */
    private void loadNews() {
        // Fetches hot news and unwraps it like the banners. Errors pass through ApiErrorFunction
        // before the error consumer, which only logs them.
        HttpManager.ins()
                .createService(HomeApi.class)
                .getHotNews()
                .map(new HttpResultFunction())
                .map(new Function<DataWrapperEntity<NewsEntity>, List<NewsEntity>>() {
                    @Override
                    public List<NewsEntity> apply(DataWrapperEntity<NewsEntity> newsEntityDataListEntity) throws Exception {
                        return newsEntityDataListEntity.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<List<NewsEntity>>() {
                    @Override
                    public void accept(List<NewsEntity> newsEntities) throws Exception {
                        List<NewsEntity> items = new ArrayList<>();
                        for (NewsEntity item : newsEntities) {
                            // Only items of type 1 are kept. For example, a response with types 1,
                            // 2, 1 shows the first and third items, and a response with no type 1
                            // leaves the list empty.
                            if (item.getType() == 1) {
                                items.add(item);
                            }
                        }
                        // The filtered list replaces the adapter data, and the full refresh
                        // redraws every row.
                        adapter.setData2(items);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads banners, news and notices only once the view exists (adapter non-null) and the
        // news data is null or empty. A tab shown again with news already loaded therefore makes
        // no requests, and before onViewCreated nothing runs.
        if (isVisibleToUser && adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
            loadBanners();
            loadNews();
            loadNotices();
        }
    }

    /**
     * 获取公告
     */
    private void loadNotices() {
        HttpManager.ins()
                .createService(SystemBordApi.class)
                .getSystemBordList(5, 0)
                .map(new HttpResultFunction())
                .map(new Function<DataWrapperEntity<SystemBordEntity>, List<SystemBordEntity>>() {
                    @Override
                    public List<SystemBordEntity> apply(DataWrapperEntity<SystemBordEntity> systemBordEntityListEntity) throws Exception {
                        return systemBordEntityListEntity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<List<SystemBordEntity>>() {
                    @Override
                    public void accept(List<SystemBordEntity> systemBordEntities) throws Exception {
                        // A null or empty list hides the whole notice strip. Otherwise each
                        // notice's title becomes one marquee line.
                        if (systemBordEntities == null || systemBordEntities.size() == 0) {
                            mRlBroad.setVisibility(View.GONE);
                        } else {
                            mRlBroad.setVisibility(View.VISIBLE);
                            List<String> notices = new ArrayList<String>();
                            for (SystemBordEntity systemBordEntity : systemBordEntities) {
                                notices.add(systemBordEntity.getTitle());
                            }
                            mMarqueeView.startNotices(notices);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any failure hides the strip, the same as an empty result.
                        mRlBroad.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Routes the five bound tiles by view id, and any other id does nothing.
     */
    @OnClick({R.id.ll_agriculture, R.id.ll_exam, R.id.ll_education, R.id.ll_service, R.id.m_tv_more_system_notification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_exam:
                // When ensureLogin returns false, the tap ends here.
                if (!UserSessionHelper.ensureLogin(getActivity())) {
                    return;
                }
                // Entry needs isCoach, isFlyController or isPlantProtectionBoss to be true, and
                // everyone else gets the entrance tip.
                if (!UserSessionHelper.isCoach() && !UserSessionHelper.isFlyController() && !UserSessionHelper.isPlantProtectionBoss()) {
                    ToastUtils.showToast(getContext(), R.string.device_entrance_tip);
                    return;
                }
                try {
                    Intent intent_exam = new Intent();
                    // Targets the ground-station MainActivity by explicit package and class name,
                    // so the launch works only when that app is installed.
                    intent_exam.setComponent(new ComponentName(
                            "com.cn.jalnevel.tta_gcs_android",
                            "com.cn.jalnevel.tta_gcs_android.MainActivity"));
                    intent_exam.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle_exam = new Bundle();
                    // jumpType 1 and current_position 3 travel as extras to the launched activity.
                    bundle_exam.putInt("jumpType", 1);
                    bundle_exam.putInt("current_position", 3);
                    intent_exam.putExtras(bundle_exam);
                    // resolveActivity returns null when no installed app matches the component. In
                    // that case the user is told to install it, and checkVersion starts the
                    // download with progress written into mTvPlantPro.
                    if (getActivity().getPackageManager().resolveActivity(intent_exam, 0) == null) {
                        ToastUtils.showToast(getActivity(), "请先安装植保软件");
                        checkVersion(mTvPlantPro);
                    } else {
                        // The label is reset before launching, since an earlier download may have
                        // left progress or a retry message in it.
                        mTvPlantPro.setText(R.string.home_agriculture);
                        startActivity(intent_exam);
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the intent ends in a long toast
                    // shown through the Mapbox application context.
                    Toast.makeText(Mapbox.getApplicationContext(), "请确认是否安装示例应用！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_education:
                Intent intent = new Intent(getContext(), EduMainPageActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_service:
                Navigator.startActivity(getContext(), ServiceMainActivity.class);
                break;
            case R.id.ll_agriculture:
                try {
                    Intent intent_agriculture = new Intent();
                    intent_agriculture.setComponent(new ComponentName(
                            "com.cn.jalnevel.tta_gcs_android",
                            "com.cn.jalnevel.tta_gcs_android.MainActivity"));
                    intent_agriculture.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle_agri = new Bundle();
                    // The extras carry the current access and refresh tokens, so the launched app
                    // starts with this session.
                    bundle_agri.putString("token", UserSessionHelper.getAccessToken());
                    bundle_agri.putString("refreshToken", UserSessionHelper.getRefreshToken());
                    intent_agriculture.putExtras(bundle_agri);
                    // the session goes only to the ground station signed as this app is
                    if (getActivity().getPackageManager().resolveActivity(intent_agriculture, 0) == null
                            || getActivity().getPackageManager().checkSignatures(getActivity().getPackageName(),
                            "com.cn.jalnevel.tta_gcs_android") != PackageManager.SIGNATURE_MATCH) {
                        // A missing app and a signature mismatch both take this branch, so in
                        // either case the intent with tokens is not started and the download
                        // begins instead.
                        ToastUtils.showToast(getActivity(), "请先安装植保软件");
                        checkVersion(mTvPlantPro);
                    } else {
                        mTvPlantPro.setText(R.string.home_agriculture);
                        startActivity(intent_agriculture);
                    }
                } catch (Exception e) {
                    Toast.makeText(Mapbox.getApplicationContext(), "请确认是否安装示例应用！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.m_tv_more_system_notification:
                Navigator.startActivity(getContext(), SystemBordActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 100 with non-null data is shown, as a toast prefixed
        // with result and a newline.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (null != data) {
                    String result = data.getStringExtra("result");
                    ToastUtils.showToast(getContext(), "result\n" + result);
                }
            }

        }
    }

    /**
     * 获取植保软件版本并下载
     */
    public void checkVersion(final TextView textView) {
        // Fetches the latest ground-station version. On Marshmallow and later the download waits
        // for WRITE_EXTERNAL_STORAGE, and on older versions it starts at once because that
        // permission is granted at install.
        HttpManager.ins().createService(VersionApi.class)
                .getLatestVersion()
                .map(new HttpResultFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<ZBVersionEntity>() {
                    @Override
                    public void accept(final ZBVersionEntity zbVersionEntity) throws Exception {
                        if (SystemInfoUtils.isAtLeastMarshmallow()) {
                            RxPermissions rxPermissions = new RxPermissions(getActivity());
                            rxPermissions
                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean) {
                                                downloadApk(zbVersionEntity, textView);
                                            } else {
                                                // A denial stops here with a toast, and nothing is
                                                // downloaded.
                                                ToastUtils.showToast(getActivity(), "为获取到权限，如需继续下载，请前往设置给示例助手添加读写文件的权限");
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                        }
                                    });
                        } else {
                            downloadApk(zbVersionEntity, textView);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });

    }

    private void downloadApk(ZBVersionEntity zbVersionEntity, TextView textView) {
        // Makes sure the app directory exists before the download writes into it; the result of
        // mkdirs is not checked.
        File file = new File(FileUtils.getAppDirectory().toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the version code, an underscore and the URL's extension from its last dot.
        // For example, version 12 with apkUrl files/gcs.apk gives 12_.apk, while a URL with no dot
        // makes lastIndexOf return -1 and substring throw.
        String apkFileName = zbVersionEntity.getVersionCode() + "_"
                + zbVersionEntity.getApkUrl()
                .substring(zbVersionEntity.getApkUrl().
                        lastIndexOf("."));
        File apkFile = new File(file, apkFileName);
        // 下载apk
        String fileUrl = TTAApplication.getInstance().getCommonData().getQiNiuHost() + zbVersionEntity.getApkUrl();
        downloadFile(fileUrl, apkFile.getAbsolutePath(), textView);
    }

    /**
     * @param downloadUrl  下载地址
     * @param savePathPath 保存本地路径
     * @param textView     下载进度
     */
    private void downloadFile(String downloadUrl, final String savePathPath, final TextView textView) {
        // All callbacks write into the same textView, so the plant-protection label follows this
        // download through progress to completion or error.
        FileDownloadHelper.download(downloadUrl, savePathPath,
                new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (totalBytes != 0) {
                            // The percentage uses integer arithmetic, so 300 of 1200 bytes logs
                            // 25. A totalBytes of 0 is logged as an error instead of being divided
                            // by.
                            Log.i("FYL", "pending soFarBytes/totalBytes" + soFarBytes * 100 / totalBytes);
                        } else {
                            Log.e("FYL", "totalBytes==0");
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (totalBytes != 0) {
                            Log.i("FYL", "paused soFarBytes/totalBytes" + soFarBytes * 100 / totalBytes);
                        } else {
                            Log.e("FYL", "totalBytes==0");
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getContext(), "下载失败");
                        // The label shows a retry message, and tapping the tile runs the resolve
                        // check and download again.
                        textView.setText("下载失败,点击重试");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.i("FYL", "warn happened");

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        ToastUtils.showToast(getContext(), "下载完成");
                        textView.setText("下载完成,点击安装");
                        File file = new File(savePathPath);
                        // Installation starts right after completion, and the label keeps a hint
                        // for installing later.
                        installApk(file);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (totalBytes != 0) {
                            // The value is computed as a double and then truncated, so 999 of 1000
                            // bytes shows 99% rather than rounding up.
                            textView.setText((int) (soFarBytes / (double) totalBytes * 100) + "%");
                        } else {
                            Log.e("FYL", "totalBytes==0");
                        }
                    }
                });
    }

    /**
     * 安装apk
     *
     * @param file
     */
    public void installApk(File file) {
        try {
            // The authority is the package name plus .fileProvider. If it or the file path does
            // not match a declared FileProvider, getUriForFile throws and the catch below only
            // logs it.
            String authority = TTAApplication.getInstance().getPackageName() + ".fileProvider";
            Uri uri = FileProvider.getUriForFile(getActivity(), authority, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N the installer needs a content URI with read permission, while older
            // versions take the plain file URI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //Granting temporary permission to provide the file
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Also grants read access on the URI explicitly to package com.cn.jalnevel.
                getContext().grantUriPermission("com.cn.jalnevel", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // Hands the package to the installer, and any failure is only logged.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
