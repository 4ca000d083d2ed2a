/*
 * Shows a paged, pull-to-refresh list of the session user's practice scores, either simulation or
 * practice courses as chosen by the "bundle_type" extra. onCreate sets the title, builds an inline
 * adapter for item_practice_score, wires row taps and starts the first load. loadData fetches one
 * page through PracticeScoreApi on an IO thread and applies it on the main thread. Page 0 replaces
 * the rows and switches the LoadingHelper between content, empty and error views, while later
 * pages append rows and end the load-more state. The retry view and the first load both request
 * page 0.
 */
package com.cn.jalnevel.businese.student.testrecord;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.BaseRefreshLoadMoreActivity;
import com.cn.jalnevel.businese.coach.studentflydata.StudentFlyDataActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.PracticeScoreEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeScoreApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PracticeScoreListActivity extends BaseRefreshLoadMoreActivity {

  /**
   * Assigned by PracticeScoreListActivity_ViewBinding.
   */
  @BindView(R.id.m_custom_refresh_layout)
  CustomRefreshView mCustomRefreshLayout;

  /**
   * loadData sends 1 for TYPE_PRACTICE and 0 for any other value, and the title makes the same
   * split, so any other type value behaves like simulation.
   */
  public static int TYPE_SIMULATION = 1;
  public static int TYPE_PRACTICE = 2;

  private BaseItemAdapter<PracticeScoreEntity> adapter;

  private LoadingHelper loadingHelper;

  /**
   * Stays simulation when the screen starts without extras or without a "bundle_type" key.
   */
  private int type = TYPE_SIMULATION;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle extras = getIntent().getExtras();
    if (extras != null) {
      type = extras.getInt("bundle_type", TYPE_SIMULATION);
    }

    // Wraps the RecyclerView so the list area can be swapped for empty, error or content views.
    // Tapping the retry view reloads from page 0.
    loadingHelper = new LoadingHelper(mCustomRefreshLayout.getRecyclerView(),
        new LoadingCallback() {
          @Override
          public void bindRetryView(View root) {
            root.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadData(0);
              }
            });
          }
        });

    if (type == TYPE_PRACTICE) {
      navBar.setTitle(R.string.practice_course_list);
    } else {
      navBar.setTitle(R.string.simulation_course_list);
    }
    // Each row shows the course icon and name from the nested ClassEntity, the coach score through
    // an HTML string resource, and coach, evaluation and note lines with fixed labels.
    adapter = new BaseItemAdapter<PracticeScoreEntity>(getActivity(),
        R.layout.item_practice_score) {
      @Override
      public void convertItem(CommonViewHolder holder, int position,
          PracticeScoreEntity practiceScoreEntity) {
        ImageView image = (ImageView) holder.getView(R.id.iv_course_icon);
        TextView title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_practice_coach = (TextView) holder.getView(R.id.tv_practice_coach);
        TextView tv_coach_score = (TextView) holder.getView(R.id.tv_coach_score);
        TextView tv_score_evaluation = (TextView) holder.getView(R.id.tv_score_evaluation);
        TextView tv_score_note = (TextView) holder.getView(R.id.tv_score_note);

        // A null practice clears the icon and title.
        ClassEntity practice = practiceScoreEntity.getPractice();
        if (practice != null) {
          // Outdoor practices get the practice icon, and any other practice gets the simulation
          // icon.
          if (practice.isOutdoorPractice()) {
            image.setImageResource(R.mipmap.icon_practice_subject);
          } else {
            image.setImageResource(R.mipmap.icon_simulation_subject);
          }
          title.setText(practice.getName());
        } else {
          image.setImageDrawable(null);
          title.setText("");
        }
        // 评分
        tv_coach_score
            .setText(Html.fromHtml(getString(R.string.coach_scored,
                practiceScoreEntity.getScore())));
        // 实操教练
        if (practiceScoreEntity.getCoach() != null) {
          // With no coach, the coach line is shown as "无", as is a null evaluation or note.
          tv_practice_coach.setText("实操教练：" + practiceScoreEntity.getCoach().getUserName());
        } else {
          tv_practice_coach.setText("实操教练：无");
        }
        // 评价
        tv_score_evaluation.setText(
            "教练评价：" + (practiceScoreEntity.getScoreEvaluation() == null ? "无"
                : practiceScoreEntity.getScoreEvaluation()));
        // 备注
        tv_score_note.setText(
            "备注：" + (practiceScoreEntity.getScoreNote() == null ? "无"
                : practiceScoreEntity.getScoreNote()));
      }
    };
    mCustomRefreshLayout.getRecyclerView()
        .setLayoutManager(new LinearLayoutManager(getActivity()));
    mCustomRefreshLayout.setAdapter(adapter);
    adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<PracticeScoreEntity>() {
      @Override
      public void onItemClick(final int position, PracticeScoreEntity entity, View view) {

        // Only rows whose practice is outdoor open StudentFlyDataActivity, with a
        // StudentLetterEntity built from the session user, the user's class, and the tapped row's
        // practice and appointment. Any other row, including one with no practice, only shows a
        // toast.
        if (entity.getPractice() != null && entity.getPractice().isOutdoorPractice()) {
          StudentLetterEntity client = new StudentLetterEntity();
          client.setId(UserSessionHelper.getUserId());
          client.setPracticeId(entity.getPractice().getId());
          client.setPracticeName(entity.getPractice().getName());
          client.setClassId(UserSessionHelper.getUserInfo().getClassInfo().getId());
          client.setClassName(UserSessionHelper.getUserInfo().getClassInfo().getName());
          client.setName(UserSessionHelper.getUserInfo().getUserName());
          client.setAppointmentId(entity.getAppointmentId());
          // When this screen received extras, this writes into them, so keys already there, such
          // as "bundle_type", also go to StudentFlyDataActivity.
          Bundle data = extras != null ? extras : new Bundle();
          data.putParcelable("bundle_data", client);
          Navigator.startActivityWithExtras(getActivity(), StudentFlyDataActivity.class, data);
        } else {
          ToastUtils.showToast(getActivity(), "室内课程没有分数详情");
        }
      }
    });

    // The spinner is shown before the first request, and both the page 0 success path and the page
    // 0 error path turn it off.
    mCustomRefreshLayout.setRefreshing(true);
    loadData(0);
  }

  private void notifyAdapter() {
    adapter.notifyDataChanged();
  }

  @Override
  protected void loadData(final int pageIndex) {
    // Asks for up to 15 entries of page pageIndex for the session user. The response passes
    // through EmptyFallbackDataFunction before it reaches either subscriber.
    RetrofitClient.getInstance()
        .getService(PracticeScoreApi.class)
        .getPracticeScores(UserSessionHelper.getUserId(), (type == TYPE_PRACTICE ? 1 : 0),
            pageIndex, 15)
        .map(new EmptyFallbackDataFunction()).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<DataWrapperEntity<PracticeScoreEntity>>() {
              @Override
              public void accept(DataWrapperEntity<PracticeScoreEntity> entity) throws Exception {
                // Page 0 is a full reload. Old rows are cleared before the empty check, so an
                // empty first page leaves no earlier rows behind the empty view.
                if (pageIndex == 0) {
                  adapter.clearData();
                  mCustomRefreshLayout.setRefreshing(false);
                  if (entity.getContentList() == null || entity.getContentList().size() == 0) {
                    loadingHelper.showEmpty();
                  } else {
                    loadingHelper.showContent();
                    adapter.setData2(entity.getContentList());
                  }
                } else {
                  // Later pages are appended to the current rows, and the load-more indicator is
                  // closed.
                  adapter.addAll2(entity.getContentList());
                  mCustomRefreshLayout.completeLoadMore();
                }

                // The last-page check runs for page 0 too, so a result that fits in one page both
                // fills the list and stops further loading.
                if (entity.isLastPage()) {
                  mCustomRefreshLayout.showNoMore();
                }
                notifyAdapter();
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // A failed first page shows the error view, whose retry reloads page 0. A failed
                // later page only ends load-more, and the rows already shown stay.
                if (pageIndex == 0) {
                  loadingHelper.showError();
                  mCustomRefreshLayout.setRefreshing(false);
                } else {
                  mCustomRefreshLayout.completeLoadMore();
                }

                // Only an ApiException's message is shown to the user; any other error is only
                // printed.
                if (throwable instanceof ApiException) {
                  ToastUtils.showToast(getActivity(), throwable.getMessage());
                }
                if (pageIndex == 0) {
                  loadingHelper.showError();
                }
                throwable.printStackTrace();
              }
            });
  }
}
