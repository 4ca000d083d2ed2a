/*
 * Renders one multiple-choice question and handles a single pick. bindQuestion fills the title,
 * builds one RadioButton per usable choice, and reads the exam type from the hosting activity.
 * Types 0 and 2 are review modes: the analysis is shown, a choice is pre-checked and the group is
 * locked. In other modes the view waits for a pick. The pick is graded against the stored
 * right-answer index and reported to CourseTestActivity, the group is locked, and after 200 ms the
 * host is asked to move on. While attached, the view listens on the default EventBus. It reveals
 * the right/wrong result on UPDATE_QUESTION_VIEW_1, and it reads the tag that bindQuestion sets,
 * so binding must come first.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.student.studentsexam.CourseTestActivity;
import com.cn.jalnevel.businese.student.studentsexam.WrongQuestionActivity;
import com.cn.jalnevel.entity.ChoiceAnswerEntity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.utils.DensityUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class QuestionView extends FrameLayout {
    @BindView(R.id.m_tv_title)
    TextView mTvTitle;
    @BindView(R.id.m_rg_answers)
    RadioGroup mRgAnswers;
    @BindView(R.id.m_tv_answer_tip)
    TextView mTvAnswerTip;
    @BindView(R.id.m_et_answer)
    EditText mEtAnswer;
    @BindView(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;
    @BindView(R.id.m_iv_answer_tag)
    ImageView mIvAnswerTag;
    @BindView(R.id.m_tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.m_tv_answer_analysis)
    TextView mTvAnalysis;
    @BindView(R.id.m_ll_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.ll_question_analysis)
    LinearLayout mLlAnalysis;
    /**
     * Zero-based index of the question; shown as position + 1 in the title and passed back in
     * updateAnswerStatus.
     */
    private int position;
    /**
     * Compared with the checked RadioButton id, which is the choice's index in the answer list.
     */
    private int rightAnswerIndex;
    /**
     * The learner's choice: taken from the entity on bind and replaced by the picked id;
     * showAnswerResult compares it with rightAnswerIndex.
     */
    private int answerIndex;
    /**
     * Read from the host activity on each bind; 0 and 2 select the review layout, any other value
     * lets the learner answer.
     */
    private int examType;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once per
     * instance.
     */
    public QuestionView(Context context) {
        this(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_student_question, this);
        ButterKnife.bind(
                view, this);
        // Registering here lets events arrive even before the view is attached; onAttachedToWindow
        // only re-registers after a detach has unregistered it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a view registered in initView from being registered a
        // second time on its first attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events from reaching a view that has left the window; a
        // later attach registers it again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * A null entity returns at once, leaving the previous content in place. For a non-null entity,
     * the entity is kept as the view's tag for onUpdateAnswerTip.
     */
    public void bindQuestion(QuestionEntity questionEntity, int position) {
        if (questionEntity == null)
            return;
        this.position = position;
        this.rightAnswerIndex = questionEntity.getRightAnswerIndex();
        this.answerIndex = questionEntity.getAnswerIndex();
        setTag(questionEntity);
        // The context must be one of the two exam activities; the else branch casts to
        // WrongQuestionActivity without checking.
        if (getContext() instanceof CourseTestActivity) {
            examType = ((CourseTestActivity) getContext()).mode;
        } else {
            examType = ((WrongQuestionActivity) getContext()).defaultType;
        }
        // For example, position 0 and title "Pick one" show "1.Pick one".
        mTvTitle.setText(position + 1 + "." + questionEntity.getTitle());
        mViewSwitcher.setDisplayedChild(0);
        try {
            // A null answer list counts as zero choices, so no buttons are built.
            int answerNum = questionEntity.getAnswerList() == null ? 0 : questionEntity
                    .getAnswerList()
                    .size();
            String rightAnswer = questionEntity.getRightAnswer();
            mTvAnswer.setText(getContext().getResources().getString(R.string.the_right_answer, rightAnswer));
            if (answerNum > 0) {
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DensityUtils.dpToPx(5);
                layoutParams.topMargin = DensityUtils.dpToPx(5);
                // Each button's id is its list index i, so checkedId in the listener maps straight
                // back to the index that rightAnswerIndex uses.
                for (int i = 0; i < answerNum; i++) {
                    ChoiceAnswerEntity choiceAnswerEntity = questionEntity
                            .getAnswerList()
                            .get(i);
                    // Choices with a null label or text are skipped and get no button.
                    if (choiceAnswerEntity != null && choiceAnswerEntity.getLabel() != null &&
                            choiceAnswerEntity.getAnswer() != null) {
                        RadioButton radioButton = new RadioButton(getContext());
                        radioButton.setTextSize(16);
                        // Hides the default radio mark; the selector drawable set on the left side
                        // shows the checked state instead.
                        radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                        radioButton.setBackgroundDrawable(null);
                        radioButton.setLayoutParams(layoutParams);
                        radioButton.setId(i);
                        radioButton.setPadding(DensityUtils.dpToPx(2), 0, 0, 0);
                        radioButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable
                                .selector_rule_check), null, null, null);
                        radioButton.setCompoundDrawablePadding(DensityUtils.dpToPx(8));
                        radioButton.setTextColor(getResources().getColor(R.color.color_main_text));
                        // For example, label "A" and answer "Paris" show "A. Paris".
                        radioButton.setText(choiceAnswerEntity.getLabel() + ". " + choiceAnswerEntity.getAnswer());
                        mRgAnswers.addView(radioButton);
                    }
                }
            }
            // A question that already has an answered label is locked, so it cannot be answered
            // again.
            if (!TextUtils.isEmpty(questionEntity.getAnsweredLabel())) {
                disableGroup(mRgAnswers);
            }
            if (examType == 0 || examType == 2) {
                mLlAnalysis.setVisibility(VISIBLE);
                mTvAnalysis.setText(TextUtils.isEmpty(questionEntity.getAnalysis()) ? getContext().getString(R
                        .string.question_analysis_null) : questionEntity.getAnalysis());
                // In review, an answered question checks the learner's own choice and shows the
                // verdict; an unanswered one checks the right answer. The listener is attached
                // only further down, so these programmatic checks are not graded as picks.
                if (!TextUtils.isEmpty(questionEntity.getAnsweredLabel())) {
                    ((RadioButton) mRgAnswers.getChildAt(questionEntity.getAnswerIndex())).setChecked(true);
                    showAnswerResult();
                } else {
                    ((RadioButton) mRgAnswers.getChildAt(questionEntity.getRightAnswerIndex())).setChecked(true);
                }
                mTvAnswer.setVisibility(VISIBLE);
                // Locks the group in review modes. Even if the listener is attached below,
                // disabled buttons cannot be tapped.
                disableGroup(mRgAnswers);
            } else {
                mLlAnalysis.setVisibility(GONE);
            }
            // The listener is attached only to unanswered questions, so at most one pick per bind
            // is graded and reported.
            if (TextUtils.isEmpty(questionEntity.getAnsweredLabel())) {
                mRgAnswers.setOnCheckedChangeListener(new RadioGroup
                        .OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Grading reads rightAnswerIndex, not answerIndex, so the order of these
                        // two lines does not change the verdict. Disabling the group afterwards
                        // stops a second pick.
                        onAnswerSelected(checkedId);
                        answerIndex = checkedId;
                        disableGroup(group);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building is logged and shown as a toast instead of crashing the
            // host. One such case is a cast of a null child when getChildAt gets an index beyond
            // the built buttons.
            e.printStackTrace();
            ToastUtils.showToast(getContext(), getContext().getString(R.string.question_answer_error));
        }
    }

    /**
     * Grades the pick by comparing the button id with rightAnswerIndex, reports it, then schedules
     * the move to the next question.
     */
    private void onAnswerSelected(int checkedId) {
        //处理选题的答对答错
        if (checkedId == rightAnswerIndex) {
            //答对
            submitAnswer(checkedId, true);
        } else {
            //答错
            submitAnswer(checkedId, false);
        }
        notifyAnswerChosen();
    }

    private void notifyAnswerChosen() {
        // The timer emits once after 200 ms on the computation scheduler. It is observed on the
        // main thread because moveToNext changes the UI. The host must be CourseTestActivity for
        // the cast to hold.
        io.reactivex.Flowable.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers
                .mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                ((CourseTestActivity) getContext()).moveToNext(false);
            }
        });
    }

    /**
     * A right answer shows the right icon and green tip, and hides the correct-answer line. A
     * wrong answer shows the wrong icon and red tip, and keeps the correct answer visible.
     */
    private void showAnswerResult() {
        mLlAnswer.setVisibility(VISIBLE);
        if (answerIndex == rightAnswerIndex) {
            mIvAnswerTag.setImageResource(R.mipmap.icon_answer_right);
            mTvAnswerTip.setText(getContext().getResources().getString(R.string.question_right));
            mTvAnswerTip.setTextColor(getResources().getColor(R.color.font_color_green1));
            mTvAnswer.setVisibility(GONE);
        } else {
            mIvAnswerTag.setImageResource(R.mipmap.icon_answer_wrong);
            mTvAnswerTip.setText(getContext().getResources().getString(R.string.question_wrong));
            mTvAnswerTip.setTextColor(getResources().getColor(R.color.font_color_red1));
            mTvAnswer.setVisibility(VISIBLE);
        }
    }

    /**
     * Sends the question position, the chosen index and the verdict to the host, which must be
     * CourseTestActivity.
     */
    private void submitAnswer(int answerIndex, boolean isRight) {
        ((CourseTestActivity) getContext()).updateAnswerStatus(position, answerIndex, isRight);
    }

    /**
     * Disables every child button as well as the group itself, so no choice can be tapped.
     */
    private void disableGroup(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(false);
        }
        group.setEnabled(false);
    }

    /**
     * Runs on the main thread because it updates views. The tag must already hold the
     * QuestionEntity set by bindQuestion, since it is cast without a check.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdateAnswerTip(EventMsg eventMsg) {
        if (eventMsg.getType() == EventMsg.UPDATE_QUESTION_VIEW_1 && !TextUtils.isEmpty(((QuestionEntity) this.getTag
                ()).getAnsweredLabel())) {
            showAnswerResult();
        }
    }
}
