/*
 * Adapts the observable merger to a folder of scheduled messages, listed in this order: messages
 * with a non-zero send_date first by ascending send date, those with send_date 0 last, and ties by
 * descending _id. The same order is applied in SQL through sendDateOrderExpression and in memory
 * through OutboxMessageComparator. The raw WHERE fragments from applyTopFilter and
 * applyBottomFilter cut the list at a given message in that order. buildQuery uses them to select
 * the window between two messages, and the tail-removal methods use them to delete what lies
 * strictly above or below one.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "ObservableScheduleMessagesMergerDelegate")
public class ObservableScheduleMessagesMergerDelegate extends ObservableMessagesMergerDelegate {
    private static final Log logger = Log.getLog(ObservableScheduleMessagesMergerDelegate.class);
    /**
     * Orders messages in memory the way sendDateOrderExpression followed by _id descending orders
     * them in SQL.
     */
    private final Comparator<MailMessage> outboxComparator = new OutboxMessageComparator();

    public ObservableScheduleMessagesMergerDelegate(Dao<MailMessage, Integer> mailDao,
                                                    Dao<MailMessageContent, Integer> messageContentsDao,
                                                    Dao<MailThreadRepresentation, Integer> representationsDao,
                                                    Dao<MailThread, Integer> threadsDao,
                                                    Dao<MessageLabel, Integer> messageLabelDao,
                                                    String account,
                                                    Long folderId) {
        super(mailDao, messageContentsDao, representationsDao, threadsDao, messageLabelDao, account, folderId, null, null);
    }

    /**
     * Keeps rows at or above value in list order. With a send date, it keeps rows with the same
     * send date and an _id at least the value's (strictly greater when not inclusive), plus
     * scheduled rows with an earlier send date. Without one, it keeps rows with a positive send
     * date or an _id at least the value's. The id is bound as a SelectArg, while the send date is
     * formatted into the SQL.
     */
    private void applyTopFilter(Where<MailMessage, Integer> where, MailMessage value, boolean inclusive) {
        String idComparison = idComparison(value.getId(), true, inclusive);
        if (value.getSendDate() > 0) {
            String expr = String.format(
                    "(CASE WHEN `%1$s` = '%2$d' THEN %3$s ELSE (`%1$s` != 0 AND `%1$s` < '%2$d') END)",
                    "send_date",
                    value.getSendDate(),
                    idComparison
            );
            where.and().raw(expr, idArg(value.getId()));
        } else {
            String expr = String.format(
                    "(`%s` > 0 OR %s)",
                    "send_date",
                    idComparison
            );
            where.and().raw(expr, idArg(value.getId()));
        }
    }

    /**
     * Keeps rows at or below value in list order. With send date 500, _id 40 and inclusive set, it
     * keeps rows with send date 500 and _id <= 40, rows with send date 0, and rows with send date
     * above 500. For an unscheduled value, only unscheduled rows with a smaller _id qualify, or an
     * equal one when inclusive.
     */
    private void applyBottomFilter(Where<MailMessage, Integer> where, MailMessage value, boolean inclusive) {
        String idComparison = idComparison(value.getId(), false, inclusive);
        if (value.getSendDate() > 0) {
            String expr = String.format(
                    "(CASE WHEN `%1$s` = '%2$d' THEN %3$s ELSE (`%1$s` = 0 OR `%1$s` > '%2$d') END)",
                    "send_date",
                    value.getSendDate(),
                    idComparison
            );
            where.and().raw(expr, idArg(value.getId()));
        } else {
            String expr = String.format(
                    "(`%s` = 0 AND %s)",
                    "send_date",
                    idComparison
            );
            where.and().raw(expr, idArg(value.getId()));
        }
    }

    /**
     * For down and inclusive the result is `_id` >= ?, and for neither it is `_id` < ?; the value
     * comes from the SelectArg passed along with the expression.
     */
    private String idComparison(String id, boolean down, boolean inclusive) {
        return String.format("`%s` %s%s ?", "_id", down ? ">" : "<", inclusive ? "=" : "");
    }

    /**
     * The id is bound as a string argument rather than formatted into the SQL text.
     */
    private static SelectArg idArg(String id) {
        return new SelectArg(SqlType.STRING, id);
    }

    // Scheduled messages first by send date, unscheduled ones (send date 0) last
    private String sendDateOrderExpression() {
        return String.format("CASE WHEN `%1$s` = 0 THEN 1 ELSE 0 END, `%1$s`", "send_date");
    }

    /**
     * Selects the window from top to bottom, both included: the bottom filter applied to top keeps
     * rows from top downward, and the top filter applied to bottom keeps rows up to bottom. Both
     * bounds must be non-null, because their ids and send dates are read.
     */
    @Override
    protected PreparedQuery<MailMessage> buildQuery(QueryBuilder<MailMessage, Integer> builder, MailMessage top, MailMessage bottom, List<MailMessage> filterValues) throws SQLException {
        final Where<MailMessage, Integer> where = builder.orderByRaw(sendDateOrderExpression()).orderBy("_id", false).where()
                .raw(buildSelection().getStatement()).and().eq("account", getAccount());
        applyBottomFilter(where, top, true);
        applyTopFilter(where, bottom, true);
        return where.prepare();
    }

    @Override
    public int removeBottomTail(MailMessage message) {
        try {
            logger.d("removeBottom element: " + message);
            if (message == null) {
                return removeNothing();
            }

            // Exclusive, so the boundary message itself stays. Rows with local changes are kept
            // and only the rest are deleted. A null message yields an empty delete, and an
            // SQLException is logged and reported as 0.
            Where<MailMessage, Integer> where = applyFilters(getMailDao().queryBuilder()
                    .orderByRaw(sendDateOrderExpression()).orderBy("_id", false));
            applyBottomFilter(where, message, false);
            List<MailMessage> mailMessages = where.query();

            ArrayList<MailMessage> forDeletion = new ArrayList<>();

            // The local-changes check runs in memory over the query result, not in SQL.
            for (MailMessage element : mailMessages) {
                if (!hasLocalChanges(element)) {
                    forDeletion.add(element);
                }
            }
            return deleteMessages(forDeletion);
        } catch (SQLException e) {
            logger.e("Unable to remove bottom", e);
            return 0;
        }
    }

    /**
     * Deletes rows strictly above the message, without the local-changes check used for the bottom
     * tail.
     */
    @Override
    public int removeTopTail(MailMessage message) {
        try {
            logger.d("removeTop element: " + message);
            if (message == null) {
                return removeNothing();
            }

            QueryBuilder<MailMessage, Integer> builder = getMailDao().queryBuilder().orderByRaw(sendDateOrderExpression()).orderBy("_id", false);
            final Where<MailMessage, Integer> where = applyFilters(builder);
            applyTopFilter(where, message, false);
            return deleteMessages(where.query());
        } catch (SQLException e) {
            logger.e("Unable to remove top", e);
            return 0;
        }
    }

    @Override
    public Comparator<MailMessage> getComparator() {
        return outboxComparator;
    }

    @Override
    public ContentMerger.Range getRangeType() {
        return ContentMerger.Range.ENTITY;
    }

    /**
     * The top is the first row in list order: the earliest scheduled message, or the highest _id
     * when none is scheduled. As in the base class, an SQLException yields null.
     */
    @Override
    @Nullable
    protected MailMessage queryTopMessage() {
        try {
            return getMailDao().queryBuilder()
                    .orderByRaw(sendDateOrderExpression()).orderBy("_id", false)
                    .where().eq("account", getAccount())
                    .queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }
}
