/*
 * Lets the signed-in user change their account phone number. The user can pick a country or region
 * on a separate screen, request an SMS code for the typed number, and then confirm with the code
 * and a six-character ID card entry. Clicking the code button sends the SMS request and starts a
 * one-second countdown that keeps the button disabled until it finishes. The confirm button in the
 * nav bar validates the three inputs into fields, then posts them with the region's phone prefix.
 * On success it writes the new number into the stored user info and closes.
 */
package com.cn.jalnevel.businese.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.choosenation.ChooseNationOrRegionActivity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.NationRegionEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.UserAuthService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.ClearableEditText;
import com.cn.jalnevel.widge.SettingItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class UpdateUserPhoneNumActivity extends NavBarActivity {

    @BindView(R.id.m_si_gps_count)
    SettingItem mSiGpsCount;

    @BindView(R.id.m_et_account)
    ClearableEditText mEtAccount;

    @BindView(R.id.password_editview)
    EditText mEtPwd;

    @BindView(R.id.m_et_id_card)
    EditText mEtIdCard;

    @BindView(R.id.m_tv_pwd_view)
    TextView mTvPwdView;

    /**
     * Filled from the inputs by checkInput or onSmsTimmerClick and read later by the request
     * callbacks, so they hold the values from the last validation rather than live text.
     */
    private String phoneNumber;
    private String password;
    private String idCardNumber;
    /**
     * Stays null until a region is picked, and updatePhoneNumber then sends an empty prefix.
     */
    private NationRegionEntity selectedRegion;
    /**
     * Holds the running countdown so a new click or onDestroy can dispose it before it touches
     * views that are gone.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_num);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.activity_update_phone_number);
        navBar.setRightText(R.string.confirm);
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update request is only sent when every input passes checkInput, which also
                // stores the trimmed values the request uses.
                if (checkInput()) {
                    updatePhoneNumber();
                }
            }
        });
    }

    @OnClick(R.id.m_si_gps_count)
    public void onClick() {
        // onActivityResult does not compare the request code, so any result that returns RESULT_OK
        // with data is treated as a region choice.
        Navigator.startActivityForResult(getActivity(), ChooseNationOrRegionActivity.class, 100);
    }

    @OnClick(R.id.m_tv_pwd_view)
    public void onSmsTimmerClick() {
        phoneNumber = mEtAccount.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The countdown starts right after the request is sent, whether or not it succeeds; an
            // empty number does neither.
            requestSmsCode(phoneNumber);
            startCountdown();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The chosen region comes back as a Parcelable under the "bundle_data" extra, and its
            // abbreviation and prefix are shown with two spaces between them.
            selectedRegion = data.getParcelableExtra("bundle_data");
            if (selectedRegion != null) {
                mSiGpsCount.setContent(
                        selectedRegion.getAbbreviation() + "  " + selectedRegion.getPhonePrefix());
            }
        }
    }

    public void requestSmsCode(String phoneNumber) {
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // toasts can touch the UI. Only ApiException messages are shown to the user, and other
        // errors are just printed.
        RetrofitClient.getInstance().getService(UserAuthService.class)
                .sendSmsCode("sms", phoneNumber).map(new EmptyFallbackDataFunction())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<DataEntity>() {

                    @Override
                    public void accept(DataEntity dataEntity) throws Exception {
                        ToastUtils.showToast(getActivity(), R.string.smscode_has_sent);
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

    /**
     * Sends the new phone number to the server. On success the user is saved with it and the
     * screen closes.
     */
    private void updatePhoneNumber() {
        // The stored user id, the trimmed number, the region prefix (or "" when none was picked),
        // the code typed in the second field, and the ID entry are sent in that order.
        RetrofitClient.getInstance().getService(UserAuthService.class)
                .updatePhoneNumber(UserSessionHelper.getUserId(), phoneNumber,
                        selectedRegion == null ? "" : selectedRegion.getPhonePrefix(), password, idCardNumber)
                .map(new EmptyFallbackDataFunction()).onErrorResumeNext(new ApiErrorFunction())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<DataEntity>() {

                    @Override
                    public void accept(DataEntity dataEntity) throws Exception {
                        // The stored user info is read, given the new number, and saved back
                        // before finish, so later screens read the updated number.
                        UserInfoEntity user = UserSessionHelper.getUserInfo();
                        user.setMobilePhone(phoneNumber);
                        UserSessionHelper.saveUserInfo(user);
                        finish();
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

    // Disables the resend button and counts down 59 seconds once per second
    public void startCountdown() {
        // Any earlier countdown is disposed first so that two timers never write to the same
        // label.
        mTvPwdView.setEnabled(false);
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = Observable.interval(1L, TimeUnit.SECONDS).take(60).filter(new Predicate<Long>() {

            @Override
            public boolean test(Long aLong) throws Exception {
                return aLong.intValue() <= 59;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

            @Override
            public void accept(Long aLong) throws Exception {
                // interval emits 0, 1, 2 and so on, one per second, and take(60) stops after 59.
                // The first tick, after one second, shows "59s"; tick 58 shows "1s"; tick 59 gives
                // 0, which restores the retry text and re-enables the button 60 seconds after the
                // click.
                int remainTime = 59 - aLong.intValue();
                if (remainTime <= 0) {
                    mTvPwdView.setText(R.string.retry_to_get);
                    mTvPwdView.setEnabled(true);
                } else {
                    mTvPwdView.setText(remainTime + "s");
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
     * Fields are checked in order (number, code, ID entry), and only the first failure is toasted.
     * The ID entry must be exactly six characters, so "12345" and "1234567" are both rejected.
     */
    private boolean checkInput() {
        password = mEtPwd.getText().toString().trim();
        phoneNumber = mEtAccount.getText().toString().trim();
        idCardNumber = mEtIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getActivity(), R.string.tip_new_phone_input);
            return false;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getActivity(), R.string.login_err_without_sms_code);
            return false;
        } else if (TextUtils.isEmpty(idCardNumber) || idCardNumber.length() != 6) {
            ToastUtils.showToast(getActivity(), R.string.tip_id_card_number_6_input);
            return false;
        }
        return true;
    }
}
