/*
 * Lets a student pick a day and a coach for one class and practice category, then pick one of four
 * lesson slots and book it. onCreate reads a ClassEntity and a BasePracticeEntity from the
 * launching extras and builds a BookCoachPresenter with itself as the BookCoachView. The
 * overridden view methods receive what the presenter reports: the coach list for a day, one
 * coach's free slots, messages, dialogs and the booked result. The chosen day (selectedDay), the
 * tapped coach (selectedArrangement) and the tapped slot (selectedLesson, plus the entity tagged
 * on chosenTimeView) are kept in fields across these callbacks and are combined only when Book now
 * is tapped.
 */
package com.cn.jalnevel.businese.student.bookcoach;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.student.bookinfo.BookOrderActivity;
import com.cn.jalnevel.entity.BasePracticeEntity;
import com.cn.jalnevel.entity.BookArrangementEntity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.CommonDataEntity;
import com.cn.jalnevel.utils.PhoneUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.BaseAlertDialogFragment;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;
import com.jalnevel.glide.loader.ImageLoader;

import java.util.List;

public class BookCoachListActivity extends NavBarActivity implements BookCoachView {

    @BindView(R.id.m_tv_tomorrow)
    TextView mTvTomorrow;
    @BindView(R.id.m_tv_day_after_tomorrow)
    TextView mTvDayAfterTomorrow;
    @BindView(R.id.m_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.m_tv_course_name)
    TextView mTvCourseName;
    @BindView(R.id.m_tv_drone_type)
    TextView mTvDroneType;
    @BindView(R.id.m_tv_date)
    TextView mTvToday;

    /**
     * Copy of the tapped coach holding only coach id, user name and avatar; the Book now branch
     * fills in the booking ids on it before handing it to the presenter.
     */
    private BookArrangementEntity selectedArrangement;
    /**
     * -1 means no slot is chosen; 1 to 4 match the four time views. It is set by a slot tap and
     * reset by the close icon and each time the dialog view is bound. Book now checks it before
     * reading the tag on chosenTimeView.
     */
    public int selectedLesson = -1;
    private BaseItemAdapter<BookArrangementEntity> coachAdapter;
    private ClassEntity classEntity;
    private BasePracticeEntity practiceEntity;
    /**
     * Day type 1, 2 or 3 from the latest showLesson call; it stays 0 until showLesson runs, and it
     * is passed to bookArrangement as is.
     */
    private int selectedDay;

    private TextView time1View;
    private TextView time2View;
    private TextView time3View;
    private TextView time4View;
    /**
     * Summary view inside the time dialog; its tag holds the BookArrangementEntity of the last
     * tapped slot, which the Book now branch reads.
     */
    private TextView chosenTimeView;
    /**
     * Created once in showArrangements and reused afterwards; onBookSuccess and the close icon
     * dismiss it.
     */
    private BottomDialogFragment timeDialog;
    /**
     * Read once, when the activity is constructed, from the application singleton; it supplies the
     * four slot time labels used in every dialog text.
     */
    private CommonDataEntity commonData = TTAApplication.getInstance().getCommonData();

    private String practiceId;
    private String classId;
    private LoadingHelper loadingHelper;
    private BookCoachPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_coach);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // Must run after ButterKnife.bind, because the LoadingHelper wraps mRecyclerview, which is
        // null until the binding has run.
        initLoading();
        if (extras != null) {
            // The keys match what ChoosePracticeDroneTypeActivity forwards: the class under
            // bundle_data and the chosen practice category under bundle_extra.
            classEntity = extras.getParcelable("bundle_data");
            practiceEntity = extras.getParcelable("bundle_extra");
            classId = classEntity.getId();
            practiceId = practiceEntity.getId();
            presenter = new BookCoachPresenter(practiceId, classId, this);
            navBar.setTitle(R.string.choose_book_time_teacher);
            mTvDroneType.setText(practiceEntity.getName());
            mTvCourseName.setText(classEntity.getName());
        }
        // Binds one coach row: avatar, formatted name and level, and a tappable, underlined phone
        // number when the coach has one.
        coachAdapter =
            new BaseItemAdapter<BookArrangementEntity>(getActivity(), R.layout.item_reservation_coach) {
                @Override
                public void convertItem(CommonViewHolder holder, int position,
                    final BookArrangementEntity arrangement) {
                    ImageLoader.loadImage(((ImageView)holder.getView(R.id.m_iv_avatar)),
                        arrangement.getAvatar());
                    ((TextView)holder.getView(R.id.tv_coach_name)).setText(getString(R.string.coach_name,
                        arrangement.getUserName()));
                    if (!TextUtils.isEmpty(arrangement.getMobilePhone())) {
                        TextView m_tx_phone = (TextView)holder.getView(R.id.m_tv_phone);
                        // setFlags replaces the whole paint flag set with underline only, so
                        // anti-aliasing has to be switched back on in the next line.
                        m_tx_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                        m_tx_phone.getPaint().setAntiAlias(true);//抗锯齿
                        m_tx_phone.setText(arrangement.getMobilePhone());
                        m_tx_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneUtils.dialPhone(getActivity(), arrangement.getMobilePhone());
                            }
                        });
                    } else {
                        // Rows are recycled, so the empty-phone case clears both text and
                        // listener; otherwise a reused row could still show and dial the previous
                        // coach's number.
                        TextView m_tx_phone = (TextView)holder.getView(R.id.m_tv_phone);
                        m_tx_phone.setText("");
                        m_tx_phone.setOnClickListener(null);
                    }
                    ((TextView)holder.getView(R.id.tv_coach_level)).setText(getString(R.string.coach_level,
                        arrangement.getCoachLevel()));
                }
            };
        // Called only once coachAdapter exists, so a coach list delivered to
        // showArrangementsByType has an adapter to fill.
        presenter.showDateOptions();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(coachAdapter);
    }

    private void initLoading() {
        // The retry view always reloads the coach list for day type 1, today.
        loadingHelper = new LoadingHelper(mRecyclerview, new LoadingCallback() {
            @Override
            public void bindRetryView(View convertView) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadArrangements(practiceId, classId, 1);
                    }
                });
            }
        });
    }

    @Override
    protected boolean isShadowEnabled() {
        return false;
    }

    @Override
    public void showProgress() {
        loadingHelper.showLoading();
    }

    @Override
    public void showLoadFailed() {
        loadingHelper.showLoadFailed();
    }

    @Override
    public void showEmpty() {
        loadingHelper.showEmpty();
    }

    @Override
    public void showContent() {
        loadingHelper.showContent();
    }

    @Override
    public void showArrangementsByType(List<BookArrangementEntity> results, final int type) {
        coachAdapter.clearData();
        coachAdapter.setData2(results);
        coachAdapter.notifyDataSetChanged();
        coachAdapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<BookArrangementEntity>() {
            @Override
            public void onItemClick(int position, BookArrangementEntity itenData, View itemView) {
                // A fresh entity, so the setters in the Book now branch never write into the item
                // held by the adapter's list.
                selectedArrangement = new BookArrangementEntity(itenData.getCoachId(), itenData.getUserName(),
                    itenData.getAvatar());
                presenter.loadArrangementsInRange(selectedArrangement.getCoachId(), practiceId, classId,
                    type);
            }
        });
    }

    @OnClick({R.id.m_tv_date, R.id.m_tv_tomorrow, R.id.m_tv_day_after_tomorrow})
    public void onViewClicked(View view) {
        // Maps the three day buttons to a day type, today 1, tomorrow 2 and the day after tomorrow
        // 3, and reloads the coach list for that type.
        switch (view.getId()) {
            case R.id.m_tv_date:
                presenter.loadArrangements(practiceId, classId, 1);
                break;
            case R.id.m_tv_tomorrow:
                presenter.loadArrangements(practiceId, classId, 2);
                break;
            case R.id.m_tv_day_after_tomorrow:
                presenter.loadArrangements(practiceId, classId, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the chosen day (1 today, 2 tomorrow, 3 the day after) and remembers it for booking.
     */
    @Override
    public void showLesson(int lesson) {
        // Only the tomorrow and day-after views are restyled: for 1 both get the unselected style,
        // for 2 or 3 the chosen one gets the blue background with white text. Any other value
        // changes nothing, selectedDay included.
        switch (lesson) {
            case 1:
                mTvTomorrow.setBackgroundResource(R.drawable.bg_whte_gray_cornor);
                mTvDayAfterTomorrow.setBackgroundResource(R.drawable.bg_whte_gray_cornor);
                mTvTomorrow.setTextColor(getResources().getColor(R.color.font_color_4996f7));
                mTvDayAfterTomorrow.setTextColor(getResources().getColor(R.color.font_color_4996f7));
                selectedDay = 1;
                break;
            case 2:
                mTvTomorrow.setBackgroundResource(R.drawable.common_blue_common);
                mTvDayAfterTomorrow.setBackgroundResource(R.drawable.bg_whte_gray_cornor);
                mTvTomorrow.setTextColor(getResources().getColor(R.color.white));
                mTvDayAfterTomorrow.setTextColor(getResources().getColor(R.color.font_color_4996f7));
                selectedDay = 2;
                break;
            case 3:
                mTvDayAfterTomorrow.setBackgroundResource(R.drawable.common_blue_common);
                mTvTomorrow.setBackgroundResource(R.drawable.bg_whte_gray_cornor);
                mTvTomorrow.setTextColor(getResources().getColor(R.color.font_color_4996f7));
                mTvDayAfterTomorrow.setTextColor(getResources().getColor(R.color.white));
                selectedDay = 3;
                break;
            default:
                break;
        }
    }

    @Override
    public void showDateOptionList(String[] mDateOptionsTextArray) {
        // Expects at least three labels, indexes 0 to 2 for today, tomorrow and the day after; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        mTvToday.setText(mDateOptionsTextArray[0]);
        mTvTomorrow.setText(mDateOptionsTextArray[1]);
        mTvDayAfterTomorrow.setText(mDateOptionsTextArray[2]);
    }

    /**
     * Runs on each inflation of the time dialog: finds the four slot views, resets the slot
     * choice, marks all four unavailable, then enables and tags only the slots found in
     * arrangements. For example, lessons 2 and 4 enable time2View and time4View with the
     * course_available text and their entities as tags, while time1View and time3View keep the
     * course_available_not text. Entities with a lesson outside 1 to 4 are ignored; if two share a
     * lesson, the later one's text and tag win.
     */
    private void bindTimeViews(View dialogView, List<BookArrangementEntity> arrangements) {
        TextView m_bt_book_now = (TextView)dialogView.findViewById(R.id.m_tv_book_now);
        m_bt_book_now.setOnClickListener(timeClickListener);
        time1View = (TextView)dialogView.findViewById(R.id.m_tv_time1);
        time2View = (TextView)dialogView.findViewById(R.id.m_tv_time2);
        time3View = (TextView)dialogView.findViewById(R.id.m_tv_time3);
        time4View = (TextView)dialogView.findViewById(R.id.m_tv_time4);
        chosenTimeView = (TextView)dialogView.findViewById(R.id.m_tv_choosed_time);
        // Cleared here so that a slot chosen during an earlier showing cannot carry over into a
        // new slot list.
        selectedLesson = -1;
        dialogView.findViewById(R.id.iv_close).setOnClickListener(timeClickListener);
        // Must follow the findViewById calls above, since it writes to the time view fields they
        // set.
        disableTimeViews();
        for (BookArrangementEntity entity : arrangements) {
            if (entity.getLesson() == 1) {
                time1View.setEnabled(true);
                time1View.setOnClickListener(timeClickListener);
                time1View.setText(getString(R.string.course_available, commonData.getFirstClassTime()));
                time1View.setTag(entity);
            }
            if (entity.getLesson() == 2) {
                time2View.setEnabled(true);
                time2View.setOnClickListener(timeClickListener);
                time2View.setText(getString(R.string.course_available, commonData.getSecondClassTime()));
                time2View.setTag(entity);
            }
            if (entity.getLesson() == 3) {
                time3View.setEnabled(true);
                time3View.setOnClickListener(timeClickListener);
                time3View.setText(getString(R.string.course_available, commonData.getThirdClassTime()));
                time3View.setTag(entity);
            }
            if (entity.getLesson() == 4) {
                time4View.setEnabled(true);
                time4View.setOnClickListener(timeClickListener);
                time4View.setText(getString(R.string.course_available, commonData.getFourthClassTime()));
                time4View.setTag(entity);
            }
        }
    }

    private void disableTimeViews() {
        time1View.setEnabled(false);
        time1View.setText(getString(R.string.course_available_not, commonData.getFirstClassTime()));
        time2View.setEnabled(false);
        time2View.setText(getString(R.string.course_available_not, commonData.getSecondClassTime()));
        time3View.setEnabled(false);
        time3View.setText(getString(R.string.course_available_not, commonData.getThirdClassTime()));
        time4View.setEnabled(false);
        time4View.setText(getString(R.string.course_available_not, commonData.getFourthClassTime()));
    }

    @Override
    public void showMessage(String errorMsg) {
        ToastUtils.showToast(getActivity(), errorMsg);
    }

    @Override
    public void showArrangements(final List<BookArrangementEntity> arrangements) {
        // The fragment is built only on the first call; later calls reuse it and only swap the
        // inflate callback.
        if (timeDialog == null) {
            timeDialog = BottomDialogFragment.newInstance(R.layout.dialog_book_coach_choose_time, 5);
        }
        // Replaced on every call so that the next inflation binds this call's arrangements rather
        // than an earlier list.
        timeDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
            @Override
            public void onViewInflated(View view) {
                bindTimeViews(view, arrangements);
            }
        });
        timeDialog.show(getSupportFragmentManager(), "chooseTime");
    }

    @Override
    public void showPendingArrangement(BookArrangementEntity result) {
        // Opens the order screen with the presenter's result under bundle_data, the key the class
        // extra uses on this screen.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", result);
        Navigator.startActivityWithExtras(getActivity(), BookOrderActivity.class, bundle);
    }

    @Override public void showDialog(BaseAlertDialogFragment dialogFragment) {
        dialogFragment.show(getSupportFragmentManager(), "baseAlertDialogFragment");
    }

    @Override public void onConfirmPay() {
        finish();
    }

    @Override public void onBookSuccess() {
        // Only the time dialog is closed; the coach list and the chosen day stay as they are.
        timeDialog.dismiss();
    }


    /**
     * A field initializer, so it is set before onCreate runs and is non-null when bindTimeViews
     * attaches it. One listener serves the four slots, Book now and the close icon, told apart by
     * view id.
     */
    View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each slot tap records its number 1 to 4 and copies that slot's tagged entity
                // onto chosenTimeView for the Book now branch.
                case R.id.m_tv_time1:
                    selectedLesson = 1;
                    chosenTimeView.setTag(time1View.getTag());
                    chosenTimeView.setText(getString(R.string.choose_time, commonData.getFirstClassTime()));
                    break;
                case R.id.m_tv_time2:
                    selectedLesson = 2;
                    chosenTimeView.setTag(time2View.getTag());
                    chosenTimeView.setText(getString(R.string.choose_time, commonData.getSecondClassTime()));
                    break;
                case R.id.m_tv_time3:
                    chosenTimeView.setText(getString(R.string.choose_time, commonData.getThirdClassTime()));
                    selectedLesson = 3;
                    chosenTimeView.setTag(time3View.getTag());
                    break;
                case R.id.m_tv_time4:
                    selectedLesson = 4;
                    chosenTimeView.setText(getString(R.string.choose_time, commonData.getFourthClassTime()));
                    chosenTimeView.setTag(time4View.getTag());
                    break;
                case R.id.m_tv_book_now:
                    // Without a chosen slot, Book now only shows a toast and books nothing.
                    if (selectedLesson == -1) {
                        ToastUtils.showToast(getActivity(), R.string.reservation_time_not_chosen);
                        break;
                    }
                    // Only the id is taken from the slot entity; coach id, name and avatar come
                    // from selectedArrangement, set when the coach row was tapped.
                    BookArrangementEntity chosenArrangement = (BookArrangementEntity)chosenTimeView.getTag();
                    // The class id goes into setPracticeId and the practice category id into
                    // setPracticeCategoryId; bookArrangement then gets the lesson 1 to 4, the day
                    // type 1 to 3 and the class step.
                    selectedArrangement.setPracticeId(classId);
                    selectedArrangement.setPracticeName(classEntity.getName());
                    selectedArrangement.setId(chosenArrangement.getId());
                    selectedArrangement.setPracticeCategoryId(practiceId);
                    selectedArrangement.setScheduleLesson(classEntity.getScheduleLesson());
                    presenter.bookArrangement(selectedArrangement, selectedLesson, selectedDay,
                        classEntity.getStep());

                    break;
                case R.id.iv_close:
                    timeDialog.dismiss();
                    selectedLesson = -1;
                    break;
                default:
                    break;
            }
        }
    };

}
