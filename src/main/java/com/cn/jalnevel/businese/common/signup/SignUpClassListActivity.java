/*
 * Lists the classes under one category, given by the "class_id" extra. The user picks one, and it
 * is returned to the caller as a RESULT_OK result. LoadingHelper wraps the RecyclerView and
 * switches between loading, content, empty and error states. Its retry view runs the same request
 * again with the stored id. A pick needs a logged-in user, and on success this screen finishes
 * with the chosen ClassEntity under "bundle_data".
 */
package com.cn.jalnevel.businese.common.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.ResponseDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class SignUpClassListActivity extends NavBarActivity {
  @BindView(R.id.tv_sign_up_steps)
  TextView mTvSignUpSteps;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  private ClassListAdapter adapter;
  /**
   * Never read in this class, because the step header that would show it is hidden in onCreate.
   */
  private String selectedClassLabel = "所选班级:";
  private LoadingHelper loadingView;
  /**
   * Kept in a field so the retry click, which can run long after onCreate, asks for the same
   * category again.
   */
  private String classId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);
    ButterKnife.bind(this);
    navBar.setTitle(R.string.activity_sign_up);
    // Must be built before the first loadClasses call, which calls loadingView.showLoading()
    // straight away.
    loadingView = new LoadingHelper(mRecyclerView, new LoadingCallback() {
      @Override
      public void bindRetryView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            loadClasses(classId);
          }
        });
      }
    });
    classId = getIntent().getStringExtra("class_id");
    loadClasses(classId);
    // Type 1 makes each row show the class icon. The adapter is assigned after loadClasses starts,
    // but results arrive later on the main thread, so it exists when the success callback uses it.
    adapter = new ClassListAdapter(getActivity(), 1);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setAdapter(adapter);
    mTvSignUpSteps.setVisibility(View.GONE);
    adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<ClassEntity>() {
      @Override
      public void onItemClick(int position, ClassEntity item, View view) {
        // If ensureLogin returns false the tap is ignored: no result is set and the screen stays
        // open.
        if (!UserSessionHelper.ensureLogin(getActivity())) return;
        Intent intent = new Intent();
        intent.putExtra("bundle_data", item);
        // The caller, SignUpChooseClassActivity, passes this intent up its chain of screens
        // unchanged.
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    });
  }

  /**
   * Requests the classes of category id and unwraps the server envelope to its content list.
   * Server errors go through ApiErrorFunction. The call runs on the io scheduler and delivers on
   * the main thread. A non-empty list shows the content, an empty one shows the empty state, and
   * any error shows the retry view. ApiException messages are also toasted.
   */
  private void loadClasses(String id) {
    loadingView.showLoading();
    RetrofitClient.getInstance()
        .getService(ClassApi.class)
        .getClasses(id)
        .map(new ResponseDataFunction<DataWrapperEntity<ClassEntity>>())
        .map(
            new Function<DataWrapperEntity<ClassEntity>, List<ClassEntity>>() {
              @Override
              public List<ClassEntity> apply(DataWrapperEntity<ClassEntity> classDataWrapperEntity)
                  throws Exception {
                return classDataWrapperEntity.getContentList();
              }
            })
        .onErrorResumeNext(new ApiErrorFunction<List<ClassEntity>>())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<List<ClassEntity>>() {
              @Override
              public void accept(List<ClassEntity> classEntities) throws Exception {
                // An empty list does not reach the adapter, so rows from an earlier load stay in
                // it behind the empty view.
                if (classEntities.size() > 0) {
                  loadingView.showContent();
                  adapter.setData2(classEntities);
                  adapter.notifyDataSetChanged();
                } else {
                  loadingView.showEmpty();
                }
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                loadingView.showError();
                throwable.printStackTrace();
                if (throwable instanceof ApiException) {
                  ToastUtils.showToast(getActivity(), throwable.getMessage());
                }
              }
            });
  }
}
