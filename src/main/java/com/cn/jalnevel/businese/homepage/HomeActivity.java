/*
 * Runs the main screen, where four bottom tabs swap their fragments inside one content frame,
 * driven by a FragmentPagerAdapter keyed by tab view id. The chosen id travels through intent
 * extras and saved state, so a recreated or relaunched activity returns to the same tab. Start-up
 * also refreshes the stored profile, caches the class-category list read by EduMainPageActivity,
 * checks for updates through UpdatePresenter, uploads stored mock-test records on a background
 * thread and requests an OCR token. As the presenter's UpdateView, the activity shows the update
 * dialog, the progress and the install step. Pressing back twice within two seconds closes every
 * tracked activity and stops shared services.
 */
package com.cn.jalnevel.businese.homepage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.cn.jalnevel.MineFragment;
import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.base.basecompat.BaseFragment;
import com.cn.jalnevel.businese.common.update.UpdatePresenter;
import com.cn.jalnevel.businese.common.update.UpdateView;
import com.cn.jalnevel.businese.homepage.discovery.DiscoveryFragment;
import com.cn.jalnevel.businese.homepage.home.HomeFragment;
import com.cn.jalnevel.businese.student.studentsexam.QuestionRecordStore;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.parameter.QuestionRecordParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassApi;
import com.cn.jalnevel.functionblocks.network.api.MockTestRecordService;
import com.cn.jalnevel.functionblocks.network.api.UserAuthService;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.SystemInfoUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.ActivityTracker;
import com.cn.jalnevel.widge.CustomRadioBottom;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第主页内容
 */
public class HomeActivity extends BaseActivity implements UpdateView {

  /**
   * One key serves both the launch intent extra and the saved-state bundle. Its value is the view
   * id of a tab radio, and 0 means no tab was requested.
   */
  private static final String PARA_TURN_TO_PRIMARY_POSITION = "TURN_TO_PRIMARY_POSITION";

  @BindView(R.id.content)
  FrameLayout mContent;
  @BindView(R.id.radio_1)
  CustomRadioBottom radio1;
  @BindView(R.id.ll_bottom)
  LinearLayout mainFunctionGroup;
  public UpdatePresenter updatePresenter;
  /**
   * Time of the last back press that showed the exit hint; it is reset to 0 on exit.
   */
  private long lastBackPressTime;
  private AlertDialog updateDialog;
  /**
   * Set to true only by the OCR token success callback.
   */
  private boolean ocrTokenReady;
  /**
   * View id of the tab now shown, 0 before the first click. It is saved in onSaveInstanceState and
   * used to skip reselecting the same tab.
   */
  private int currentTabId;

  /**
   * Code of the EventBus event posted when the app exits through a double back press.
   */
  private static final int CHANGE_FRAGMENT_MSG_CODE = 103;

  /**
   * Created once in initFragmentAdapter. Its fragment cache is what showLoading and hideLoading
   * read back.
   */
  private FragmentPagerAdapter fragmentAdapter;
  /**
   * Set by the upload stream just before each record is sent; the success callback removes the
   * record it refers to at that moment.
   */
  private QuestionRecordParameter pendingRecord;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before setContentView so that fragments the framework re-created from saved state are
    // removed. The tabs then get fresh instances from the adapter's empty cache.
    removeRestoredFragments();
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    initFragmentAdapter();
    Intent intent = getIntent();
    // Priority is saved state, then launch extra, then the first tab. Example: recreated while
    // radio_4 was shown, selectedPos becomes radio_4.
    int selectedPos = R.id.radio_1;
    if (savedInstanceState != null) {
      selectedPos = savedInstanceState.getInt(PARA_TURN_TO_PRIMARY_POSITION, R.id.radio_1);
    } else if (intent != null) {
      selectedPos = intent.getIntExtra(PARA_TURN_TO_PRIMARY_POSITION, R.id.radio_1);
    }
    if (intent != null) {
      // The choice is written back into the intent because selectTabFromIntent reads it from
      // there. Since currentTabId is still 0 at this point, the click always goes through.
      intent.putExtra(PARA_TURN_TO_PRIMARY_POSITION, selectedPos);
      selectTabFromIntent(intent);
    } else {
      radio1.performClick();
    }

    loadUserInfo();
    cacheProfessions();
    // Assigned before the check because the update dialog's download button and the loading hooks
    // call back into it.
    updatePresenter = new UpdatePresenter(this);
    updatePresenter.checkUpdate(false, SystemInfoUtils.getVersionCode());
    uploadExamRecords();
    initOcr();
  }

  /**
   * 移除Activity恢复时重新实例化的Fragment
   */
  private void removeRestoredFragments() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    List<Fragment> fragmentList = fragmentManager.getFragments();
    // A fresh start has nothing to remove; null entries are skipped below.
    if (fragmentList == null || fragmentList.isEmpty()) {
      return;
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    for (Fragment fragment : fragmentList) {
      if (fragment != null) {
        transaction.remove(fragment);
      }
    }
    transaction.commit();
  }

  private void initFragmentAdapter() {
    final HomeActivity activity = this;
    fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

      // Caches one fragment per tab id, so repeated getItem calls return the same instance,
      // including the calls from showLoading and hideLoading.
      private SparseArray<BaseFragment> fragments = new SparseArray<>(4);

      @Override
      public Fragment getItem(int id) {
        BaseFragment fragment = fragments.get(id);
        if (fragment == null) {
          switch (id) {
            case R.id.radio_1:
              fragment = (BaseFragment) Fragment.instantiate(activity, HomeFragment.class.getName());
              break;
            case R.id.radio_2:
              fragment = (BaseFragment) Fragment.instantiate(activity, DiscoveryFragment.class.getName());
              break;
            // radio_2 and radio_3 build separate DiscoveryFragment instances, one under each id.
            case R.id.radio_3:
              fragment = (BaseFragment) Fragment.instantiate(activity, DiscoveryFragment.class.getName());
              break;
            case R.id.radio_4:
              fragment = (BaseFragment) Fragment.instantiate(activity, MineFragment.class.getName());
              break;
          }
          fragments.put(id, fragment);
        }
        // Applied on every call, cached fragments included.
        fragment.setHideWhenInvisible(true);
        return fragment;
      }

      @Override
      public int getCount() {
        // Not consulted by the manual tab switching in onClick.
        return 4;
      }
    };
  }

  private void selectTabFromIntent(Intent intent) {
    if (intent == null) return;
    // A missing extra reads as 0, meaning no tab was asked for.
    int targetPosition = intent.getIntExtra(PARA_TURN_TO_PRIMARY_POSITION, 0);
    if (targetPosition == 0 || targetPosition == currentTabId) {
      return;
    }
    try {
      // Clicking goes through the radio's bound listener, so onClick does the switch. An id with
      // no view makes this throw, and the catch only logs it.
      findViewById(targetPosition).performClick();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initOcr() {
    OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
      @Override
      public void onResult(AccessToken result) {
        // 调用成功，返回AccessToken对象
        markTokenReady(result);
      }

      // Records success in ocrTokenReady; the returned token string is not stored.
      public void markTokenReady(AccessToken token) {
        token.getAccessToken();
        ocrTokenReady = true;
      }

      @Override
      public void onError(OCRError error) {
        error.printStackTrace();
      }
    }, "aip.license", getApplicationContext());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent == null) return;
    // Intents without extras or with a 0 tab id leave the current tab unchanged.
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    int targetPosition = intent.getIntExtra(PARA_TURN_TO_PRIMARY_POSITION, 0);
    if (targetPosition == 0) return;

    selectTabFromIntent(intent);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // super is only called below Android 3.0
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      super.onSaveInstanceState(outState);
    }
    // Saves the current tab so onCreate can reopen it after recreation.
    outState.putInt(PARA_TURN_TO_PRIMARY_POSITION, currentTabId);
  }

  @Override
  public void onBackPressed() {
    long currentTime = System.currentTimeMillis();
    // Example: a press at 10,000 ms stores that time. A second press at 11,500 ms is 1,500 ms
    // later and exits; one at 12,500 ms only shows the hint again and restarts the window.
    if (currentTime - lastBackPressTime < 2000) {
      lastBackPressTime = 0;
      // Exit order: close every tracked activity, notify listeners, reset connections, stop the
      // warning service that loadUserInfo starts for coaches, then let the base class finish this
      // activity.
      ActivityTracker.finishAll();
      EventBus.getDefault().post(new EventMsg<>(CHANGE_FRAGMENT_MSG_CODE));
      ConnectionRegistry.resetAll();
      TTAApplication.getInstance().stopWarningService();
      super.onBackPressed();
    } else {
      ToastUtils.showToast(getActivity(), getString(R.string.click_again_exit));
      lastBackPressTime = System.currentTimeMillis();
    }
  }

  @OnClick({R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.radio_4})
  public void onClick(View v) {
    int position = v.getId();
    // Drives the adapter as a pager would. instantiateItem attaches the tab's fragment to mContent
    // in a pending transaction, reusing it if its tag is already present. setPrimaryItem moves the
    // user-visible hint from the previous primary fragment to this one, and finishUpdate commits.
    // destroyItem is never called, so fragments of earlier tabs stay added.
    Fragment fragment = (Fragment) fragmentAdapter.instantiateItem(mContent, position);
    fragmentAdapter.setPrimaryItem(mContent, position, fragment);
    fragmentAdapter.finishUpdate(mContent);
    // Set after the switch, so the same-tab check and the loading hooks see the new tab.
    currentTabId = position;
    updateTabSelection(position);
  }

  private void updateTabSelection(int position) {
    int len = mainFunctionGroup.getChildCount();
    for (int i = 0; i < len; i++) {
      View view = mainFunctionGroup.getChildAt(i);
      // RadioButtons get the checked state; every child, radio or not, gets the selected state.
      if (view instanceof RadioButton) {
        ((RadioButton) view).setChecked(view.getId() == position);
      }
      view.setSelected(view.getId() == position);
    }
  }

  @Override
  public void showLoading() {
    // Progress is shown only while the Mine tab is current; getItem returns the cached
    // MineFragment rather than building a new one.
    if (currentTabId == R.id.radio_4) {
      ((MineFragment) fragmentAdapter.getItem(currentTabId)).showProgress();
    }
  }

  @Override
  public void onUpdateProgress(int progress) {
  }

  @Override
  public void showUpdateDialog(String updateLog, int updateType, String downloadUrl) {
    // The dialog is built once. Later calls reuse it, along with the log text, update type and
    // download URL captured on the first call.
    if (updateDialog == null) {
      // Literal backslash-n pairs become real line breaks; for example, the text fix A\nfix B
      // shows on two lines.
      updateDialog = new AlertDialog.Builder(getActivity()).
          setTitle("检测到有新版本")
          .setMessage("更新要点:\n" + updateLog.replace("\\n", "\n"))
          .setPositiveButton(getText(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // 动态请求SDCard 权限
              if (SystemInfoUtils.isAtLeastMarshmallow()) {
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                      @Override
                      public void accept(Boolean granted) throws Exception {
                        if (granted) {
                          // The full download address is the host from common data with
                          // downloadUrl appended.
                          updatePresenter.downloadUpdate(getActivity(), updateType, TTAApplication.getInstance().getCommonData().getQiNiuHost() + downloadUrl);
                        } else {
                          // 未获取权限
                          ToastUtils.showToast(getActivity(), "");
                        }
                      }
                    }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                      }
                    });
              } else {
                updatePresenter.downloadUpdate(getActivity(), updateType, TTAApplication.getInstance().getCommonData().getQiNiuHost() + downloadUrl);
              }

            }
          })
          .setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              updateDialog.dismiss();
            }
          }).create();
    }
    // With outside touches ignored and the back key swallowed below, only the buttons close the
    // dialog.
    updateDialog.setCanceledOnTouchOutside(false);

    updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //如果版本更新对话框正在显示，则屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && updateDialog != null
            && updateDialog.isShowing()) {
          return true;
        }
        return false;
      }
    });
    updateDialog.show();
  }

  @Override
  public void hideLoading() {
    // Mirrors showLoading for the Mine tab.
    if (currentTabId == R.id.radio_4) {
      ((MineFragment) fragmentAdapter.getItem(currentTabId)).hideProgress();
    }
  }

  @Override
  public void onUpdateError(String error) {
    ToastUtils.showToast(getActivity(), getString(R.string.update_error_tip, error));
  }

  @Override
  public void showMessageRes(int stringId) {
    ToastUtils.showToast(getActivity(), getString(stringId));
  }

  @Override
  public void installApk(File downloadApk) {
    try {
      String packageName = TTAApplication.getInstance().getPackageName();
      // The authority must match the app's declared FileProvider, or getUriForFile throws and the
      // catch below only logs it.
      String authority = packageName + ".fileProvider";
      Uri fileUri = FileProvider.getUriForFile(getActivity(), authority, downloadApk);
      Intent install = new Intent(Intent.ACTION_VIEW);
      install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // From Android 7, a file URI handed to another app fails, so a content URI with a read grant
      // is used; older versions take the plain file URI.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //临时授予读取Apk权限
        getActivity().grantUriPermission("com.cn.jalnevel", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        install.setDataAndType(fileUri, "application/vnd.android.package-archive");
      } else {
        install.setDataAndType(Uri.fromFile(downloadApk), "application/vnd.android.package-archive");
      }
      startActivity(install);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the presenter's reference to this view.
    updatePresenter.detach();
  }

  private void loadUserInfo() {
    // Skipped entirely when no user info is stored, in which case the warning service is not
    // started either.
    if (UserSessionHelper.getUserInfo() != null) {
      RetrofitClient.getInstance().getService(UserAuthService.class)
          .getUser(UserSessionHelper.getUserInfo().getMobilePhone())
          .map(new EmptyFallbackDataFunction())
          .onErrorResumeNext(new ApiErrorFunction())
          .subscribeOn(Schedulers.io())
          .subscribe(new Consumer<UserInfoEntity>() {
            @Override
            public void accept(UserInfoEntity userInfoEntity) throws Exception {
              //refresh the user data
              UserSessionHelper.saveUserInfo(userInfoEntity);
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              throwable.printStackTrace();
            }
          });
      // Decided from the stored info, without waiting for the refresh.
      if (UserSessionHelper.isCoach()) {
        TTAApplication.getInstance().startWarningService();
      }
    }
  }

  /**
   * Fetches the same class categories as EduMainPageActivity.loadProfessions and writes them under
   * the same per-user key, which keeps that screen's cache current. Unlike there, an empty list is
   * written too, and the write happens on the io thread.
   */
  private void cacheProfessions() {
    Map<String, String> params = new HashMap<>();
    if (UserSessionHelper.isLoggedIn()) {
      params.put("access_token", UserSessionHelper.getAccessToken());
    }
    RetrofitClient.getInstance().getService(ClassApi.class)
        .getClassCategories(params)
        .map(new EmptyFallbackDataFunction())
        .map(new Function<DataWrapperEntity<ProfessionEntity>, List<ProfessionEntity>>() {
          @Override
          public List<ProfessionEntity> apply(
              DataWrapperEntity<ProfessionEntity> professionEntityDataWrapperEntity)
              throws Exception {
            return professionEntityDataWrapperEntity.getContentList();
          }
        })
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<List<ProfessionEntity>>() {
          @Override
          public void accept(List<ProfessionEntity> professionEntities) throws Exception {
            //caching the class list
            Gson gson = new Gson();
            String json = gson.toJson(professionEntities);
            PrefsUtils.putString(UserSessionHelper.getUserId() + PrefsUtils.openedClassListKey, json);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  private void uploadExamRecords() {
    // The stored records are read off the main thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        List<QuestionRecordParameter> submitRecords = QuestionRecordStore.getRecords();
        // With nothing stored, no request is made.
        if (submitRecords == null || submitRecords.size() <= 0) {
          return;
        }
        // flatMap sends each record's request without waiting for the earlier ones. Each success
        // removes a record from the store. The first error ends the stream and is ignored, so
        // unsent records stay stored for a later launch.
        Observable.fromIterable(submitRecords)
            .flatMap(new Function<QuestionRecordParameter, ObservableSource<BaseResponseEntity<UserInfoEntity>>>() {
              @Override
              public ObservableSource<BaseResponseEntity<UserInfoEntity>> apply(QuestionRecordParameter s)
                  throws Exception {
                pendingRecord = s;
                return RetrofitClient.getInstance().getService(MockTestRecordService.class)
                    .submitMockTestRecord(s);
              }
            })
            .map(new EmptyFallbackDataFunction())
            .subscribeOn(Schedulers.io())
            .subscribe(new Consumer<UserInfoEntity>() {
              @Override
              public void accept(UserInfoEntity userInfoEntity) throws Exception {
                QuestionRecordStore.removeRecord(pendingRecord);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                //upload exams-record failed
              }
            });
      }
    }).start();
  }
}
