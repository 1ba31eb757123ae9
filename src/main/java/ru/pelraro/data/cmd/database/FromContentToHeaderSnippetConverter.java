/*
 * Fills a mail header's snippet from the plain-text body of its content and saves the header, but
 * only when the header has no snippet yet and the plain body is non-empty.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;

class FromContentToHeaderSnippetConverter {

    private final Dao<MailMessage, Integer> dao;
    private final MailMessageContent mailContent;
    private final int snippetLimit;

    FromContentToHeaderSnippetConverter(Dao<MailMessage, Integer> dao,
                                        MailMessageContent mailContent,
                                        int snippetLimit) {
        this.dao = dao;
        this.mailContent = mailContent;
        this.snippetLimit = snippetLimit;
    }

    void fillSnippet(MailMessage item) throws SQLException {
        String bodyPlain = mailContent.getBodyPlain();
        if (TextUtils.isEmpty(item.getSnippet()) && !TextUtils.isEmpty(bodyPlain)) {
            // The snippet is cut to the limit. With a limit of 100, a 40-char body gives all 40
            // chars and a 250-char body gives the first 100. A limit of 0 stores an empty string.
            String snippet = bodyPlain.substring(0, Math.min(snippetLimit, bodyPlain.length()));
            item.setSnippet(snippet);
            // The whole header row is written back through the DAO.
            dao.update(item);
        }
    }
}
