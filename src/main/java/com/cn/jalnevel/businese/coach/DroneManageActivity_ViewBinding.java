/*
 * Connects DroneManageActivity's view fields to the views inside a given source view, and clears
 * them again. The constructor looks up each field by id with findRequiredViewAsType, which fails
 * at once when a view is missing or has the wrong type; unbind nulls the same fields and can run
 * only once.
 */
package com.cn.jalnevel.businese.coach;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.widge.SettingItem;

public class DroneManageActivity_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; a null value marks the bindings as already cleared.
     */
    private DroneManageActivity target;

    public DroneManageActivity_ViewBinding(DroneManageActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the lookup fails.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_def, "field 'mSwitch'", Switch.class);
        target.mSiLocationType = Utils.findRequiredViewAsType(source, R.id.m_si_location_type, "field 'mSiLocationType'", SettingItem.class);
        target.mSiGpsCount = Utils.findRequiredViewAsType(source, R.id.m_si_gps_count, "field 'mSiGpsCount'", SettingItem.class);
        target.mSiVoltage = Utils.findRequiredViewAsType(source, R.id.m_si_voltage, "field 'mSiVoltage'", SettingItem.class);
        target.mSiPlaneName = Utils.findRequiredViewAsType(source, R.id.m_si_plane_name, "field 'mSiPlaneName'", SettingItem.class);
        target.mSiPlaneSerialNumber = Utils.findRequiredViewAsType(source, R.id.m_si_plane_serial_number, "field 'mSiPlaneSerialNumber'",
            SettingItem.class);
        target.mTvDefaultVoltageValue = Utils.findRequiredViewAsType(source, R.id.m_tv_default_value, "field 'mTvDefaultVoltageValue'",
            TextView.class);
    }

    @Override
    public void unbind() {
        DroneManageActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwitch = null;
        target.mSiLocationType = null;
        target.mSiGpsCount = null;
        target.mSiVoltage = null;
        target.mSiPlaneName = null;
        target.mSiPlaneSerialNumber = null;
        target.mTvDefaultVoltageValue = null;
    }
}
