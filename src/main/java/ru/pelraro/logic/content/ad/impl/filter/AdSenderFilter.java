package ru.pelraro.logic.content.ad.impl.filter;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.data.cmd.database.CollectionFilter;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Keeps the banner contents meant for mails of the given sender: those whose sender pattern
 * matches the whole address, and those with no sender pattern. A content whose pattern does not
 * compile is left out.
 */
@LogConfig(logLevel = Level.D, logTag = "AdSenderFilter")
public class AdSenderFilter implements CollectionFilter<BannersContent> {

    private static final Log LOG = Log.getLog(AdSenderFilter.class);

    @Nullable
    private final String fromAddress;

    public AdSenderFilter(@Nullable String fromAddress) {
        this.fromAddress = fromAddress;
    }

    @Override
    public Collection<BannersContent> filter(Collection<BannersContent> items) {
        String address = fromAddress == null ? "" : fromAddress;
        List<BannersContent> result = new ArrayList<>();
        for (BannersContent content : items) {
            String regex = content.getSenderRegex();
            if (regex == null || regex.isEmpty()) {
                result.add(content);
                continue;
            }
            try {
                if (Pattern.compile(regex).matcher(address).matches()) {
                    result.add(content);
                }
            } catch (PatternSyntaxException e) {
                LOG.w("Bad sender pattern of ad content " + content.getId(), e);
            }
        }
        return result;
    }
}
