/*
 * Shows a scrolling list whose content depends on the signed-in role. A logged-in coach sees coach
 * entries under a coach header. Everyone else sees class categories under a student header and
 * also starts the survey service. onCreate picks the item type, builds a DataListAdapter for it,
 * wraps that in a HeaderFooterAdapter bound to the RecyclerView, and starts the matching load.
 * Class categories come first from a per-user preference cache that HomeActivity also fills, and
 * from the network only when that cache is empty. Coach entries always come from the network, and
 * both loads refresh the adapters on the main thread.
 */
package com.cn.jalnevel.businese.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.adapter.HeaderFooterAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.coach.view.CoachMainHeaderView;
import com.cn.jalnevel.businese.homepage.home.view.NewsItemView;
import com.cn.jalnevel.businese.student.view.StudentMainHeaderView;
import com.cn.jalnevel.businese.survey.SurveyShowService;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.user.UserBaseEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassApi;
import com.cn.jalnevel.functionblocks.network.api.HomeApi;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.view.ExcellentCoachView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduMainPageActivity extends NavBarActivity {

  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  /**
   * Holds either UserBaseEntity or ProfessionEntity items, fixed for the activity's life by the
   * role check in onCreate; both load methods write into it.
   */
  private DataListAdapter contentAdapter;

  /**
   * Wraps contentAdapter to add the header row and is the adapter the RecyclerView is bound to. It
   * is null until onCreate assigns it, which happens just after the load call.
   */
  private HeaderFooterAdapter headerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_recyclerview);
    ButterKnife.bind(this);
    navBar.setTitle(R.string.home_education);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // Both checks are needed: a user who is not logged in always gets the student list, whatever
    // isCoach reports.
    if (UserSessionHelper.isLoggedIn() && UserSessionHelper.isCoach()) {
      contentAdapter = new DataListAdapter<UserBaseEntity>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          return new CommonViewHolder(new ExcellentCoachView(getActivity()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          CommonViewHolder commonHolder = (CommonViewHolder) holder;
          UserBaseEntity userBaseEntity = (UserBaseEntity) getData().get(position);
          ((ExcellentCoachView) commonHolder.getItemView()).setData(userBaseEntity);
        }
      };
      // Called before headerAdapter exists. The result is still handled after it is set, because
      // observeOn(mainThread) posts the consumer to run once onCreate has returned.
      loadUsers();
      headerAdapter = new HeaderFooterAdapter(contentAdapter);
      headerAdapter.addHeaderView(new CoachMainHeaderView(getActivity()));
      mRecyclerView.setAdapter(headerAdapter);
    } else {
      contentAdapter = new DataListAdapter<ProfessionEntity>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          return new CommonViewHolder(new NewsItemView(getActivity()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          CommonViewHolder commonHolder = (CommonViewHolder) holder;
          ProfessionEntity professionEntity = (ProfessionEntity) getData().get(position);
          ((NewsItemView) commonHolder.getItemView()).setData(professionEntity);
        }
      };
      // May fill contentAdapter synchronously from the cache; the wrapper built next then starts
      // out with that data.
      loadProfessions();
      headerAdapter = new HeaderFooterAdapter(contentAdapter);
      mRecyclerView.setAdapter(headerAdapter);
      headerAdapter.addHeaderView(new StudentMainHeaderView(getActivity()));
      // Only the non-coach branch starts this service.
      startService(new Intent(getActivity(), SurveyShowService.class));
    }

  }

  private void loadProfessions() {
    Gson gson = new Gson();

    // The key is the user id followed by openedClassListKey, so each user has a separate cached
    // list; HomeActivity.cacheProfessions writes the same key.
    String json = PrefsUtils.getString2(UserSessionHelper.getUserId() + PrefsUtils.openedClassListKey);
    List<ProfessionEntity> cachedData = gson
        .fromJson(json, new TypeToken<List<ProfessionEntity>>() {
        }.getType());
    // A missing or empty cache falls through to the network. A non-empty one ends the method, so
    // no request is made here at all.
    if (cachedData != null && cachedData.size() > 0) {
      contentAdapter.setData2(cachedData);
      // Only contentAdapter is notified: headerAdapter is still null at this point in onCreate, so
      // refreshAdapters would fail.
      contentAdapter.notifyDataSetChanged();
      return;
    }

    Map<String, String> params = new HashMap<>();
    // Anonymous users send an empty parameter map.
    if (UserSessionHelper.isLoggedIn()) {
      params.put("access_token", UserSessionHelper.getAccessToken());
    }
    RetrofitClient.getInstance().getService(ClassApi.class)
        .getClassCategories(params)
        .map(new EmptyFallbackDataFunction())
        .map(new Function<DataWrapperEntity<ProfessionEntity>, List<ProfessionEntity>>() {
          @Override
          public List<ProfessionEntity> apply(DataWrapperEntity<ProfessionEntity> professionEntityDataWrapperEntity)
              throws Exception {
            // Unwraps the response to its item list for the subscriber.
            return professionEntityDataWrapperEntity.getContentList();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribe(new Consumer<List<ProfessionEntity>>() {
          @Override
          public void accept(List<ProfessionEntity> professionEntities) throws Exception {
            // An empty reply leaves both the list and the cache as they were.
            if (professionEntities.size() > 0) {
              contentAdapter.setData2(professionEntities);
              refreshAdapters();
              //caching the class list
              Gson gson = new Gson();
              String json = gson.toJson(professionEntities);
              PrefsUtils.putString(UserSessionHelper.getUserId() + PrefsUtils.openedClassListKey, json);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Only ApiException messages reach the user as a toast; any other error is only
            // printed.
            if (throwable instanceof ApiException) {
              ToastUtils.showToast(getActivity(), throwable.getMessage());
            }
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Loads the coach list with no parameters and no caching, using the same threading and error
   * handling as loadProfessions.
   */
  private void loadUsers() {
    RetrofitClient.getInstance().getService(HomeApi.class)
        .getCoaches()
        .map(new EmptyFallbackDataFunction())
        .map(new Function<DataWrapperEntity<UserBaseEntity>, List<UserBaseEntity>>() {
          @Override
          public List<UserBaseEntity> apply(DataWrapperEntity<UserBaseEntity> userBaseEntityDataWrapperEntity)
              throws Exception {
            return userBaseEntityDataWrapperEntity.getContentList();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorResumeNext(new ApiErrorFunction())
        .subscribe(new Consumer<List<UserBaseEntity>>() {
          @Override
          public void accept(List<UserBaseEntity> professionEntities) throws Exception {
            // An empty result keeps the current list, which starts out empty.
            if (professionEntities.size() > 0) {
              contentAdapter.setData2(professionEntities);
              refreshAdapters();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            if (throwable instanceof ApiException) {
              ToastUtils.showToast(getActivity(), throwable.getMessage());
            }
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Both are notified because the RecyclerView observes headerAdapter, while setData2 changed the
   * list inside contentAdapter.
   */
  private void refreshAdapters() {
    contentAdapter.notifyDataSetChanged();
    headerAdapter.notifyDataSetChanged();
  }
}
