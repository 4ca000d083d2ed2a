/*
 * Shows one question as a fragment page. onCreateView builds the view through createQuestionView,
 * which a subclass may override to supply its own QuestionView type. onViewCreated then reads the
 * question and its index from the arguments and binds them to that view.
 */
package com.cn.jalnevel.businese.student.studentsexam;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.jalnevel.base.basecompat.BaseFragment;
import com.cn.jalnevel.entity.QuestionEntity;
import com.cn.jalnevel.view.QuestionView;

public class QuestionFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Delegating here lets a subclass change the view type while the binding in onViewCreated
        // stays the same.
        return createQuestionView(inflater, container, savedInstanceState);
    }

    /**
     * 子类可重写此方法创建自己的QuestionView子类
     *
     */
    @NonNull
    public QuestionView createQuestionView(LayoutInflater inflater,
                                           @Nullable ViewGroup container,
                                           @Nullable Bundle savedInstanceState) {
        // Uses the container's context, so container must be non-null when this is called.
        return new QuestionView(container.getContext());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // The fragment must be created with arguments holding "position" and "question"; without
        // arguments getArguments() is null and this line throws.
        int position = arguments.getInt("position");
        QuestionEntity question = arguments.getParcelable("question");
        // The cast holds as long as createQuestionView, including any override, returns a
        // QuestionView.
        QuestionView questionView = (QuestionView) view;
        questionView.bindQuestion(question, position);
    }
}
