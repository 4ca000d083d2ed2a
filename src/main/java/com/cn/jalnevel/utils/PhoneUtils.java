/*
 * Opens the phone dialer with the given number filled in; the user still places the call.
 */
package com.cn.jalnevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    public static void dialPhone(Activity activity, String phoneNum) {
        Uri uri =
                Uri.parse("tel:"+phoneNum);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }
}
