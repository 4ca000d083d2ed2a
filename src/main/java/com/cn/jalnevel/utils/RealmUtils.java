/*
 * Sets up Realm. initRealm initializes the library with the application and has to run before
 * initUserRealm, which makes a per-user database file the default configuration.
 */
package com.cn.jalnevel.utils;

import com.cn.jalnevel.TTAApplication;

public class RealmUtils {

    public static void initRealm() {
        io.realm.Realm.init(TTAApplication.getInstance());
    }

    public static void initUserRealm() {
        int userId = PrefsUtils.getInt2(PrefsUtils.userIdKey);
        // User id 42 gives 42_user.realm, and no stored id gives 0_user.realm. A schema change
        // deletes the file's data instead of migrating it.
        final io.realm.RealmConfiguration config =
                new io.realm.RealmConfiguration.Builder().name(userId + "_user.realm").deleteRealmIfMigrationNeeded().build();
        io.realm.Realm.setDefaultConfiguration(config);
    }


}
