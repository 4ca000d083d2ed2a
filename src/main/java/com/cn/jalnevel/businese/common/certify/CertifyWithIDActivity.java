/*
 * Collects a real name, an ID number and front and back ID card images, then submits them as a
 * certification request. Images come from the gallery picker (request codes 11 and 12), or from
 * the camera (code 10), whose front-side photo is also run through OCR to fill in the name and
 * number. Each image path field holds either a local file path or the common data's host prefix
 * plus a remote file name. onCertifyClick uploads only the local ones, onFilesUploaded turns the
 * uploaded names into host-prefixed paths, and submitCertify strips the prefix again before
 * sending. bindCertifyItem seeds all four values from an existing record, and updateCertifyButton
 * keeps the certify view enabled only while all four are present.
 */
package com.cn.jalnevel.businese.common.certify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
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
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalnevel.glide.loader.ImageLoader;
import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CertifyWithIDActivity extends CertifyBaseActivity {

  @BindView(R.id.m_et_real_name)
  EditText mEtRealName;
  @BindView(R.id.m_et_id_number)
  EditText mEtIdNumber;
  @BindView(R.id.m_iv_id_card_1)
  ImageView mIvIdCard1;
  @BindView(R.id.m_iv_id_card_2)
  ImageView mIvIdCard2;
  @BindView(R.id.m_tv_certify)
  TextView mTvCertify;
  @BindView(R.id.m_iv_tag1)
  ImageView mIvTag1;
  @BindView(R.id.m_iv_tag2)
  ImageView mIvTag2;

  /**
   * The presence of the host prefix is what tells onCertifyClick that this image is already remote
   * and needs no upload; the same rule applies to backImagePath.
   */
  private String frontImagePath;
  private String backImagePath;
  /**
   * Both edit texts share this watcher, so any edit to either field re-checks whether the certify
   * view should be enabled.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      updateCertifyButton();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Fills the @BindView fields, so it must run before mEtIdNumber and mEtRealName are used
    // below.
    ButterKnife.bind(this);

    navBar.setTitle(R.string.verified);

    navBar.setRightText(R.string.auto_get_id_info);
    navBar.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // certifyItem comes from the base class; while a certification is in progress the form
        // stays read-only and the camera is not opened.
        if (certifyItem.isCertifyOperating()) {
          ToastUtils.showToast(getActivity(), "认证进行中，不能修改认证信息");
          return;
        }
        // Code 10 marks a camera capture; 11 and 12 are the gallery picks for the front and back
        // images, and all three are handled in onActivityResult.
        int requestCode = 10;
        openIdCardCamera(requestCode);
      }
    });

    mEtIdNumber.addTextChangedListener(textWatcher);
    mEtRealName.addTextChangedListener(textWatcher);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results and null data are ignored, which leaves both paths and the button state
    // unchanged.
    if (data != null && resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 10:
          // the camera wrote the photo to the shared picture file
          String side = data.getStringExtra("contentType");
          // This must resolve to the same file passed as outputFilePath in openIdCardCamera,
          // because the intent carries only the side and not the image.
          String filePath = FileUtils.getPicFile(getApplicationContext()).getAbsolutePath();

          if (!TextUtils.isEmpty(side)) {
            if ("IDCardFront".equals(side)) {
              this.frontImagePath = filePath;
              ImageLoader.load(mIvIdCard1, filePath);
              if (requestCode == 10) {
                recognizeIdCard("front", filePath);
              }
            }
          }
          break;
        case 11:
          // Only the first selected path is used; it replaces any earlier front image, whether
          // local or remote.
          this.frontImagePath = Matisse.obtainPathResult(data).get(0);
          ImageLoader.load(mIvIdCard1, this.frontImagePath);
          updateCertifyButton();
          break;
        case 12:
          this.backImagePath = Matisse.obtainPathResult(data).get(0);
          ImageLoader.load(mIvIdCard2, this.backImagePath);
          updateCertifyButton();
          break;
      }
    }
  }

  private void openIdCardCamera(int requestCode) {
    // RxPermissions emits a single true only when both storage and camera are granted; otherwise a
    // toast is shown. Errors from the request are only printed.
    new RxPermissions(getActivity())
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean != null && aBoolean) {
                  Intent intent = new Intent(getActivity(), CameraActivity.class);
                  intent.putExtra("outputFilePath",
                          FileUtils.getPicFile(getApplication()).getAbsolutePath());
                  // The camera is always opened for the front side, so case 10 in onActivityResult
                  // only ever stores a front image.
                  intent.putExtra("contentType",
                          "IDCardFront");
                  startActivityForResult(intent, requestCode);
                } else {
                  ToastUtils.showToast(getActivity(), "请前往设置-应用列表打开相机和读取内存卡权限");
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
              }
            });
  }

  /**
   * Shows a progress dialog, then sends the file to the OCR SDK for the given side, with direction
   * detection on and image quality 20. The callback fills the name and ID number fields, whose
   * watcher re-checks the button.
   */
  private void recognizeIdCard(String side, String filePath) {
    showLoadingWithProgress(R.string.id_card_distinguishing);
    IDCardParams param = new IDCardParams();
    param.setImageFile(new File(filePath));
    param.setIdCardSide(side);
    param.setDetectDirection(true);
    param.setImageQuality(20);
    OCR.getInstance(this)
            .recognizeIDCard(param, new OnResultListener() {
              @Override
              public void onResult(Object result) {
                handleResult((IDCardResult) result);
              }

              public void handleResult(IDCardResult result) {
                if (result != null) {
                  mEtRealName.setText(result.getName().getWords());
                  mEtIdNumber.setText(result.getIdNumber().getWords());
                  // The recognised photo also becomes the front image, so the user does not have
                  // to pick it again.
                  CertifyWithIDActivity.this.frontImagePath = filePath;
                  updateCertifyButton();
                  hideLoading();
                }
              }

              @Override
              public void onError(OCRError error) {
                // Shows the SDK's message and dismisses the dialog that was opened at the start of
                // recognizeIdCard.
                ToastUtils.showToast(getActivity(), error.getMessage());
                hideLoading();
              }
            });
  }

  @Override
  protected boolean canCertify() {
    // Only the trimmed ID number's format is checked here; the name and the images are enforced
    // instead by the button's enabled state.
    String id = mEtIdNumber.getText().toString()
            .trim();
    boolean valid = ExamHelper.isValidIdCard(id);
    if (valid) {
      return true;
    } else {
      ToastUtils.showToast(getActivity(), "您的身份证输入格式不对，请重新输入");
      return false;
    }
  }

  /**
   * Enables the certify view only when the trimmed name, the trimmed ID number and both image
   * paths are all non-empty; for example, a typed name and number with only the front image picked
   * leave it disabled.
   */
  private void updateCertifyButton() {
    String realName = mEtRealName.getText().toString()
            .trim();
    String idNumber = mEtIdNumber.getText().toString()
            .trim();
    if (TextUtils.isEmpty(realName) ||
            TextUtils.isEmpty(idNumber) ||
            TextUtils.isEmpty(this.frontImagePath) ||
            TextUtils.isEmpty(this.backImagePath)
            )
      mTvCertify.setEnabled(false);
    else mTvCertify.setEnabled(true);
  }

  @OnClick({R.id.m_iv_id_card_1, R.id.m_iv_id_card_2})
  public void onClick(View view) {
    // Tapping the first card image picks a front image (code 11) and the second picks a back image
    // (code 12).
    switch (view.getId()) {
      case R.id.m_iv_id_card_1:
        Navigator.pickImage(getActivity(), 1, 11);
        break;
      case R.id.m_iv_id_card_2:
        Navigator.pickImage(getActivity(), 1, 12);
        break;
    }
  }

  @Override
  protected void onCertifyClick() {
    // Front is queued before back, and onFilesUploaded depends on that order. Each local path
    // becomes a FileEntity keyed by its hashCode; paths that already start with the host prefix
    // are skipped.
    List<FileEntity> fileEntities = new ArrayList<>();
    if (!frontImagePath.startsWith(
            TTAApplication.getInstance()
                    .getCommonData()
                    .getQiNiuHost()))
      fileEntities.add(
              new FileEntity(
                      frontImagePath.hashCode(),
                      frontImagePath));
    if (!backImagePath.startsWith(
            TTAApplication.getInstance()
                    .getCommonData()
                    .getQiNiuHost()))
      fileEntities.add(
              new FileEntity(
                      backImagePath.hashCode(),
                      backImagePath));
    // When both images are already remote, as after bindCertifyItem with no changes, the upload
    // step is skipped.
    if (fileEntities.size() == 0) {
      submitCertify();
    } else {
      uploadFiles(fileEntities);
    }
  }

  @Override
  protected void onFilesUploaded(ArrayList<FileEntity> uploadedFiles) {
    super.onFilesUploaded(uploadedFiles);
    // With two uploads, the first result is taken as the front and the second as the back,
    // matching the order onCertifyClick queued them.
    if (uploadedFiles.size() >= 2) {
      this.frontImagePath = TTAApplication.getInstance()
              .getCommonData()
              .getQiNiuHost() + uploadedFiles.get(0).getFileName();
      this.backImagePath = TTAApplication.getInstance()
              .getCommonData()
              .getQiNiuHost() + uploadedFiles.get(1).getFileName();
    } else if (uploadedFiles.size() == 1) {
      // a single upload belongs to whichever image was still local
      if (this.frontImagePath.startsWith(
              TTAApplication.getInstance()
                      .getCommonData()
                      .getQiNiuHost()))
        this.backImagePath = TTAApplication.getInstance()
                .getCommonData()
                .getQiNiuHost() + uploadedFiles.get(0).getFileName();
      else
        this.frontImagePath = TTAApplication.getInstance()
                .getCommonData()
                .getQiNiuHost() + uploadedFiles.get(0).getFileName();
    }
    // Submission happens even when the list is empty, in which case both paths are left as they
    // were.
    submitCertify();
  }

  private void submitCertify() {
    showLoading();
    // Removes the host prefix so the request carries only remote file names; for example, host +
    // "abc.jpg" becomes "abc.jpg".
    String frontImagePath = this.frontImagePath.replace(
            TTAApplication.getInstance()
                    .getCommonData()
                    .getQiNiuHost(),
            "");
    String backImagePath = this.backImagePath.replace(
            TTAApplication.getInstance()
                    .getCommonData()
                    .getQiNiuHost(),
            "");
    CertifyParameter parameter = new CertifyParameter(
            mEtRealName.getText()
                    .toString()
                    .trim(),
            frontImagePath,
            backImagePath,
            mEtIdNumber.getText()
                    .toString()
                    .trim());
    // The request runs on the io scheduler and is observed on the main thread. ApiErrorFunction is
    // applied through onErrorResumeNext before the subscriber sees any error.
    RetrofitClient.getInstance()
            .getService(CertifyService.class)
            .submitCertify(parameter)
            .map(new EmptyFallbackDataFunction())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(new ApiErrorFunction())
            .subscribe(new Consumer<DataEntity>() {
              @Override
              public void accept(DataEntity dataEntity) throws Exception {
                hideLoading();
                ToastUtils.showToast(getActivity(), "已经提交认证请求，请稍后退出退出APP重试");

                // RESULT_OK tells the launching screen that the request was accepted before this
                // screen closes.
                setResult(Activity.RESULT_OK);
                finish();
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Only ApiException messages reach the user; any other failure is just printed,
                // and the dialog is dismissed in both cases.
                if (throwable instanceof ApiException) {
                  ToastUtils.showToast(getActivity(),
                          throwable.getMessage());
                }
                throwable.printStackTrace();
                hideLoading();
              }
            });
  }

  /**
   * The record stores relative image names, so the host prefix is added here. That prefix also
   * marks both images as already uploaded for onCertifyClick.
   */
  @Override
  protected void bindCertifyItem(CertifyItemEntity certifyItem) {
    mEtRealName.setText(certifyItem.getRealName());
    mEtIdNumber.setText(certifyItem.getIdentity());
    frontImagePath = TTAApplication.getInstance()
            .getCommonData()
            .getQiNiuHost() + certifyItem.getIdCardUrl();
    backImagePath = TTAApplication.getInstance()
            .getCommonData()
            .getQiNiuHost() + certifyItem.getIdCardReverseUrl();
    ImageLoader.load(mIvIdCard1, frontImagePath);
    ImageLoader.load(mIvIdCard2, backImagePath);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_verified;
  }
}
