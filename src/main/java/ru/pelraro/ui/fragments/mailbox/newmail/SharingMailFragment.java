/*
 * Compose form filled in from shared content. initFromArguments reads NewMailParameters, turning
 * the To, CC and BCC arrays into RFC 822 tokens and keeping the attachments, body and subject.
 * onCreateContent runs it before initContent, which adds the attachments after the base setup.
 * Focus goes to the To field when no recipients were shared and to the subject otherwise. The form
 * counts as empty only when it holds nothing but the signature.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Arrays;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@LogConfig(logTag = "SharingMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class SharingMailFragment extends Hilt_SharingMailFragment {
    private ArrayList<MailAttacheEntry> attachments;

    public static Rfc822Token[] toRfc822Tokens(String[] addresses) {
        if (addresses != null && addresses.length > 0) {
            StringBuilder toBuilder = new StringBuilder();
            for (String address : addresses) {
                toBuilder.append(address).append(",");
            }
            return Rfc822Tokenizer.tokenize(toBuilder);
        }
        return null;
    }

    public static SharingMailFragment newInstance(NewMailParameters par,
                                                  @NonNull WayToOpenNewEmail wayToOpen, MailAppAnalytics analytics) {
        SharingMailFragment fragment = new SharingMailFragment();
        fragment.setArguments(FilledMailFragment.buildArguments(par, wayToOpen, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT));
        return fragment;
    }

    @Override
    protected String getToAddress() {
        // Gives the array's bracketed Arrays.toString form, or "" when no recipients were shared.
        return toRecipients == null ? "" : Arrays.toString(toRecipients);
    }

    @Override
    protected String getCcAddress() {
        return ccRecipients == null ? "" : Arrays.toString(ccRecipients);
    }

    @Override
    protected boolean isSharingMode() {
        return true;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Arguments must be read first, because applyAttachments inside initContent uses the
        // attachments field they fill.
        initFromArguments();
        initContent();
    }

    @Override
    protected void requestInitialFocus() {
        if (toRecipients == null || toRecipients.length <= 0) {
            // Covers both null and empty recipients; toRfc822Tokens returns null for an empty
            // list.
            toField.requestFocus();
        } else {
            subjectField.requestFocus();
        }
    }

    protected void applyAttachments() {
        getAttachmentsEditor().addAttachmentsWithNotify(attachments);
    }

    @Override
    public boolean isFormEmpty() {
        // Every check must pass. A body differing from the signature by even a single character
        // makes the form non-empty.
        return getAttachmentsEditor().getAllAttachments().isEmpty() &&
                TextUtils.isEmpty(toField.getRecipientsText()) &&
                TextUtils.isEmpty(copyField.getRecipientsText()) &&
                TextUtils.isEmpty(blindCopyField.getRecipientsText()) &&
                bodyField.getText().toString().equals(getSignatureText()) &&
                subjectField.getText().length() == 0;
    }

    @Override
    protected void initContent() {
        super.initContent();
        applyAttachments();
    }

    @Override
    protected void initFromArguments() {
        // Arguments must hold NewMailParameters under this key, or a null pointer exception
        // follows. super.initFromArguments is not called.
        NewMailParameters currentParams = (NewMailParameters) getArguments().getSerializable("extra_new_mail_params");
        toRecipients = toRfc822Tokens(currentParams.getTo());
        ccRecipients = toRfc822Tokens(currentParams.getCc());
        bccRecipients = toRfc822Tokens(currentParams.getBcc());
        attachments = currentParams.getAttachments();
        // The cast throws ClassCastException if the shared body is a CharSequence that is not a
        // String.
        body = (String) currentParams.getBody();
        subject = currentParams.getSubject();
    }
}
