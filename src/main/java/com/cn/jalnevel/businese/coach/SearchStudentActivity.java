/*
 * Lets the user filter a student list passed in through the intent by typing part of a name, and
 * returns the tapped student to the caller. onCreate reads the list, sets up the adapter and
 * builds a debounced stream of non-empty text. searchStudents subscribes to that stream, filters
 * the list on each emission and switches between the loading, content and empty states. Tapping an
 * item sets RESULT_OK with that student under "bundle_data" and finishes, while the close icon
 * finishes without a result.
 */
package com.cn.jalnevel.businese.coach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.businese.coach.studentlist.StudentLetterAdapter;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.widge.loading.LoadingHelper;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchStudentActivity extends BaseActivity {

    @BindView(R.id.m_et_search)
    EditText mEtSearch;
    @BindView(R.id.m_recyclerview_result)
    RecyclerView mRecyclerView;
    /**
     * The full list to search. It comes from the "bundle_data" parcelable extra and is only read
     * here.
     */
    private ArrayList<StudentLetterEntity> students;
    private StudentLetterAdapter studentAdapter;
    /**
     * Built in onCreate but subscribed only in searchStudents, so searchStudents must run after
     * this field is assigned.
     */
    private Observable<CharSequence> searchObservable;
    private LoadingHelper loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_search);
        ButterKnife.bind(this);
        // getExtras() is read without a null check, so the activity must be started with extras. A
        // missing list is allowed and gives empty results.
        students = getIntent().getExtras().getParcelableArrayList("bundle_data");
        studentAdapter = new StudentLetterAdapter(getActivity(), 2, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(studentAdapter);

        // Debounce waits for 500 ms without typing, so typing "Li" and then "Lin" within that time
        // searches only "Lin". Empty text is filtered out, so clearing the box leaves the last
        // results on screen.
        searchObservable = RxTextView.textChanges(mEtSearch)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(new Predicate<CharSequence>() {
                @Override
                public boolean test(CharSequence charSequence) throws Exception {
                    return !TextUtils.isEmpty(charSequence.toString());
                }
            })
            .doOnNext(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence o) throws Exception {
                }
            });
        loadingLayout = new LoadingHelper(mRecyclerView, null);
        searchStudents();
        studentAdapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<StudentLetterEntity>() {
            @Override
            public void onItemClick(int position, StudentLetterEntity entity, View view) {
                Intent intent = new Intent();
                intent.putExtra("bundle_data", entity);
                // The chosen student goes back under the same "bundle_data" key that carried the
                // incoming list.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.m_iv_close)
    public void onViewClicked() {
        finish();
    }

    private void searchStudents() {
        searchObservable.doOnNext(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    loadingLayout.showLoading();
                }
            })
            .map(new Function<CharSequence, List<StudentLetterEntity>>() {
                @Override
                public List<StudentLetterEntity> apply(CharSequence charSequence) throws Exception {
                    List<StudentLetterEntity> studentList = new ArrayList<>();
                    if (students != null) {
                        for (StudentLetterEntity entity : students) {
                            // Matching is a case-sensitive substring test, so "Li" matches "Li
                            // Ming" and "Ali" but not "li ming".
                            if (entity.getName().contains(charSequence)) {
                                studentList.add(entity);
                            }
                        }
                    }
                    return studentList;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<StudentLetterEntity>>() {
                @Override
                public void accept(List<StudentLetterEntity> studentLetterEntityList) throws Exception {
                    // The content view is shown and the adapter reset first; an empty result then
                    // switches to the empty view.
                    loadingLayout.showContent();
                    studentAdapter.resetData(studentLetterEntityList);
                    if (studentLetterEntityList.size() == 0) {
                        loadingLayout.showEmpty();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    loadingLayout.showError();
                    throwable.printStackTrace();
                }
            });
    }
}
