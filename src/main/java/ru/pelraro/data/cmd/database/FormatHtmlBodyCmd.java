/*
 * Produces a MailMessageContent with its formatted body filled in, running one or two child
 * commands in sequence. If the given content has no HTML body, it first queues SelectMailContent
 * to load the HTML. When that load returns content with a non-null body, it queues the
 * format-and-update command. When the format command answers, the formatted string is set on the
 * current content and the group result becomes OK with that content. If the load yields no content
 * or a null body, nothing more is queued and no result is set here.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class FormatHtmlBodyCmd extends CommandGroup {
    private MailMessageContent content;
    private final Context context;

    @SuppressWarnings({"ConstantConditions"})
    public FormatHtmlBodyCmd(Context context, MailMessageContent content, String account) {
        this.context = context;
        this.content = content;
        // An empty or null HTML body means the body must be loaded from the database before it can
        // be formatted.
        if (TextUtils.isEmpty(content.getBodyHTML())) {
            addCommand(new SelectMailContent(context, new SelectMailContent.Params(content.getId(),
                    account, SelectMailContent.ContentType.HTML)));
        }else{
            addCommand(new FormatAndUpdateMailMessageBodyColumnCommand(context, this.content));
        }


    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        if ((command instanceof SelectMailContent) && result != null) {
            @SuppressWarnings("unchecked")
            MailMessageContent content = ((AsyncDbHandler.CommonResponse<MailMessageContent, Integer>) result).getItem();
            if (content != null && content.getBodyHTML() != null) {
                // The field is replaced so that the formatted body is later set on the freshly
                // loaded object, not on the original one that lacked HTML.
                this.content = content;
                addCommand(new FormatAndUpdateMailMessageBodyColumnCommand(context, this.content));
            }
        } else if ((command instanceof FormatAndUpdateMailMessageBodyColumnCommand) && result != null) {
            AsyncDbHandler.CommonResponse<MailMessageContent, Integer> response =
                    (AsyncDbHandler.CommonResponse<MailMessageContent, Integer>) result;
            String formattedBody = (String) response.getExtra();
            content.setFormattedBody(formattedBody);
            setResult(new CommandStatus.OK<>(content));
        }
        // The child's result is passed back unchanged, so the group's own handling still sees it.
        return result;
    }
}
