/*
 * Wires each child row of a container to open a screen in this package. A row's tag is read as
 * text and split at ":": the first part is the screen class's simple name, and an optional second
 * part is an integer passed as "bundle_data". The class is looked up on each click, so a wrong
 * name only shows up when the row is tapped.
 */
package com.cn.jalnevel.businese.calibration;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cn.jalnevel.utils.navigation.Navigator;

/**
 * 校准入口：include_calibration_entries 的每一行以 tag 指明要打开的页面（":" 之后为固件类型）
 */
public class CalibrationEntries {

    public static void bind(final Activity activity, ViewGroup entries) {
        for (int i = 0; i < entries.getChildCount(); i++) {
            // A tag "Foo:3" gives ["Foo", "3"], and "Foo" gives ["Foo"]. A null tag becomes the
            // text "null" through String.valueOf.
            final String[] target = String.valueOf(entries.getChildAt(i).getTag()).split(":");
            entries.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The name is resolved against this class's package. A class that is not
                        // found is only printed to the stack trace, and nothing opens.
                        Class<?> screen = Class.forName(CalibrationEntries.class.getPackage().getName() + "." + target[0]);
                        Bundle data = new Bundle();
                        if (target.length > 1) {
                            // The part after ":" must parse as an int. Integer.parseInt throws
                            // NumberFormatException otherwise, and the catch here does not handle
                            // it.
                            data.putInt("bundle_data", Integer.parseInt(target[1]));
                        }
                        Navigator.startActivityWithExtras(activity, screen, data);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
