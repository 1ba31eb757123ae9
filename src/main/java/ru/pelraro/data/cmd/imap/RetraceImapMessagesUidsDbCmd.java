/*
 * Rewrites stored message ids after messages have moved on the IMAP server. It loads this
 * account's rows whose ids are in the moved list and parses each id. When the uid matcher maps an
 * id to a new one, it saves the formatted new id and repoints any entity reference to it. The
 * response lists the final id of every loaded row, whether or not it changed.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "RetraceImapMessagesUidsDbCmd", logLevel = Level.I)
class RetraceImapMessagesUidsDbCmd extends DatabaseCommandBase<RetraceImapMessagesUidsDbCmd.Params, MailMessage, Integer> {

    private static final Log log = Log.getLog(RetraceImapMessagesUidsDbCmd.class);

    /**
     * Built from this command's DAO provider, so reference updates go through the same database
     * layer.
     */
    private final MailEntityReferenceRepository referenceRepository;

    public RetraceImapMessagesUidsDbCmd(Context context, Params params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailMessage.class, params);
        referenceRepository = referenceRepoFactory.create(createDaoProvider());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        ImapValuesConverter converter = new ImapValuesConverter();
        QueryBuilder<MailMessage, Integer> builder = dao.queryBuilder();
        // Rows are limited to this account, so ids from the moved list that belong to other
        // accounts are not touched.
        Where<MailMessage, Integer> where = builder.where()
                .eq("account", getParams().accountName)
                .and()
                .in("_id", getParams().movedMailIds);
        List<MailMessage> items = where.query();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            MailMessage item = items.get(i);
            String prevId = item.getId();
            ImapMessageId source = converter.parseMessageId(item.getId());
            // A null mapping means no new uid is known, and the row keeps its id.
            ImapMessageId movedId = getParams().uidMatcher.findMapped(source);
            if (movedId != null) {
                // The reference is read before the id is rewritten, while the row still carries
                // its previous id.
                MailEntityReference ref = referenceRepository.getReference(item);
                String retracedId = converter.formatId(movedId);
                item.setId(retracedId);
                dao.update(item);
                if (ref != null) {
                    referenceRepository.updateReferences(Collections.singletonList(ref), retracedId);
                }
                log.i("Message retraced: " + prevId + " > " + item.getId());
            }
            // Mapped and unmapped rows are both added, so ids missing from the database are the
            // only ones absent from the response.
            ids.add(item.getId());
        }
        return new AsyncDbHandler.CommonResponse<>(ids.toArray(new String[ids.size()]));
    }

    public static class Params {

        private final UidMatcher uidMatcher;
        private final String accountName;
        private final String[] movedMailIds;

        public Params(UidMatcher uidMatcher, String accountName, String[] movedMailIds) {

            this.uidMatcher = uidMatcher;
            this.accountName = accountName;
            // The array is copied, so later changes to the caller's array do not alter these
            // params, equals or hashCode.
            this.movedMailIds = Arrays.copyOf(movedMailIds, movedMailIds.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Params params = (Params) o;

            // Compares element by element, and treats two null fields as equal.
            if (uidMatcher != null ? !uidMatcher.equals(params.uidMatcher) : params.uidMatcher != null) {
                return false;
            }
            if (accountName != null ? !accountName.equals(params.accountName) : params.accountName != null) {
                return false;
            }
            //noinspection RedundantIfStatement
            if (!Arrays.equals(movedMailIds, params.movedMailIds)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = uidMatcher != null ? uidMatcher.hashCode() : 0;
            result = 31 * result + (accountName != null ? accountName.hashCode() : 0);
            result = 31 * result + (movedMailIds != null ? Arrays.hashCode(movedMailIds) : 0);
            return result;
        }
    }
}
