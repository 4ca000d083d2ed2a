/*
 * Lets the user type a number by hand and returns it to the caller. On confirm, the field text
 * goes into the result under the key "result" with RESULT_OK, and the screen closes. The text is
 * returned as it is, even when empty.
 */
package com.cn.jalnevel.businese.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.utils.SoftKeyboardUtils;

/**
 * 手动输入编号
 */

public class SerialNumberInputActivity extends NavBarActivity{


    @BindView(R.id.m_bt_confirm)
    TextView mBtConfirm;
    @BindView(R.id.et_score)
    EditText mEtSerialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serialnumber_input);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, so the field is set before the keyboard is shown for it.
        SoftKeyboardUtils.showKeyboard(getActivity(),mEtSerialNumber);
        navBar.setTitle(R.string.activity_serialnumber_input);
    }


    @OnClick(R.id.m_bt_confirm)
    public void onViewClicked() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result",mEtSerialNumber.getText().toString());
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }
}
