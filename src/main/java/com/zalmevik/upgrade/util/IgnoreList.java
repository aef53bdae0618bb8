/*
 * Counts, per rule and version code, how often an optional offer was ignored, in a private
 * preferences file. record adds one to the count, and isIgnored turns true once the count reaches
 * MAX_IGNORE_TIMES. Both reach the preferences through Global.getContext(), which must be set
 * first.
 */
package com.zalmevik.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmevik.upgrade.Global;

/**
 * How often the user ignored an optional upgrade, per rule and version, kept in the preferences
 * of the context in Global. After MAX_IGNORE_TIMES the offer is no longer shown on its own.
 */
public class IgnoreList
{
    private static final String TAG = IgnoreList.class.getSimpleName() + "Tag";
    private static final String PREF_NAME = "self_upgrade_ignore";
    private static final int MAX_IGNORE_TIMES = 3;

    public static void record(String ruleId, int verCode)
    {
        SharedPreferences sp = getPreferences();
        // Rule "a" with version 42 gives the key "a_42", so each version of a rule is counted
        // separately.
        String key = ruleId + "_" + verCode;
        int times = sp.getInt(key, 0) + 1;
        SUSLog.d(TAG, "record " + key + " times = " + times);
        // commit writes synchronously, so an isIgnored right after sees the new count; nothing
        // here resets a count.
        sp.edit().putInt(key, times).commit();
    }

    public static boolean isIgnored(String ruleId, int verCode)
    {
        // With MAX_IGNORE_TIMES at 3, the third record makes this true.
        return getPreferences().getInt(ruleId + "_" + verCode, 0) >= MAX_IGNORE_TIMES;
    }

    private static SharedPreferences getPreferences()
    {
        return Global.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
