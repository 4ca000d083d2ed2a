/*
 * Binds a list of StudentLetterEntity rows to one item layout, and shows a letter section header
 * only on the first row of each run of rows whose letters start with the same character. The int
 * type, set at construction, is compared with ClassListActivity.ClassListType codes to choose
 * which texts fill the practice name, time, step and class views. getPositionForLetter lets an
 * index bar jump to the first row for a letter, with headerCount added so the result is an adapter
 * position. The header logic compares each row only with the row before it, so the data must
 * already be grouped by letter.
 */
package com.cn.jalnevel.businese.coach.studentlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.businese.coach.classlist.ClassListActivity;
import com.cn.jalnevel.entity.StudentLetterEntity;

/**
 * 描述: 带有字母索引的adapter
 */

public class StudentLetterAdapter extends DataListAdapter<StudentLetterEntity> {

    /**
     * Number of rows placed before the data rows. It is added in getPositionForLetter and
     * subtracted in onBindViewHolder to convert between adapter positions and data indexes. It is
     * 0 unless something with protected access changes it.
     */
    protected int headerCount = 0;
    /**
     * Mode code compared in onBindViewHolder with ClassListType codes. A value that matches none
     * of them falls through to both else branches.
     */
    private int type = 0;
    /**
     * When false, the section text is still set but the view is always hidden.
     */
    private boolean showLetter = true;

    /**
     * This constructor leaves showLetter true, so letter headers show.
     */
    public StudentLetterAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public StudentLetterAdapter(Context context, int type, boolean showLetter) {
        this.context = context;
        this.showLetter = showLetter;
        this.type = type;
    }

    /**
     * Scans the rows in order and returns the adapter position of the first row whose letter
     * starts with the given character code. For example, letter 'C' with headerCount 0 and rows A,
     * B, C, C gives 2. It returns -1 for null or empty data, or when no row matches. Each
     * getLetter value must be non-empty, or charAt(0) throws.
     */
    public int getPositionForLetter(int letter) {
        if (data == null || data.size() == 0) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLetter().charAt(0) == letter) {
                return i + headerCount;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_practice, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        CommonViewHolder commonHolder = (CommonViewHolder) holder;
        final StudentLetterEntity entity = getData().get(position);
        TextView section = commonHolder.getView(R.id.m_tv_letter);
        TextView practiceTime = commonHolder.getView(R.id.tv_practice_time);
        TextView name = commonHolder.getView(R.id.m_tv_name);
        name.setText(entity.getName());
        // Practice-score mode shows the subject and the course time, and sets the time view back
        // to VISIBLE because recycled holders may have hidden it.
        if (type == ClassListActivity.ClassListType.TYPE_PRACTICE_SCORE.getCode()) {
            practiceTime.setVisibility(View.VISIBLE);
            TextView practiceName = commonHolder.getView(R.id.tv_practice_name);
            practiceName.setText(Html.fromHtml(
                context.getString(R.string.student_practice_subject, entity.getPracticeName())));
            practiceTime.setText(context.getString(R.string.score_class_start_time, entity.getCourseDuringTime()));
        } else if (type == ClassListActivity.ClassListType.TYPE_SIMULATION_SCORE.getCode()) {
            TextView practiceName = commonHolder.getView(R.id.tv_practice_name);
            practiceName
                .setText(Html.fromHtml(context.getString(R.string.student_subject, entity.getPracticeName())));
            practiceTime.setVisibility(View.GONE);
        } else {
            TextView practiceName = commonHolder.getView(R.id.tv_practice_name);
            practiceName
                .setText(Html.fromHtml(context.getString(R.string.theory_step, entity.getStep())));
            practiceTime.setVisibility(View.VISIBLE);
            practiceTime.setText(Html.fromHtml(
                context.getString(R.string.ground_station_step, entity.getGroundStationStep())));
        }
        // This check is separate from the one above. In teacher-students mode the class comes from
        // the nested class object, with a fixed placeholder when that object is null. Other modes
        // use getClassName directly.
        if (type == ClassListActivity.ClassListType.TYPE_TEACHER_STUDENTS.getCode()) {
            TextView step = commonHolder.getView(R.id.tv_practice_step);
            step.setText(
                Html.fromHtml(context.getString(R.string.practice_step, entity.getPracticeStep())));
            TextView className = commonHolder.getView(R.id.m_tv_class);
            className.setText(context
                .getString(R.string.student_class,
                    entity.getStudentClass() == null ? "暂无班级" : entity.getStudentClass().getName()));
        } else {
            TextView step = commonHolder.getView(R.id.tv_practice_step);
            step.setText(
                Html.fromHtml(context.getString(R.string.student_subject_step, entity.getPracticeStep())));
            TextView className = commonHolder.getView(R.id.m_tv_class);
            className.setText(context
                .getString(R.string.student_class, entity.getClassName()));
        }
        ((RelativeLayout) commonHolder.getView(R.id.rl_student_info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, entity, v);
                }
            }
        });
        // Data index of this row. Index 0 always gets the letter header, because there is no
        // previous row to compare with.
        int position1 = holder.getAdapterPosition() - headerCount;
        if (position1 == 0) {
            section.setText(entity.getLetter());
            if (showLetter) {
                section.setVisibility(View.VISIBLE);
            } else {
                section.setVisibility(View.GONE);
            }

        } else {
            // Compares first characters with the previous row. For letters L, L, M, the second row
            // hides its header and the third shows M. Every branch sets visibility, because
            // recycled holders keep their last state.
            StudentLetterEntity prevEntity = data.get(position1 - 1);
            if (entity.getLetter().charAt(0) == prevEntity.getLetter().charAt(0)) {
                section.setVisibility(View.GONE);
            } else {
                section.setText(entity.getLetter());
                if (showLetter) {
                    section.setVisibility(View.VISIBLE);
                } else {
                    section.setVisibility(View.GONE);
                }
            }
        }
    }
}
