/*
 * Loads one survey from the API, builds a view for each question inside llyTest, keeps the user's
 * answers in each QuestionEntity, and submits them. For choice questions, AnswerClickListener
 * switches the label highlight and the answer entity's status, and it keeps surveyAnswer as a run
 * of labels, each followed by a comma. Text questions and the multiple-choice extra box copy
 * debounced input into surveyAnswer or multiplyOthersAnswer. The commit button checks that every
 * question has some answer. submitAnswers() then tidies each answer string and posts one
 * WrongAnswerParameter per question. The questions list, the survey entity and
 * choiceTextViewsByQuestion are shared by these steps.
 */
package com.cn.jalnevel.businese.survey;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.ChoiceAnswerEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.entity.SurveyEntity;
import com.cn.jalnevel.entity.parameter.TrainingSurveyRecordParameter;
import com.cn.jalnevel.entity.parameter.WrongAnswerParameter;
import com.cn.jalnevel.functionblocks.network.api.SurveyService;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 问卷调查填写
 */

public class TrainingSurveyActivity extends NavBarActivity {

    @BindView(R.id.tv_survey_title)
    TextView tvSurveyTitle;
    @BindView(R.id.lly_test)
    LinearLayout llyTest;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * Filled by loadSurvey(). onClick() returns early while it is null; submitAnswers() expects
     * the survey to have loaded.
     */
    private List<QuestionEntity> questions;
    /**
     * Assigned in the same callback as questions, so it is non-null whenever questions is; its id
     * goes into the submission.
     */
    private SurveyEntity survey;
    /**
     * Label views of the choice question being built; showQuestions replaces it with a new list
     * for each choice question that has answers.
     */
    private ArrayList<TextView> choiceTextViews;
    /**
     * One entry is appended per non-null question, and AnswerClickListener reads it by question
     * index, so the entries line up with questions only while that list has no null entries. For a
     * text question the entry is whatever choiceTextViews last held, which is null before any
     * choice question.
     */
    private ArrayList<ArrayList<TextView>> choiceTextViewsByQuestion = new ArrayList<>();
    /**
     * Rebuilt on every submit, one entry per question, so a retry after a failed request does not
     * carry earlier entries.
     */
    private List<WrongAnswerParameter> wrongAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainning_survey);

        ButterKnife.bind(this);
        // loadSurvey runs after binding because its callback writes into the bound title and
        // container views.
        navBar.setTitle(R.string.questionnaire_survey);
        loadSurvey();
    }

    /**
     * load survey
     */
    private void loadSurvey() {
        // ApiErrorFunction maps failures so that only ApiException messages are shown as toasts.
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so neither
        // callback touches views afterwards.
        showLoading();
        RetrofitClient
                .getInstance()
                .getService(SurveyService.class)
                .getSurveys()
                .map(new EmptyFallbackDataFunction())
                .onErrorResumeNext(new ApiErrorFunction())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<SurveyEntity>() {
                    @Override
                    public void accept(SurveyEntity data) throws Exception {
                        hideLoading();
                        // The field is set before the views are built because AnswerClickListener
                        // reads questions, not the list passed to showQuestions.
                        questions = data.getQuestions();
                        survey = data;
                        tvSurveyTitle.setText(data.getTitle());
                        showQuestions(questions);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Builds a view for every question and its answer choices.
     */
    private void showQuestions(List<QuestionEntity> questions) {
        // A null or empty list leaves only the title on screen, and commit then finds nothing to
        // check.
        if (questions == null || questions.size() == 0) return;
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < questions.size(); i++) {
            final QuestionEntity the_question = questions.get(i);
            if (the_question != null) {
                View view_items_question_layout = mInflater.inflate(R.layout.item_survey_question, null);
                TextView mTxtType = view_items_question_layout.findViewById(R.id.tv_question_type);
                TextView mTxtQuestionContent = view_items_question_layout.findViewById(R.id.txt_question_item);
                LinearLayout lly_answer = view_items_question_layout.findViewById(R.id.lly_answer);

                mTxtType.setText(the_question.getQuestionTypeStr());
                mTxtQuestionContent.setText(the_question.getTitle() == null ? "" : the_question.getTitle());

                if (the_question.getType() == QuestionEntity.TYPE_QUESTION_EDIT) {//问答题
                    // RxBinding's textChanges emits the current text when subscribed. After the
                    // 500 ms debounce, surveyAnswer therefore becomes an empty string even if
                    // nothing is typed. Text typed less than 500 ms before commit is not stored
                    // yet.
                    View view_items_edit_layout = mInflater.inflate(R.layout.item_edit_answer_layout, null);
                    final EditText mEditText = view_items_edit_layout.findViewById(R.id.et_content);

                    // Typed text, including empty text, is copied into surveyAnswer. The check
                    // below only drops null text.
                    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(mEditText)
                            .debounce(500, TimeUnit.MILLISECONDS)
                            .filter(new Predicate<CharSequence>() {
                                @Override
                                public boolean test(CharSequence charSequence) throws Exception {
                                    return charSequence != null;
                                }
                            })
                            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<CharSequence>() {
                                @Override
                                public void accept(CharSequence charSequence) throws Exception {
                                    the_question.surveyAnswer = charSequence.toString();
                                }
                            });

                    lly_answer.addView(view_items_edit_layout);

                } else {
                    // getAnswerList() must return an ArrayList or null, or this cast throws.
                    ArrayList<ChoiceAnswerEntity> the_answer_lists = (ArrayList<ChoiceAnswerEntity>) the_question.getAnswerList();
                    int size = the_answer_lists == null ? 0 : the_answer_lists.size();
                    if (size > 0) {
                        // A fresh list per choice question, so each question's label views stay
                        // separate in choiceTextViewsByQuestion.
                        choiceTextViews = new ArrayList<>();
                        for (int z = 0; z < size; z++) {
                            final ChoiceAnswerEntity the_answer = the_answer_lists.get(z);

                            if (the_answer != null) {
                                View view_items_answer_layout = mInflater.inflate(R.layout.item_answer_layout, null);
                                TextView mTxtLabel = view_items_answer_layout.findViewById(R.id.tv_menu);
                                TextView mTxtAnswerCon = view_items_answer_layout.findViewById(R.id.txt_answer_item);
                                LinearLayout mLlyAnswerSize = view_items_answer_layout.findViewById(R.id.lly_answer_size);
                                // The starting highlight follows the choice state that came with
                                // the loaded survey.
                                if (the_answer.getAnswerChoiced()) {
                                    mTxtLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_answer_blue));
                                    mTxtLabel.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    mTxtLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_answer_white));
                                    mTxtLabel.setTextColor(getResources().getColor(R.color.font_color_454454));
                                }

                                mTxtLabel.setText(the_answer.getLabel());
                                mTxtAnswerCon.setText(the_answer.getAnswer());
                                choiceTextViews.add(mTxtLabel);
                                // Odd positions (z = 1, 3, …) get a white row background, which
                                // stripes the list against the layout's own background on even
                                // rows.
                                if (z % 2 != 0) {
                                    mLlyAnswerSize.setBackgroundColor(getResources().getColor(R.color.white));
                                }
                                //点击事件
                                mTxtAnswerCon.setOnClickListener(new AnswerClickListener(i, z, the_answer_lists));
                                lly_answer.addView(view_items_answer_layout);
                            }
                        }

                        if (the_question.getType() == QuestionEntity.TYPE_QUESTION_MULTIPLY_CHOICE) {//多选题

                            // Text in this extra box goes to multiplyOthersAnswer, which
                            // submitAnswers appends after the selected labels. The first emission
                            // sets it to an empty string after 500 ms, as with text questions.
                            View view_survey_multy_choinces_others = mInflater.inflate(R.layout.item_multy_choinces_others, null);
                            final EditText mEditText = view_survey_multy_choinces_others.findViewById(R.id.et_content);

                            com.jakewharton.rxbinding2.widget.RxTextView.textChanges(mEditText)
                                    .debounce(500, TimeUnit.MILLISECONDS)
                                    .filter(new Predicate<CharSequence>() {
                                        @Override
                                        public boolean test(CharSequence charSequence) throws Exception {
                                            return charSequence != null;
                                        }
                                    })
                                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<CharSequence>() {
                                        @Override
                                        public void accept(CharSequence charSequence) throws Exception {
                                            the_question.multiplyOthersAnswer = charSequence.toString();
                                        }
                                    });
                            lly_answer.addView(view_survey_multy_choinces_others);

                        }

                    }

                }

                llyTest.addView(view_items_question_layout);
                // Appended for every non-null question, including text questions, to keep the list
                // aligned with the question order.
                choiceTextViewsByQuestion.add(choiceTextViews);
            }
        }
    }

    @OnClick(R.id.tv_commit)
    public void onClick() {
        // Before the survey has loaded, or if it had no question list, commit does nothing.
        if (questions == null) return;
        for (int i = 0, size = questions.size(); i < size; i++) {
            QuestionEntity questionEntity = questions.get(i);
            // A question counts as answered if either its labels string or its extra text is
            // non-empty; the toast's number is 1-based, so the first question is reported as 1.
            if (TextUtils.isEmpty(questionEntity.surveyAnswer) && TextUtils.isEmpty(questionEntity.multiplyOthersAnswer)) {
                ToastUtils.showToast(getActivity(), "第" + (i + 1) + "问题还未作答");
                return;
            }
        }

        submitAnswers();
    }

    private void submitAnswers() {
        showLoading();
        wrongAnswers = new ArrayList<>();
        for (int i = 0, size = questions.size(); i < size; i++) {
            QuestionEntity questionEntity = questions.get(i);
            String answer = questionEntity.surveyAnswer;
            // For a multiple-choice question with extra text, that text follows the labels, e.g.
            // "A,B," plus "other" gives "A,B,other". Otherwise one trailing comma is dropped, so
            // "A,B," becomes "A,B" and "B," becomes "B".
            if (questionEntity.getType() == QuestionEntity.TYPE_QUESTION_MULTIPLY_CHOICE && !TextUtils.isEmpty(questionEntity.multiplyOthersAnswer.trim())) {
                answer += questionEntity.multiplyOthersAnswer;
            } else if (answer.endsWith(",")) {
                answer = answer.substring(0, answer.length() - 1);
            }

            WrongAnswerParameter wrongAnswer = new WrongAnswerParameter(questionEntity.getId(), answer);
            wrongAnswers.add(wrongAnswer);
        }
        // survey is non-null here because onClick only reaches submitAnswers when questions, set
        // in the same callback, is non-null.
        TrainingSurveyRecordParameter parameter = new TrainingSurveyRecordParameter(survey.getId(), UserSessionHelper.getUserId(), wrongAnswers);
        RetrofitClient
                .getInstance()
                .getService(SurveyService.class)
                .submitTrainingSurveyRecord(parameter)
                .map(new EmptyFallbackDataFunction())
                .onErrorResumeNext(new ApiErrorFunction())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity data) throws Exception {
                        hideLoading();
                        ToastUtils.showToast(getActivity(), "感谢您得参与");
                        // Only success closes the page; on failure the answers stay in place so
                        // commit can be tapped again.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 点击事件
     */
    class AnswerClickListener implements View.OnClickListener {

        /**
         * questionIndex selects both the QuestionEntity in questions and the label list in
         * choiceTextViewsByQuestion. answerIndex is the position in answerList, which matches the
         * label position only when no answer entry is null.
         */
        private int questionIndex;
        private int answerIndex;
        private ArrayList<ChoiceAnswerEntity> answerList;

        public AnswerClickListener(int i, int z, ArrayList<ChoiceAnswerEntity> the_answer_lists) {
            this.questionIndex = i;
            this.answerIndex = z;
            this.answerList = the_answer_lists;
        }

        /**
         * Taps on a question of any type other than multiple or single choice fall through both
         * branches and change nothing.
         */
        @Override
        public void onClick(View view) {

            // Multiple choice switches one answer on or off. With labels A and B, tapping A then B
            // gives "A,B,", and tapping A again removes "A," and leaves "B,".
            if (questions.get(questionIndex).getType() == QuestionEntity.TYPE_QUESTION_MULTIPLY_CHOICE) {//多选题
                //当前问题的选项 被选择/取消
                if (!answerList.get(answerIndex).getAnswerChoiced()) {
                    //视觉效果：染色
                    choiceTextViewsByQuestion.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_answer_blue));
                    choiceTextViewsByQuestion.get(questionIndex).get(answerIndex).setTextColor(getResources().getColor(R.color.white));
                    //数据本身:标记为选中
                    answerList.get(answerIndex).setStatus(1);
                    // The contains check keeps a label from being appended twice to the same
                    // answer string.
                    if (!questions.get(questionIndex).surveyAnswer.contains(answerList.get(answerIndex).getLabel() + ",")) {
                        questions.get(questionIndex).surveyAnswer += answerList.get(answerIndex).getLabel() + ",";
                    }
                } else {
                    //视觉效果：黑字 + 白色底
                    choiceTextViewsByQuestion.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_answer_white));
                    choiceTextViewsByQuestion.get(questionIndex).get(answerIndex).setTextColor(getResources().getColor(R.color.font_color_454454));
                    //数据本身:标记为未选中
                    answerList.get(answerIndex).setStatus(0);
                    // Removing the label with its comma also clears the answer when it was the
                    // only one selected, so commit then reports the question as unanswered.
                    questions.get(questionIndex).surveyAnswer = questions.get(questionIndex).surveyAnswer.replace(answerList.get(answerIndex).getLabel() + ",", "");
                }

            } else if (questions.get(questionIndex).getType() == QuestionEntity.TYPE_QUESTION_SINGLE_CHOICE) {//单选题

                //视觉效果：被选中染色，其他同题选项置白
                for (int k = 0; k < answerList.size(); k++) {
                    // Each pass either selects the tapped answer or clears another one. For
                    // example, with labels A, B, C and surveyAnswer "A,", tapping B removes "A,"
                    // at k=0, appends "B," at k=1 and removes nothing at k=2, leaving "B,".
                    if (k == answerIndex) {
                        choiceTextViewsByQuestion.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_answer_blue));
                        choiceTextViewsByQuestion.get(questionIndex).get(answerIndex).setTextColor(getResources().getColor(R.color.white));
                        //数据本身:标记为选中
                        answerList.get(k).setStatus(1);
                        if (!questions.get(questionIndex).surveyAnswer.contains(answerList.get(k).getLabel() + ",")) {
                            questions.get(questionIndex).surveyAnswer += answerList.get(k).getLabel() + ",";
                        }
                        LogUtils.log("SURVEY", "the_answer_lists.get(z) = " + answerList.get(k) + "the_answer_lists.get(z).getStatus() = " + 0 + "\n");

                    } else {
                        //视觉效果：其他同题选项置白
                        answerList.get(k).setStatus(0);
                        choiceTextViewsByQuestion.get(questionIndex).get(k).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_answer_white));
                        choiceTextViewsByQuestion.get(questionIndex).get(k).setTextColor(getResources().getColor(R.color.font_color_454454));
                        LogUtils.log("SURVEY", "the_answer_lists.get(z) = " + answerList.get(k) + "the_answer_lists.get(z).getStatus() = " + 0 + "\n");
                        // Removing every other label on each tap keeps at most one label in a
                        // single-choice answer.
                        questions.get(questionIndex).surveyAnswer = questions.get(questionIndex).surveyAnswer.replace(answerList.get(k).getLabel() + ",", "");
                    }
                }
            }
        }
    }
}
