/*
 * Shows one class passed in as the "class" extra and lets the user sign up and pay for it. A
 * sign-up tap asks the server to register the current user for the class. The returned entity's id
 * is then used as the order id in a PayInfoEntity, and the pay center is opened with it. Name,
 * price and description for that payment come from the class shown on screen. A bottom dialog lets
 * the user type an invite code, which is copied into the invite code label.
 */
package com.cn.jalnevel.businese.common.signup;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.PayInfoEntity;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassApi;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.BottomDialogFragment;

import io.reactivex.functions.Consumer;

public class SignUpPayInfoActivity extends NavBarActivity
{
    @BindView(R.id.m_tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.m_tv_invite_code)
    TextView mTvInviteCode;
    @BindView(R.id.m_tv_class_intro)
    TextView mTvClassIntro;
    @BindView(R.id.m_tv_price)
    TextView mTvPrice;

    /**
     * Set once in onCreate from the intent. It supplies the name, price and description shown
     * here, and the goods id, title, price and description sent to payment.
     */
    private ClassEntity classEntity;
    /**
     * Created on the first invite-code tap and reused after that, so the callbacks are attached
     * only once.
     */
    private BottomDialogFragment inviteCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_pay);
        ButterKnife.bind(this);
        classEntity = getIntent().getParcelableExtra("class");
        if (classEntity != null)
        {
            mTvClassName.setText(classEntity.getName());
            mTvClassIntro.setText(classEntity.getDescription());
            // The price is prefixed with a yuan sign, so a price of 199 shows as "￥199".
            mTvPrice.setText("￥" + classEntity.getPrice());
        }
        navBar.setTitle(R.string.activity_confirm_sign_up);
    }

    @OnClick(R.id.m_tv_sign_up)
    public void onPayClicked()
    {
        // The progress dialog stays up until the sign-up call succeeds or fails. Errors are only
        // printed, with no message shown to the user.
        showLoadingWithProgress(R.string.order_creating);
        RetrofitClient.getInstance()
                .getService(ClassApi.class)
                .signUpStudentClass(UserSessionHelper.getUserId(), classEntity.getId())
                .map(new EmptyFallbackDataFunction<ClassEntity>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClassEntity>()
                {
                    @Override
                    public void accept(ClassEntity entity) throws Exception
                    {
                        //开启支付
                        startPayment(entity);
                        // The pay center is started before the loading dialog is hidden, so the
                        // dialog is dismissed while the next screen is opening.
                        hideLoading();
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        throwable.printStackTrace();
                        hideLoading();
                    }
                });
    }

    /**
     * Combines two sources: entity is the server's reply to sign-up and gives only the order id.
     * Goods id, title, price and description come from the class shown on screen. Type is fixed at
     * 0.
     */
    private void startPayment(ClassEntity entity)
    {
        PayInfoEntity payInfoEntity = new PayInfoEntity();
        payInfoEntity.setGoodsId(classEntity.getId());
        payInfoEntity.setOrderId(entity.getId());
        payInfoEntity.setType(0);
        payInfoEntity.setPayTitle(classEntity.getName());
        payInfoEntity.setPrice(classEntity.getPrice());
        payInfoEntity.setPayDescription(classEntity.getDescription());
        Navigator.startPayCenter(getActivity(), payInfoEntity);
    }

    @OnClick({R.id.m_tv_invite_code})
    public void onInviteCodeClicked()
    {
        if (inviteCodeDialog == null)
        {
            // The dialog is built from the invite-code layout. Its buttons are wired in
            // onViewInflated, after the layout is inflated.
            inviteCodeDialog = BottomDialogFragment.newInstance(R.layout.dialog_input_invite_code, 2);
            inviteCodeDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback()
            {
                @Override
                public void onViewInflated(View view)
                {
                    final EditText codeInput = view.findViewById(R.id.et_code);
                    TextView mTvNegative = view.findViewById(R.id.negative_button);
                    TextView mTvPositive = view.findViewById(R.id.positive_button);
                    mTvNegative.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            inviteCodeDialog.dismiss();
                        }
                    });
                    mTvPositive.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            inviteCodeDialog.dismiss();

                            // The typed text is copied as entered, and an empty input clears the
                            // label. The label is not sent in the sign-up request.
                            mTvInviteCode.setText(codeInput.getText().toString());
                        }
                    });
                }
            });
        }
        inviteCodeDialog.show(getSupportFragmentManager(), "invite");
    }

    @OnClick(R.id.tv_rule)
    public void onRuleClicked()
    {

    }
}
