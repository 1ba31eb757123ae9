/*
 * Combines several ads query filters into one by applying each to the same Where in turn, joined
 * with AND. Filters given to the constructor come first, followed by any added later, in insertion
 * order.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeAdsQueryFilter implements AdsQueryFilter {
	private final List<AdsQueryFilter> filters = new ArrayList<>();

	public CompositeAdsQueryFilter(final AdsQueryFilter... filters) {
		this.filters.addAll(Arrays.asList(filters));
	}

	@Override
	public void apply(final DaoProvider daos, final Where<?, ?> where) throws SQLException {
		// and() is called only between filters, so n filters get n-1 ANDs; with no filters the
		// Where is left untouched.
		for (int i = 0; i < filters.size(); ++i) {
			if (i != 0) {
				where.and();
			}
			filters.get(i).apply(daos, where);
		}
	}

	public void addFilter(final AdsQueryFilter filter) {
		filters.add(filter);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CompositeAdsQueryFilter that = (CompositeAdsQueryFilter) o;
		return filters != null ? filters.equals(that.filters) : that.filters == null;
	}

	@Override
	public int hashCode() {
		return filters != null ? filters.hashCode() : 0;
	}
}
