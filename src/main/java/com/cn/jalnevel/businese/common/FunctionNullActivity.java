/*
 * Shows a fixed placeholder screen for features that are not available yet; it only inflates its
 * layout and has no logic of its own.
 */
package com.cn.jalnevel.businese.common;

import android.os.Bundle;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseActivity;

/**
 * 开发中功能界面
 */
public class FunctionNullActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_function_delveloping);
    }
}
