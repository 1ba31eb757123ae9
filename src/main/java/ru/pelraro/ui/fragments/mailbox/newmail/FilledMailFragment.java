/*
 * Builds a compose form prefilled from an existing message. The arguments carry NewMailParameters
 * and content-type names. restoreArguments reads them and asks the view model to load the mail,
 * and the view model answers through this fragment's View callbacks. When content arrives,
 * loadFromContent derives recipients, subject and body; reply-all from the user's own message
 * drops the user's address. fillFields then writes these values into the fields, but only when the
 * fragment is not being recreated. Subclasses supply isSendEnabled and may override the
 * transformBody, getToAddresses, getCcAddresses and getSubjectText hooks, which isEmptyDraft
 * reuses for its comparison.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.SimpleProgressDialog;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleLoadData;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.LoadState;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel;
import ru.pelraro.ui.writemail.FilledMailActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * Acts as the view model's View, receiving load results, and as the header's Cc/Bcc visibility
 * listener; concrete subclasses must implement isSendEnabled.
 */
@LogConfig(logTag = "FilledMailFragment")
@AndroidEntryPoint
public abstract class FilledMailFragment extends Hilt_FilledMailFragment implements FilledMailViewModel.View, NewMailHeaderView.CcBccVisibilityListener {

    private static final Log LOG3 = Log.getLog(FilledMailFragment.class);

    /**
     * Taken from the arguments in restoreArguments; stays null when the parameters are missing, in
     * which case no load starts and fillFields skips initFromArguments.
     */
    private HeaderInfo headerInfo;
    protected Rfc822Token[] toRecipients;
    protected Rfc822Token[] ccRecipients;
    protected Rfc822Token[] bccRecipients;
    /**
     * Subject and body hold the message's original values; isEmptyDraft compares the edited fields
     * against them.
     */
    protected String subject;
    protected String body;
    /**
     * Null until onContentLoaded, and isEmptyDraft treats null as an empty draft.
     */
    protected MailMessageContent messageContent;

    private View retryBlock;
    private View unableToLoadMessage;
    private View retryButton;
    /**
     * Kept from onCreateFragmentView so fillFields, which runs later when content arrives, can
     * tell a recreation from a fresh open.
     */
    private Bundle savedInstanceState;

    private FilledMailViewModel viewModel;
    /**
     * True when the body was moved out of the bundle; onStart uses it to request the body back.
     */
    private boolean bodySavedInFile;
    /**
     * Empty until restoreArguments decodes the arguments, then reused by the retry button.
     */
    private SelectMailContent.ContentType[] contentTypes = new SelectMailContent.ContentType[0];

    /**
     * Reply-all to the user's own message, outside a special folder, yields a single token for the
     * user's address (see pickSenderRecipient). Every other case tokenizes getToAddresses, which
     * subclasses can override.
     */
    private Rfc822Token[] getReplyRecipients() {
        final boolean replyAll = getActivity().getIntent().getBooleanExtra("reply_all", false);
        final boolean isFromSpecialFolder = ((FilledMailActivity) getActivity()).isOpenedFromSpecialFolder();
        if (replyAll && isFromAccount() && !isFromSpecialFolder) {
            return pickSenderRecipient(Rfc822Tokenizer.tokenize(messageContent.getFromFull()),
                    Rfc822Tokenizer.tokenize(messageContent.getTo()),
                    Rfc822Tokenizer.tokenize(messageContent.getCC()),
                    getLogin());
        }
        return Rfc822Tokenizer.tokenize(getToAddresses());
    }

    private static boolean containsAccount(Rfc822Token[] recipients, String account) {
        return indexOfAccount(recipients, account) != -1;
    }

    /**
     * Compares addresses exactly and case-sensitively and returns the first match; an empty array
     * gives -1.
     */
    private static int indexOfAccount(Rfc822Token[] recipients, String account) {
        for (int i = 0; i < recipients.length; i++) {
            if (recipients[i].getAddress().equals(account)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A substring test on the raw From header rather than a token comparison.
     */
    private boolean isFromAccount() {
        String login = getLogin();
        return messageContent.getFrom().contains(login);
    }

    /**
     * Only addresses are compared, in order, so display names are ignored. The same addresses in a
     * different order count as different.
     */
    private boolean addressesEqual(String nowAddresses, String oldAddresses) {
        Rfc822Token[] recipientsNow = Rfc822Tokenizer.tokenize(oldAddresses);
        Rfc822Token[] recipientsCurrent = Rfc822Tokenizer.tokenize(nowAddresses);
        if (recipientsNow.length != recipientsCurrent.length) {
            return false;
        }
        for (int i = 0; i < recipientsNow.length; i++) {
            if (!recipientsNow[i].getAddress().equals(recipientsCurrent[i].getAddress())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // CANCEL_LOADING is the request code that showProgressDialog sets on the dialog's target;
        // an OK result with it closes the whole activity.
        if (requestCode == RequestCode.CANCEL_LOADING && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadContent(SelectMailContent.ContentType... types) {
        // The view model was given this fragment as its View, so results come back through these
        // callbacks.
        viewModel.loadMailContent(headerInfo, types);
    }

    // Marks a new (unread) message as read once it has been opened
    private void openEditorIfNew() {
        if (headerInfo.isNew()) {
            // The editor factory is scoped to this one message id, with the newsletter flag passed
            // into the edit context.
            EditorFactory.MailsEditorFactory factory = new EditorFactory.MailsEditorFactory(headerInfo.getMailMessageId(),
                    new EditOperationContextImpl(headerInfo.isNewsletter()));
            viewModel.markMail(factory, MarkOperation.UNREAD_UNSET);
        }
    }

    @NonNull
    protected List<MailAttacheEntry> getAttachEntries(Attach.Disposition disposition) {
        // Each attachment becomes a virtual entry carrying the part and file ids of the existing
        // message. The returned list is mutable, so attachFiles appends cloud entries to it.
        List<MailAttacheEntry> result = new ArrayList<>();
        for (Attach attach : messageContent.getAttachList(disposition)) {
            MailAttacheEntry entry = new MailAttacheEntryVirtual(attach);
            entry.setPartId(attach.getPartId());
            entry.setFileId(attach.getFileId());
            result.add(entry);
        }
        return result;
    }

    @NonNull
    protected List<MailAttacheEntry> getCloudAttachments() {
        List<MailAttacheEntry> result = new ArrayList<MailAttacheEntry>();
        for (AttachCloudStock attachCloudStock : messageContent.getAttachmentsCloudStock()) {
            MailAttacheEntry entry = new MailAttacheEntryVirtual(attachCloudStock);
            // Cloud entries are marked by upload type only and get no part or file id.
            entry.setUploadType(UploadType.CLOUD);
            result.add(entry);
        }
        return result;
    }

    private static Rfc822Token[] mergeRecipients(Rfc822Token[] from, Rfc822Token[] cc) {
        // Keeps all of the first list and appends each cc token whose address is not already
        // there. For example, [a, b] and [b, c] give [a, b, c]; duplicates inside cc are kept.
        List<Rfc822Token> result = new ArrayList<>(Arrays.asList(from));
        for (Rfc822Token recipient : cc) {
            if (!containsAccount(from, recipient.getAddress())) {
                result.add(recipient);
            }
        }
        return result.toArray(new Rfc822Token[result.size()]);
    }

    // Picks the account's own token, preferring the To list, then Cc, then From
    private static Rfc822Token[] pickSenderRecipient(Rfc822Token[] from, Rfc822Token[] to, Rfc822Token[] cc, String account) {
        // Always returns a one-element array. When the account is in neither To nor Cc it indexes
        // From, so the address must be present there.
        return new Rfc822Token[]{containsAccount(to, account) ? to[indexOfAccount(to, account)]
                : containsAccount(cc, account) ? cc[indexOfAccount(cc, account)] : from[indexOfAccount(from, account)]};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist here, before onCreateFragmentView calls restoreArguments,
        // which starts the load through it.
        viewModel = ViewModelObtainerKt.obtainViewModel(this, FilledMailViewModel.class, this, getViewModelScope());
    }

    @Override
    protected void initHeader(NewMailHeaderView headerView) {
        super.initHeader(headerView);
        // Registering lets onCcBccVisibilityChanged rebuild the combined field when Cc/Bcc
        // collapse.
        headerView.setCcBccVisibilityListener(this);
    }

    public static NewMailFragment newInstance(NewMailParameters newMailParameters, @NonNull WayToOpenNewEmail openedFrom, MailAppAnalytics mailAppAnalytics, SelectMailContent.ContentType... contentTypes) {
        // Creates the concrete NewMailFragment, not this abstract class.
        NewMailFragment fragment = new NewMailFragment();
        Bundle arguments = buildArguments(newMailParameters, openedFrom, mailAppAnalytics, contentTypes);
        fragment.setArguments(arguments);
        return fragment;
    }

    private static Rfc822Token[] removeAccount(Rfc822Token[] recipients, String account) {
        // Removes only the first exact match, so [me, a, me] becomes [a, me]. The break also ends
        // the for-each right after the removal, avoiding a ConcurrentModificationException on the
        // next step.
        List<Rfc822Token> result = new ArrayList<>(Arrays.asList(recipients));
        for (Rfc822Token recipient : result) {
            if (recipient.getAddress().equals(account)) {
                result.remove(recipient);
                break;
            }
        }
        return result.toArray(new Rfc822Token[result.size()]);
    }

    @Nullable
    NewMailParameters getParameters(Bundle bundle) {
        // Returns null when the key is absent.
        return (NewMailParameters) bundle.getSerializable("extra_new_mail_params");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.toolbar_action_send);
        // Recomputed each time the menu is prepared; onProgressDismissed invalidates the menu to
        // trigger this.
        item.setEnabled(isSendEnabled());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        String body = bodyField.getText().toString();
        if (getBigBundleSaveConfig().isEnabled()) {
            // The body length is added to the running size counter. For example, a counter of
            // 400000 plus a 150000-character body gives 550000, which exceeds a max of 500000 and
            // takes the storage branch.
            savedStateBytes += body.length();
            // Too large for the bundle: the body is stored separately and restored in onStart
            if (savedStateBytes > getBigBundleSaveConfig().getMaxSize()) {
                getBundleStorageViewModel().saveBundleData(new BundleLoadData(LoadState.SAVING, body), body.length());
                // Clearing happens before super.onSaveInstanceState below, so the text is not
                // saved a second time with the view state.
                bodyField.setText("");
                outState.putBoolean("body_saved_in_file", true);
                bodySavedInFile = true;
            } else {
                saveBody(outState, body);
            }
        } else {
            saveBody(outState, body);
        }
        // The subject always goes into the bundle, whichever path the body took.
        outState.putString("subject", subjectField.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getBigBundleSaveConfig().isEnabled()) {
            if (bodySavedInFile) {
                // The stored body comes back through onLoadData.
                getBundleStorageViewModel().loadBundleData();
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Passing the current subject as the default keeps it when the key is missing.
            subject = savedInstanceState.getString("subject", subject);
            this.bodySavedInFile = savedInstanceState.getBoolean("body_saved_in_file", false);
            // The bundle's body is used unless it was stored externally and storage is still
            // enabled; in that case onLoadData supplies it.
            if (!bodySavedInFile || !getBigBundleSaveConfig().isEnabled()) {
                body = savedInstanceState.getString("body", body);
            }
        }
    }

    private void saveBody(Bundle outState, String body) {
        outState.putString("body", body);
        // Resetting the flag stops onStart from reloading body data saved earlier.
        outState.putBoolean("body_saved_in_file", false);
        this.bodySavedInFile = false;
    }

    @Override
    public void onContentLoaded(MailMessageContent messageContent) {
        bodyField.setVisibility(View.VISIBLE);
        retryBlock.setVisibility(View.GONE);
        unableToLoadMessage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // Assigned before openEditorIfNew and fillFields because fillFields, through
        // loadFromContent, reads it. The views above hide any retry UI left from an earlier
        // failure.
        this.messageContent = messageContent;
        openEditorIfNew();
        fillFields();
    }

    /**
     * Selects the spinner entry for the address the original mail was sent to. Returns true only
     * when that address exists in the adapter.
     */
    private boolean selectMatchingAlias() {
        Bundle args = getArguments();
        if (args != null && accountSpinner != null) {
            NewMailParameters params = getParameters(args);
            if (params != null) {
                HeaderInfo headerInfo = params.getHeaderInfo();
                if (headerInfo != null && !TextUtils.isEmpty(headerInfo.getTo())) {
                    String login = getLogin();
                    String senderAccount = resolveSenderAddress(headerInfo.getTo(), login, aliases);
                    int position = accountChooserAdapter.getPosition(senderAccount);
                    if (position != -1) {
                        accountSpinner.setSelection(position);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected abstract boolean isSendEnabled();

    @Override
    public void showProgressDialog() {
        // The tag lets dismissProgressDialog find the dialog, and the target routes its result to
        // onActivityResult. commitAllowingStateLoss lets it be shown even after state was saved.
        Fragment progressDialog = SimpleProgressDialog.newInstanceWithTheme(R.style.TransparentDialog);
        progressDialog.setTargetFragment(this, RequestCode.CANCEL_LOADING.id());
        getFragmentManager().beginTransaction()
                .add(progressDialog, "loading_progress_dialog")
                .commitAllowingStateLoss();
    }

    private void dismissProgressDialog() {
        ProgressDialogFragment progressDialog = (ProgressDialogFragment) getFragmentManager()
                .findFragmentByTag("loading_progress_dialog");
        // Null when the dialog was never added or is already gone; it is dismissed only while it
        // is still showing.
        if (progressDialog != null && progressDialog.isProgressShowing()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        View view = super.onCreateFragmentView(inflater, container, savedInstanceState);
        retryBlock = view.findViewById(R.id.retry_block);
        unableToLoadMessage = view.findViewById(R.id.unable_to_load_message);
        retryButton = view.findViewById(R.id.retry);
        // The message and button start hidden; showRetry and onLoadError reveal them.
        unableToLoadMessage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(retryClickListener);
        // This starts the load, so the views must be looked up first because the callbacks touch
        // them.
        restoreArguments(savedInstanceState);
        return view;
    }

    @Override
    public void onLoadData(@Nullable BundleLoadData data) {
        // Only a String payload is accepted. It already holds the full field text, signature
        // included, so it is set directly; clearing the storage afterwards stops it from being
        // applied again.
        if (data != null && data.getData() instanceof String) {
            body = (String) data.getData();
            bodyField.setText(body, TextView.BufferType.SPANNABLE);
            getBundleStorageViewModel().clearBundleData();
        }
    }

    protected void restoreArguments(Bundle savedInstanceState) {
        NewMailParameters newMailParameters;
        // The arguments are assumed non-null here.
        newMailParameters = (NewMailParameters) getArguments()
                .getSerializable("extra_new_mail_params");
        // Content types are decoded before the null check, so the retry button can still use them.
        contentTypes = toContentTypes(getArguments().getStringArray("extra_content_type_params"));

        if (newMailParameters == null) {
            LOG3.e("New mail params are null!");
            return;
        }

        headerInfo = newMailParameters.getHeaderInfo();
        loadContent(contentTypes);
    }

    protected void attachFiles() {
        List<MailAttacheEntry> attachEntries = getAttachEntries(Attach.Disposition.ATTACHMENT);
        // Cloud attachments are added only when cloud upload is enabled.
        if (isCloudUploadEnabled()) {
            attachEntries.addAll(getCloudAttachments());
        }
        getAttachmentsEditor().setInitialAttachments(attachEntries);
        addAttachMoney(messageContent.getAttachMoney());
        onAttachmentsChanged();
    }

    private void addAttachMoney(Collection<AttachMoney> attaches) {
        // Money attachments are set only when the editor has none, so existing ones are kept.
        if (!getAttachmentsEditor().hasMoney()) {
            getAttachmentsEditor().setAttachMoneys(attaches);
        }
    }

    @Override
    public void showRetry() {
        hideKeyboard(this);
        bodyField.setVisibility(View.GONE);
        retryBlock.setVisibility(View.VISIBLE);
        unableToLoadMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError() {
        showRetry();
        retryButton.setVisibility(View.VISIBLE);
    }

    protected void setBodyText(String body) {
        // The signature is appended, so the field holds more than the given text.
        bodyField.setText(buildBody(body), TextView.BufferType.SPANNABLE);
    }

    protected void focusBody() {
        // Focuses the To field, not the body.
        toField.requestFocus();
    }

    protected void setSubjectText(String subject) {
        subjectField.setText(subject);
    }

    protected void initContent() {
        if (hasEditableAttachments()) {
            updateAliasesAndFolders();
        } else {
            clearAccountList();
        }
    }

    @Override
    public void onProgressDismissed() {
        // Menu invalidation reruns onPrepareOptionsMenu so the send item reflects the new state.
        dismissProgressDialog();
        getActivity().invalidateOptionsMenu();
    }

    protected String buildBody(String body) {
        return buildBodyWithSignature(getContext(), body, getLogin());
    }

    private static SelectMailContent.ContentType[] toContentTypes(String[] types) {
        SelectMailContent.ContentType[] result;
        // valueOf throws IllegalArgumentException for an unknown name. A round trip through
        // toContentTypeNames keeps the order.
        result = new SelectMailContent.ContentType[types.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = SelectMailContent.ContentType.valueOf(types[i]);
        }

        return result;
    }

    private static String[] toContentTypeNames(SelectMailContent.ContentType[] types) {
        String[] result;
        result = new String[types.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = types[i].name();
        }

        return result;
    }

    public static String buildBodyWithSignature(Context ctx, String body, String login) {
        // The signature for the given login is appended after the body, and toString drops any
        // spans.
        SpannableStringBuilder ssb = new SpannableStringBuilder(body);
        ssb.append(NewMailFragment.getSignature(ctx, login));
        return ssb.toString();
    }

    protected static Bundle buildArguments(NewMailParameters newMailParameters,
                                           @NonNull WayToOpenNewEmail openedFrom,
                                           MailAppAnalytics mailAppAnalytics,
                                           SelectMailContent.ContentType... contentTypes) {
        // The capacity is only a hint, so more than two keys are still stored.
        Bundle arguments = new Bundle(2);
        arguments.putSerializable("extra_new_mail_params", newMailParameters);
        // Only the null state is logged, not the parameters' contents.
        LOG3.d("Create args for fragment: new mail params is " + (newMailParameters == null ? "null" : "not null"));
        arguments.putStringArray("extra_content_type_params",
                toContentTypeNames(contentTypes));
        NewMailFragment.putOpenedFrom(arguments, openedFrom);
        // Analytics sees the finished bundle, including the opened-from value.
        mailAppAnalytics.newMailBundleAnalyze(arguments, false, newMailParameters);
        return arguments;
    }

    @Override
    public boolean isEmptyDraft() {
        // False as soon as any field differs: To and Cc addresses, the transformed subject, the
        // body rebuilt with transformBody and the signature, or attachment changes. Bcc is not
        // compared. Adding a single space to the body makes this false.
        return messageContent == null || (
                addressesEqual(toField.getRecipientsText(), getToAddresses()) &&
                        addressesEqual(copyField.getRecipientsText(), getCcAddresses()) &&
                        subjectField.getText().toString().equals(getSubjectText(subject)) &&
                        bodyField.getText().toString().equals(buildBody(transformBody(body))) &&
                        !getAttachmentsEditor().hasChanges());
    }

    protected String transformBody(String body) {
        // Identity by default. fillFields and isEmptyDraft both call it, so an override keeps the
        // two consistent.
        return body;
    }

    protected String getToAddresses() {
        return messageContent.getTo();
    }

    protected String getCcAddresses() {
        return messageContent.getCC();
    }

    protected String getSubjectText(String subject) {
        return subject;
    }

    protected void fillFields() {
        // On recreation only loadFromContent runs, so field values restored by the system are not
        // overwritten.
        loadFromContent();
        if (savedInstanceState == null) {
            // NewMailFragment.onCreateContent leaves the arguments of a form that loads its mail until
            // now: they adjust what the mail gave (a redirect drops its recipients, takes its files).
            if (headerInfo != null) {
                initFromArguments();
            }
            addRecipients(toRecipients, toField);
            addRecipients(ccRecipients, copyField);
            addRecipients(bccRecipients, blindCopyField);
            // The combined field receives Cc followed by Bcc, the same merge
            // onCcBccVisibilityChanged performs.
            addRecipients(ArrayUtils.concat(ccRecipients, bccRecipients), copyBlindCopyField);
            setSubjectText(subject);
            setBodyText(transformBody(body));
            focusBody();
        }
    }

    @Override
    public void onCcBccVisibilityChanged(boolean isVisible) {
        // When hidden, the combined field is cleared first and then rebuilt from the current Cc
        // and Bcc tokens, so no duplicates build up. For example, Cc [a] and Bcc [b] give [a, b].
        if (!isVisible && copyField != null && blindCopyField != null) {
            copyBlindCopyField.clear();
            ArrayList<Rfc822Token> result = new ArrayList<>();
            result.addAll(copyField.getRecipientTokens());
            result.addAll(blindCopyField.getRecipientTokens());
            addRecipients(result.toArray(new Rfc822Token[result.size()]), copyBlindCopyField);
        }
    }

    protected void loadFromContent() {
        // Runs on every successful load, including after a retry, and overwrites subject and body
        // with the message's values.
        toRecipients = getReplyRecipients();
        ccRecipients = getCcRecipients();
        subject = messageContent.getSubject();
        body = messageContent.getBodyPlain();
        initContent();
    }

    private Rfc822Token[] getCcRecipients() {
        Rfc822Token[] cc;
        final boolean replyAll = getActivity().getIntent().getBooleanExtra("reply_all", false);
        final boolean isFromSpecialFolder = ((FilledMailActivity) getActivity()).isOpenedFromSpecialFolder();
        // Reply-all from the user's own message removes the account from both lists, then merges
        // with To first. For example, To [me, a] and Cc [b, a] become [a] and [b, a], and merge to
        // [a, b].
        if (replyAll && isFromAccount() && !isFromSpecialFolder) {
            Rfc822Token[] to = Rfc822Tokenizer.tokenize(messageContent.getTo());
            cc = Rfc822Tokenizer.tokenize(messageContent.getCC());
            String account = getLogin();
            cc = removeAccount(cc, account);
            to = removeAccount(to, account);
            cc = mergeRecipients(to, cc);
        } else {
            cc = Rfc822Tokenizer.tokenize(getCcAddresses());
        }
        return cc;
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    /**
     * Tries the default account first, then an alias owned by it, then a granted folder email, and
     * falls back to the default. Every check is a substring test on the raw To text.
     */
    private String resolveSenderAddress(@NonNull String to, @NonNull String defaultAccount, @NonNull List<Alias> aliases) {
        if (to.contains(defaultAccount)) {
            return defaultAccount;
        }
        for (Alias alias : aliases) {
            if (to.contains(alias.alias) && alias.account.equals(defaultAccount)) {
                return alias.alias;
            }
        }
        for (String foldersAccount : FolderGrantsManager.getGrantedEmails()) {
            if (to.contains(foldersAccount)) {
                return foldersAccount;
            }
        }

        return defaultAccount;
    }

    @Override
    protected boolean refreshAccounts() {
        // Short-circuit: alias matching runs only when the superclass returns false, and the
        // result is true only if a matching alias was selected.
        return !super.refreshAccounts() && selectMatchingAlias();
    }

    @Override
    @Nullable
    protected String getDefaultLogin() {
        Bundle args = getArguments();
        if (args != null) {
            NewMailParameters params = (NewMailParameters) args.getSerializable("extra_new_mail_params");
            if (params != null) {
                HeaderInfo headerInfo = params.getHeaderInfo();
                // The original header's account name wins over the superclass default when it is
                // not empty.
                if (headerInfo != null && !TextUtils.isEmpty(headerInfo.getAccountName())) {
                    return headerInfo.getAccountName();
                }
            }
        }
        return super.getDefaultLogin();
    }

    public MailMessageContent getMessageContent() {
        return messageContent;
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The retry block stays visible until onContentLoaded hides it; the load reuses the
            // types decoded in restoreArguments.
            bodyField.setVisibility(View.VISIBLE);
            loadContent(contentTypes);
        }
    };

}
