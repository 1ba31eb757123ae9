/*
 * Formats the HTML body of a mail content record with HtmlFormatter and stores the output in the
 * formatted_html_body column of the row whose _id equals the content's id. The constructor picks
 * the signature markup handed to the formatter. execute then formats the body, runs a
 * single-column update, and returns the formatted text.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.utils.Locator;

/**
 * С помощью {@link HtmlFormatter} форматирует mHTMLBody объекта {@link MailMessageContent}
 * и обновляет колонку formatted_html_body в бд с результатом форматирования.
 */
public class FormatAndUpdateMailMessageBodyColumnCommand
        extends DatabaseCommandBase<MailMessageContent, MailMessageContent, Integer> {
    private HtmlFormatter formatter;

    public FormatAndUpdateMailMessageBodyColumnCommand(Context context, MailMessageContent content) {
        super(context, MailMessageContent.class, content);
        // The signature is empty when the configuration enables taxi meta and the content carries
        // non-empty raw taxi meta. In every other case it is the content's calendar HTML
        // thumbnail.
        String logoSignature = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().isTaxiMetaEnabled() && !TextUtils.isEmpty(content.getRawTaxiMeta()) ? "" : content.getCalendarHtmlThumbnail();
        formatter = new HtmlFormatter(getContext(),
                new HtmlFormatter.FormatterParams(context), logoSignature);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessageContent, Integer> execute(final Dao<MailMessageContent, Integer> dao)
            throws SQLException {

        String textToUpdate = formatter.format(getParams().getBodyHTML()).getHtml();

        final UpdateBuilder<MailMessageContent, Integer> updateBuilder = dao.updateBuilder();
        // SelectArg binds the formatted HTML as a statement argument instead of inlining it, so
        // quotes in the markup cannot break the SQL.
        updateBuilder.updateColumnValue("formatted_html_body", new SelectArg(textToUpdate))
                .where().eq("_id", getParams().getId());
        updateBuilder.update();

        // The number of updated rows is not reported. FormatHtmlBodyCmd reads this formatted
        // string back through the response's getExtra.
        return new AsyncDbHandler.CommonResponse<>(textToUpdate);
    }

}
