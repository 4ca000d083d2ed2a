/*
 * Header for the student test screen: it inflates its layout into this frame, and a click on the
 * my-wrongs item opens StudentCourseTestRecordActivity through Navigator.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.student.wrongquestionrecord.StudentCourseTestRecordActivity;
import com.cn.jalnevel.utils.navigation.Navigator;

public class TestHeaderView extends FrameLayout {

    public TestHeaderView(Context context) {
        this(context, null);
    }

    public TestHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.header_student_test, this);
        ButterKnife.bind(inflate, this);
    }

    /**
     * Only the my-wrongs id is wired to this handler, so the switch has one case.
     */
    @OnClick(R.id.m_si_my_wrongs)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_si_my_wrongs: {
                Navigator.startActivity(getContext(), StudentCourseTestRecordActivity.class);
            }
            break;
        }
    }
}
