/*
 * Keeps a per-user list of test records in preferences as one JSON string, stored under the user
 * id joined with localTestRecordsKey. Both addRecord and removeRecord read the whole list, change
 * it in memory and commit it back; getRecords only reads it. Whether a record is already present
 * is decided by QuestionRecordParameter's equals. All methods share one Gson instance, created on
 * first use.
 */
package com.cn.jalnevel.businese.student.studentsexam;

import android.text.TextUtils;

import com.cn.jalnevel.entity.parameter.QuestionRecordParameter;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class QuestionRecordStore {
    private static Gson gson;


    public static boolean addRecord(QuestionRecordParameter record) {

        // 获取本地记录的本地测试记录
        if (record == null) return true;
        // A null record has already returned true without touching storage. A missing or empty
        // stored string means no list exists yet.
        String records = PrefsUtils.getStringOrDefault(UserSessionHelper.getUserId() + PrefsUtils.localTestRecordsKey, "");
        List<QuestionRecordParameter> list = null;
        if (!TextUtils.isEmpty(records)) {
            list = getGson().fromJson(records, new TypeToken<List<QuestionRecordParameter>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // A record equal to one already stored is not added again and the method returns false;
        // otherwise the result is whether the commit succeeded.
        if (!list.contains(record)) {
            list.add(record);
            return PrefsUtils.commitString(UserSessionHelper.getUserId() + PrefsUtils.localTestRecordsKey, getGson().toJson(list));
        }
        return false;
    }

    public static List<QuestionRecordParameter> getRecords() {
        String records = PrefsUtils.getStringOrDefault(UserSessionHelper.getUserId() + PrefsUtils.localTestRecordsKey, "");
        List<QuestionRecordParameter> list = new ArrayList<>();
        // With nothing stored, a new empty list is returned instead of parsing.
        return !TextUtils.isEmpty(records) ? getGson().fromJson(records, new TypeToken<List<QuestionRecordParameter>>() {
        }.getType()) : list;
    }

    public static boolean removeRecord(QuestionRecordParameter record) {
        // 获取本地记录的本地测试记录
        if (record == null) return true;
        String records = PrefsUtils.getStringOrDefault(UserSessionHelper.getUserId() + PrefsUtils.localTestRecordsKey, "");
        List<QuestionRecordParameter> list = null;
        if (!TextUtils.isEmpty(records)) {
            list = getGson().fromJson(records, new TypeToken<List<QuestionRecordParameter>>() {
            }.getType());
        }
        // Nothing stored, or an empty stored list, gives false because there is nothing to remove.
        if (list == null || list.size() == 0) {
            return false;
        } else {
            if (list.contains(record)) {
                // remove(Object) drops only the first element equal to record, and the shorter
                // list is then written back.
                list.remove(record);
                return PrefsUtils.commitString(UserSessionHelper.getUserId() + PrefsUtils.localTestRecordsKey, getGson().toJson(list));
            }
        }
        return false;
    }

    /**
     * Created on first use and reused by every later call.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
