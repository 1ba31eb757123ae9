/*
 * Shows a plate only inside a calendar window. The constructor turns two "dd.MM.yyyy" strings into
 * a start instant and an exclusive end instant. shouldShow then compares the TimeProvider's
 * current time against that window, and events never change it.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.TimeProvider;

public class CalendarRule implements ShowRule {

    private long startMillis;
    private long endMillis;
    private TimeProvider timeProvider;

    public CalendarRule(String dateFrom, String dateTo, TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
        // If either parse fails, the exception skips the remaining assignments and endMillis stays
        // 0, so shouldShow returns false for every time.
        try {
            // The format uses the default time zone, so each date means local midnight of that
            // day.
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
            startMillis = format.parse(dateFrom).getTime();
            // Adding one day (86,400,000 ms) makes dateTo inclusive. Giving the same string for
            // both dates yields a window covering that whole single day.
            endMillis = format.parse(dateTo).getTime() + TimeUnit.DAYS.toMillis(1);
        } catch (ParseException e) {
            Log.getLog(CounterRule.class).d("error parsing date", e);
        }
    }

    @Override
    public boolean shouldShow(Context context) {
        long currentTimeMillis = timeProvider.getCurrentTimeMillis();
        // The start is inclusive and the end is exclusive, so the first millisecond after the last
        // day is already outside.
        return currentTimeMillis >= startMillis && currentTimeMillis < endMillis;
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {

    }
}
