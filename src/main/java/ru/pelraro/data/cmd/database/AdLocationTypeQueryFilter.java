/*
 * Ads query filter that narrows a query to rows of one advertising content class whose location
 * has a given type. apply first builds a query on AdLocation filtered by type and joins it to the
 * target class's table to select matching ids. It runs that as a raw query and then adds an IN
 * clause on id to the caller's Where. Equality uses the type and class, so equal filters compare
 * and hash alike.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingContent;

public class AdLocationTypeQueryFilter<T extends AdvertisingContent> implements AdsQueryFilter {

    private final AdLocation.Type type;
    private final Class<T> targetClass;
    /**
     * Turns each raw result row into its first column parsed as an Integer, which is the selected
     * id.
     */
    private RawRowMapper<Integer> rowMapper = new RawRowMapper<Integer>() {
        @Override
        public Integer mapRow(String[] columnNames, String[] resultColumns) {
            return Integer.valueOf(resultColumns[0]);
        }
    };

    public AdLocationTypeQueryFilter(AdLocation.Type type, Class<T> targetClass) {
        this.type = type;
        this.targetClass = targetClass;
    }

    @Override
    public void apply(DaoProvider daoProvider, Where where) throws SQLException {
        QueryBuilder locationQuery = daoProvider.getDao(AdLocation.class).queryBuilder();
        locationQuery.where().eq("type", type);

        Dao adDao = daoProvider.getDao(targetClass);
        // getResults reads all matching ids into a list, so the caller's IN clause receives
        // literal values rather than a nested SQL subquery.
        final GenericRawResults<Integer> rawResults = adDao.queryRaw(adDao.queryBuilder()
                .selectColumns("id").join(locationQuery)
                .prepareStatementString(), rowMapper);
        where.in("id", rawResults.getResults());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdLocationTypeQueryFilter<?> that = (AdLocationTypeQueryFilter<?>) o;
        return type == that.type &&
                Objects.equals(targetClass, that.targetClass);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, targetClass);
    }
}
