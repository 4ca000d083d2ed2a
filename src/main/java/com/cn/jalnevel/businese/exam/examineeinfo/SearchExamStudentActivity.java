/*
 * Collects a name, an ID number and a license type and hands them to SearchExamStudentPresenter.
 * The type field cannot be typed into. Its value comes from a bottom popup listing the
 * license_types array, which opens either on a click or shortly after the field gains focus.
 * Choosing an item fills the field, and cancelling clears it. A non-empty ID number has to pass
 * validation before any search is sent.
 */
package com.cn.jalnevel.businese.exam.examineeinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.widge.popwindow.MyListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Search form for examinees. The presenter runs the query and reports back through showStudents,
 * or through showMessage when the search fails.
 */
public class SearchExamStudentActivity extends NavBarActivity implements SearchResultView, MyListPopupWindow.OnPopupItemListener<String> {
    @BindView(R.id.m_search_name_et)
    EditText mSearchNameEt;
    @BindView(R.id.m_search_id_et)
    EditText mSearchIdEt;
    @BindView(R.id.m_search_type_et)
    EditText mSearchTypeEt;
    @BindView(R.id.m_search_tv)
    TextView mSearchTv;

    /**
     * Created on first use and reused for every later showing, so its items and listener are set
     * only once.
     */
    private MyListPopupWindow popupWindow;
    private SearchExamStudentPresenter presenter;

    /**
     * Used as the popup's width, so the popup spans the screen.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * First child of the activity's content frame, used as the parent view for showAtLocation.
     */
    private View contentView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_exam_student);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The presenter receives this activity as its SearchResultView, so results come back
        // through showStudents and showMessage.
        presenter = new SearchExamStudentPresenter(this);
        navBar.setTitle(R.string.exam_search_student);
        // TYPE_NULL stops typing into the field, so the popup is the only way to set a license
        // type.
        mSearchTypeEt.setInputType(InputType.TYPE_NULL);

        // 获取屏幕分辨率,声明popupWindow用
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        contentView2 = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
    }

    @OnFocusChange(R.id.m_search_type_et)
    public void OnFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing. Only gaining focus hides the keyboard and schedules the
        // popup.
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // 由于加载软键盘会挤占ui显示空间，popupwindow的显示要做一下延迟
            ExamHelper.scheduleTask("showPopupWindow", 100L, new ExamHelper.TaskCallback() {

                @Override
                public void execute(String taskName) {
                    // 开启一个主线程的handler
                    new Handler(getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            showPopupWindow();
                        }
                    });
                }
            });
        }
    }

    @OnClick({R.id.m_search_type_et, R.id.m_search_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.m_search_type_et:
            // A click shows the same popup instance that the focus path uses.
            showPopupWindow();

            break;

        case R.id.m_search_tv:
            String idNumber = mSearchIdEt.getText().toString();
            String studentName = mSearchNameEt.getText().toString();
            String typeName = mSearchTypeEt.getText().toString();

            // An empty ID skips validation, so a search by name or type alone goes through; a
            // non-empty invalid ID stops the search with a toast.
            if (!TextUtils.isEmpty(idNumber) && !ExamHelper.isValidIdCard(idNumber)) {
                ToastUtils.showToast(this, "身份证号码无效");
                return;
            }
            // All three field strings are passed as they are, including empty ones.
            presenter.searchStudents(idNumber, studentName, typeName, null);
            break;
        }
    }

    private void showPopupWindow() {
        // 设置弹窗属性
        if (popupWindow == null) {
            // Full screen width and wrap-content height, with 40 dp of list padding on the left
            // and right.
            popupWindow = new MyListPopupWindow(this, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setListPadding(ExamHelper.dpToPx(this, 40.0F), 0, ExamHelper.dpToPx(this, 40.0F), 0);
            popupWindow.setItems(ExamHelper.getStringList(this, R.array.license_types));
            popupWindow.setListener(this);
        }

        // Each showing places the popup at the bottom centre of the content view, with no offset.
        popupWindow.showAtLocation(contentView2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showStudents(List<StudentEntity> students) {
        // A null list and an empty list get the same no-match toast.
        if (students == null || students.size() == 0) {
            ToastUtils.showToast(this, "无此考生信息，请确认输入内容！");
        } else {
            // The list is cast to ArrayList, so the presenter has to deliver an ArrayList.
            ExamHelper.startExamStudentList(this, (ArrayList<StudentEntity>)students);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onItemSelected(int pos, String data) {
        // The chosen license name becomes the type filter used by the next search.
        mSearchTypeEt.setText(data);
    }

    @Override
    public void onCancel() {
        // Cancelling the popup clears any earlier choice, so the next search has no type filter.
        mSearchTypeEt.setText("");
    }
}
