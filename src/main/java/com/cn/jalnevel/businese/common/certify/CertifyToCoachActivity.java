/*
 * Lets the user submit a coach certification built from one ID-card photo and a chosen
 * certification type. The photo is picked through the image chooser, shown in the card view and
 * stored in idCardUrl, which also enables the submit button. On submit, a local path is uploaded
 * first and onFilesUploaded continues the flow, while a path already under the image host goes
 * straight to submitCertify. A successful submit sets RESULT_OK and closes the screen, which makes
 * the certification center reload its list.
 */
package com.cn.jalnevel.businese.common.certify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.FileEntity;
import com.cn.jalnevel.entity.certify.CertifyItemEntity;
import com.cn.jalnevel.entity.parameter.CertifyParameter;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.service.CertifyService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.jalnevel.glide.loader.ImageLoader;
import com.zhihu.matisse.Matisse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证培训教练
 */
public class CertifyToCoachActivity extends CertifyBaseActivity {
    @BindView(R.id.m_iv_id_card_1) ImageView mIvIdCard1;
    @BindView(R.id.m_tv_certify) TextView mTvCertify;
    @BindView(R.id.m_iv_tag) ImageView mIvTag;
    @BindView(R.id.m_rg_types) RadioGroup mRgTypes;

    /**
     * Holds either a local file path from the picker or a full URL beginning with the image host.
     * That prefix is how onCertifyClick and submitCertify tell the two apart.
     */
    private String idCardUrl;
    /**
     * Set to 1, 2 or 3 by the radio group. An id outside the three cases leaves it unchanged.
     */
    private int certifyType = 1; // 默认认证TTA

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.certify_to_coach);
        mRgTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tta:// TTA
                        certifyType = 1;
                        break;
                    case R.id.rb_aopa: //AOPA
                        certifyType = 2;
                        break;
                    case R.id.rb_utc: //UTC
                        certifyType = 3;
                        break;
                }
            }
        });
    }

    @Override
    protected void onCertifyClick() {
        List<FileEntity> fileList = new ArrayList<>();
        // A picked path such as "/storage/x.jpg" lacks the host prefix, so it is queued with its
        // string hash as the entity id and uploaded. A URL restored by bindCertifyItem already has
        // the prefix, so the list stays empty and submission happens at once.
        if (!idCardUrl.startsWith(TTAApplication.getInstance().getCommonData().getQiNiuHost())) {
            fileList.add(new FileEntity(idCardUrl.hashCode(), idCardUrl));
        }
        if (fileList.size() == 0) {
            submitCertify();
        } else {
            uploadFiles(fileList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one passed to Navigator.pickImage in onCardViewClicked. Only the
        // first returned path is used.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> urlList = Matisse.obtainPathResult(data);
                idCardUrl = urlList.get(0);
                ImageLoader.loadImage(mIvIdCard1, idCardUrl);
                mIvTag.setVisibility(View.GONE);
                mTvCertify.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.m_fl_card)
    public void onCardViewClicked() {
        Navigator.pickImage(getActivity(), 1, 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_to_flight_controller;
    }

    @Override
    protected void onFilesUploaded(ArrayList<FileEntity> fileEntities) {
        super.onFilesUploaded(fileEntities);
        // Only the first uploaded entity is read. Its file name is appended to the host, so
        // idCardUrl is back in the prefixed form that submitCertify strips.
        idCardUrl = TTAApplication.getInstance().getCommonData().getQiNiuHost() + fileEntities.get(0).getFileName();
        submitCertify();
    }

    @Override
    protected void bindCertifyItem(CertifyItemEntity certifyData) {
        // Builds the full URL from the host and the relative path held by the inherited
        // certifyItem, so a resubmission without a new photo skips uploading.
        idCardUrl = TTAApplication.getInstance().getCommonData().getQiNiuHost() + certifyItem.getIdCardUrl();
        ImageLoader.loadImage(mIvIdCard1, idCardUrl);
    }

    /**
     * 提交认证
     */
    private void submitCertify() {
        showLoading();
        // The server receives the path without the host, so host + "a.jpg" becomes "a.jpg".
        String relativeUrl = idCardUrl.replace(TTAApplication.getInstance().getCommonData().getQiNiuHost(), "");
        // This role code matches the case in CertifyCenterActivity that opens this screen.
        CertifyParameter parameter = new CertifyParameter("edu-practice-coach", relativeUrl, certifyType);
        RetrofitClient.getInstance().getService(CertifyService.class)
                .submitCertifyWithCards(parameter)
                .map(new EmptyFallbackDataFunction<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<>())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity dataEntity) throws Exception {
                        hideLoading();
                        ToastUtils.showToast(getActivity(), "已经提交认证请求，请稍后退出退出APP重试");
                        // RESULT_OK under request code 1 is what makes CertifyCenterActivity
                        // reload its list.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        hideLoading();
                    }
                });
    }
}
