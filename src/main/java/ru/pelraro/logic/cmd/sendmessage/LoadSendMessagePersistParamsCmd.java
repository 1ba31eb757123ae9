/*
 * Base for commands that load one stored send-message parameter row, splitting its columns into
 * ordinary ones listed in columnNames and heavy text columns described by SendMessageHeavyColumns.
 * Both lists go to HeavyDbEntityLoader together with the caller's where clause and the table name.
 * Each heavy enum value names its column and knows which setter receives the text. Subclasses
 * supply the params and the where clause, and may narrow heavyColumns().
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.HeavyDbEntityLoader;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public abstract class LoadSendMessagePersistParamsCmd<Params> extends DatabaseCommandBase<Params, SendMessagePersistParamsImpl, Long> {
    public LoadSendMessagePersistParamsCmd(Context context, Params params) {
        super(context, SendMessagePersistParamsImpl.class, params);
    }

    @NonNull
    protected List<SendMessageHeavyColumns> heavyColumns() {
        return Arrays.asList(SendMessageHeavyColumns.values());
    }

    /**
     * Holds the table's non-heavy columns by their database names; a column absent both here and
     * from heavyColumns is not passed to the loader at all.
     */
    private List<String> columnNames() {
        return Arrays.asList("id",
                "generated_param_id",
                "bundle_message_id",
                "sending_mode_message_id",
                "draft_type",
                "reply_message_id",
                "forward_message_id",
                "subject",
                "cc",
                "bcc",
                "to",
                "has_inline_attaches",
                "from",
                "send_message_type",
                "send_message_reason",
                "attachments",
                "removed_attache_indexes",
                "money_attaches",
                "account",
                "state",
                "sending_error_message",
                "_id_error_status",
                "send_date",
                "linked_attach_meta",
                "linked_cc",
                "linked_bcc",
                "linked_date",
                "linked_from",
                "linked_from_short",
                "html_body_factory",
                "linked_to",
                "linked_subj",
                "transaction_category");
    }

    /**
     * Builds a new loader on each call and returns whatever its load() yields for the given where
     * clause.
     */
    public SendMessagePersistParamsImpl loadWithHeavyColumns(Dao<SendMessagePersistParamsImpl, Long> dao,
                                                         Where<SendMessagePersistParamsImpl, Long> where) throws SQLException {
        return new HeavyDbEntityLoader<>(dao, "send_message_persist_parameters", heavyColumns(), columnNames(), where)
                .load();
    }


    /**
     * Each constant pairs one heavy column name with the setter that stores its text on the
     * entity, so adding a heavy column needs a new constant with both.
     */
    enum SendMessageHeavyColumns implements HeavyDbEntityLoader.HeavyColumn<SendMessagePersistParamsImpl> {
        HTML("message_body_html") {
            @Override
            public void setToContent(SendMessagePersistParamsImpl content, String contentStr) {
                content.setMessageBodyHtml(contentStr);
            }
        }, PLAIN_TEXT("message_body_plain") {
            @Override
            public void setToContent(SendMessagePersistParamsImpl content, String contentStr) {
                content.setMessageBodyPlain(contentStr);
            }
        }, LINKED_HTML_BODY("linked_html_body"){
            @Override
            public void setToContent(SendMessagePersistParamsImpl content, String contentStr) {
                content.setLinkedHtmlBody(contentStr);
            }
        }, LINKED_HTML_BODY_PLAIN("linked_html_body_plain"){
            @Override
            public void setToContent(SendMessagePersistParamsImpl content, String contentStr) {
                content.setLinkedHtmlBodyPlain(contentStr);
            }
        };

        /**
         * Set once by the constructor and read through getColumnName.
         */
        private String columnName;

        private SendMessageHeavyColumns(String columnName) {
            this.columnName = columnName;
        }

        @Override
        public abstract void setToContent(SendMessagePersistParamsImpl content, String contentStr);

        @Override
        public String getColumnName() {
            return columnName;
        }
    }
}
