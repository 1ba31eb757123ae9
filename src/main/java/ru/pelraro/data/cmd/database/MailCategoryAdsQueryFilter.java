/*
 * Limits an advertising query to content linked to any of the given mail categories. It does this
 * by adding a correlated EXISTS subquery to the caller's Where. Equality and hashing depend only
 * on the category collection, so two filters built from equal collections compare equal.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class MailCategoryAdsQueryFilter implements AdsQueryFilter {

    private final Collection<MailItemTransactionCategory> categories;

    public MailCategoryAdsQueryFilter(Collection<MailItemTransactionCategory> categories) {
        this.categories = categories;
    }

    @Override
    public void apply(DaoProvider daoProvider, Where where) throws SQLException {
        QueryBuilder categoriesQuery = daoProvider.getDao(AdsMailCategoryEntity.class).queryBuilder();
        // The raw condition ties each category row to the outer query's advertising_content row
        // through its id. The outer query must therefore read from the advertising_content table
        // for the subquery to resolve.
        categoriesQuery.where()
                .in("category", categories)
                .and()
                .raw(String.format("%s = `%s`.%s", "content", "advertising_content", "id"));
        where.exists(categoriesQuery);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MailCategoryAdsQueryFilter that = (MailCategoryAdsQueryFilter) o;
        // Null categories equal only another filter whose categories are also null.
        if (categories != null ? !categories.equals(that.categories) : that.categories != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return categories != null ? categories.hashCode() : 0;
    }
}
