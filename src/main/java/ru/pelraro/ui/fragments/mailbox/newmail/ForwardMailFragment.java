/*
 * Forward compose screen built on the WebView-quote base. Arguments request HTML and then
 * plain-text content. Recipients start empty, the subject gets the forward prefix, the body starts
 * with the signature, and focus goes to the To field. Once content loads, the original files are
 * attached.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.SubjectBuilder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ForwardMailFragment")
@AndroidEntryPoint
public class ForwardMailFragment extends Hilt_ForwardMailFragment {

    /**
     * Focuses the body and puts the caret after its last character.
     */
    private void focusEditor() {
        bodyField.requestFocus();
        bodyField.setSelection(getBodyText().length());
    }

    /**
     * Arguments mark the screen as a FORWARD and list HTML, then PLAIN_TEXT, as content types.
     */
    public static ForwardMailFragment newInstance(NewMailParameters newMailParameters, MailAppAnalytics analytics) {
        ForwardMailFragment forwardMailFragment = new ForwardMailFragment();
        forwardMailFragment.setArguments(
                FilledMailFragment.buildArguments(newMailParameters,
                        WayToOpenNewEmail.FORWARD,
                        analytics,
                        SelectMailContent.ContentType.HTML,
                        SelectMailContent.ContentType.PLAIN_TEXT));
        return forwardMailFragment;
    }

    @Override
    protected void fillEditedBody() {
        focusEditor();
        // Attachment info includes the links and cloud sections. The quote plus the current body
        // text is converted into editable text that replaces the body field.
        FullAttachInfo fullAttachInfo = FullAttachInfo.builder(getActivity(), messageContent)
                .appendLinksSection().appendCloudSection().build();
        bodyField.setText(getContentHtmlBodyFactory().toEditableBody(getContext(),
                messageContent, getBodyText(), HtmlBodyFactory.AttachMetadata.fromAttachInfo(fullAttachInfo)));
    }

    @Override
    protected String getToAddresses() {
        return "";
    }

    @Override
    protected String getCcAddresses() {
        return "";
    }

    @Override
    protected String getSubjectText(final String subject) {
        return new SubjectBuilder(subject).withDefaultSubject(getString(R.string.mailbox_mailmessage_empty_subject)).forward().getSubject();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setBodyText(String text) {
        // The text argument is ignored; the body is set to the signature alone, as spannable text.
        bodyField.setText(getSignatureText(), TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void focusBody() {
        toField.requestFocus();
    }

    @Override
    protected void setSubjectText(String text) {
        // Runs the subject through getSubjectText, so an empty subject becomes the default one
        // before the forward prefix.
        super.setSubjectText(getSubjectText(text));
    }

    @Override
    protected boolean hasEditableAttachments() {
        return true;
    }

    @Nullable
    @Override
    protected DraftType getDraftType() {
        return messageContent.getDraftType();
    }

    @Nullable
    @Override
    protected String getReplyMessageId() {
        return messageContent.getReplyMessageId();
    }

    @Override
    protected String getSendingModeMessageId() {
        return getHeaderInfo().getMailMessageId();
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.FORWARD;
    }

    @Nullable
    @Override
    protected String getForwardMessageId() {
        return messageContent.getForwardMessageId();
    }

    @Override
    protected String replaceText(String text, String replaceFrom, String replaceTo) {
        return NewMailFragment.replaceAtLineStart(text, replaceFrom, replaceTo);
    }

    @Override
    public HtmlBodyFactory getContentHtmlBodyFactory() {
        // Returns the same constant as createHtmlBodyFactory, so both base-class paths use the
        // forward factory.
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }

    @NonNull
    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;

    }

    @Override
    protected void loadFromContent() {
        // Attaches the original files after the base class has loaded the quote and its inline
        // attachments.
        super.loadFromContent();
        attachFiles();
    }
}
