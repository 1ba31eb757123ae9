package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.util.DateFormat;
import ru.pelraro.utils.Locator;

/**
 * Per-adapter memo of formatted dates and avatar URLs; plain HashMaps, no eviction and no locking.
 */
class DateCache {

    private Map<Date, String> dateCache = new HashMap<Date, String>();
    private Map<String, String> stringCache = new HashMap<String, String>();

    String avatarUrl(Context context, String fromName, String from, int avatarSize) {
        // The key prefixes each text part with its length (or "n" for null) and separates the size,
        // so different name, email and size combinations never share one entry.
        String key = (fromName == null ? "n" : fromName.length() + ":" + fromName)
                + (from == null ? "n" : from.length() + ":" + from) + ":" + avatarSize;
        if (!stringCache.containsKey(key)){
            String avatarUrl = Locator.from(context).locate(AvatarUrlCreator.class).createAvatarUrl(from, fromName, avatarSize);
            stringCache.put(key, avatarUrl);
        }
        return stringCache.get(key);
    }

    String format(Context context, Date date) {
        // Keyed by Date equality, meaning the same millisecond time; a later change to the locale
        // or clock text is not seen for cached dates.
        if (!dateCache.containsKey(date)){
            // a time of -1000 ms is shown as an empty date
            String formatedDate = date.getTime() == -1000L ? "" :
                    DateFormat.getInstance().formatMessageDate(date.getTime(), context);
            dateCache.put(date, formatedDate);
        }
        return dateCache.get(date);
    }
}
