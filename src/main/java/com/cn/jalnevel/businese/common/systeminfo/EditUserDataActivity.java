/*
 * Edits the signed-in user's nickname, sex and avatar. onCreate fills the fields from the cached
 * user and holds the chosen sex in a field until the confirm button is pressed. Confirm closes the
 * screen if nothing changed; otherwise it calls updateUserInfo, which sends the update and then
 * saves the session, closes LoginActivity screens, posts LOGIN_FINISHED and finishes. The avatar
 * takes its own path: picking an image with request code 11 leads to onActivityResult, which
 * resolves a file path. uploadAvatar then uploads the file, sends the resulting address to
 * updateAvatar and stores the returned avatar in the session.
 */
package com.cn.jalnevel.businese.common.systeminfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.login.LoginActivity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.FileEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.upload.QnConfigEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.UserAuthService;
import com.cn.jalnevel.functionblocks.upload.BatchUploader;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.ActivityTracker;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.cn.jalnevel.widge.SettingItem;
import com.jalnevel.glide.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改用户信息
 *
 */

public class EditUserDataActivity extends NavBarActivity {

    @BindView(R.id.m_rl_avatar) RelativeLayout mRlAvatar;
    @BindView(R.id.m_iv_avatar) ImageView mIvAvatar;
    @BindView(R.id.m_et_username) EditText mEtUserName;
    @BindView(R.id.m_si_sex) SettingItem mSiSex;
    /**
     * Cached user loaded in loadUserInfo; confirm compares against it and the update success path
     * changes and saves it.
     */
    private UserInfoEntity user;
    /**
     * Created on first update and reused, with both keys overwritten on each call.
     */
    private HashMap<String, String> requestParams;
    /**
     * Pending sex choice: seeded from the session in onCreate and changed only by the dialog (1 or
     * 0) until confirm sends it.
     */
    private int sex;
    /**
     * Built on first use and reused, so its button listeners are wired only once.
     */
    private BottomDialogFragment sexDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        // Views must be bound before loadUserInfo writes to them.
        ButterKnife.bind(this);
        // Seeding from the session makes an untouched choice compare equal on confirm, so no
        // request is sent.
        sex = UserSessionHelper.getUserInfo().getSex();
        navBar.setTitle(R.string.modify_user_info);
        navBar.setRightText(R.string.confirm);
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                String name = mEtUserName.getText().toString();
                // The text is not trimmed, so a trailing space counts as a change. For example,
                // the same name with sex changed from 1 to 0 calls updateUserInfo.
                if (user.getUserName().equals(name) && user.getSex() == sex) {
                    finish();
                } else {
                    updateUserInfo(name, sex);
                }
            }
        });
        // Runs after the listener is set but before any click, so user is assigned whenever
        // confirm runs.
        loadUserInfo();
    }


    /**
     * Reads the session each time, so the screen shows whatever was last saved.
     */
    private void loadUserInfo() {
        user = UserSessionHelper.getUserInfo();
        mEtUserName.setText(user.getUserName());
        mSiSex.setContent(user.getSetStr());
        ImageLoader.loadUrl(mIvAvatar, user.getAvatar());
    }

    @OnClick({R.id.m_rl_avatar, R.id.m_si_sex}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_rl_avatar:
                // 11 is the request code that onActivityResult checks for.
                Navigator.pickImage(getActivity(), 1, 11);
                break;
            case R.id.m_si_sex:
                showSexDialog();
                break;
            default:
                break;
        }
    }

    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = BottomDialogFragment.newInstance(R.layout.dialog_choose_sex, 0);
            // Listeners can only be attached once the dialog's layout exists, so they are wired in
            // the inflate callback.
            sexDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
                @Override public void onViewInflated(View v) {
                    TextView male = v.findViewById(R.id.tv_sex_male);
                    TextView female = v.findViewById(R.id.tv_sex_female);
                    TextView cancel = v.findViewById(R.id.tv_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            sexDialog.dismiss();
                        }
                    });
                    male.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            // Only the pending value and its label change here; nothing is sent
                            // until confirm.
                            sex = 1;
                            mSiSex.setContent("男");
                            sexDialog.dismiss();
                        }
                    });
                    female.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            sex = 0;
                            mSiSex.setContent("女");
                            sexDialog.dismiss();
                        }
                    });

                }
            });
        }
        sexDialog.show(getSupportFragmentManager(), "sex");
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Ignores cancelled results, missing data and other request codes.
        if (resultCode == RESULT_OK && intent != null && requestCode == 11) {
            // The preview comes straight from the first picked Uri, before any upload.
            ImageLoader.loadUri(mIvAvatar, com.zhihu.matisse.Matisse.obtainResult(intent).get(0));
            String path = FileUtils.getFilePath(com.zhihu.matisse.Matisse.obtainResult(intent).get(0));
            // A path not ending in .png or .jpg, such as one ending in .jpeg, is resolved again
            // through getPicturePath.
            if (!path.endsWith(".png") && !path.endsWith(".jpg")) {
                path = FileUtils.getPicturePath(getActivity(),
                        com.zhihu.matisse.Matisse.obtainResult(intent).get(0));
            }
            uploadAvatar(path);
        }
    }

    /**
     * A null or empty path does nothing. Otherwise the file is uploaded, its stored name becomes
     * an avatar address that is sent to the server, and the returned avatar is saved.
     */
    public void uploadAvatar(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The FileEntity id is the path's hash, so the same path always gets the same id.
            BatchUploader.create(new QnConfigEntity().setUploadBucket("tta-avatar")
                                                     .setFileEntity(
                                                             new FileEntity(path.hashCode(), path)))
                         .observeOn(io.reactivex.schedulers.Schedulers.io())
                         .flatMap(new Function<ArrayList<FileEntity>, Observable<BaseResponseEntity<UserInfoEntity>>>() {
                             @Override
                             public Observable<BaseResponseEntity<UserInfoEntity>> apply(
                                     ArrayList<FileEntity> fileEntities)
                                     throws Exception {
                                 // The address is the common-data host joined to the first
                                 // uploaded file's name; for example, host "H/" and name "f.png"
                                 // give "H/f.png".
                                 return RetrofitClient.getInstance()
                                                      .getService(UserAuthService.class)
                                                      .updateAvatar(UserSessionHelper.getUserInfo()
                                                                                     .getId(),
                                                              TTAApplication.getInstance()
                                                                            .getCommonData()
                                                                            .getQiNiuHost() +
                                                              fileEntities.get(0).getFileName());
                             }
                         })
                         .map(new Function<BaseResponseEntity<UserInfoEntity>, String>() {
                             @Override
                             public String apply(BaseResponseEntity<UserInfoEntity> entity)
                                     throws Exception {
                                 return entity.getData().getAvatar();
                             }
                         })
                         .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                         .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                         .onErrorResumeNext(new ApiErrorFunction())
                         .subscribe(new Consumer<String>() {
                             @Override public void accept(String avatar) throws Exception {
                                 // Re-reads the session so only the avatar changes and other saved
                                 // fields stay as they are.
                                 UserInfoEntity userInfoEntity = UserSessionHelper.getUserInfo();
                                 userInfoEntity.setAvatar(avatar);
                                 UserSessionHelper.saveUserInfo(userInfoEntity);
                                 // Posts an EventMsg with code 0 to EventBus subscribers.
                                 EventBus.getDefault()
                                         .post(new EventMsg<>(0));
                                 ToastUtils.showToast(getActivity(),
                                         getString(R.string.update_avatar_success));
                             }
                         }, new Consumer<Throwable>() {
                             @Override public void accept(Throwable e) throws Exception {
                                 // Only ApiException messages reach the user; any other error is
                                 // just printed.
                                 if (e instanceof ApiException) {
                                     ToastUtils.showToast(getActivity(), e.getMessage());
                                 }
                                 e.printStackTrace();
                             }
                         });
        }
    }

    /**
     * Shows loading; both consumers call hideLoading, so the indicator clears on success and on
     * failure.
     */
    private void updateUserInfo(String nickName, int sex) {
        showLoading();
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        requestParams.put("nickName", nickName);
        // Sex is sent as text, for example "1".
        requestParams.put("sex", String.valueOf(sex));
        RetrofitClient.getInstance()
                      .getService(UserAuthService.class)
                      .updateUser(user.getId(), requestParams)
                      .map(new EmptyFallbackDataFunction())
                      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                      .onErrorResumeNext(new ApiErrorFunction())
                      .subscribe(new Consumer<DataEntity>() {
                          @Override public void accept(DataEntity dataEntity) throws Exception {
                              ToastUtils.showToast(getActivity(), "修改成功");
                              // user is the session object read in loadUserInfo, so these setters
                              // change it and saveUserInfo stores it.
                              user.setNickName(nickName);
                              user.setSex(sex);
                              UserSessionHelper.saveUserInfo(user);
                              // Closes any tracked LoginActivity screens and then announces
                              // LOGIN_FINISHED before this screen finishes.
                              ActivityTracker.finishActivities(LoginActivity.class.getName());
                              EventBus.getDefault()
                                      .post(new EventMsg<>(EventMsg.LOGIN_FINISHED));
                              hideLoading();
                              finish();
                          }
                      }, new Consumer<Throwable>() {
                          @Override public void accept(Throwable throwable) throws Exception {
                              throwable.printStackTrace();
                              if (throwable instanceof ApiException) {
                                  ToastUtils.showToast(getActivity(), throwable.getMessage());
                              }
                              hideLoading();
                          }
                      });
    }
}
