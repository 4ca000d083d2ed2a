/*
 * Pages through a list of wrong questions passed in the intent extras, reusing
 * CourseTestActivity's QuestionPagerAdapter to show one question per page. A label shows the
 * current position as "n/total". The next and previous buttons, and a dialog with a grid of
 * question numbers, move the pager. currentPosition is updated by the page listener and read by
 * both buttons, so the listener must stay attached for them to step from the right page.
 */
package com.cn.jalnevel.businese.student.studentsexam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.utils.DensityUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.widge.DialogFragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionActivity extends NavBarActivity {
    public int defaultType = 2;

    @BindView(R.id.m_viewpager)
    ViewPager mPager;
    @BindView(R.id.tv_ques_directory)
    TextView mTvQuesDirectory;
    private CourseTestActivity.QuestionPagerAdapter pagerAdapter;
    /**
     * Keeps the label and currentPosition in step with the pager; position starts at 0 and the
     * label at 1, so position 2 of 10 questions shows "3/10".
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            WrongQuestionActivity.this.mTvQuesDirectory.setText((position + 1) + "/" + WrongQuestionActivity.this.questions.size());
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }


    };
    private int bundleType;
    private DialogFragmentHelper questionDialog;
    private List<QuestionEntity> questions;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The activity needs these extras: without them questions stays null, and setupPager reads
        // its size.
        if (bundle != null) {
            this.bundleType = bundle.getInt("bundle_type");
            this.questions = getIntent().getParcelableArrayListExtra("bundle_data");
            navBar.setTitle(R.string.my_wrong_questions);
        }
        // The listener is attached before the adapter is set, so it also sees any page change made
        // while the pager is being set up.
        mPager.addOnPageChangeListener(pageChangeListener);
        setupPager();
    }

    private void setupPager() {
        pagerAdapter = new CourseTestActivity.QuestionPagerAdapter(getSupportFragmentManager(), questions);
        mPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // 设置题目分布
        mTvQuesDirectory.setText("1/" + this.questions.size());
    }

    /**
     * Built only on the first directory click and then reused, so the same grid adapter is shown
     * again each time.
     */
    private void setupQuestionDialog() {
        questionDialog = DialogFragmentHelper.newInstance(R.layout.layout_recyclerview);
        questionDialog.setOnBindViewListener(new DialogFragmentHelper.OnBindViewListener() {

            @Override
            public void onBindView(View view, DialogFragmentHelper fragment) {
                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                recyclerView.setPadding(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F));
                // Five columns, so 12 questions lay out as rows of 5, 5 and 2.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));

                BaseItemAdapter adapter = new BaseItemAdapter(getActivity(), R.layout.item_textview) {
                    @Override
                    public void convertItem(CommonViewHolder holder, final int position, Object o) {
                        FrameLayout layout = (FrameLayout) holder.getItemView();
                        TextView textView = layout.findViewById(R.id.tv_number);
                        textView.setText(position + 1 + "");
                        // The cell whose index equals the pager's current item is highlighted;
                        // because the dialog is reused, the rebind below is what moves this
                        // highlight after a jump.
                        if (position == mPager.getCurrentItem()) {
                            textView.setBackground(getResources().getDrawable(R.drawable.selected_today_background));
                        } else {
                            textView.setBackground(getResources().getDrawable(R.drawable.un_selected_background));
                        }
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 跳转到相应的Question
                                goToPage(position);
                                // Order: move the pager, close the dialog, then rebind the grid so
                                // the next showing highlights the new page.
                                questionDialog.dismiss();
                                notifyDataSetChanged();
                            }
                        });
                    }
                };
                // The numbers 1..n are not shown directly (convertItem uses position); they only
                // give the adapter one item per question.
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < WrongQuestionActivity.this.questions.size(); i++) {
                    list.add(i + 1);
                }
                adapter.setData(list);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.tv_next_ques, R.id.tv_previous_ques, R.id.tv_ques_directory})
    public void onViewClicked(View view) {

        // One handler serves all three buttons, told apart by view id.
        switch (view.getId()) {
            case R.id.tv_next_ques:
                goNext(true);
                break;
            case R.id.tv_previous_ques:
                // 往前
                if (currentPosition > 0) {
                    mPager.setCurrentItem(currentPosition - 1);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.first_question_tip);
                }
                break;
            case R.id.tv_ques_directory:
                // 设置题目分布对话框
                if (questionDialog == null) {
                    setupQuestionDialog();
                }
                questionDialog.show(getSupportFragmentManager(), "question");
                break;
        }
    }

    /**
     * Moves one page forward unless the current page is the last one; with 5 questions and
     * currentPosition 4 nothing moves, and the tip appears only if showTip is true.
     */
    public void goNext(boolean showTip) {
        // 往后
        if (currentPosition < questions.size() - 1) {
            mPager.setCurrentItem(currentPosition + 1);
        } else {
            if (showTip) {
                ToastUtils.showToast(getActivity(), R.string.last_question_tip);
            }
        }
    }

    /**
     * 跳转到响应的Question
     */
    private void goToPage(int position) {
        // If position differs from the current page, setCurrentItem fires onPageSelected, which
        // updates the label and currentPosition.
        mPager.setCurrentItem(position);
    }

}
