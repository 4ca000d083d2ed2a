/*
 * Serves as the abstract base for certification screens. onCreate inflates the subclass layout,
 * looks up shared views by fixed ids and wires the certify button to onCertifyClick, gated by
 * canCertify. The first onStart after creation reads a certify item from the intent extras, shows
 * the failure note if any, passes the item to bindCertifyItem and enables or disables the button
 * by status. uploadFiles runs a batch upload off the main thread and hands the uploaded files to
 * the onFilesUploaded hook.
 */
package com.cn.jalnevel.businese.common.certify;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.FileEntity;
import com.cn.jalnevel.entity.certify.CertifyItemEntity;
import com.cn.jalnevel.entity.upload.QnConfigEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.upload.BatchUploader;
import com.cn.jalnevel.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class CertifyBaseActivity extends NavBarActivity {

    /**
     * These views are found by fixed ids in onCreate, so every layout returned by getLayoutId must
     * contain all of them with these types.
     */
    private BaseCertifyContentLayout contentLayout;
    private TextView certifyButton;
    private LinearLayout resultLayout;
    private TextView resultText;
    protected CertifyItemEntity certifyItem;
    /**
     * Set in onCreate and cleared at the end of every onStart, so the intent data is read only on
     * the first start after creation, not when the screen returns from another one.
     */
    private boolean created = false;

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        created = true;
        certifyButton = (TextView) findViewById(R.id.m_tv_certify);
        resultLayout = (LinearLayout) findViewById(R.id.m_ll_certify_result);
        resultText = (TextView) findViewById(R.id.m_tv_certify_result);
        contentLayout = (BaseCertifyContentLayout) findViewById(R.id.m_ll_content);
        certifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canCertify lets a subclass veto the click, for example when input is incomplete;
                // the default returns true.
                if (canCertify()) {
                    onCertifyClick();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (created) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The item may be null if the extra is absent; setCertifyData still receives it
                // before the null check below.
                certifyItem = bundle.getParcelable("bundle_data");
                contentLayout.setCertifyData(certifyItem);
                // A pending item skips this whole block: no result row, no bindCertifyItem call,
                // and the button keeps its layout default.
                if (null != certifyItem && certifyItem.getStatus() != CertifyItemEntity.CERTIFY_STATUS.STATUS_PENDING.getValue()) {
                    if (certifyItem.isCertifyFailed()) {
                        resultLayout.setVisibility(View.VISIBLE);
                        resultText.setText("认证失败:" + certifyItem.getNote());
                        ToastUtils.showToast(getActivity(), "认证失败：" + certifyItem.getNote());
                    } else {
                        resultLayout.setVisibility(View.GONE);
                    }
                    bindCertifyItem(certifyItem);
                    // The button is enabled only when the item is neither in progress nor
                    // succeeded; a failed item, for example, gets a visible, enabled button to
                    // retry.
                    if (!certifyItem.isCertifyOperating() && !certifyItem.isCertifySucceed()) {
                        certifyButton.setVisibility(View.VISIBLE);
                        certifyButton.setEnabled(true);
                    } else {
                        certifyButton.setEnabled(false);
                    }
                }
            }
        }
        // Cleared on every start so later starts do not rebind and re-toast the failure note.
        created = false;
    }

    protected boolean canCertify() {
        return true;
    }

    /**
     * 绑定认证数据（根据状态判断）
     */
    protected abstract void bindCertifyItem(CertifyItemEntity certifyItem);

    protected abstract void onCertifyClick();

    /**
     * Shows a loading message and uploads on the io scheduler, delivering results on the main
     * thread. ApiErrorFunction maps errors first, and the stream is bound to DESTROY so no
     * callback runs after the activity is destroyed.
     */
    protected void uploadFiles(List<FileEntity> mFileEntities) {
        showLoadingWithMessage("上传中...");
        BatchUploader.create(new QnConfigEntity()
                .setUploadBucket("tta-public")
                .setFileList(mFileEntities))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ArrayList<FileEntity>>() {
                    @Override
                    public void accept(ArrayList<FileEntity> fileEntities) {
                        hideLoading();
                        onFilesUploaded(fileEntities);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        // Only ApiException messages reach the user; other errors are just printed
                        // after the loading view is hidden.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Called on the main thread with the uploaded files; the default does nothing, so subclasses
     * that upload must override it.
     */
    protected void onFilesUploaded(ArrayList<FileEntity> files){

    }
}
