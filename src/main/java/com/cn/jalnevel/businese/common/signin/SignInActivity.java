/*
 * Shows the daily check-in screen: a month calendar pager with signed days marked, the bonus
 * totals, the continuous-day count, and a row that checks in. onCreate binds the views, then
 * builds the calendar, which also requests past check-in records, and then requests the summary.
 * Each request runs off the main thread, delivers its result on the main thread, and is disposed
 * when the activity is destroyed. A successful check-in either patches the cached summary in
 * mSignInInfo and redraws it, or reloads the summary if none has arrived yet. In both cases it
 * adds today to the calendar and shows a bottom dialog with the bonus.
 */
package com.cn.jalnevel.businese.common.signin;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.calendar.CalendarDayView;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.signin.SignInInfoEntity;
import com.cn.jalnevel.entity.signin.SignInItemEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.SignInService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.date.DateUtils;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.jalnevel.widget.calendar.CalendarUtils;
import com.jalnevel.widget.calendar.component.CalendarType;
import com.jalnevel.widget.calendar.component.CalendarPagerAdapter;
import com.jalnevel.widget.calendar.interfaces.OnCalendarItemListener;
import com.jalnevel.widget.calendar.model.CalendarDate;
import com.jalnevel.widget.calendar.view.CalendarPageView;
import com.jalnevel.widget.calendar.view.MonthPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends NavBarActivity {

    @BindView(R.id.m_tv_sign_in_status)
    TextView mTvSignInStatus;
    @BindView(R.id.m_tv_sign_in_tip)
    TextView mTvSignInTip;
    @BindView(R.id.m_ll_sign_in)
    LinearLayout mLlSignIn;
    @BindView(R.id.m_tv_sign_in_times)
    TextView mTvSignInTimes;
    @BindView(R.id.m_tv_total_integral)
    TextView mTvTotalIntegral;
    @BindView(R.id.m_tv_available_integral)
    TextView mTvAvailableIntegral;
    @BindView(R.id.m_tv_current_month)
    TextView mTvCurrentMonth;
    @BindView(R.id.m_calendar_view)
    MonthPager mPagerView;

    /**
     * Month shown in the title; set first in initMonthTitle, then replaced with the selected
     * page's seed date on every page change.
     */
    private CalendarDate mSeedDate;
    private CalendarPagerAdapter mCalendarAdapter;
    /**
     * Replaced with the adapter's page list on each page selection, so it reflects the adapter
     * rather than holding pages of its own.
     */
    private ArrayList<CalendarPageView> mDayViews = new ArrayList<>();
    /**
     * Latest summary from loadSignInInfo; stays null until that request succeeds, and signIn
     * checks for that before updating it in place.
     */
    private SignInInfoEntity mSignInInfo;
    /**
     * Created on the first successful check-in and reused after that; its view callback is
     * replaced on each show.
     */
    private BottomDialogFragment mSucceedDialog;
    /**
     * Looked up each time the dialog view is inflated.
     */
    private TextView mTvSignInTitle;
    private TextView mTvSignIntegralCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        navBar.setTitle(R.string.sign_in);
        // Fixes the pager height at 150dp, converted to pixels for the screen density.
        mPagerView.setViewheight(CalendarUtils.dpToPx(getActivity(), 150.0F));
        // Order matters: the title gets a month before any page change, and mCalendarAdapter
        // exists before initCalendar starts loading records that are written into it.
        initMonthTitle();
        initCalendarAdapter();
        loadSignInInfo();
    }

    /**
     * Each tap on the sign-in row sends one check-in request through signIn.
     */
    @OnClick(R.id.m_ll_sign_in)
    public void onClick() {
        signIn();
    }

    @OnClick({R.id.m_iv_previous_month, R.id.m_iv_next_month})
    public void onClick(View view){
        // Steps the pager one page back or forward from its current position; the page-change
        // listener added in initCalendar then updates the month title.
        switch (view.getId()){
            case R.id.m_iv_previous_month:
                mPagerView.setCurrentItem(mPagerView.getCurrentPosition() - 1);
                break;
            case R.id.m_iv_next_month:
                mPagerView.setCurrentItem(mPagerView.getCurrentPosition() + 1);
                break;
        }
    }

    private void initMonthTitle() {
        mSeedDate = new CalendarDate();
        mTvCurrentMonth.setText(mSeedDate.getMonthText());
    }

    private void initCalendarAdapter() {
        // Day cells use R.layout.custom_day through CalendarDayView, which the adapter uses to
        // build its month pages.
        CalendarDayView dayView = new CalendarDayView(getActivity(),
                R.layout.custom_day);
        mCalendarAdapter = new CalendarPagerAdapter(getActivity(), new OnCalendarItemListener() {

            // Tapping a day does nothing on this screen.
            @Override
            public void onSelectDate(CalendarDate entity) {
            }

            @Override
            public void onSelectOtherMonth(int position) {
                mPagerView.selectOtherMonth(position);
            }
        }, CalendarType.DisplayMode.MONTH, dayView);
        initCalendar();
    }

    /**
     * The view callback is set again on every call, so the bonus from this check-in, not one from
     * an earlier call, fills the count when the dialog inflates.
     */
    private void showSignInSucceedDialog(int bonus) {
        if (null == mSucceedDialog){
            mSucceedDialog = BottomDialogFragment.newInstance(R.layout.dialog_sign_in_success,12);
        }
        mSucceedDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
            @Override
            public void onViewInflated(View view) {
                mTvSignInTitle = view.findViewById(R.id.tv_sign_in_title);
                mTvSignIntegralCount = view.findViewById(R.id.tv_sign_integral_count);
                view.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSucceedDialog.dismiss();
                    }
                });
                view.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSucceedDialog.dismiss();
                    }
                });
                // The title string resource is parsed as HTML, so markup in it renders as styling.
                mTvSignInTitle.setText(Html.fromHtml(getString(R.string.sign_in_succeed)));
                mTvSignIntegralCount.setText(String.valueOf(bonus));
            }
        });
        mSucceedDialog.show(getSupportFragmentManager(),"SignInSucceedDialog");
    }

    private void initCalendar() {
        // The adapter must be attached before setCurrentItem, or the pager has no pages to select.
        mPagerView.setAdapter(mCalendarAdapter);
        // Asynchronous: the dates are pushed into the adapter when the response arrives, after the
        // pages already exist.
        loadSignInRecords();
        mPagerView.setCurrentItem(MonthPager.CENTER_POSITION);

        // fade pages out as they move away from the center
        mPagerView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is the square root of the page's closeness to centre: position 0 gives 1,
                // position 0.75 gives sqrt(0.25) = 0.5, and any position at or beyond ±1 gives 0.
                final float normalizedposition = Math.max(0F, 1.0F - Math.abs(position));
                page.setAlpha(((float) Math.sqrt(normalizedposition)));
            }
        });

        mPagerView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position can exceed the number of adapter pages, so it is reduced modulo the
                // page list size; with 3 pages, position 1001 maps to index 2.
                mDayViews = mCalendarAdapter.getPages();
                if (mDayViews.get(position % mDayViews.size()) instanceof CalendarPageView) {
                    CalendarDate fistDate = mDayViews.get(position % mDayViews.size()).getSeedDate();
                    // Keeps mSeedDate in step with the visible page, so the title shows that
                    // page's month.
                    mSeedDate = fistDate;
                    mTvCurrentMonth.setText(mSeedDate.getMonthText());

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fetches the bonus summary. EmptyFallbackDataFunction maps the raw response, and
     * onErrorResumeNext passes errors through ApiErrorFunction before the subscriber sees them.
     * bindUntilEvent disposes the request on destroy, so no callback touches views afterwards.
     */
    private void loadSignInInfo(){
        showLoading();
        RetrofitClient.getInstance().getService(SignInService.class)
                .getSignInInfo()
                .map(new EmptyFallbackDataFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<SignInInfoEntity>() {
                    @Override
                    public void accept(SignInInfoEntity entity) throws Exception {
                        hideLoading();
                        // Cached so a later signIn can update the numbers locally instead of
                        // fetching them again.
                        mSignInInfo = entity;
                        showSignInInfo(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException messages are shown as a toast; any other error is only
                        // printed. Loading is hidden in both cases.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        hideLoading();
                    }
                });
    }

    // loads the sign-in records and marks their days on the calendar
    private void loadSignInRecords() {
        showLoading();
        RetrofitClient.getInstance().getService(SignInService.class)
                .getSignInItems(UserSessionHelper.getAccessToken())
                .map(new EmptyFallbackDataFunction<>())
                .map(new Function<DataWrapperEntity<SignInItemEntity>, List<SignInItemEntity>>() {
                    @Override
                    public List<SignInItemEntity> apply(DataWrapperEntity<SignInItemEntity> entity) {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<SignInItemEntity>, List<String>>() {
                    @Override
                    public List<String> apply(List<SignInItemEntity> signInItemEntities) {
                        List<String> dates = new ArrayList<>();
                        for (int i=0,c=signInItemEntities.size(); i < c; i++){
                            dates.add(DateUtils.formatDate(signInItemEntities.get(i).getCreateTime()));
                        }
                        return dates;
                    }
                })
                .onErrorResumeNext(new ApiErrorFunction<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        hideLoading();
                        mCalendarAdapter.setSignedDates(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        hideLoading();
                    }
                });
    }

    /**
     * Fills the summary views from signInInfo. getCheckStatus chooses between the signed-in label
     * with the tip hidden and the sign-in label with a tip naming the next bonus.
     */
    private void showSignInInfo(SignInInfoEntity signInInfo) {
        mTvAvailableIntegral.setText(String.valueOf(signInInfo.getAvailableBonus()));
        mTvTotalIntegral.setText(String.valueOf(signInInfo.getTotalBonus()));
        // The continuous-day count is formatted into the string resource's placeholder.
        mTvSignInTimes.setText(getString(R.string.continuous_sign_in_days,signInInfo.getContinuousCheckDays()));
        if (signInInfo.getCheckStatus()) {
            mTvSignInStatus.setText(R.string.signed_in);
            mTvSignInTip.setVisibility(View.GONE);
        } else {
            mTvSignInStatus.setText(R.string.sign_in);
            mTvSignInTip.setVisibility(View.VISIBLE);
            mTvSignInTip.setText(getString(R.string.sign_in_integral_add,signInInfo.getNextBonus()));
        }
    }

    /**
     * Sends the check-in with the session access token; on success, the returned entity's
     * available bonus is used as the amount just earned.
     */
    private void signIn() {
        showLoading();
        RetrofitClient.getInstance().getService(SignInService.class)
                .checkIn(UserSessionHelper.getAccessToken())
                .map(new EmptyFallbackDataFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<SignInInfoEntity>() {
                    @Override
                    public void accept(SignInInfoEntity entity) throws Exception {
                        hideLoading();
                        showSignInSucceedDialog(entity.getAvailableBonus());
                        // With no cached summary there is nothing to patch, so today is marked and
                        // the full summary is fetched again.
                        if (mSignInInfo == null) {
                            mCalendarAdapter.addSignedDate(DateUtils.formatDate(System.currentTimeMillis()));
                            loadSignInInfo();
                            return;
                        }
                        // Patches the cache with the earned amount: available 40, total 100, 3
                        // continuous days and 5 earned become 45, 105 and 4, and the status is set
                        // to 1 before redrawing.
                        mSignInInfo.setAvailableBonus(mSignInInfo.getAvailableBonus() + entity.getAvailableBonus());
                        mSignInInfo.setTotalBonus(mSignInInfo.getTotalBonus() + entity.getAvailableBonus());
                        mSignInInfo.setCheckStatus(1);
                        mSignInInfo.setContinuousCheckDays(mSignInInfo.getContinuousCheckDays() + 1);
                        // Today's date goes through the same DateUtils.formatDate as the loaded
                        // records, so it matches their string form.
                        mCalendarAdapter.addSignedDate(DateUtils.formatDate(System.currentTimeMillis()));
                        showSignInInfo(mSignInInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        hideLoading();
                    }
                });
    }
}
