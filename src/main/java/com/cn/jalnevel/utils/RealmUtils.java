package com.cn.jalnevel.utils;

import com.cn.jalnevel.TTAApplication;

public class RealmUtils {

    public static void initRealm() {
        io.realm.h_2.a(TTAApplication.getInstance());
    }

    public static void initUserRealm() {
        // With no stored user id this is 0, so the file is "0_user.realm".
        int userId = PrefsUtils.getInt2(PrefsUtils.userIdKey);
        // One file per user id keeps each user's data separate.
        final io.realm.k config =
                new io.realm.k.a_2().a(userId + "_user.realm").a().b();
        io.realm.h_2.b(config);
    }


}
