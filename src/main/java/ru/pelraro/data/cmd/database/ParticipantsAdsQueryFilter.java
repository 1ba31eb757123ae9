/*
 * Excludes advertising rows whose content is whitelisted for any of the given participants, by
 * adding a correlated NOT EXISTS subquery over the whitelist table to the caller's outer where
 * clause. Two filters are equal when their participant collections are equal.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.ad.AdsWhitelistEntity;

public class ParticipantsAdsQueryFilter implements AdsQueryFilter {

    private final Collection<String> participants;

    public ParticipantsAdsQueryFilter(Collection<String> participants) {
        this.participants = participants;
    }

    @Override
    public void apply(DaoProvider daoProvider, Where rootWhere) throws SQLException {
        QueryBuilder<AdsWhitelistEntity, ?> whitelistQueryBuilder = daoProvider
                .getDao(AdsWhitelistEntity.class)
                .queryBuilder();
        // correlate whitelist rows with the row of the outer advertising query
        whitelistQueryBuilder.where().in("rule", participants)
                .and().raw(String.format("%s = `%s`.%s", "content", "advertising_content", "id"));
        rootWhere.not().exists(whitelistQueryBuilder);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        ParticipantsAdsQueryFilter that = (ParticipantsAdsQueryFilter) o;

        return participants != null ? participants.equals(that.participants) : that.participants == null;

    }

    @Override
    public int hashCode() {
        return participants != null ? participants.hashCode() : 0;
    }
}
