/*
 * Shows a dialog with the given message whose confirm button opens the system's app management
 * settings. When finishActivity is set, both buttons also finish the calling activity.
 */
package com.cn.jalnevel.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.cn.jalnevel.R;

public class PermissionDialogHelper {

    public static void showPermissionDialog(final Activity activity, String message, final boolean finishActivity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // Not cancelable, so back or outside taps cannot dismiss it; the user must pick one of the
        // two buttons, which keeps the finishActivity handling on every path.
        dialog.setMessage(message)
                .setPositiveButton(activity.getString(R.string.go_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        if (finishActivity)
                            activity.finish();

                    }
                }).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishActivity)
                    activity.finish();
            }
        })
                .setCancelable(false)
                .create()
                .show();
    }
}
