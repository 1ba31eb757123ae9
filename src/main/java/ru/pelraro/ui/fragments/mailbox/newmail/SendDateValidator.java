/*
 * Checks a scheduled send time in epoch milliseconds. Negative values throw, times before now plus
 * a minimum delay fail with a localized message, and later times pass. The delay is read from
 * default shared preferences and falls back to 540000 ms, which is nine minutes.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.util.Date;

import ru.pelraro.registration.validator.UserDataValidator;

public class SendDateValidator extends UserDataValidator<Long> {

    private Context mContext;

    public SendDateValidator(Context context) {
        mContext = context;
    }

    private long getMinScheduleSendDelay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getLong("min_schedule_send_delay",
                        540000L);
    }

    @Override
    public Result getValidationResult(Long sendDate) {
        // Example: with now at 1,000,000 ms and the default delay, the limit is 1,540,000; a
        // sendDate of 1,500,000 fails and 1,540,000 passes. A null sendDate throws on unboxing.
        long minAllowedTime = new Date().getTime() + getMinScheduleSendDelay(mContext);
        if (sendDate < 0) {
            throw new IllegalArgumentException("sendDate must be >=0 if schedule send enabled, sendDate = " + sendDate);
        } else if (sendDate < minAllowedTime) {
            return new ResStrResult(R.string.send_date_incorrect);
        } else {
            return new OkResult();
        }
    }
}
