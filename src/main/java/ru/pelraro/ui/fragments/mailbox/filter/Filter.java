/*
 * Pairs a filter name with its configuration and delegates all view work and resource lookups to
 * the configuration and its binder. getView fills a reusable row view that is highlighted while
 * the dropdown is visible, and createView builds a header showing the given folder. Empty text and
 * search factory are optional in the configuration; their getters throw instead of returning an
 * unset value. Two filters are equal when both name and configuration match.
 */
package ru.pelraro.ui.fragments.mailbox.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfiguration;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.SearchFactory;

public class Filter {

    private final Name name;
    private final FilterConfiguration configuration;

    public Filter(@NonNull Name name, @NonNull FilterConfiguration configuration) {
        this.name = name;
        this.configuration = configuration;
    }

    public View getView(LayoutInflater inflater, boolean isDropDownVisible, View convertView, ViewGroup parent) {
        return configuration.getBinder().getView(inflater, configuration, isDropDownVisible, convertView, parent);
    }

    public int getEmptyTextResId() {
        // Zero or negative ids count as unset and make this throw UnsupportedOperationException.
        if (configuration.getEmptyTextResId() <= 0) {
            throw new UnsupportedOperationException("use another constructor with EmptyTextResId param");
        } else {
            return configuration.getEmptyTextResId();
        }
    }

    public Name getName() {
        return name;
    }

    public SearchFactory getSearchFactory() {
        // A null factory throws rather than being returned, so callers get either a non-null
        // result or an exception.
        if (configuration.getSearchFactory() == null) {
            throw new UnsupportedOperationException("use another constructor with SearchFactory param");
        } else {
            return configuration.getSearchFactory();
        }
    }

    public int getIconResId() {
        return configuration.getIconResId();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Filter filter = (Filter) o;
        // Names are enum constants, so identity comparison is enough; configuration uses equals,
        // matching the two fields hashed in hashCode.
        return (name != filter.name || !configuration.equals(filter.configuration)) ? false : true;
    }

    public View createView(Context context, LayoutInflater inflater, ViewGroup parent, MailBoxFolder folder) {
        return configuration.getBinder().createView(context, inflater, configuration, parent, folder);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, configuration);
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the enum constant's name, for example UNREAD, not a translated title.
        return name.name();
    }

    public enum Name {
        ALL,
        UNREAD,
        FLAG,
        WITH_ATTACHMENTS
    }
}
