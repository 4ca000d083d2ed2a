/*
 * Binds one MsgValue to a row of the parameter list, showing its name, a label built from its
 * nameCN and whole-number id, and its current value. Plain values are formatted by type: REAL32
 * and REAL64 go through the float_0_00 string resource, and every other type is cut to a long.
 * Enum values are shown by using the value, cast to int, as an index into getEnumType().
 */
package com.cn.jalnevel.businese.calibration;

import android.content.Context;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.BaseItemAdapter;
import com.cn.jalnevel.base.adapter.CommonViewHolder;
import com.cn.jalnevel.entity.calibration.MsgValue;
import com.cn.jalnevel.utils.ToastUtils;

public class ParamsAdapter extends BaseItemAdapter<MsgValue> {
    public ParamsAdapter(Context context) {
        super(context, R.layout.item_uav_param_list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, int position, MsgValue item) {
        TextView paramsName = (TextView) holder.getView(R.id.params_name);
        TextView paramsNO = (TextView) holder.getView(R.id.params_name_cn);
        TextView paramsValue = (TextView) holder.getView(R.id.param_default_value);

        paramsName.setText(item.getName());
        // The (int) cast drops any fraction before the id is turned into text, so the label shows
        // a whole number.
        paramsNO.setText(context.getString(R.string.params_name_and_num, item.getNameCN(), "" + (int) item.getId()));
        if (item.getIsEnum() == 0) {
            switch (item.getType()) {
                case MsgValue.MAV_PARAM_TYPE_REAL32:
                case MsgValue.MAV_PARAM_TYPE_REAL64:
                    // 浮点类型参数保留两位小数
                    paramsValue.setText(context.getString(R.string.float_0_00, item.getValue()));
                    break;
                default:
                    // The long cast truncates toward zero, so 3.9 shows "3" and -3.9 shows "-3".
                    paramsValue.setText("" + (long) item.getValue());
                    break;
            }
        } else {
            // An index past the enum table shows the raw index, so a recycled row never keeps
            // another item's value.
            if((int) item.getValue()<item.getEnumType().length){
                paramsValue.setText(item.getEnumType()[(int) item.getValue()]);
            }else {
                paramsValue.setText("" + (int) item.getValue());
                // The toast fires each time such a row is bound, including when it scrolls back
                // into view.
                ToastUtils.showToast(getContext(),"参数文件未同步,请联系开发人员同步后再试");
            }
        }

    }
}
