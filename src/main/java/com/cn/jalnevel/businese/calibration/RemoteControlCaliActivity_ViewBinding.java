/*
 * Connects RemoteControlCaliActivity's annotated fields to views in the given source hierarchy and
 * routes clicks on the five buttons to its onViewClicked. The constructor looks up each required
 * view by id, casts it to the field's type, and keeps the button views so that unbind can detach
 * their listeners later. unbind may run only once: it clears the target's fields and the
 * listeners, and a second call throws IllegalStateException.
 */
package com.cn.jalnevel.businese.calibration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.RodHoriztalProgressBar;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

public class RemoteControlCaliActivity_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private RemoteControlCaliActivity target;

    /**
     * Button views are held only so unbind can remove the click listeners set on them.
     */
    private View startView;
    private View confirmView;
    private View cancelView;
    private View clearView;
    private View connectUavView;

    public RemoteControlCaliActivity_ViewBinding(RemoteControlCaliActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // has the wrong type, so the layout must contain every bound id.
        target.mProgressbar1 = Utils.findRequiredViewAsType(source, R.id.progressbar_1,
                                                            "field 'mProgressbar1'",
                                                            RodHoriztalProgressBar.class);
        target.mProgressbar2 = Utils.findRequiredViewAsType(source, R.id.progressbar_2,
                                                            "field 'mProgressbar2'",
                                                            RodHoriztalProgressBar.class);
        target.mProgressbar3 = Utils.findRequiredViewAsType(source, R.id.progressbar_3,
                                                            "field 'mProgressbar3'",
                                                            RodHoriztalProgressBar.class);
        target.mProgressbar4 = Utils.findRequiredViewAsType(source, R.id.progressbar_4,
                                                            "field 'mProgressbar4'",
                                                            RodHoriztalProgressBar.class);
        target.mProgressbar5 = Utils.findRequiredViewAsType(source, R.id.progressbar_5,
                                                            "field 'mProgressbar5'",
                                                            RodHoriztalProgressBar.class);
        target.mProgressbar6 = Utils.findRequiredViewAsType(source, R.id.progressbar_6,
                                                            "field 'mProgressbar6'",
                                                            RodHoriztalProgressBar.class);
        target.mProgressbar7 = Utils.findRequiredViewAsType(source, R.id.progressbar_7,
                                                            "field 'mProgressbar7'",
                                                            RodHoriztalProgressBar.class);
        target.mProgressbar8 = Utils.findRequiredViewAsType(source, R.id.progressbar_8,
                                                            "field 'mProgressbar8'",
                                                            RodHoriztalProgressBar.class);
        // Each button is first looked up as a plain view, so the same reference can be cast into
        // the field and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'mTvStart' and method 'onViewClicked'");
        target.mTvStart = Utils.castView(view, R.id.tv_start, "field 'mTvStart'", TextView.class);
        startView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'mTvClear' and method 'onViewClicked'");
        target.mTvClear = Utils.castView(view, R.id.tv_clear, "field 'mTvClear'", TextView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_connect_uav, "field 'mTvConnectUav' and method 'onViewClicked'");
        target.mTvConnectUav = Utils.castView(view, R.id.tv_connect_uav, "field 'mTvConnectUav'", TextView.class);
        connectUavView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // The layouts and the spinner are bound after the buttons; each lookup is independent, so
        // the order has no effect.
        target.mLltControl1 = Utils.findRequiredViewAsType(source, R.id.llt_control_1,
                                                           "field 'mLltControl1'", LinearLayout.class);
        target.mLltControl2 = Utils.findRequiredViewAsType(source, R.id.llt_control_2,
                                                           "field 'mLltControl2'", LinearLayout.class);
        target.mConnectUavStatusDs = Utils.findRequiredViewAsType(source, R.id.connect_uav_status,
                                                                  "field 'mConnectUavStatusDs'", DropDownSpinner.class);
    }

    @Override
    public void unbind()
    {
        // Copies target to a local and nulls the field before clearing anything, so a second
        // unbind hits the null check.
        RemoteControlCaliActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to the bound views.
        target.mProgressbar1 = null;
        target.mProgressbar2 = null;
        target.mProgressbar3 = null;
        target.mProgressbar4 = null;
        target.mProgressbar5 = null;
        target.mProgressbar6 = null;
        target.mProgressbar7 = null;
        target.mProgressbar8 = null;
        target.mTvStart = null;
        target.mTvConfirm = null;
        target.mTvCancel = null;
        target.mTvClear = null;
        target.mTvConnectUav = null;
        target.mLltControl1 = null;
        target.mLltControl2 = null;
        target.mConnectUavStatusDs = null;

        // Removing the listeners means the views no longer call back into the activity.
        startView.setOnClickListener(null);
        startView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        connectUavView.setOnClickListener(null);
        connectUavView = null;
    }
}
