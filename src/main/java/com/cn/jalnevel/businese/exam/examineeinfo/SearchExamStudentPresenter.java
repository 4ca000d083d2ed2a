/*
 * Searches for examinees by ID card, name, license and subject, and hands the matching students to
 * a SearchResultView. The request runs on the RxJava IO scheduler, and results are delivered on
 * the Android main thread because the view callbacks touch widgets. Each response first passes
 * through EmptyFallbackDataFunction and is then unwrapped to its content list. The loading
 * indicator is shown before the call and hidden after either outcome.
 */
package com.cn.jalnevel.businese.exam.examineeinfo;

import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.service.ExamService;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SearchExamStudentPresenter extends BasePresenter<SearchResultView> {

    public SearchExamStudentPresenter(SearchResultView view) {
        super(view);
    }

    /**
     * All four filters go to the service exactly as given, with no checks here, so the caller
     * decides which ones are empty.
     */
    public void searchStudents(final String cardId, final String name, String licenseId, String subjectId) {
        view.showLoading();

        // The two map steps must stay in this order: getContentList is only reached after
        // EmptyFallbackDataFunction has handled the wrapper.
        RetrofitClient.getInstance().getService(ExamService.class).searchExaminees(cardId, name, licenseId, subjectId)
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<StudentEntity>>())
                .map(new Function<DataWrapperEntity<StudentEntity>, List<StudentEntity>>() {
                    @Override
                    public List<StudentEntity> apply(final DataWrapperEntity<StudentEntity> entity) throws Exception {
                        return entity.getContentList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StudentEntity>>() {
                    @Override
                    public void accept(final List<StudentEntity> studentEntities) throws Exception {
                        // The list is shown before the spinner is hidden. Both callbacks end with
                        // hideLoading, so the indicator never stays up after a reply or an error.
                        view.showStudents(studentEntities);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        // ApiException messages reach the user as they are. Other errors show a
                        // general failure message.
                        if (throwable instanceof ApiException) {
                            view.showMessage(throwable.getMessage());
                        } else {
                            view.showMessage("考生查询失败，请检查网络后重试");
                        }
                        // The spinner is hidden only after the message is queued, whichever branch
                        // was taken.
                        view.hideLoading();
                    }
                });
    }

    /**
     * 构造假数据
     */
    private List<StudentEntity> buildStudentList(String keyword) {
        List<StudentEntity> list = new ArrayList<>();

        StudentEntity student = new StudentEntity();
        student.setName("王小明");
        student.setId("510010201209090909");
        student.setExamStatus(1);
        student.setSubjectList("八字悬停");
        student.setLicenseName("机长");
        student.setSex(0);
        student.setExamTime(System.currentTimeMillis());
        list.add(student);

        StudentEntity student2 = new StudentEntity();
        student2.setName("王小明");
        student2.setId("510010201208080808");
        student2.setExamStatus(2);
        student2.setSubjectList("八字悬停");
        student2.setLicenseName("机长");
        student2.setSex(1);
        student2.setExamTime(System.currentTimeMillis());
        list.add(student2);

        if ("王小明".equals(keyword)) {
            return list;
        } else if ("510010201209090909".equals(keyword)){
            //根据身份证返回一条
            list.remove(1);
        } else {
            //无数据
            list.clear();
        }

        return list;
    }
}
