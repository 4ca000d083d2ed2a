/*
 * Connects a DoMotorCaliActivity to the views under a root view. It assigns the required views to
 * the activity's fields, sends clicks on the connect label to onViewClicked, sends checked-state
 * changes on six motor buttons to selectMotor, and sends checked-state changes on three
 * control-type buttons to selectControlType. Each lookup throws if its id is missing or has the
 * wrong type, so the layout must already be inflated. The views that carry listeners are kept in
 * this object's own fields so that unbind can detach those listeners later; unbind can succeed
 * only once.
 */
package com.cn.jalnevel.businese.calibration;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

public class DoMotorCaliActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; set to null by unbind, and a null here means the bindings are already
     * cleared.
     */
    private DoMotorCaliActivity target;

    /**
     * Views that carry a listener are remembered here because unbind must detach them, and the
     * three control-type buttons have no field on the activity at all.
     */
    private View connectUavView;
    private View motor1View;
    private View motor2View;
    private View motor6View;
    private View motor3View;
    private View motor5View;
    private View motor4View;
    private View controlType1View;
    private View controlType2View;
    private View controlType3View;

    /**
     * Searches source for every id below; a single missing id, or a view of an unexpected class,
     * makes the constructor throw before the activity gets the rest of its fields.
     */
    public DoMotorCaliActivity_ViewBinding(final DoMotorCaliActivity target, View source) {
        this.target = target;

        target.mConnectUavStatusDs = Utils.findRequiredViewAsType(source, R.id.connect_uav_status, "field 'mConnectUavStatusDs'", DropDownSpinner.class);
        View view;
        // The description string only appears in the failure message; it names both the field and
        // the method because this one view feeds both.
        view = Utils.findRequiredView(source, R.id.tv_connect_uav, "field 'mTvConnectUav' and method 'onViewClicked'");
        target.mTvConnectUav = Utils.castView(view, R.id.tv_connect_uav, "field 'mTvConnectUav'", TextView.class);
        connectUavView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // released, so a fast double tap normally reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.mValueSeekBar = Utils.findRequiredViewAsType(source, R.id.value_seek_bar, "field 'mValueSeekBar'", SeekBar.class);
        target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
        target.mTimeOutSeekBar = Utils.findRequiredViewAsType(source, R.id.time_out_seek_bar, "field 'mTimeOutSeekBar'", SeekBar.class);
        target.mTvTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_time_out, "field 'mTvTimeOut'", TextView.class);
        // Each motor button gets its own listener, but all of them call the same selectMotor,
        // which tells the motors apart by the buttonView it receives; the lookup order 1, 2, 6, 3,
        // 5, 4 does not matter because every lookup is independent.
        view = Utils.findRequiredView(source, R.id.motor_1, "field 'mMotor1' and method 'selectMotor'");
        target.mMotor1 = Utils.castView(view, R.id.motor_1, "field 'mMotor1'", RadioButton.class);
        motor1View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This fires on unchecking as well as checking, so selectMotor receives isChecked
                // false whenever a button loses its check.
                target.selectMotor(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.motor_2, "field 'mMotor2' and method 'selectMotor'");
        target.mMotor2 = Utils.castView(view, R.id.motor_2, "field 'mMotor2'", RadioButton.class);
        motor2View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.selectMotor(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.motor_6, "field 'mMotor6' and method 'selectMotor'");
        target.mMotor6 = Utils.castView(view, R.id.motor_6, "field 'mMotor6'", RadioButton.class);
        motor6View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.selectMotor(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.motor_3, "field 'mMotor3' and method 'selectMotor'");
        target.mMotor3 = Utils.castView(view, R.id.motor_3, "field 'mMotor3'", RadioButton.class);
        motor3View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.selectMotor(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.motor_5, "field 'mMotor5' and method 'selectMotor'");
        target.mMotor5 = Utils.castView(view, R.id.motor_5, "field 'mMotor5'", RadioButton.class);
        motor5View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.selectMotor(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.motor_4, "field 'mMotor4' and method 'selectMotor'");
        target.mMotor4 = Utils.castView(view, R.id.motor_4, "field 'mMotor4'", RadioButton.class);
        motor4View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.selectMotor(buttonView, isChecked);
            }
        });
        // The UAV type spinner is only assigned to a field; no listener is attached here.
        target.mDdsUavType = Utils.findRequiredViewAsType(source, R.id.dds_uav_type, "field 'mDdsUavType'", DropDownSpinner.class);
        // Only the method is named in the description because this view is never stored on the
        // activity; the cast to CompoundButton throws ClassCastException if the layout puts a
        // non-checkable view under this id.
        view = Utils.findRequiredView(source, R.id.tv_type_1, "method 'selectControlType'");
        controlType1View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All three control-type buttons share selectControlType and are told apart by
                // buttonView.
                target.selectControlType(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_type_2, "method 'selectControlType'");
        controlType2View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.selectControlType(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_type_3, "method 'selectControlType'");
        controlType3View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.selectControlType(buttonView, isChecked);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before anything else, so a
        // second unbind call hits the null check and throws instead of clearing twice.
        DoMotorCaliActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null; code that touches them after unbind must
        // expect null.
        target.mConnectUavStatusDs = null;
        target.mTvConnectUav = null;
        target.mValueSeekBar = null;
        target.mTvValue = null;
        target.mTimeOutSeekBar = null;
        target.mTvTimeOut = null;
        target.mMotor1 = null;
        target.mMotor2 = null;
        target.mMotor6 = null;
        target.mMotor3 = null;
        target.mMotor5 = null;
        target.mMotor4 = null;
        target.mDdsUavType = null;

        // Listeners are removed before the references are dropped, so a view that outlives the
        // binding no longer holds an anonymous listener that refers to the activity.
        connectUavView.setOnClickListener(null);
        connectUavView = null;
        ((CompoundButton) motor1View).setOnCheckedChangeListener(null);
        motor1View = null;
        ((CompoundButton) motor2View).setOnCheckedChangeListener(null);
        motor2View = null;
        ((CompoundButton) motor6View).setOnCheckedChangeListener(null);
        motor6View = null;
        ((CompoundButton) motor3View).setOnCheckedChangeListener(null);
        motor3View = null;
        ((CompoundButton) motor5View).setOnCheckedChangeListener(null);
        motor5View = null;
        ((CompoundButton) motor4View).setOnCheckedChangeListener(null);
        motor4View = null;
        ((CompoundButton) controlType1View).setOnCheckedChangeListener(null);
        controlType1View = null;
        ((CompoundButton) controlType2View).setOnCheckedChangeListener(null);
        controlType2View = null;
        ((CompoundButton) controlType3View).setOnCheckedChangeListener(null);
        controlType3View = null;
    }
}
