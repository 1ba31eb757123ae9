/*
 * Reply and reply-all form, which also handles replies started from a notification's inline input
 * or from smart-reply suggestions. initFromArguments runs the base setup first. It then takes the
 * body from the notification reply input if there is one, closing system dialogs, and otherwise
 * from the parameters' body. The reply_all intent extra chooses the recipients and, together with
 * the smart-reply state, the send type. On send, prepareSendParams logs analytics: smart-reply
 * tracking when the arguments hold a suggestion, notification tracking when reply input was used.
 * replyInputPresent is set during initFromArguments and read by everything after it.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Map;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.mailapp.service.MailServiceImpl;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.util.SubjectBuilder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationMeta;

@LogConfig(logTag = "ReplyMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class ReplyMailFragment extends Hilt_ReplyMailFragment {
    /**
     * Set to true by handleReplyInput when the launching intent carries non-empty reply input;
     * nothing here sets it back to false.
     */
    private boolean replyInputPresent = false;

    /**
     * Builds signature, three newlines, the reply header formatted for the edit text, two
     * newlines, then the original plain body, e.g. "SIG\n\n\nHEADER\n\nBODY".
     */
    public static String buildReplyText(Context c, MailMessageContent msg, String login) {
        StringBuilder sb = new StringBuilder();
        sb.append(NewMailFragment.getSignature(c, login));
        sb.append("\n\n\n");
        sb.append(HeaderFactory.REPLY.createHeader(c, HeaderFormatter.EDIT_TEXT, msg));
        sb.append("\n\n");
        sb.append(msg.getBodyPlain());
        return sb.toString();
    }

    private SmartReplyFragmentParams getSmartReplyParams(Bundle b) {
        // Returns null when the arguments hold no value under this key.
        return (SmartReplyFragmentParams) b.getParcelable("extra_smart_reply_params");
    }

    private void closeSystemDialogs() {
        Context context = getContext();
        // The broadcast is sent only below Android 12 (S), where the platform no longer lets
        // ordinary apps send it; the check is skipped when the fragment has no context.
        if (context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    private boolean isReplyAll() {
        // Read from the hosting activity's intent, so the fragment must be attached; a missing
        // extra means a plain reply.
        return getActivity().getIntent().getBooleanExtra("reply_all", false);
    }

    private boolean hasSmartReply() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            SmartReplyFragmentParams smartReplyParams = getSmartReplyParams(arguments);
            // True only when params are present and themselves report a suggestion; a null value
            // counts as no smart reply.
            return smartReplyParams != null && smartReplyParams.hasSmartReply();
        } else {
            return false;
        }
    }

    public static ReplyMailFragment newInstance(NewMailParameters par, SmartReplyFragmentParams smartReplyParams,
                                                @NonNull WayToOpenNewEmail wayToOpen, MailAppAnalytics analytics) {
        ReplyMailFragment fragment = new ReplyMailFragment();
        Bundle b = FilledMailFragment.buildArguments(par, wayToOpen, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        b.putParcelable("extra_smart_reply_params", smartReplyParams);
        fragment.setArguments(b);
        return fragment;
    }

    private void handleReplyInput() {
        final Activity activity = getActivity();
        if (activity != null) {
            String replyInput = MailServiceImpl.getReplyInput(activity.getIntent());
            // Empty or null input leaves the body and the flag untouched.
            if (!TextUtils.isEmpty(replyInput)) {
                replyInputPresent = true;
                body = replyInput;
                // Needs a NotificationMeta under "extra_notification_meta" in the intent extras,
                // since getNotificationMeta casts and dereferences it.
                trackSmartReplyEdit(getNotificationMeta().isStageSmartReply(), getNotificationMeta().isDefaultSmartReply());
            }
        }
    }

    private void trackSmartReplySend(final Bundle b, final SendMessageParams sendMessageParams) {
        final SmartReplyFragmentParams smartReplyParams = getSmartReplyParams(b);
        // The params are non-null here because prepareSendParams calls this only after
        // hasSmartReply returned true.
        if (smartReplyParams.isLaunchFromSmartReply()) {
            final NewMailParameters originalParams = getParameters(b);
            // The signature is removed before comparing, so an unchanged suggestion still counts
            // as sent without edits. The signature is matched as literal text.
            String sendBody = sendMessageParams.getMessageBodyPlain().replace(getSignatureText(), "");
            if (originalParams != null) {
                CharSequence originalBody = originalParams.getBody();
                // Both conditions are needed for a plain send: the parameters were not marked as
                // changed, and the stripped text equals the suggestion. For example, suggestion
                // "Thanks!" sent as "Thanks!" counts as unedited, while "Thanks a lot!" counts as
                // edited.
                if (!originalParams.isSmartReplyChanged() && originalBody.equals(sendBody)) {
                    trackSmartReplySent("MailView", smartReplyParams.hasStageSmartReply(), smartReplyParams.isDefaultSmartReply());
                } else {
                    trackSmartReplySentWithEdit("MailView", smartReplyParams.hasStageSmartReply(), smartReplyParams.isDefaultSmartReply());
                }
            }
        } else {
            // Smart replies were offered but the user wrote their own reply; whether suggestions
            // were viewed is passed along.
            trackSentWithoutSmartReply(smartReplyParams.beenViewedSmartReply(), smartReplyParams.hasStageSmartReply(), smartReplyParams.isDefaultSmartReply());
        }
    }

    private void trackNotificationSend(final SendMessageParams sendMessageParams) {
        Intent intent = null;
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        // Strips the signature the same way as trackSmartReplySend, so only the user's own text is
        // compared with the notification input.
        String sendBody = sendMessageParams.getMessageBodyPlain().replace(getSignatureText(), "");
        if (intent != null) {
            String replyInput = MailServiceImpl.getReplyInput(intent);
            NotificationMeta notificationMeta = getNotificationMeta();
            // Called only when hasReplyInput is true, so the input was non-empty when
            // handleReplyInput read it from this intent.
            if (replyInput.equals(sendBody)) {
                trackSmartReplySent("NotificationChoice", notificationMeta.isStageSmartReply(), notificationMeta.isDefaultSmartReply());
            } else {
                trackSmartReplySentWithEdit("NotificationChoice", notificationMeta.isStageSmartReply(), notificationMeta.isDefaultSmartReply());
            }
        }
    }

    /**
     * Always logs both general edit events; the stage event is logged only when isSmartReplyStage
     * is true. The other track methods follow the same pattern.
     */
    private void trackSmartReplyEdit(boolean isSmartReplyStage, boolean isDefault) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.smartReplyPushActionClickTypeEdit(isSmartReplyStage, isDefault);
        analytics.smartReplyPushClickTypeEdit(isDefault);
        if (isSmartReplyStage) {
            analytics.smartReplyPushClickStageTypeEdit(isDefault);
        }
    }

    private void trackSmartReplySent(String clickType, boolean isSmartReplyStage, boolean isDefault) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.smartReplySentAction(clickType, isSmartReplyStage, isDefault);
        if (isSmartReplyStage) {
            analytics.smartReplySentStageAction(clickType, isDefault);
        }
    }

    private void trackSmartReplySentWithEdit(String clickType, boolean isSmartReplyStage, boolean isDefault) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.smartReplySentWithEditAction(clickType, isSmartReplyStage, isDefault);
        if (isSmartReplyStage) {
            analytics.smartReplySentWithEditStageAction(clickType, isDefault);
        }
    }

    private void trackSentWithoutSmartReply(boolean beenViewedSmartReply, boolean isSmartReplyStage, boolean isDefault) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.sentWithoutSmartReplyAction(beenViewedSmartReply, isSmartReplyStage, isDefault);
        if (isSmartReplyStage) {
            analytics.sentWithoutSmartReplyStageAction(beenViewedSmartReply, isDefault);
        }
    }

    @Override
    protected void fillBody() {
        // The factory builds the editable body from the original message and the current body
        // text, with no attachment metadata.
        setBodyText(getHtmlBodyFactory().toEditableBody(getContext(), messageContent, getBodyText(), HtmlBodyFactory.AttachMetadata.empty()));
    }

    @Override
    protected void fillEditedBody() {
        // An edited draft fills its body exactly like a new reply.
        fillBody();
    }

    @Override
    protected String getToAddress() {
        boolean replyAll = isReplyAll();
        // Both must hold. With reply_all set on a message where canReplyAll is false, the reply
        // falls back to the reply-to address.
        if (messageContent.canReplyAll() && replyAll) {
            return messageContent.getReplyAllTo();
        }
        // The reply-to address is added to every excludable adapter's excluded emails before it is
        // returned.
        for (ExcludableEmailAdapter adapter : getExcludableAdapters()) {
            adapter.addExcludedEmail(messageContent.getReplyTo());
        }
        return messageContent.getReplyTo();
    }

    @Override
    protected String getToAddresses() {
        return getToAddress();
    }

    @Override
    protected String getCcAddress() {
        // Unlike getToAddress, canReplyAll is not checked here, so the reply_all extra alone
        // selects the reply-all CC.
        if (isReplyAll())
            return messageContent.getReplyAllCC();
        return "";
    }

    @Override
    protected String getCcAddresses() {
        return getCcAddress();
    }

    @Override
    protected String buildSubject(String subject) {
        // Passes the localized empty-subject string as the default and then applies reply();
        // setSubject and getSubjectText both go through here.
        return new SubjectBuilder(subject).withDefaultSubject(getString(R.string.mailbox_mailmessage_empty_subject)).reply().getSubject();
    }

    @Override
    protected String getSubjectText(String subject) {
        return buildSubject(subject);
    }

    protected NotificationMeta getNotificationMeta() {
        // Needs an attached fragment and non-null intent extras; it returns null when the key is
        // absent.
        return (NotificationMeta) getActivity().getIntent().getExtras().getSerializable("extra_notification_meta");
    }

    @Override
    protected void prepareSendParams(Map<String, String> b, SendMessageParams sendMessageParams) {
        // Base parameters are prepared before tracking. Without arguments nothing is tracked, and
        // smart-reply tracking takes precedence over notification tracking.
        super.prepareSendParams(b, sendMessageParams);
        final Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        if (hasSmartReply()) {
            trackSmartReplySend(arguments, sendMessageParams);
        } else if (hasReplyInput()) {
            trackNotificationSend(sendMessageParams);
        }
    }

    protected boolean hasReplyInput() {
        return replyInputPresent;
    }

    @Override
    protected boolean isSmartReplyActive() {
        // Active when the base class says so, or when either a smart-reply suggestion or
        // notification reply input is present.
        return super.isSmartReplyActive() || hasSmartReply() || hasReplyInput();
    }

    @Override
    protected void requestInitialFocus() {
        bodyField.requestFocus();
        // Places the cursor at an offset equal to body's length, that is after the body text.
        bodyField.setSelection(body.length());
    }

    @Override
    protected void focusBody() {
        requestInitialFocus();
    }

    protected void setBodyText(String text) {
        bodyField.setText(text);
    }

    @Override
    protected void setSubject(String subject) {
        super.setSubject(buildSubject(subject));
    }

    @Override
    protected void setSubjectText(String subject) {
        setSubject(subject);
    }

    @Nullable
    @Override
    protected DraftType getDraftType() {
        // May be null, as the annotation allows.
        return messageContent.getDraftType();
    }

    @Override
    protected boolean isBodyEditable() {
        return true;
    }

    @Nullable
    @Override
    protected String getForwardMessageId() {
        return messageContent.getForwardMessageId();
    }

    @Override
    protected String getOriginalMessageId() {
        return getHeaderInfo().getMailMessageId();
    }

    @Override
    protected String replaceText(String text, String messageId, String streamId) {
        // Delegates to NewMailFragment.replaceAtLineStart.
        return NewMailFragment.replaceAtLineStart(text, messageId, streamId);
    }

    @Override
    protected HtmlBodyFactory createEditHtmlBodyFactory() {
        // Used when editing a reply draft, while createHtmlBodyFactory supplies EXISTING_REPLY for
        // a new reply.
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_REPLY;
    }

    @Nullable
    @Override
    protected String getReplyMessageId() {
        return messageContent.getReplyMessageId();
    }

    @Override
    public SendMessageType getSendMessageType() {
        // Precedence: notification input first, then smart-reply arguments, then reply-all versus
        // reply. For example, a notification reply with the stage flag set gives STAGE_SMART_REPLY
        // even when reply_all is set.
        if (hasReplyInput()) {
            return getNotificationMeta().isStageSmartReply() ? SendMessageType.STAGE_SMART_REPLY : SendMessageType.SMART_REPLY;
        }
        if (hasSmartReply()) {
            return getSmartReplyParams(getArguments()).hasStageSmartReply() ? SendMessageType.STAGE_SMART_REPLY : SendMessageType.SMART_REPLY;
        }
        return isReplyAll() ? SendMessageType.REPLY_ALL : SendMessageType.REPLY;
    }

    @NonNull
    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY;
    }

    @Override
    protected void initFromArguments() {
        super.initFromArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            NewMailParameters param = getParameters(bundle);
            // Must run before hasReplyInput, because this call is what sets the flag.
            handleReplyInput();
            if (hasReplyInput()) {
                closeSystemDialogs();
            } else if (param != null && param.getBody() != null) {
                // Without notification input, a body supplied in the parameters, such as a chosen
                // suggestion, becomes the body.
                body = param.getBody().toString();
            }
        }
    }
}
