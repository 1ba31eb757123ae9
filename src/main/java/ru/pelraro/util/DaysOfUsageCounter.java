/*
 * Keeps launch counters and a day-of-use counter in the default SharedPreferences. The day counter
 * rises at most once per calendar day, judged by a stored timestamp. If the day counter was never
 * stored, it is seeded from the immediate runs-after-update count. Each call to
 * incrementRunCounters adds one to all three run counters. All writes go through apply(), so they
 * reach disk asynchronously, while later reads in the same process already see the new values.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import ru.pelraro.util.log.Log;

public final class DaysOfUsageCounter {

    private final static Log log = Log.getLog(DaysOfUsageCounter.class);

    private static final String KEY_DUC_COUNTER = "duc_counter";
    private static final String KEY_DUC_COUNTER_LAST_UPDATE = "duc_counter_last_update";
    private static final String KEY_RUNS_COUNT_AFTER_UPDATE = "runs_count_after_update";
    private static final String KEY_RUNS_COUNT_AFTER_UPDATE_IMM = "runs_count_after_update_imm";
    private static final String KEY_RUNS_IGNORE_UPDATE_COUNT = "runs_count_ignore_update";

    /**
     * Получем значение счетчика повторений
     * @param context - текущий контекст
     * @return - количество повторений
     */
    public static int getUsageCounter(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 marks a counter that was never stored; only then is it seeded by initUsageCounter,
        // which may itself return -1.
        final int counter = sp.getInt(KEY_DUC_COUNTER, -1);
        return counter != -1 ? counter : initUsageCounter(context);
    }

    private static long getCounterLastUpdate(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0 when never written; DateUtils.isToday(0) is false, so the next
        // incrementUsageCounter call always writes.
        return sp.getLong(KEY_DUC_COUNTER_LAST_UPDATE, 0);
    }
    /**
     * Получем значение счетчика запусков
     * @param context - текущий контекст
     * @return - количество повторений
     */
    public static int getRunsCountAfterUpdate(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to -1, so the first increment stores 0; the ignore-update counter defaults to
        // 0, so its first increment stores 1.
        return sp.getInt(KEY_RUNS_COUNT_AFTER_UPDATE, -1);
    }
    /**
     * Получем значение счетчика запусков с момента последнего обновления.
     * @param context - текущий контекст
     * @return - количество повторений
     */
    public static int getRunsCountAfterUpdateImm(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(KEY_RUNS_COUNT_AFTER_UPDATE_IMM, -1);
    }
    /**
     * Получем значение счетчика запусков без обновления.
     * @param context - текущий контекст
     * @return - количество повторений
     */
    public static int getRunsCountIgnoreUpdate(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(KEY_RUNS_IGNORE_UPDATE_COUNT, 0);
    }

    /**
     * Инкрементируем все три счетчика
     * @param context - текущий контекст
     */
    public static void incrementRunCounters(Context context) {
        // Each counter is read and written on its own, with a separate editor, so the three writes
        // are not one transaction.
        setRunsAfterUpdateCount(context, getRunsCountAfterUpdate(context) + 1);
        setRunsAfterUpdateCountImm(context, getRunsCountAfterUpdateImm(context) + 1);
        setRunsIgnoreUpdateCount(context, getRunsCountIgnoreUpdate(context) + 1);
    }

    /**
     * Инкрементируем счетчик по возрастанию
     * @param context - текущий контекст
     */
    public static void incrementUsageCounter(Context context) {

        int currentCounterValue = getUsageCounter(context);
        long currentCounterLastTime = getCounterLastUpdate(context);

        // Example: stored 4 with last update yesterday, so it stores 5 stamped now; a second call
        // the same day sees isToday true and leaves 5. If seeding returned -1, the pre-increment
        // stores 0.
        if(currentCounterValue == -1 || !DateUtils.isToday(currentCounterLastTime)){
            final SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(context).edit();
            spe.putInt(KEY_DUC_COUNTER, ++currentCounterValue)
                .putLong(KEY_DUC_COUNTER_LAST_UPDATE, System.currentTimeMillis())
                .apply();
        }
    }

    private static int initUsageCounter(Context context) {
        // Seeds from the immediate runs count. With 3 it stores 3 stamped now, so
        // incrementUsageCounter skips the rest of that day. With -1 nothing is stored and -1 is
        // returned, so seeding is tried again on the next read.
        final int value = DaysOfUsageCounter.getRunsCountAfterUpdateImm(context);
        if(value != -1){
            final SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(context).edit();
            spe.putInt(KEY_DUC_COUNTER, value)
            .putLong(KEY_DUC_COUNTER_LAST_UPDATE, System.currentTimeMillis())
            .apply();
        }
        return value;
    }


    private static void putIntPref(Context context, int value, String key) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putInt(key, value).apply();
    }

    public static void setRunsAfterUpdateCount(Context context, int value) {
        int prev = getRunsCountAfterUpdate(context);
        // The old value is read only for this debug line.
        log.d("setRunsAfterUpdateCount prev = " + prev + ", new count = " + value);
        putIntPref(context, value, KEY_RUNS_COUNT_AFTER_UPDATE);
    }

    public static void setRunsAfterUpdateCountImm(Context context, int value) {
        putIntPref(context, value, KEY_RUNS_COUNT_AFTER_UPDATE_IMM);
    }

    private static void setRunsIgnoreUpdateCount(Context context, int value) {
        putIntPref(context, value, KEY_RUNS_IGNORE_UPDATE_COUNT);
    }
}
