package ru.pelraro.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.my.mail.R;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats timestamps for display. The two calendars are shared by every call to the single
 * instance and are overwritten on each formatMessageDate call.
 */
public class DateFormat {

	private GregorianCalendar nowCalendar;
	private GregorianCalendar targetCalendar;
	
	private volatile static DateFormat instance;

    public static String formatLongDate(long timeInMillis){
        // The Russian locale gets a 24-hour pattern with the "г." year suffix. Every other locale
        // gets a 12-hour hh:mma pattern. Both patterns end with the zone offset.
        return (Locale.getDefault().equals(new Locale("ru", "RU"))) ? new SimpleDateFormat("EEEE, dd MMMM yyyy'г.', HH:mm ZZZZZ", Locale.getDefault()).format(timeInMillis) :
                new SimpleDateFormat("EEEE, dd MMMM yyyy, hh:mma ZZZZZ", Locale.getDefault()).format(timeInMillis);
    }
	
	private DateFormat() {
		nowCalendar = new GregorianCalendar();
		targetCalendar = new GregorianCalendar();
	}

	private static String formatDate(GregorianCalendar calendar, final Context context) {
		java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(context);
		return df.format(calendar.getTime());
	}

	public static DateFormat getInstance() {
		// Double-checked locking. It relies on the field being volatile, so other threads never
		// see a partly built instance.
		if (instance == null) {
			synchronized (DateFormat.class) {
				if (instance == null) {
					instance = new DateFormat();
				}
			}
		}
		return instance;

	}

	private static String formatDayAndMonth(GregorianCalendar calendar, boolean isContractedWord, Context context) {
		final int day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
		final int month = calendar.get(GregorianCalendar.MONTH);

		final StringBuffer result = new StringBuffer();
		// LENGTH_LONG is chosen for the contracted branch, but that branch reads names from the
		// resource array and never uses monthFormat.
		final int monthFormat = isContractedWord ? DateUtils.LENGTH_LONG : DateUtils.LENGTH_MEDIUM;
		result.append(day);
		result.append(' ');
		if (!isContractedWord) {
			result.append(DateUtils.getMonthString(month, monthFormat));
		} else {
			String[] monthNamesArray = context.getResources().getStringArray(R.array.entryvalues_months_format_date);
			// MONTH is zero-based, so January (0) reads array entry 1. The array must hold at
			// least 13 entries.
			result.append(monthNamesArray[month + 1]);
		}
		return result.toString();
	}

	private static String formatTime(GregorianCalendar calendar, final Context context) {
		java.text.DateFormat df = android.text.format.DateFormat.getTimeFormat(context);
		return df.format(calendar.getTime());
	}


    /**
     * Calendars take the default time zone when they are built. This pushes a later zone change
     * into them. It does nothing if the instance does not exist yet, because a new instance picks
     * up the current zone anyway.
     */
    public static void resetTimeZones() {
        synchronized(DateFormat.class) {
            if(instance != null){
                getInstance().applyDefaultTimeZone();
            }
        }
    }

    private void applyDefaultTimeZone() {
        nowCalendar.setTimeZone(TimeZone.getDefault());
        targetCalendar.setTimeZone(TimeZone.getDefault());
    }



    /**
     * Форматирует дату и время (с годом).
     * @param ts - время в милисекундах
     * @param context - контекст
     * @return - строка даты, либо пустая строка для неположительного времени
     */
    public String formatTimestamp(long ts, Context context) {
        if(ts <= 0){
            return "";
        }

        return DateUtils.formatDateTime(context, ts,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

	/**
	 * Функция форматирует дату для экрана списка
	 * писем в зависимости от текущей даты.
	 * 
	 * @param timeInMillis - время в милисекундах
	 * @param context - контекст 
	 * @return - Возвращает дату в строковом представлении.
	 */

	public String formatMessageDate(long timeInMillis, final Context context) {
		
		// A message from today shows the time only. One from earlier this year shows "day month".
		// An older one shows the locale's short date.
		targetCalendar.setTimeInMillis(timeInMillis);
		nowCalendar.setTimeInMillis(System.currentTimeMillis());

		// проверяем, совпадает ли год со сегодняшним
		if (targetCalendar.get(GregorianCalendar.YEAR) == nowCalendar.get(GregorianCalendar.YEAR)) {
			// день года
			if (targetCalendar.get(GregorianCalendar.DAY_OF_YEAR) == nowCalendar.get(GregorianCalendar.DAY_OF_YEAR)){
				return formatTime(targetCalendar, context);
			} else {
				// A null context is allowed here only because the non-contracted branch never
				// touches it.
				return formatDayAndMonth(targetCalendar, false, null);
			}
		} else {
			return formatDate(targetCalendar,context);
		}
	}
}
