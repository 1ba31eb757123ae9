/*
 * Reopens a stored outgoing message for editing. The message's saved send parameters are
 * identified by a long id in the fragment arguments. onCreate obtains the view model and restores
 * the saved State. restoreArguments asks the view model to load the parameters. onParamsLoaded
 * keeps them, resets attachment scaling, builds the HTML body factory and content entity, then
 * calls fillFields. fillFields fills the UI, fills the quoted body and switches State to FILLED,
 * which enables sending. After a send, onMessageSent drops the parameters and, when an account
 * argument is present, opens the messages folder and finishes the activity.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MessageContentEntityImpl;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.mailbox.AttachmentsEditorInlineAttachProvider;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.EditMessageSendingStrategy;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@LogConfig(logLevel = Level.D, logTag = "EditNewMailFragment")
@AndroidEntryPoint
public class EditNewMailFragment extends Hilt_EditNewMailFragment implements EditNewMailViewModel.View {

    /**
     * Starts as EMPTY and becomes FILLED at the end of fillFields. It gates isSendEnabled and
     * loadFromContent, and it survives recreation through the "current_state" key.
     */
    private enum State {
        FILLED, EMPTY
    }

    private EditNewMailViewModel editNewMailViewModel;
    private State state = State.EMPTY;
    /**
     * Null until onParamsLoaded and null again after onMessageSent. Several methods here read it
     * without a null check, so they may only run once the parameters have loaded.
     */
    private SendMessagePersistParamsImpl persistParams;
    /**
     * Built from persistParams in initMessageContent and returned by getMessageContentEntity.
     */
    private MessageContentEntity contentEntity;
    /**
     * Chosen from the factory id stored in persistParams. fillQuotedBody compares it with the two
     * existing reply/forward constants to decide whether the quoted web view stays.
     */
    private HtmlBodyFactory htmlBodyFactory;

    private void showMessage(int messageRes) {
        AppReporter.from(getContext()).createBuilder().setTextResource(messageRes).show();
    }

    /**
     * Throws if the linked attachment metadata is null. Stored "<br>" breaks become newlines for
     * the editable text, so "a<br>b" becomes "a" and "b" on separate lines.
     */
    @Override
    protected void fillEditedBody() {
        if (persistParams.getLinkedAttachMetadata() == null) {
            throw new IllegalStateException("Attempt to edit mail with null attach data");
        }
        String formattedAttachesData = persistParams.getLinkedAttachMetadata().replace("<br>", "\n");
        bodyField.setText(htmlBodyFactory.toEditableBody(getContext(), getMessageContentEntity(), getBodyText(), HtmlBodyFactory.AttachMetadata.of(formattedAttachesData)));
    }

    /**
     * Only the existing-reply and existing-forward factories keep quoted content. For them, a web
     * view still in EMPTY_CONTENT is moved to CLOSED, then the body is formatted with an empty
     * plain part and the stored attachment metadata. Any other factory marks the web view DELETED.
     */
    private void fillQuotedBody() {
        if (htmlBodyFactory == HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY
                || htmlBodyFactory == HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD) {

            if (getState() == FilledWithWebViewMailFragment.WebViewState.EMPTY_CONTENT) {
                changeState(FilledWithWebViewMailFragment.WebViewState.CLOSED);
            }

            HtmlBodyFactory.AttachMetadata attachMetadata = HtmlBodyFactory.AttachMetadata.of(persistParams.getLinkedAttachMetadata());
            formatBody(htmlBodyFactory, HtmlBodyFactory.BodyPlain.empty(), attachMetadata, getMessageContentEntity());
        } else {
            changeState(FilledWithWebViewMailFragment.WebViewState.DELETED);
        }
    }

    @Override
    protected SendingMessageStrategy createSendingStrategy() {
        return new EditMessageSendingStrategy(getPersistParamsId());
    }

    /**
     * Maps the stored error status id to its constant. fillFields checks that the id is non-null
     * before calling this.
     */
    private MailCommandStatus.SimpleErrorStatusFactory getErrorStatus() {
        return MailCommandStatus.SimpleErrorStatusFactory.get(persistParams.getErrorStatusId());
    }

    @Override
    protected String getSendingModeMessageId() {
        return persistParams != null ? persistParams.getSendingModeMessageId() : super.getSendingModeMessageId();
    }

    /**
     * Reads the id with getLong, which yields 0 when the key is absent. getArguments must be
     * non-null.
     */
    private long getPersistParamsId() {
        return getArguments().getLong("send_mail_persist_params_id");
    }

    @Nullable
    private Date getSendDate() {
        // The stored send date is in seconds
        long persistParamsSendDate = persistParams.getSendDate();
        // A stored value of 1500 seconds becomes a Date of 1,500,000 ms. Zero or a negative value
        // yields null, meaning no send date is set.
        return persistParamsSendDate > 0 ? new Date(persistParamsSendDate * 1000) : null;
    }

    private void initHtmlBodyFactory() {
        htmlBodyFactory = HtmlBodyFactory.get(persistParams.getHtmlBodyFactory());
    }

    private void initMessageContent() {
        contentEntity = MessageContentEntityImpl.fromSendMessageParams(persistParams);
    }

    public static EditNewMailFragment newInstance(Bundle args) {
        EditNewMailFragment result = new EditNewMailFragment();
        result.setArguments(args);
        return result;
    }

    /**
     * Each attachment is set back to scale factor 1 and scaled size 0 before the form is filled.
     */
    private void resetAttachInfos() {
        for(AttachPersistInfo persistInfo : persistParams.getAttachInfos()) {
            persistInfo.setScaleFactor(1);
            persistInfo.setScaledSize(0);
        }
    }

    /**
     * The parameters are cleared first, whatever the account. Only a non-empty account argument
     * leads to the sent message, the messages-folder intent with NEW_TASK and CLEAR_TOP, and
     * finishing the host activity. Otherwise the fragment stays open.
     */
    @Override
    public void onMessageSent() {
        persistParams = null;
        Bundle args = getArguments();
        String account = args.getString("account");
        if (!TextUtils.isEmpty(account)) {
            showMessage(R.string.message_sent);
            Intent messagesIntent = Locator.from(getContext()).locate(Navigator.class)
                    .createIntentForAction(R.string.action_open_messages_folder);
            messagesIntent.putExtra("account", account);
            messagesIntent.putExtra("folder_id", 500000L);
            messagesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(messagesIntent);
            getActivity().finish();
        }
    }

    @Override
    protected boolean isSendEnabled() {
        return state == State.FILLED;
    }

    @Override
    protected void restoreArguments(Bundle args) {
        // The args parameter is not used; the fragment's own arguments are read. Loading is
        // requested only while no parameters are held, so a load is not repeated once they arrive.
        if (getArguments().containsKey("send_mail_persist_params_id") && persistParams == null) {
            long persistID = getPersistParamsId();
            editNewMailViewModel.loadParams(persistID);
        }
    }

    @Override
    protected void setBodyText(String bodyText) {
        bodyField.setText(bodyText);
    }

    @Override
    public String buildHtmlBody(HtmlBodyFactory.BodyPlain bodyPlain) {
        // Uses the application context rather than the fragment's context to build the HTML body.
        final Context context = getContext().getApplicationContext();
        return getHtmlBodyFactory().getBodyHtml(context, bodyPlain, getLogin(), getLocale(), getMessageContentEntity(), HtmlBodyFactory.AttachMetadata.of(getAttachMetadataString()), true);
    }

    /**
     * Order matters here. Attachment infos are reset, and the factory and content entity are
     * built, before fillFields, because fillQuotedBody and the body formatting read them. The
     * "sending was cancelled" notice appears only while State is still EMPTY, that is, not after a
     * recreation that restored FILLED.
     */
    @Override
    public void onParamsLoaded(@NonNull SendMessagePersistParamsImpl params) {
        this.persistParams = params;
        resetAttachInfos();
        initHtmlBodyFactory();
        initMessageContent();
        if (state == State.EMPTY) {
            showMessage(R.string.send_message_was_cancelled);
        }
        fillFields();
    }

    @Override
    protected String getAttachMetadataString() {
        return persistParams.getLinkedAttachMetadata();
    }

    @Override
    protected MailWebViewClient.InlineAttachProvider createInlineAttachProvider() {
        return new AttachmentsEditorInlineAttachProvider(getAttachmentsEditor());
    }

    @Override
    protected MessageContentEntity getMessageContentEntity() {
        return contentEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment itself is passed as the view model's View, so the view model can call back
        // onParamsLoaded and onMessageSent.
        editNewMailViewModel = ViewModelObtainerKt.obtainViewModel(this, EditNewMailViewModel.class, this, getViewModelScope());
        if (savedInstanceState != null) {
            // Restores FILLED or EMPTY so that a recreated fragment does not repeat the cancelled
            // notice or reload field content.
            state = (State) savedInstanceState.getSerializable("current_state");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("current_state", state);
    }

    @Override
    public SendMessageType getSendMessageType() {
        return persistParams != null ? persistParams.getSendMessageType() : super.getSendMessageType();
    }

    @Override
    protected FilledWithWebViewMailFragment.WebViewState getDefaultState() {
        return FilledWithWebViewMailFragment.WebViewState.EMPTY_CONTENT;
    }

    @Nullable
    @Override
    protected String getDefaultLogin() {
        // May return null when no account argument was given; the value is only logged here.
        String login = getArguments().getString("account");
        Log.getLog(EditNewMailFragment.class).d("EmptyLogin login at edit fragment is " + login);
        return login;
    }

    /**
     * True only when there are no attachments, all three recipient fields are empty, the subject
     * is empty and the body text equals the signature text exactly.
     */
    @Override
    public boolean isEmptyDraft() {
        return getAttachmentsEditor().getAllAttachments().isEmpty()
                && TextUtils.isEmpty(toField.getRecipientsText())
                && TextUtils.isEmpty(copyField.getRecipientsText())
                && TextUtils.isEmpty(blindCopyField.getRecipientsText())
                && bodyField.getText().toString().equals(getSignatureText())
                && subjectField.getText().length() == 0;
    }

    @Override
    protected void fillFields() {
        super.fillFields();
        // An INVALID_SEND_DATE error stored with the message opens the date settings while the
        // form is being filled.
        if (persistParams.getErrorStatusId() != null && getErrorStatus() == MailCommandStatus.SimpleErrorStatusFactory.INVALID_SEND_DATE) {
            openDateSettings();
        }
        fillQuotedBody();
        // FILLED is set only after the quoted body is filled. invalidateOptionsMenu then has the
        // options menu rebuilt under the new state.
        state = State.FILLED;
        getActivity().invalidateOptionsMenu();
    }

    @NonNull
    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        // Needs persistParams loaded; it builds a new factory from the same stored id as
        // initHtmlBodyFactory.
        return HtmlBodyFactory.get(persistParams.getHtmlBodyFactory());
    }

    @Override
    protected void loadFromContent() {
        // Copies stored content only while State is EMPTY and parameters are loaded. Once FILLED,
        // later calls leave the recipient, body, subject and attachment members as they are.
        if (state == State.EMPTY && persistParams != null) {
            toRecipients = Rfc822Tokenizer.tokenize(persistParams.getTo());
            ccRecipients = Rfc822Tokenizer.tokenize(persistParams.getCc());
            bccRecipients = Rfc822Tokenizer.tokenize(persistParams.getBcc());
            body = persistParams.getMessageBodyPlain();
            subject = persistParams.getSubject();
            setSendDate(getSendDate());
            // Attachments are restored by building an editor from the stored parameters and
            // feeding its saved state back into this fragment.
            restoreAttachmentsState(persistParams.createAttachmentsEditor().saveState());
        }
    }

    @Override
    protected boolean hasInlineAttaches() {
        return persistParams.isHasInlineAttaches();
    }
}
