/*
 * Caches Filter objects by integer id and reports changes through content URIs built by
 * MailUriMapper. clear invalidates the general filter URI, put marks the current login's filter
 * URI changed, and remove invalidates that URI; each login is read only when the builder's getUri
 * is called. getFilters selects cached filters with a FilterSelector for the stored account name.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.List;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;

public class FiltersCache extends SimpleCacheImpl<Filter, Integer> {
    /**
     * While this is null, getFilters does not filter by account.
     */
    private String accountName;

    public FiltersCache(MailboxContext context, ResourceObservable resourceObservable) {
        super(context, resourceObservable);
    }

    @Override
    public void clear() {
        super.clear();
        notifyBuilderInvalidated(new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFilterContentUri();
            }
        });
    }

    public List<Filter> getFilters() {
        // The selector takes the account name at call time, so a later setAccountName does not
        // change it.
        return select(new FilterSelector(getMailboxContext(), accountName));
    }

    @Override
    public void put(Integer id, Filter object) {
        super.put(id, object);
        notifyBuilderChanged(new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFilterContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    @Override
    public void remove(Integer id) {
        super.remove(id);
        notifyBuilderInvalidated(new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFilterContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    private static final class FilterSelector implements SelectCondition<Filter> {
        final MailboxContext context;
        private final String accountName;

        public FilterSelector(MailboxContext context, String accountName) {
            this.context = context;
            this.accountName = accountName;
        }

        @Override
        public boolean matches(Filter filter) {
            MailboxProfile profile = context.getProfile();
            // With no profile every filter is rejected. With a profile and a null accountName
            // every filter matches; otherwise the filter's account name has to match, ignoring
            // case.
            return profile != null && (accountName == null || filter.getAccountName().equalsIgnoreCase(this.accountName));
        }
    }
}
