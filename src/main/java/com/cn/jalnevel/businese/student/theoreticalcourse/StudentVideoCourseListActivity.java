/*
 * Lists the video lessons of one course, passed in as the "bundle_data" ClassEntity. Nav bar
 * buttons open the course test and the course document, and a row tap opens a video's detail
 * screen. loadVideos fetches the videos for the course and the session user through CourseService,
 * then fills the adapter or switches the LoadingHelper to empty or error. When the detail screen
 * returns with request code 100, onActivityResult raises the stored watched length of the tapped
 * video and refreshes the list.
 */
package com.cn.jalnevel.businese.student.theoreticalcourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.video.VideoDetailActivity;
import com.cn.jalnevel.businese.filedisplay.OnlineDocActivity;
import com.cn.jalnevel.businese.student.studentsexam.CourseTestActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.CourseService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.view.VideoItemView;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StudentVideoCourseListActivity extends NavBarActivity {
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  private BaseItemAdapter<VideoEntity> adapter;
  /**
   * Empty list handed to the adapter before the first load; loadVideos replaces it with the
   * fetched list.
   */
  private List<VideoEntity> videoList = new ArrayList<>();
  private String courseId;
  /**
   * true when the "bundle_extra" key is absent. It is written back into the extras before
   * CourseTestActivity is opened.
   */
  private boolean hasExtra;
  private LoadingHelper loadingHelper;
  private ClassEntity classEntity;
  /**
   * Index of the last tapped row. onActivityResult reads it to find which video a returned watched
   * length belongs to.
   */
  private int clickedPosition = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_recyclerview);
    ButterKnife.bind(this);
    final Bundle extras = getIntent().getExtras();
    classEntity = extras.getParcelable("bundle_data");
    courseId = extras.getString("bundle_id");
    hasExtra = extras.getBoolean("bundle_extra", true);
    // Without a course nothing else is set up: no title, buttons, adapter or load.
    if (classEntity == null) {
      return;
    }
    navBar.setTitle(classEntity.getName());
    navBar.setRightButton2Text(R.string.course_document);
    navBar.setRightText(R.string.course_test);

    navBar.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!UserSessionHelper.ensureLoggedIn(getActivity())) {
          return;
        }
        // This writes into the same Bundle the screen received and forwards it. CourseTestActivity
        // gets everything passed in, plus bundle_extra and a bundle_type of 0.
        extras.putBoolean("bundle_extra", hasExtra);
        extras.putInt("bundle_type", 0);
        Navigator.startActivityWithExtras(getActivity(), CourseTestActivity.class, extras);
      }
    });

    navBar.setRightButton2OnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!UserSessionHelper.ensureLoggedIn(getActivity())) {
          return;
        }
        // Both listeners share the same Bundle, so OnlineDocActivity gets the received extras, or
        // those extras with bundle_extra and bundle_type added if the test button was tapped
        // first.
        Navigator.startActivityWithExtras(getActivity(), OnlineDocActivity.class, extras);
      }
    });
    adapter = new BaseItemAdapter<VideoEntity>(getActivity(),
        R.layout.item_video_view) {
      @Override
      public void convertItem(final CommonViewHolder holder, final int position,
          final VideoEntity videoEntity) {
        VideoItemView videoView = (VideoItemView) holder.getView(R.id.video_view);
        // Each bind stamps this screen's course id onto the video before handing it to
        // VideoItemView.
        videoEntity.setCourseId(courseId);
        videoView.setData(videoEntity);
      }
    };
    adapter.setData2(videoList);
    adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<VideoEntity>() {
      @Override
      public void onItemClick(final int position, final VideoEntity videoEntity, View view) {
        if (!UserSessionHelper.ensureLoggedIn(getActivity())) {
          return;
        }
        Bundle bundle = new Bundle();
        // The row index is saved before navigation so onActivityResult can find the row; request
        // code 100 is matched there.
        clickedPosition = position;
        bundle.putParcelable("bundle_data", videoEntity);
        Navigator.startActivityForResultWithExtras(getActivity(), VideoDetailActivity.class,
            bundle, 100);
      }
    });

    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    loadingHelper = new LoadingHelper(mRecyclerView, new LoadingCallback() {
      @Override
      public void bindRetryView(View root) {
        root.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadVideos();
          }
        });
      }
    });
    loadVideos();
  }

  private void loadVideos() {
    loadingHelper.showLoading();
    RetrofitClient.getInstance()
        .getService(CourseService.class)
        .getVideoCourses(classEntity.getId(), UserSessionHelper.getUserInfo().getId())
        .map(new EmptyFallbackDataFunction())
        .map(new Function<DataWrapperEntity<VideoEntity>, List<VideoEntity>>() {
          @Override
          public List<VideoEntity> apply(DataWrapperEntity<VideoEntity> entity) throws Exception {
            return entity.getContentList();
          }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<List<VideoEntity>>() {
              @Override
              public void accept(List<VideoEntity> list) throws Exception {
                hideLoading();

                // Only a non-empty list replaces the adapter data. A null or empty list shows the
                // empty view.
                if (list != null && list.size() > 0) {
                  loadingHelper.showContent();
                  adapter.setData2(list);
                  adapter.notifyDataChanged();
                } else {
                  loadingHelper.showEmpty();
                }
              }
            },
            new Consumer<Throwable>() {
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The index check keeps getItem within the adapter's current rows. getLongExtra defaults to
    // the stored length, so a result without the extra changes nothing.
    if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null
        && clickedPosition < adapter.getCount()) {
      long watchedLength =
          data.getLongExtra("bundle_data", adapter.getItem(clickedPosition).getWatchedLength());
      // Watched length only grows. For example, a stored 120 with 90 returned stays 120, while 150
      // returned is stored and the list is refreshed.
      if (watchedLength > adapter.getItem(clickedPosition).getWatchedLength()) {
        adapter.getItem(clickedPosition)
            .setWatchedLength(data.getLongExtra("bundle_data",
                adapter.getItem(clickedPosition).getWatchedLength()));
        adapter.notifyDataChanged();
      }
    }
  }
}
