/*
 * Connects ClassmatesStageActivity to its layout. Each of the three stage items is looked up by
 * id, cast to SettingItem, stored in the activity and given a click listener that forwards to the
 * activity's onClick. unbind clears those fields and listeners, and it may run only once.
 */
package com.cn.jalnevel.businese.student;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.SettingItem;

public class ClassmatesStageActivity_ViewBinding implements Unbinder {
    private ClassmatesStageActivity target;

    /**
     * Held here so unbind can remove the listeners independently of the activity's fields, which
     * it nulls first.
     */
    private View theoryView;
    private View practiceView;
    private View simulationView;

    public ClassmatesStageActivity_ViewBinding(final ClassmatesStageActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id; the message names both the field and the method that
        // depend on it.
        view = Utils.findRequiredView(source, R.id.m_si_theory_stage, "field 'mSiTheoryStage' and method 'onClick'");
        target.mSiTheoryStage = Utils.castView(view, R.id.m_si_theory_stage, "field 'mSiTheoryStage'", SettingItem.class);
        theoryView = view;
        // Debounced so rapid repeated taps forward only one click, passing the clicked view so
        // onClick can tell the three items apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_si_practice_stage, "field 'mSiPracticeStage' and method 'onClick'");
        target.mSiPracticeStage = Utils.castView(view, R.id.m_si_practice_stage, "field 'mSiPracticeStage'", SettingItem.class);
        practiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_si_simulation_stage, "field 'mSiSimulationStage' and method 'onClick'");
        target.mSiSimulationStage =
                Utils.castView(view, R.id.m_si_simulation_stage, "field 'mSiSimulationStage'", SettingItem.class);
        simulationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ClassmatesStageActivity target = this.target;
        // target is nulled on the first call, so calling unbind again throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSiTheoryStage = null;
        target.mSiPracticeStage = null;
        target.mSiSimulationStage = null;

        // Clearing the listeners stops taps on the still-attached views from reaching an activity
        // whose fields are now null.
        theoryView.setOnClickListener(null);
        theoryView = null;
        practiceView.setOnClickListener(null);
        practiceView = null;
        simulationView.setOnClickListener(null);
        simulationView = null;
    }
}
