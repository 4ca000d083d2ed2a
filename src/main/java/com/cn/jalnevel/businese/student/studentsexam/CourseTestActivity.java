/*
 * Runs a course question screen. Depending on the launch type, it loads the course's exam
 * questions, the user's wrong questions or the user's collected questions through Retrofit and
 * RxJava. It shows one QuestionFragment per question in a ViewPager, with previous/next buttons, a
 * numbered directory dialog and a collect toggle. The mode field decides what back does. Only in
 * answering mode (1) does leaving score the answer statuses that fragments report through
 * updateAnswerStatus, then open a submit dialog that uploads the record or queues it locally
 * before opening the result page. Simulation tests force answering mode and run a per-second
 * countdown that triggers the same flow when time runs out.
 */
package com.cn.jalnevel.businese.student.studentsexam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.student.StudentTestResultActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.entity.TestRecordEntity;
import com.cn.jalnevel.entity.parameter.CollectionParameter;
import com.cn.jalnevel.entity.parameter.QuestionRecordParameter;
import com.cn.jalnevel.entity.parameter.WrongAnswerParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.CollectionApi;
import com.cn.jalnevel.functionblocks.network.api.MockTestRecordService;
import com.cn.jalnevel.functionblocks.network.api.PracticeScoreApi;
import com.cn.jalnevel.utils.DensityUtils;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.NetworkUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.utils.time.DateUtils;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.cn.jalnevel.widge.DialogFragmentHelper;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 课程试卷作答
 */
public class CourseTestActivity extends NavBarActivity {

    @BindView(R.id.m_viewpager)
    ViewPager mPager;
    @BindView(R.id.iv_like_num)
    ImageView mIvLikeNum;
    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;
    /**
     * Its tag holds the question now on screen, set by refreshCollectState, so the click handler
     * knows which question to toggle.
     */
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.tv_previous_ques)
    TextView mTvPrevious;
    @BindView(R.id.tv_ques_directory)
    TextView mTvQuesDirectory;
    @BindView(R.id.tv_next_ques)
    TextView mTvNext;

    /**
     * Rebuilt by each calculateScore call and sent with the submitted record. It holds one entry
     * per answered question: correct answers with flag 1 and wrong ones with flag 0. Unanswered
     * questions are left out.
     */
    List<WrongAnswerParameter> wrongAnswers = new ArrayList<>();

    private ClassEntity classEntity;
    private int type;
    /**
     * Screen mode. 1 means answering: the submit button is shown and back triggers scoring. 0
     * means reciting or browsing. 2 is set for the wrong-question list and after an
     * UPDATE_QUESTION_VIEW event. Modes 0 and 2 hide the right buttons and let back leave
     * directly.
     */
    public int mode = 1;
    /**
     * Read from the "bundle_extra" launch flag, defaulting to true. When true, the submit dialog's
     * confirm button uploads the record first; otherwise it opens the result page without
     * uploading.
     */
    private boolean showResultOnSubmit;
    /**
     * Holds the last entry built by calculateScore, which is the same object as the final element
     * added to wrongAnswers.
     */
    WrongAnswerParameter lastWrongAnswer;
    // 得分
    private double score;
    /**
     * Counters filled by calculateScore and read by onBackPressed and updateSubmitDialog; they
     * describe the answers as of the last calculateScore call.
     */
    private int rightCount;
    private int wrongCount;
    private int unansweredCount;
    /**
     * Set when the simulation countdown reaches zero. updateSubmitDialog then hides the cancel
     * button, so a timed-out simulation test cannot go back to answering.
     */
    private boolean timeUp = false;
    /**
     * Both dialogs are created lazily and reused. While chooseModeDialog is added, back leaves
     * without scoring.
     */
    private BottomDialogFragment submitDialog, chooseModeDialog;

    /**
     * Views inside the submit dialog, assigned by its inflate callback. A non-null statusText is
     * taken to mean these views exist and can be refreshed directly.
     */
    private TextView statusText;
    private TextView descriptionText;
    private TextView button1;
    private TextView button2;
    /**
     * Index of the page shown, kept in step by the page listener. The navigation buttons, the
     * collect state and moveToNext all read it; it starts at 0 to match the first page.
     */
    private int currentPosition;
    /**
     * Created empty in onCreate and only ever appended to by showQuestions. The adapter receives
     * this same list instance, so the pager, the directory and scoring all work on one list.
     */
    private List<QuestionEntity> questions;
    /**
     * Built on the first directory click and reused for later clicks.
     */
    private DialogFragmentHelper directoryDialog;
    private LoadingHelper loadingHelper;
    private CourseTestActivity.QuestionPagerAdapter pagerAdapter;

    // 倒计时的计时器
    Disposable countDownDisposable;

    /**
     * Reads the launch extras, sets the title and the initial mode per type, and wires the pager
     * listener plus a retry view that reruns the same load. It then starts loading and registers
     * for EventBus events, which onDestroy unregisters. Type 0 is a course test, -1 the
     * wrong-question list and any other value the collection list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classEntity = bundle.getParcelable("bundle_data");
            type = bundle.getInt("bundle_type");
            showResultOnSubmit = bundle.getBoolean("bundle_extra", true);
            // The list is only created inside the extras check, so a launch without extras leaves
            // questions null.
            questions = new ArrayList<>();
            // For a course test, the title is the course name and the right button, labelled
            // submit, starts hidden; updateToolbarMode shows it once answering mode is chosen. Its
            // click goes through onBackPressed, so submitting and leaving share the scoring and
            // dialog path.
            if (type == 0) {
                navBar.setTitle(classEntity.getName());
                navBar.setRightText(R.string.submit);
                navBar.hideRightButtons();
                navBar.setRightButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else if (type == -1) {
                navBar.setTitle(R.string.my_wrong_questions);
                // Wrong questions open in mode 2, so back leaves without scoring.
                mode = 2;
            } else {
                navBar.setTitle(R.string.my_collections);
            }
            // Simulation tests get a countdown icon by the title; startCountDown later replaces
            // the title text with the remaining time.
            if (classEntity.isSimulationTest()) {
                this.navBar.setTitleIconRes(R.mipmap.icon_exam_count_down);
            }
        }
        mPager.addOnPageChangeListener(pageChangeListener);
        // The loading helper wraps the pager, and its retry view reloads with the same type, so a
        // failed load can be repeated in place.
        loadingHelper = new LoadingHelper(mPager, new LoadingCallback() {

            @Override
            public void bindRetryView(View context) {
                context.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadByType(type);
                    }
                });
            }

        });
        loadByType(type);
        EventBus.getDefault().register(this);
    }

    /**
     * 统一的数据加载方法
     */
    private void loadByType(int type) {
        // Shows the loading state, then dispatches on type. Type 1 forces mode 0 here, so
        // collected questions are only browsed and never scored. An unknown type starts no request
        // and leaves the loading state shown.
        loadingHelper.showLoading();
        switch (type) {
            case 0:
                loadExamQuestions();
                break;
            case 1:
                mode = 0;
                loadCollectedQuestions();
                break;
            case -1:
                loadWrongQuestions();
                break;
            default:
                break;
        }
    }

    /**
     * 查询错题
     */
    private void loadWrongQuestions() {
        // Fetches this course's wrong questions for the user, sending an empty id when no user
        // info is stored. The list is unwrapped from the data wrapper on an IO thread and shown on
        // the main thread. Any failure shows the error view with retry, and API errors also toast
        // their message.
        RetrofitClient.getInstance()
                .getService(PracticeScoreApi.class)
                .getErrorQuestions(classEntity.getId(), UserSessionHelper.getUserInfo() == null ? "" : UserSessionHelper.getUserInfo()
                        .getId()).map(new EmptyFallbackDataFunction())
                .map(new Function<DataWrapperEntity<QuestionEntity>, List<QuestionEntity>>() {
                    @Override
                    public List<QuestionEntity> apply(DataWrapperEntity<QuestionEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<QuestionEntity>>() {
                    @Override
                    public void accept(List<QuestionEntity> questions) throws Exception {
                        showQuestions(questions);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        loadingHelper.showError();
                    }
                });
    }

    /**
     * 获取课程试题
     */
    private void loadExamQuestions() {
        // On the main thread, the result takes one of two paths. A simulation test skips the mode
        // chooser: it forces answering mode, shows the questions and starts the countdown. A
        // normal test first asks the user to choose answering or reciting, or shows the empty view
        // when no questions came back.
        RetrofitClient.getInstance().getService(PracticeScoreApi.class)
                .getQuestionUserData(classEntity.getId())
                .map(new EmptyFallbackDataFunction())
                .map(new Function<DataWrapperEntity<QuestionEntity>, List<QuestionEntity>>() {
                    @Override
                    public List<QuestionEntity> apply(DataWrapperEntity<QuestionEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction())
                .subscribe(new Consumer<List<QuestionEntity>>() {
                    @Override
                    public void accept(List<QuestionEntity> questions) throws Exception {
                        if (classEntity.isSimulationTest()) {
                            mode = 1;
                            updateToolbarMode();
                            showQuestions(questions);
                            startCountDown();
                        } else {
                            if (questions.size() > 0) {
                                showModeChooser(questions);
                            } else {
                                loadingHelper.showEmpty();
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable
                                    .getMessage());
                        }
                        throwable.printStackTrace();
                        loadingHelper.showError();
                    }
                });
    }

    /**
     * 加载收藏列表
     */
    private void loadCollectedQuestions() {
        // Same unwrap, threading and error handling as the wrong-question load, but against the
        // collection service for this course.
        RetrofitClient.getInstance().getService(CollectionApi.class)
                .getCollectionQuestions(0, classEntity.getId())
                .map(new EmptyFallbackDataFunction())
                .map(new Function<DataWrapperEntity<QuestionEntity>, List<QuestionEntity>>() {
                    @Override
                    public List<QuestionEntity> apply(DataWrapperEntity<QuestionEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<QuestionEntity>>() {
                    @Override
                    public void accept(List<QuestionEntity> entity) throws Exception {
                        showQuestions(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable
                                    .getMessage());
                        }
                        throwable.printStackTrace();
                        loadingHelper.showError();
                    }
                });
    }

    /**
     * On a non-empty result, appends the questions and installs a fresh adapter over the shared
     * list. It then sets the counter to "1/N", the buttons for page 0 and the collect state. Null
     * or empty input shows the empty view instead. refreshCollectState must run after the list is
     * filled because it indexes questions at currentPosition.
     */
    private void showQuestions(List<QuestionEntity> questions) {
        if (questions != null && questions.size() > 0) {
            loadingHelper.showContent();
            this.questions.addAll(questions);
            pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), this.questions);
            mPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            refreshCollectState();
            mTvQuesDirectory.setText(1 + "/" + this.questions.size());
            updateNavButtons(0);
        } else {
            loadingHelper.showEmpty();
        }
    }

    /**
     * Keeps the counter, currentPosition, button states and collect toggle in step with the page
     * reached by swipe, button or directory. Example: landing on index 4 of 20 shows "5/20".
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mTvQuesDirectory.setText((position + 1) + "/" + questions.size());
            currentPosition = position;
            updateNavButtons(position);
            refreshCollectState();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Builds a five-column grid numbered 1 to N, giving the current page's cell the selected
     * background. Tapping a cell jumps the pager to that cell's adapter position, closes the
     * dialog and refreshes the grid, so the highlight follows the new page the next time it opens.
     */
    private void showDirectoryDialog() {
        directoryDialog = DialogFragmentHelper.newInstance(R.layout.layout_recyclerview);
        directoryDialog.setOnBindViewListener(new DialogFragmentHelper.OnBindViewListener() {
            @Override
            public void onBindView(final View contentView, final DialogFragmentHelper dialogFragmentHelper) {
                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
                recyclerView.setPadding(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F),
                        DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F));
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
                BaseItemAdapter adapter = new BaseItemAdapter(getActivity(), R.layout.item_textview) {
                    @Override
                    public void convertItem(CommonViewHolder helper, final int position, Object item) {
                        FrameLayout itemView = (FrameLayout) helper.getItemView();
                        TextView tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
                        tvNumber.setText("" + (position + 1));
                        if (position == mPager.getCurrentItem()) {
                            tvNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_today_background));
                        } else {
                            tvNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.un_selected_background));
                        }
                        tvNumber.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToPage(position);
                                directoryDialog.dismiss();
                                notifyDataSetChanged();
                            }
                        });
                    }
                };
                List<Integer> idList = new ArrayList<>();
                for (int i = 0; i < questions.size(); i ++) {
                    idList.add(i+1);
                }
                adapter.setData(idList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The collect view's tag is the question set by refreshCollectState, so the toggle acts on the
     * page shown. Previous stops at index 0 with a tip. The directory dialog is built on first use
     * and reused after.
     */
    @OnClick({R.id.ll_collect, R.id.tv_next_ques, R.id.tv_previous_ques, R.id.tv_ques_directory})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_collect:
                toggleCollect((QuestionEntity) view.getTag());
                break;
            case R.id.tv_previous_ques:
                if (currentPosition > 0) {
                    mPager.setCurrentItem(currentPosition - 1);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.first_question_tip);
                }
                break;
            case R.id.tv_next_ques:
                moveToNext(true);
                break;
            case R.id.tv_ques_directory:
                if (directoryDialog == null) {
                    showDirectoryDialog();
                }
                directoryDialog.show(getSupportFragmentManager(), "question");
                break;
        }
    }

    /**
     * Advances one page. At the last page it shows the last-question tip when showLastTip is true,
     * or otherwise runs onBackPressed, which in answering mode scores and opens the submit dialog.
     * The next button passes true.
     */
    public void moveToNext(boolean showLastTip) {
        if (currentPosition < questions.size() - 1) {
            mPager.setCurrentItem(currentPosition + 1);
        } else {
            if (showLastTip) {
                ToastUtils.showToast(getActivity(), R.string.last_question_tip);
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * The last-page check comes first, so a single-question list, where index 0 is also the last
     * index, disables both buttons. Example: size 1, position 0 disables next, and previous gets
     * position != 0, which is false.
     */
    private void updateNavButtons(int position) {
        if (position == questions.size() - 1) {
            mTvNext.setEnabled(false);
            mTvPrevious.setEnabled(position != 0);
        } else if (position == 0) {
            mTvPrevious.setEnabled(false);
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setEnabled(true);
            mTvPrevious.setEnabled(true);
        }
    }

    /**
     * 跳转到指定题目
     */
    private void goToPage(int number) {
        mPager.setCurrentItem(number);
    }

    /**
     * Serves one QuestionFragment per question, cached by position in a SparseArray so a position
     * reuses its fragment unless it is being removed. A new fragment gets the page index and the
     * question as arguments; a cached one keeps its first arguments. Returning POSITION_NONE makes
     * each notifyDataSetChanged call detach and re-attach every page so its view is rebuilt, which
     * is how the UPDATE_QUESTION_VIEW handler refreshes the pages.
     */
    public static class QuestionPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<QuestionFragment> fragmentCache = new SparseArray<>();
        private List<QuestionEntity> questions;

        public QuestionPagerAdapter(FragmentManager fm, List<QuestionEntity> questions) {
            super(fm);
            this.questions = questions;
        }

        @Override
        public Fragment getItem(int position) {

            // Any exception while building a page is printed and null is returned for that
            // position.
            try {
                QuestionFragment questionFragment = fragmentCache.get(position);
                Bundle args = new Bundle();
                if (questions.size() > 0) {
                    args.putInt("position", position);
                    args.putParcelable("question", questions.get(position));
                }
                if (questionFragment == null || questionFragment.isRemoving()) {
                    questionFragment = new QuestionFragment();
                    fragmentCache.put(position, questionFragment);
                    questionFragment.setArguments(args);
                }
                return questionFragment;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public int getCount() {
            // Reads the shared list, so the count grows whenever showQuestions appends.
            return questions != null ? questions.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Shows the collected or uncollected icon and label for the question at currentPosition, and
     * stores that question as the collect view's tag for the click handler. The list must be
     * non-empty.
     */
    private void refreshCollectState() {
        QuestionEntity question = questions.get(currentPosition);
        if (question.getIsCollected()) {
            mIvLikeNum.setImageResource(R.mipmap.has_collected);
            mTvLikeCount.setText(R.string.question_collected);
        } else {
            mIvLikeNum.setImageResource(R.mipmap.no_collect);
            mTvLikeCount.setText(R.string.question_non_collect);
        }
        llCollect.setTag(question);
    }

    /**
     * Requires a signed-in user and returns at once otherwise. The current flag picks the call: an
     * uncollected question is added for user, course and question, and a collected one is removed
     * by question id. Only after the server succeeds is the local flag flipped and the toggle
     * redrawn, so a failed request leaves the UI as it was.
     */
    private void toggleCollect(final QuestionEntity question) {
        if (!UserSessionHelper.ensureLogin(getActivity()))
            return;
        CollectionParameter collectionParameter = new CollectionParameter(UserSessionHelper.getUserInfo().getId(),
                classEntity.getId(), question.getId());
        final boolean collected = question.getIsCollected();
        (!collected
                ? RetrofitClient.getInstance()
                        .getService(CollectionApi.class)
                        .addCollection(collectionParameter)
                : RetrofitClient.getInstance()
                        .getService(CollectionApi.class)
                        .removeCollection(question.getId(), 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseEntity<Void>>() {
                    @Override
                    public void accept(BaseResponseEntity<Void> entity) throws Exception {
                        if (!collected) {
                            ToastUtils.showToast(getActivity(), R.string.question_collected_success);
                        } else {
                            ToastUtils.showToast(getActivity(), R.string.question_uncollect_success);
                        }
                        question.setCollected(!collected);
                        refreshCollectState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable
                                    .getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Leaves directly while the mode chooser is added, in modes 0 and 2, or with no questions.
     * Otherwise it scores the answers; if none were answered it still leaves, else it opens the
     * submit dialog. The dialog's views exist only after inflation, so the first time its text is
     * filled from the inflate callback and later times directly. The countdown also calls this
     * when time is up.
     */
    @Override
    public void onBackPressed() {
        if (chooseModeDialog != null && chooseModeDialog.isAdded()
                || mode == 0 || mode == 2
                || questions == null || questions.size() == 0) {
            super.onBackPressed();
            return;
        }
        // 这里取到正确和正确率，提交答题记录
        score = calculateScore();

        if (unansweredCount == questions.size()) {
            super.onBackPressed();
            return;
        }
        // 弹出提交确认框
        if (submitDialog == null) {
            if (classEntity.isSimulationTest()) {
                // Simulation tests create the dialog with a different second argument from normal
                // tests.
                submitDialog = BottomDialogFragment.newInstance(R.layout.dilaog_test_submit, 11);
            } else {
                submitDialog = BottomDialogFragment.newInstance(R.layout.dilaog_test_submit, 7);
            }
        }
        if (statusText == null) {
            submitDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
                @Override
                public void onViewInflated(View view) {
                    statusText = (TextView) view.findViewById(R.id.tv_test_status);
                    descriptionText = (TextView) view.findViewById(R.id.tv_test_des);
                    button1 = (TextView) view.findViewById(R.id.tv_button1);
                    button2 = (TextView) view.findViewById(R.id.tv_button2);
                    updateSubmitDialog();
                }
            });
        } else {
            updateSubmitDialog();
        }
        submitDialog.show(getSupportFragmentManager(), "ss");
    }

    /**
     * Runs on the main thread for each EventBus message. On UPDATE_QUESTION_VIEW it rebuilds every
     * page and switches to mode 2, which hides the submit button and lets back leave without
     * scoring.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdateAnswerTip(EventMsg msg) {
        if (msg.getType() == EventMsg.UPDATE_QUESTION_VIEW) {
            mPager.getAdapter().notifyDataSetChanged();
            mode = 2;
            updateToolbarMode();
        }
    }

    /**
     * Fills the submit dialog from the last calculateScore results. The cancel button is hidden
     * when every question is answered or a simulation test has timed out. Pass or fail compares
     * score with the theory pass score from common data, and the result changes only the title and
     * its color. The description uses the full format when nothing is unanswered, otherwise the
     * format that also takes the unanswered count.
     */
    private void updateSubmitDialog() {
        button2.setVisibility((unansweredCount == 0 || classEntity.isSimulationTest() && timeUp) ? View.GONE : View.VISIBLE);
        String des;
        if (score >= TTAApplication.getInstance().getCommonData().getTheoryPassScore()) {
            statusText.setText(R.string.test_past);
            statusText.setTextColor(getResources().getColor(R.color.font_color_green1));
            des = unansweredCount == 0
                    ? getActivity().getString(R.string.test_full_des, rightCount, wrongCount, score)
                    : getActivity()
                    .getString(R.string.test_fail_not_full_des, unansweredCount, rightCount, wrongCount, score);
        } else {
            statusText.setText(R.string.test_failed);
            statusText.setTextColor(getResources().getColor(R.color.font_color_ff5a00));
            des = unansweredCount == 0
                    ? getActivity().getString(R.string.test_full_des, rightCount, wrongCount, score)
                    : getActivity()
                    .getString(R.string.test_fail_not_full_des, unansweredCount, rightCount, wrongCount, score);
        }
        // Html.fromHtml treats newlines as plain whitespace, so they become br tags to keep the
        // line breaks.
        des = des.replace("\n", "<br />");
        Spanned spanned = Html.fromHtml(des);
        descriptionText.setText(spanned);
        // Listeners are set again on each refresh. Confirm either uploads first or opens the
        // result page directly, depending on showResultOnSubmit.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showResultOnSubmit) {
                    submitRecord();
                } else {
                    openResultPage();
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDialog.dismiss();
            }
        });
    }

    /**
     * Records a fragment's answer as status 1 for right or 0 for wrong, together with the selected
     * option. Positions at or past the end of the list are ignored.
     */
    public void updateAnswerStatus(int position, int selected, boolean isRight) {
        if (position < questions.size()) {
            questions.get(position).setAnswerStatus(isRight ? 1 : 0, selected);
        }
    }

    /**
     * Questions answered wrongly in the last calculateScore run; they are passed to the result
     * page.
     */
    ArrayList<QuestionEntity> wrongQuestions = new ArrayList<QuestionEntity>();

    /**
     * Resets the counters and both lists, then classifies each question as right, wrong or
     * unanswered, building record entries for the first two. The score is right answers over all
     * questions, unanswered ones included, on a 0 to 100 scale rounded half up to two decimals.
     * Example: 7 right of 9 gives 77.777… and returns 77.78. Zero right returns 0 early.
     */
    private double calculateScore() {
        wrongQuestions.clear();
        rightCount = wrongCount = unansweredCount = 0;
        wrongAnswers.clear();
        if (questions == null || questions.size() == 0)
            return 0.0;
        for (QuestionEntity question : questions) {
            if (question.getAnswerStatusRight()) {
                rightCount++;
                lastWrongAnswer = new WrongAnswerParameter(question.getId(), question.getAnsweredLabel(),
                        1);
                wrongAnswers.add(lastWrongAnswer);
            } else if (question.getAnswerStatusWrong()) {
                wrongCount++;
                lastWrongAnswer = new WrongAnswerParameter(question.getId(), question.getAnsweredLabel(),
                        0);
                wrongAnswers.add(lastWrongAnswer);
                wrongQuestions.add(question);
            } else {
                unansweredCount++;
            }
        }
        if (rightCount == 0) {
            return 0;
        }
        // The ratio is computed as a float before rounding. Example: 1 right of 3 gives the float
        // 33.333332, which rounds to 33.33.
        float tempScore = rightCount * 100F / questions.size();
        BigDecimal score = new BigDecimal(tempScore);
        return score.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * Offers answering (mode 1) or reciting (mode 0), and closing the dialog also means reciting.
     * Each choice sets the mode, updates the toolbar, shows the questions passed in and dismisses
     * the dialog, so questions appear only after a choice. The click listeners are bound in the
     * inflate callback, which is set only while statusText is still null.
     */
    private void showModeChooser(List<QuestionEntity> questions) {
        if (chooseModeDialog == null) {
            chooseModeDialog = BottomDialogFragment.newInstance(R.layout.dialog_test_modle_choose, 8);
        }
        if (statusText == null) {
            chooseModeDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
                @Override
                public void onViewInflated(View view) {
                    TextView answerQuestions = (TextView) view.findViewById(R.id.tv_mode_answer_question);
                    TextView reciteQuestions = (TextView) view.findViewById(R.id.tv_mode_remember_question);
                    ImageView closeBtn = (ImageView) view.findViewById(R.id.iv_close);

                    answerQuestions.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mode = 1;
                            updateToolbarMode();
                            showQuestions(questions);
                            chooseModeDialog.dismiss();
                        }
                    });
                    reciteQuestions.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mode = 0;
                            updateToolbarMode();
                            showQuestions(questions);
                            chooseModeDialog.dismiss();
                        }
                    });
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mode = 0;
                            updateToolbarMode();
                            showQuestions(questions);
                            chooseModeDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            updateSubmitDialog();
        }
        chooseModeDialog.show(getSupportFragmentManager(), "chooseMode");
    }

    /**
     * 根据模式更新工具栏
     */
    private void updateToolbarMode() {
        if (mode == 0 || mode == 2) {
            navBar.hideRightButtons();
        } else {
            navBar.showRightButtons();
        }
    }

    /**
     * 提交答题记录，无网络时先保存到本地
     */
    private void submitRecord() {
        final QuestionRecordParameter parameter = new QuestionRecordParameter(classEntity.getId(),
                UserSessionHelper.getUserInfo().getId(),
                score,
                classEntity.getStep(),
                wrongAnswers);
        if (!NetworkUtils.isNetworkAvailable()) {
            QuestionRecordStore.addRecord(parameter);
            openResultPage();
            return;
        }
        showLoading();
        RetrofitClient.getInstance().getService(MockTestRecordService.class)
                .submitMockTestRecord(parameter)
                .map(new EmptyFallbackDataFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoEntity>() {
                    @Override
                    public void accept(UserInfoEntity entity) throws Exception {
                        LogUtils.log("上传成功");
                        UserSessionHelper.setLearningStage(entity.getLearningStage());
                        submitDialog.dismiss();
                        hideLoading();
                        openResultPage();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            // The toast uses the application context rather than this activity.
                            ToastUtils.showToast(TTAApplication.getInstance(), throwable
                                    .getMessage());
                        }
                        QuestionRecordStore.addRecord(parameter);
                        throwable.printStackTrace();
                        hideLoading();
                    }
                });
    }

    /**
     * 打开结果页面
     */
    private void openResultPage() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", new TestRecordEntity(classEntity.getName(), score));
        bundle.putParcelableArrayList("bundle_id", wrongQuestions);
        Navigator.startActivityWithExtras(getActivity(), StudentTestResultActivity.class, bundle);
    }

    /**
     * 模拟考试，定时
     */
    private void startCountDown() {
        countDownDisposable = io.reactivex.Observable.interval(1L, TimeUnit.SECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return aLong.intValue() <= TTAApplication.getInstance().getCommonData().getTestCountDown();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int t = TTAApplication.getInstance().getCommonData().getTestCountDown() - aLong.intValue();
                        if (t <= 0) {
                            timeUp = true;
                            onBackPressed();
                        } else {
                            // The ticks after zero are filtered out, but the interval keeps
                            // running until onDestroy disposes it.
                            navBar.setTitle(DateUtils.formatMinuteSecond(t * 1000L));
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
     * Undoes the EventBus registration made in onCreate and disposes the countdown so no tick
     * reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }
}
