/*
 * Lets the user walk a tree of course categories and pick a leaf. At the top, the list is fetched
 * from the server. Tapping a node with children opens another copy of this screen with those
 * children and a breadcrumb path. Tapping a leaf opens either SignUpClassListActivity for a result
 * or StudentSubjectActivity, chosen by bundleType, which each nested copy inherits from its
 * parent. When a child screen returns RESULT_OK, each screen in the chain passes the same data
 * back and finishes. The whole stack then closes back to the first caller.
 */
package com.cn.jalnevel.businese.common.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.student.subjectinfo.StudentSubjectActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.ResponseDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassApi;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选课界面
 */
public class SignUpChooseClassActivity extends NavBarActivity
{
    @BindView(R.id.tv_sign_up_steps)
    TextView mTvSignUpSteps;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Null on the top screen, which then loads the list from the network. Nested screens get it as
     * the parent's "course_list" extra.
     */
    private List<ClassEntity> classList;
    private ClassListAdapter adapter;
    /**
     * Breadcrumb text from the parent. Empty or missing means this is the top level and the
     * default label is shown.
     */
    private String course;
    private String defaultCourseLabel = "当前专业分类:";
    public static int typeClass = 0;
    public static int typeSubject = 1;
    /**
     * Decides what a leaf tap does: typeClass asks SignUpClassListActivity for a class, and any
     * other value opens StudentSubjectActivity.
     */
    private int bundleType = typeClass;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        navBar.setTitle(R.string.activity_choose_profession);
        // A nested copy of this screen gets "course", "course_list" and the parent's "bundle_type";
        // without "bundle_type", bundleType falls back to typeClass.
        classList = getIntent().getParcelableArrayListExtra("course_list");
        course = getIntent().getStringExtra("course");
        bundleType = getIntent().getIntExtra("bundle_type", typeClass);
        if (classList == null)
        {
            // The request is started before the adapter is created below. Its result is delivered
            // on the main thread after onCreate returns, so adapter is set by the time the success
            // callback uses it.
            loadClasses();
        }
        adapter = new ClassListAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // On a nested screen this fills the list from the parent's children. On the top screen the
        // list is filled later by loadClasses.
        adapter.setData2(classList);
        adapter.notifyDataSetChanged();

        mTvSignUpSteps.setText(TextUtils.isEmpty(course) ? defaultCourseLabel : course);

        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<ClassEntity>()
        {
            @Override
            public void onItemClick(int position, ClassEntity item, View view)
            {
                // The breadcrumb is built from the header text. At the top level the header equals
                // the default label, so the name is appended directly, for example label + "Math".
                // Deeper levels add "->", for example "...Math->Algebra", which becomes the child
                // screen's "course".
                String path = mTvSignUpSteps.getText().toString().equalsIgnoreCase(defaultCourseLabel) ? mTvSignUpSteps.getText().toString() + item.getName() : mTvSignUpSteps.getText().toString() + "->" + item.getName();

                // A node with at least one child opens a deeper level of this same screen. It uses
                // request code 1, so any result comes back through onActivityResult.
                if (item.getChildCouse() != null && item.getChildCouse().size() > 0)
                {
                    startActivityForResult(new Intent(SignUpChooseClassActivity.this, SignUpChooseClassActivity.class)
                            .putExtra("course", path)
                            .putExtra("bundle_type", bundleType)
                            .putParcelableArrayListExtra("course_list", item.getChildCouse()), 1);
                }
                else
                {
                    if (bundleType == typeClass)
                    {
                        // Request code 1, as for a deeper level above; onActivityResult passes
                        // the pick back.
                        startActivityForResult(new Intent(getActivity(), SignUpClassListActivity.class).putExtra("class_id", item.getCateCode()), 1);
                    }
                    else
                    {
                        // This leaf goes to the subject screen with the picked item, a false
                        // "bundle_id" and a fixed type of 1. It is started without a request code,
                        // so nothing comes back to onActivityResult from here.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_data", item);
                        bundle.putBoolean("bundle_id", false);
                        bundle.putInt("bundle_type", 1);
                        Navigator.startActivityWithExtras(getActivity(), StudentSubjectActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. A RESULT_OK from a deeper chooser or the class list is passed
        // up unchanged and this screen closes, so every level unwinds in turn. A cancel keeps this
        // screen open.
        if (resultCode == Activity.RESULT_OK)
        {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Fetches the top-level category tree. The access token is sent only when a session exists, so
     * logged-out users still get a list. The chain unwraps the server envelope into its content
     * list, runs the call on the io scheduler and delivers on the main thread.
     * bindUntilEvent(DESTROY) stops delivery once the screen is destroyed. Both success and error
     * hide the loading indicator. Only ApiException errors are shown as a toast; others are only
     * printed.
     */
    private void loadClasses()
    {
        showLoading();
        Map<String, String> map = new HashMap<>();
        if (UserSessionHelper.isLoggedIn())
        {
            map.put("access_token", UserSessionHelper.getAccessToken());
        }
        RetrofitClient.getInstance()
                .getService(ClassApi.class)
                .getClassCategoryClasses(map)
                .map(new ResponseDataFunction<DataWrapperEntity<ClassEntity>>())
                .map(new Function<DataWrapperEntity<ClassEntity>, List<ClassEntity>>()
                {
                    @Override
                    public List<ClassEntity> apply(DataWrapperEntity<ClassEntity> classDataWrapperEntity) throws Exception
                    {
                        return classDataWrapperEntity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction<List<ClassEntity>>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<ClassEntity>>()
                {
                    @Override
                    public void accept(List<ClassEntity> classEntities) throws Exception
                    {
                        hideLoading();
                        adapter.setData2(classEntities);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        hideLoading();
                        throwable.printStackTrace();
                        if (throwable instanceof ApiException)
                        {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                    }
                });
    }
}
