/*
 * Fills each collected-course row with the course title and the count of collected questions,
 * using the single row layout given to the base adapter.
 */
package com.cn.jalnevel.businese.student.collection;

import android.content.Context;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.CourseEntity;

public class CollectionCourseAdapter extends BaseItemAdapter<CourseEntity> {

    public CollectionCourseAdapter(Context context) {
        super(context, R.layout.item_collection_question_course);
    }

    @Override
    public void convertItem(CommonViewHolder holder, int position, CourseEntity item) {
        TextView courseTitle = (TextView) holder.getView(R.id.tv_course_title);
        TextView questionCount = (TextView) holder.getView(R.id.tv_question_count);
        questionCount.setText(String.valueOf(item.getCollectionCount()));
        // A null name is shown as an empty title instead of the text "null".
        courseTitle.setText(item.getName() == null ? "" : item.getName());
    }

}
