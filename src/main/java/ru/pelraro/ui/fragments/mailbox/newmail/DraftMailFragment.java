/*
 * A compose screen for editing a saved draft. It is built with draft arguments, loads the draft's
 * content and sends as the draft type, taking the reply, forward and own message ids from that
 * content. Several accessors read messageContent, which is null until loaded; sending is disabled
 * and the draft counts as empty until then.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "DraftMailFragment")
public class DraftMailFragment extends Hilt_DraftMailFragment {

    /**
     * The arguments request HTML content with plain text as the second type.
     */
    public static DraftMailFragment newInstance(NewMailParameters parameters, MailAppAnalytics analytics) {
        DraftMailFragment fragment = new DraftMailFragment();
        fragment.setArguments(FilledMailFragment.buildArguments(parameters, WayToOpenNewEmail.DRAFT, analytics,
                SelectMailContent.ContentType.HTML,
                SelectMailContent.ContentType.PLAIN_TEXT));
        return fragment;
    }

    @Override
    protected boolean isSendEnabled() {
        return messageContent != null;
    }

    /**
     * A body starting with the signature delimiter gets two empty lines before it, and the result
     * is shown as spannable text.
     */
    @Override
    protected void setBodyText(String bodyText) {
        if (body != null && body.startsWith("--\n")) {
            // Email signature.
            body = "\n\n" + body;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(body);
        bodyField.setText(sb, TextView.BufferType.SPANNABLE);
    }

    private Rfc822Token[] getBccRecipients() {
        return Rfc822Tokenizer.tokenize(messageContent.getBcc());
    }

    @Override
    protected DraftType getDraftType() {
        return messageContent.getDraftType();
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.DRAFT;
    }

    /**
     * Offline, or before content loads, the draft counts as empty; otherwise the base class
     * decides.
     */
    @Override
    public boolean isEmptyDraft() {
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || messageContent == null) {
             return true;
        } else {
            return super.isEmptyDraft();
        }
    }

    /**
     * Also requires at least one attachment in the editor.
     */
    @Override
    protected boolean hasEditableAttachments() {
        return super.hasEditableAttachments() && getAttachmentsEditor().getAllAttachments().size() != 0;
    }

    @Override
    protected String getForwardMessageId() {
        return messageContent.getForwardMessageId();
    }

    /**
     * Content is rebuilt after every attachment change.
     */
    @Override
    protected void onAttachmentsChanged() {
        super.onAttachmentsChanged();
        initContent();
    }

    @Override
    protected String getSendingModeMessageId() {
        return messageContent.getId();
    }

    @Override
    protected String buildBody(String bodyText) {
        // Draft text is returned unchanged.
        return bodyText;
    }

    @Override
    protected String getReplyMessageId() {
        return messageContent.getReplyMessageId();
    }

    /**
     * After the base load, Bcc recipients are parsed from the draft's Bcc field, then the draft's
     * files are attached.
     */
    @Override
    protected void loadFromContent() {
        super.loadFromContent();
        bccRecipients = getBccRecipients();
        attachFiles();
    }
}
