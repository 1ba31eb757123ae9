/*
 * Turns three send times in milliseconds (initial, edited and default, in that array order) into a
 * coarse text bucket for analytics, comparing them at whole-minute precision.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import android.text.format.DateUtils;

import ru.pelraro.analytics.LogEvaluator;

public class ScheduleSendEvaluator implements LogEvaluator<Long[]> {

    @Override
    public String evaluate(Long[] sendDates) {
        long initialSendDate = sendDates[0] / DateUtils.MINUTE_IN_MILLIS;
        long edittedSendDate = sendDates[1] / DateUtils.MINUTE_IN_MILLIS;
        long defaultSendDate = sendDates[2] / DateUtils.MINUTE_IN_MILLIS;

        if (initialSendDate == defaultSendDate) {
            return "default";
        }

        // Division truncates toward zero, so 90 minutes gives 1 hour, and an edited time less than
        // an hour after the initial one still gives 0. Only an edited time at least an hour later
        // gives a negative value and "error".
        long diffInHours = (initialSendDate - edittedSendDate) / 60;
        if (diffInHours < 0) {
            return "error";
        } else if (diffInHours < 24) {
            return Long.toString(diffInHours);
        } else if (diffInHours < 30) {
            // Every value from 24 to 29 hours falls into the single bucket 24.
            return Long.toString(24);
        } else if (diffInHours < 100) {
            // Rounds down to tens, so 57 hours gives 50.
            return Long.toString((diffInHours / 10) * 10);
        } else {
            return Long.toString(100);
        }
    }

    @Override
    public boolean abort() {
        return false;
    }
}
