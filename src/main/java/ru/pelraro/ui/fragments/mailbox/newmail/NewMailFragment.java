/*
 * Drives the compose form from creation to sending. onCreate restores the attachment editor, send
 * date and chosen sender from saved state. onCreateView builds the view through createView; when a
 * view exists, onCreateContent fills it from the NewMailParameters in the arguments and loads
 * aliases into the sender list. Choosing another sender moves the signature and the login in the
 * body and bubbles to the new address. sendMessage runs the validators, then sendFeedback fills a
 * SendMessagePersistParamsImpl from the fields, logs analytics and hands the params to the sending
 * strategy; back on a non-empty form offers to save a draft built from the same params.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelio.android.view.web.MailMessageContainer;
import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.addressbook.AddressbookAutoCompleteAdapter;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.AttachEntryFactory;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleLoadData;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy;
import ru.pelraro.ui.fragments.settings.AccountSubscriptPreference;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * The compose screen: recipients, subject, body with the account's signature, attachments and an
 * optional scheduled send date. Its subclasses fill it from an existing message (reply, forward,
 * draft, redirect, sharing); this class builds the send params from the fields and hands them to
 * the sending strategy.
 */
@LogConfig(logLevel = Level.D, logTag = "NewMailFragment")
@AndroidEntryPoint
public class NewMailFragment extends Hilt_NewMailFragment implements BundleStorageViewModel.View, SnackbarUpdater {

    private static final Log LOG = Log.getLog(NewMailFragment.class);

    /**
     * Told once the message has been handed over for sending: the host shows a pending
     * interstitial or closes.
     */
    public interface OnSendCompleteListener {
        /**
         * Called from onMessageSent, only when the host activity implements this interface.
         */
        void onResumeAppAfterInterstitial();
    }

    /**
     * The To row. It and the three rows below each get their own address book adapter whenever the
     * view is inflated.
     */
    protected CompoundLetterView toField;
    protected CompoundLetterView copyField;
    protected CompoundLetterView blindCopyField;
    /**
     * The collapsed row used while the header hides the separate Cc and Bcc rows; fillSendParams
     * sends its recipients as Cc.
     */
    protected CompoundLetterView copyBlindCopyField;
    protected EditText subjectField;
    protected EditText bodyField;
    /**
     * The sender chooser. refreshAccounts rebuilds its items, and a pick goes through
     * onAccountSelected.
     */
    protected Spinner accountSpinner;
    protected ArrayAdapter<String> accountChooserAdapter;
    /**
     * Aliases from the last load, replaced whole on each load. refreshAccounts uses only those
     * whose account is the default login.
     */
    protected List<Alias> aliases = new ArrayList<>();
    /**
     * Set only when the activity is a ToolbarManagerResolver; otherwise it stays null.
     */
    protected ToolbarManager toolbarManager;
    /**
     * Obtained in onCreate and used for the default login, alias loading and the sending strategy.
     */
    protected CommonDataManager commonDataManager;
    /**
     * Size of what this fragment puts into its saved state; subclasses add what they store.
     */
    protected int savedStateBytes;

    /**
     * Its isCcBccVisible decides which Cc row sending and validation read.
     */
    private NewMailHeaderView headerView;
    private MailMessageContainer webViewContainer;
    private View bottomPanel;
    /**
     * Null until the view is made; onAttachmentsChanged checks for that before updating it.
     */
    private BaseAttachmentsAdapter attachmentsAdapter;
    /**
     * The attachments picked so far. It is rebuilt from saved state in onCreate or
     * restoreAttachmentsState, and saved in onSaveInstanceState.
     */
    private AttachmentsEditor attachmentsEditor;
    private BundleStorageViewModel bundleStorageViewModel;
    /**
     * One adapter per recipient row. The list is cleared before being refilled on each inflation,
     * so a recreated view does not keep the old adapters.
     */
    private final List<ExcludableEmailAdapter> excludableAdapters = new ArrayList<>();
    /**
     * Work the view models run for this screen; cancelled when the fragment is destroyed.
     */
    private final CoroutineScope viewModelScope = CoroutineScopeKt.MainScope();
    /**
     * Null means send now. It is saved as milliseconds, with 0 standing for no date.
     */
    @Nullable
    private Date sendDate;
    /**
     * The sender picked in the spinner. Null means the default login (see getLogin).
     */
    @Nullable
    private String selectedAccount;
    /**
     * The last tab the date chooser reported; it is passed back together with the picked date.
     */
    @Nullable
    private String selectedDateTab;
    /**
     * What a form with no original mail is filled with, read from its arguments (see initContent).
     */
    protected Rfc822Token[] toRecipients;
    /**
     * These are used by initContent in the same way as toRecipients. Null recipient arrays and a
     * null subject are skipped, and a null body is written as empty.
     */
    protected Rfc822Token[] ccRecipients;
    protected Rfc822Token[] bccRecipients;
    protected String subject;
    protected String body;

    /**
     * The arguments carry the way the screen was opened, read back by getOpenedFrom, and the cloud
     * files tag. A non-empty tag makes isCloudUploadEnabled true.
     */
    public static NewMailFragment newInstance(@NonNull WayToOpenNewEmail openedFrom, @Nullable String cloudFilesTag) {
        NewMailFragment fragment = new NewMailFragment();
        Bundle arguments = new Bundle();
        putOpenedFrom(arguments, openedFrom);
        arguments.putString("cloud_files_tag", cloudFilesTag);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static void putOpenedFrom(Bundle arguments, @NonNull WayToOpenNewEmail openedFrom) {
        // Stored by enum name. getOpenedFrom maps it back and falls back to OTHER.
        arguments.putString("opened_from", openedFrom.name());
    }

    /**
     * The account's signature as it is appended under the body: empty when the account has none,
     * else the "--" delimiter line and the signature text, after two blank lines.
     */
    public static String getSignature(Context context, String login) {
        // A value saved in the preferences under the login's key wins. The account's default
        // signature is used only when no value has been saved under that key.
        String subscript = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(AccountSubscriptPreference.getSubscriptPreferenceKey(login),
                        AccountSubscriptPreference.getSubscriptForAccount(context, login));
        // Example: signature "Best" gives "\n\n--\nBest", while a null or empty signature gives
        // "", so an account without one appends nothing.
        return TextUtils.isEmpty(subscript) ? "" : "\n\n--\n" + subscript;
    }

    /**
     * Replaces from with to only where it starts a line.
     */
    public static String replaceAtLineStart(String text, String from, String to) {
        // Pattern.quote makes from match literally, quoteReplacement keeps $ and \ in to literal,
        // and MULTILINE lets ^ match after each line break. Example: replacing "a" with "b" in
        // "a1\nxa" gives "b1\nxa".
        return Pattern.compile("^" + Pattern.quote(from), Pattern.MULTILINE)
                .matcher(text).replaceAll(Matcher.quoteReplacement(to));
    }

    /**
     * Only closes the dialog; the form is left as it is.
     */
    static void onCancelDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens the sender spinner as if it had been tapped. Before the spinner exists it does
     * nothing.
     */
    static void clickAccountSpinner(NewMailFragment fragment, View view) {
        if (fragment.accountSpinner != null) {
            fragment.accountSpinner.performClick();
        }
    }

    /**
     * Needs both the view, whose window token names the window, and the activity, whose input
     * method manager hides the keyboard. If either is missing it does nothing.
     */
    protected static void hideKeyboard(Fragment fragment) {
        View view = fragment.getView();
        Activity activity = fragment.getActivity();
        if (view != null && activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @NonNull
    protected WayToOpenNewEmail getOpenedFrom() {
        Bundle arguments = getArguments();
        // Missing arguments, or a name that WayToOpenNewEmail.from maps to null, both give OTHER.
        WayToOpenNewEmail openedFrom = arguments == null ? null : WayToOpenNewEmail.from(arguments.getString("opened_from"));
        return openedFrom == null ? WayToOpenNewEmail.OTHER : openedFrom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which adds the send item.
        setHasOptionsMenu(true);
        commonDataManager = CommonDataManager.getInstance(getContext());
        if (getActivity() instanceof ToolbarManagerResolver) {
            toolbarManager = ((ToolbarManagerResolver) getActivity()).getToolbarManager();
        }
        // State counts as restored only when the attachments were saved. The send date and sender
        // are read only in that case; otherwise an empty editor is used.
        if (savedInstanceState != null && savedInstanceState.getSerializable("attachments_state") != null) {
            attachmentsEditor = new AttachmentsEditor((AttachmentsEditor.State) savedInstanceState.getSerializable("attachments_state"));
            // onSaveInstanceState writes 0 when there is no send date, so 0 maps back to null.
            long date = savedInstanceState.getLong("send_date", 0);
            sendDate = date > 0 ? new Date(date) : null;
            selectedAccount = savedInstanceState.getString("selected_account");
        } else {
            attachmentsEditor = new AttachmentsEditor();
        }
        // This fragment is passed as the view model's View, so loaded bundle data arrives in
        // onLoadData.
        bundleStorageViewModel = ViewModelObtainerKt.obtainViewModel(this, BundleStorageViewModel.class, this);
        // At this point only the arguments are counted; onSaveInstanceState measures them again.
        savedStateBytes = getArgumentsSize();
    }

    /**
     * Measures the arguments by writing them into a pooled Parcel and reading its data size. The
     * parcel is recycled even if writing throws, and missing arguments count as 0.
     */
    private int getArgumentsSize() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return 0;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(arguments);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The view is made by createView, then filled from the arguments by onCreateContent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // A null view means the base could not create the screen. In that case filling is skipped,
        // so no field is touched.
        if (view != null) {
            onCreateContent(savedInstanceState);
            // A filled form restores its arguments as it makes its view, to load the mail they name.
            if (!(this instanceof FilledMailFragment)) {
                restoreArguments(savedInstanceState);
            }
        }
        return view;
    }

    /**
     * Told once the form holds what its arguments give (MySelfMailFragment sends then); the saved
     * state is null on the first creation.
     */
    protected void restoreArguments(Bundle savedInstanceState) {
    }

    /**
     * The whole screen: the content view, made under the base's guard against a web view that
     * can't be created (null then), with every part bound. Subclasses adjust it here.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateFragmentView(inflater, container, savedInstanceState);
    }

    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutResId lets subclasses swap the layout. Any replacement must still contain every
        // id looked up below; otherwise findViewById returns null and the calls that follow fail.
        View view = inflater.inflate(getLayoutResId(), container, false);
        webViewContainer = view.findViewById(R.id.mail_message_container);
        // The form scrolls together with the quoted message below it.
        webViewContainer.setHeader(view.findViewById(R.id.new_mail_form));
        // A new mail quotes nothing; screens with a quote show the web view themselves.
        webViewContainer.getWebView().setVisibility(View.GONE);
        headerView = view.findViewById(R.id.header_view);
        // initHeader gives the header view the ids of the rows it shows and hides, then binds
        // them. isCcBccVisible depends on this.
        initHeader(headerView);
        toField = view.findViewById(R.id.to);
        copyField = view.findViewById(R.id.copy);
        blindCopyField = view.findViewById(R.id.blind_copy);
        copyBlindCopyField = view.findViewById(R.id.copy_blind_copy);
        subjectField = view.findViewById(R.id.subject);
        // Each address row gets its input with contact suggestions; the login is offered as the
        // "to myself" suggestion.
        excludableAdapters.clear();
        for (CompoundLetterView field : Arrays.asList(toField, copyField, blindCopyField, copyBlindCopyField)) {
            AddressbookAutoCompleteAdapter adapter = new AddressbookAutoCompleteAdapter(getContext(), getLogin());
            field.setAdapter(adapter);
            excludableAdapters.add(adapter);
        }
        bodyField = view.findViewById(R.id.mailbox_create_new_body);
        // Subclasses whose body must stay fixed turn editing off through isBodyEditable.
        bodyField.setEnabled(isBodyEditable());
        bottomPanel = view.findViewById(R.id.bottom_panel);
        // Picked files come back through onActivityResult.
        view.findViewById(R.id.add_attach_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilePicker();
            }
        });
        RecyclerView attachmentsList = view.findViewById(R.id.attachments_list);
        attachmentsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter reads the editor created in onCreate, which always runs before the view is
        // made.
        attachmentsAdapter = createAttachmentsAdapter();
        attachmentsList.setAdapter(attachmentsAdapter);
        initAccountSpinner(view);
        // The listener goes on the editor this screen keeps, so adding or removing through it
        // refreshes the list and the menu.
        resolveAttachmentEditor().setOnAttachChangedListener(this::onAttachmentsChanged);
        return view;
    }

    protected void initHeader(NewMailHeaderView headerView) {
        headerView.setToResId(R.id.to);
        headerView.setCcResId(R.id.copy);
        headerView.setBccResId(R.id.blind_copy);
        headerView.setCcBccAllResId(R.id.copy_blind_copy);
        headerView.setCcBccDividerResId(R.id.gray_line_divider_4);
        headerView.bindViews();
    }

    private void initAccountSpinner(View view) {
        accountSpinner = view.findViewById(R.id.account_spinner);
        // Starts empty; refreshAccounts fills it once the aliases have loaded.
        accountChooserAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new ArrayList<String>());
        accountChooserAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(accountChooserAdapter);
        view.findViewById(R.id.account_spinner_container).setOnClickListener(new NewMailViewClickListener(this));
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the sender already in use changes nothing, because onAccountSelected
                // compares it with the previous one.
                onAccountSelected(accountChooserAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, getLogin falls back to the default login.
                selectedAccount = null;
            }
        });
    }

    /**
     * Switching the sender moves the signature and the sender's bubbles to the new login.
     */
    private void onAccountSelected(String account) {
        // The sender in effect before this pick: the default login when none had been chosen.
        String previous = selectedAccount != null ? selectedAccount : getDefaultLogin();
        // Must be set before the signature swap below, because getSignatureText reads the sender
        // through getLogin.
        selectedAccount = account;
        // Only a real change rewrites the form. A null previous sender, when there is no default
        // login, also skips it.
        if (previous != null && !previous.equals(account)) {
            String body = getBodyText();
            String oldSignature = getSignature(getContext(), previous);
            // The old signature is swapped only while the body still ends with it; a body edited
            // past it keeps its text. Example: switching from a@x to b@x with body "Hi" plus a@x's
            // signature gives "Hi" plus b@x's signature.
            if (!TextUtils.isEmpty(oldSignature) && body.endsWith(oldSignature)) {
                body = body.substring(0, body.length() - oldSignature.length()) + getSignatureText();
            }
            // Every literal occurrence of the old login in the body is then replaced too, not only
            // inside the signature.
            bodyField.setText(replaceText(body, previous, account));
            // Recipient bubbles holding the old login are moved to the new one in all four rows.
            for (CompoundLetterView field : Arrays.asList(toField, copyField, blindCopyField, copyBlindCopyField)) {
                field.replaceBubbleLogin(previous, account);
            }
        }
    }

    /**
     * Fills the fields from the arguments on the first creation; a recreated view keeps its
     * restored fields, and a screen whose parameters name a message (its header) is filled once
     * that message has loaded.
     */
    protected void onCreateContent(Bundle savedInstanceState) {
        NewMailParameters parameters = getNewMailParameters();
        boolean waitsForContent = parameters != null && parameters.getHeaderInfo() != null;
        // The fields are filled first so that fillBody appends the signature after whatever body
        // the parameters supplied.
        if (savedInstanceState == null && !waitsForContent) {
            initFromArguments();
            fillBody();
            requestInitialFocus();
        }
        // Aliases load whether or not the state was restored, because the spinner's list is
        // rebuilt empty with every new view.
        updateAliasesAndFolders();
    }

    @Nullable
    private NewMailParameters getNewMailParameters() {
        Bundle arguments = getArguments();
        // Read as a Serializable under extra_new_mail_params. Missing arguments or a missing key
        // give null.
        return arguments == null ? null : (NewMailParameters) arguments.getSerializable("extra_new_mail_params");
    }

    protected void initFromArguments() {
        NewMailParameters parameters = getNewMailParameters();
        // a filled form's recipients come from the loaded mail (FilledMailFragment.fillFields)
        if (!(this instanceof FilledMailFragment)) {
            // Addresses are joined with commas and tokenized back, and each token becomes one
            // bubble.
            addRecipients(Rfc822Tokenizer.tokenize(getToAddress()), toField);
            addRecipients(Rfc822Tokenizer.tokenize(getCcAddress()), copyField);
        }
        if (parameters != null) {
            // Bcc from the parameters is added for every kind of form, filled ones included.
            addRecipients(Rfc822Tokenizer.tokenize(joinAddresses(parameters.getBcc())), blindCopyField);
            if (parameters.getSubject() != null) {
                setSubject(parameters.getSubject());
            }
            if (parameters.getBody() != null) {
                // The text is replaced here; fillBody adds the signature after it on first
                // creation.
                bodyField.setText(parameters.getBody());
            }
            if (parameters.getAttachments() != null) {
                // Passed attachments are added to whatever the editor already holds, then the list
                // and menu are refreshed.
                getAttachmentsEditor().appendAddedAttachments(parameters.getAttachments());
                onAttachmentsChanged();
            }
        }
    }

    /**
     * Puts the recipients, subject and body read from the arguments into the form.
     */
    protected void initContent() {
        addRecipients(toRecipients, toField);
        addRecipients(ccRecipients, copyField);
        addRecipients(bccRecipients, blindCopyField);
        if (subject != null) {
            setSubject(subject);
        }
        // Unlike fillBody, this discards any typed body and writes the stored body, or nothing,
        // followed by the signature.
        bodyField.setText((body == null ? "" : body) + getSignatureText());
        requestInitialFocus();
        updateAliasesAndFolders();
    }

    private static String joinAddresses(@Nullable String[] addresses) {
        // Example: {"a@x", "b@y"} gives "a@x,b@y", and null gives an empty string.
        return addresses == null ? "" : TextUtils.join(",", addresses);
    }

    protected String getToAddress() {
        NewMailParameters parameters = getNewMailParameters();
        return parameters == null ? "" : joinAddresses(parameters.getTo());
    }

    protected String getCcAddress() {
        NewMailParameters parameters = getNewMailParameters();
        return parameters == null ? "" : joinAddresses(parameters.getCc());
    }

    protected void addRecipients(@Nullable Rfc822Token[] recipients, @Nullable CompoundLetterView field) {
        // A null array or a missing row adds nothing.
        if (recipients == null || field == null) {
            return;
        }
        for (Rfc822Token recipient : recipients) {
            // the bubble holds the address, shown by the name when the token has one
            field.addBubble(new EmailBubble(recipient.getAddress(),
                    TextUtils.isEmpty(recipient.getName()) ? recipient.getAddress() : recipient.getName()));
        }
    }

    /**
     * Puts the signature under the body typed or passed in so far.
     */
    protected void fillBody() {
        // Appends unconditionally, so calling it twice on the same form adds the signature twice.
        bodyField.setText(getBodyText() + getSignatureText());
    }

    protected void requestInitialFocus() {
        toField.requestFocus();
    }

    protected String buildSubject(String subject) {
        return subject;
    }

    protected void setSubject(String subject) {
        subjectField.setText(subject);
    }

    protected int getLayoutResId() {
        return R.layout.new_mail_fragment;
    }

    protected MailMessageContainer getWebViewContainer() {
        return webViewContainer;
    }

    protected void setupWebView(WebView webView, MessageContentEntity content, MailWebViewClient.InlineAttachProvider inlineAttachProvider, @Nullable MailWebViewClient.AMPCallback ampCallback) {
        attachWebViewClient(webView, content, inlineAttachProvider, ampCallback);
    }

    protected void reloadContent() {
        getWebViewContainer().getWebView().reload();
    }

    protected void handleWebViewInitError() {
        reportInflateFailure();
        handleViewCreateFailure();
    }

    protected void setBottomPanelVisibility(int visibility) {
        bottomPanel.setVisibility(visibility);
    }

    protected BaseAttachmentsAdapter createAttachmentsAdapter() {
        // The adapter starts with the attachments the editor holds now. Later changes reach it
        // through onAttachmentsChanged.
        return new AttachmentsAdapter(getActivity(), getAttachmentsEditor().getAllAttachments(), getLogin(),
                new AttachmentsAdapter.OnAttachClickListener() {
                    @Override
                    public void onAttachClick(int position) {
                        MailAttacheEntry attach = (MailAttacheEntry) attachmentsAdapter.getItem(position);
                        // Entries without a URI are not opened. When one is opened, the viewing
                        // app gets read permission on the URI.
                        if (attach.getUri() != null) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attach.getUri())).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        }
                    }

                    @Override
                    public void onAttachLongClick(int position) {
                        // A long press does the same as a tap.
                        onAttachClick(position);
                    }
                },
                new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
                    @Override
                    public void onDeleteAttachment(int position) {
                        // Removal goes through the kept editor, then the list and menu are
                        // refreshed.
                        resolveAttachmentEditor().removeAttachment((MailAttacheEntry) attachmentsAdapter.getItem(position));
                        onAttachmentsChanged();
                    }
                }, AttachLocation.MAIL_WRITE);
    }

    /**
     * The editor this screen keeps; getAttachmentsEditor may hand out a view of it with more
     * files added.
     */
    protected AttachmentsEditor resolveAttachmentEditor() {
        return attachmentsEditor;
    }

    protected AttachmentsEditor getAttachmentsEditor() {
        // Here both methods return the same editor. Changes go through resolveAttachmentEditor,
        // while display and sending read through getAttachmentsEditor.
        return resolveAttachmentEditor();
    }

    protected void restoreAttachmentsState(AttachmentsEditor.State state) {
        // Replaces the editor with one built from the given state, then refreshes the list and
        // menu.
        attachmentsEditor = new AttachmentsEditor(state);
        onAttachmentsChanged();
    }

    protected void onAttachmentsChanged() {
        if (attachmentsAdapter != null) {
            // The adapter is null before the view exists. The options menu is invalidated so it is
            // built again.
            attachmentsAdapter.setAttachments(getAttachmentsEditor().getAllAttachments());
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    protected boolean hasEditableAttachments() {
        return !resolveAttachmentEditor().getAllAttachments().isEmpty();
    }

    protected boolean isCloudUploadEnabled() {
        // True when the arguments hold a non-empty cloud files tag or the editor has a cloud
        // bundle id.
        return !TextUtils.isEmpty(getArguments() == null ? null : getArguments().getString("cloud_files_tag"))
                || resolveAttachmentEditor().getCloudBundleId() != null;
    }

    /**
     * The app's file picker over the form; it and the gallery it opens hand the picked files back
     * as EXT_FILE_SET.
     */
    protected void openFilePicker() {
        // The picker gets the login, whether the editor hasMoney, whether a send date is set, and
        // the send type's name.
        FilePickerFragment picker = FilePickerFragment.newInstance(getLogin(), resolveAttachmentEditor().hasMoney(),
                sendDate != null, getSendMessageType().name());
        // Targeting this fragment with GET_ATTACH_FROM_GALLERY_BROWSER sends the result to the
        // gallery branch of onActivityResult.
        picker.setTargetFragment(this, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER.id());
        picker.show(getFragmentManager(), "file_picker");
    }

    @Override
    public void onMailResult(RequestCode requestCode, int resultCode, @Nullable Intent data) {
        // Results arriving with an enum request code take the same path as onActivityResult.
        onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // Another app may return several files as clip data or a single one as data. Clip data is
        // used whenever it is present.
        if (requestCode == RequestCode.GET_ATTACH_FROM_ANOTHER_APP && resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<MailAttacheEntry> attaches = new ArrayList<>();
            for (Uri uri : uris) {
                // The entry's name is the URI's last path segment.
                String name = uri.getLastPathSegment();
                attaches.add(new MailAttacheEntryLocalFile(0, name, uri));
            }
            resolveAttachmentEditor().appendAddedAttachments(attaches);
            onAttachmentsChanged();
        } else if (requestCode == RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns a Serializable collection of strings under EXT_FILE_SET, which is
            // turned into entries through the content resolver.
            resolveAttachmentEditor().appendAddedAttachments(AttachEntryFactory.createEntries(getActivity().getContentResolver(),
                    (Collection<String>) data.getSerializableExtra("EXT_FILE_SET")));
            onAttachmentsChanged();
        }
    }

    /**
     * Picks a date, then a time, for a scheduled send.
     */
    protected void openDateSettings() {
        // Both pickers start from the scheduled send date, or from now when none is set.
        final Calendar calendar = Calendar.getInstance();
        if (sendDate != null) {
            calendar.setTime(sendDate);
        }
        // Captured when the date picker opens and passed on unchanged with the picked date.
        final Date startDate = new Date();
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                // Both the date picker and Calendar count months from 0, so the month is set as
                // given.
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                        // Seconds and milliseconds are kept from Calendar.getInstance or from the
                        // previous send date; only the hour and minute change.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Passes the tab remembered at this moment, which onDateTimeSelected
                        // stores again.
                        onDateTimeSelected(startDate, calendar.getTime(), selectedDateTab);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Both this and onTabReselected only remember the tab; reselecting counts the same as
     * selecting.
     */
    public void onTabSelected(String tabTag) {
        selectedDateTab = tabTag;
    }

    public void onTabReselected(String tabTag) {
        selectedDateTab = tabTag;
    }

    public void onDateTimeSelected(Date startDate, Date selectedDate, String tabName) {
        selectedDateTab = tabName;
        setSendDate(selectedDate);
    }

    protected void setSendDate(@Nullable Date sendDate) {
        // Null clears the schedule. The options menu is invalidated so it is built again.
        this.sendDate = sendDate;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public String getLogin() {
        // The sender picked in the spinner, or the default login when none is picked.
        return selectedAccount != null ? selectedAccount : getDefaultLogin();
    }

    @Nullable
    protected String getDefaultLogin() {
        return commonDataManager.getMailboxContext().getProfile().getLogin();
    }

    protected Locale getLocale() {
        return getResources().getConfiguration().locale;
    }

    protected String getBodyText() {
        return bodyField.getText().toString();
    }

    protected String getSignatureText() {
        return getSignature(getContext(), getLogin());
    }

    protected String replaceText(String text, String replaceFrom, String replaceTo) {
        // Replaces every literal occurrence, not only those at line starts as replaceAtLineStart
        // does. Example: "a@x wrote to a@x" with a@x replaced by b@x gives "b@x wrote to b@x".
        return text.replace(replaceFrom, replaceTo);
    }

    protected List<ExcludableEmailAdapter> getExcludableAdapters() {
        return excludableAdapters;
    }

    protected void clearAccountList() {
        // Empties both the spinner's items and the loaded aliases.
        accountChooserAdapter.clear();
        aliases.clear();
    }

    /**
     * Loads the account's aliases; the sender list is the login, its aliases and the emails of
     * folders shared with it.
     */
    protected void updateAliasesAndFolders() {
        commonDataManager.loadAliases(new DataManager.Callback<DataManager.LoadAliasesListener>() {
            @Override
            public void handle(DataManager.Call<DataManager.LoadAliasesListener> call) {
                call.call(new DataManager.LoadAliasesListener() {
                    @Override
                    public void onCompleted(@NonNull List<Alias> loaded) {
                        // The list is stored even if the fragment is no longer added; only the
                        // spinner refresh needs an attached fragment.
                        aliases = new ArrayList<>(loaded);
                        if (isAdded()) {
                            refreshAccounts();
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the sender list; true when the sender chosen before is still in it and selected
     * again.
     */
    protected boolean refreshAccounts() {
        String login = getDefaultLogin();
        // Order is the default login first, then its aliases, then granted folder emails, each
        // added once. Example: login a@x with aliases b@x (of a@x) and c@y (of another account),
        // and granted d@z, gives a@x, b@x, d@z.
        List<String> accounts = new ArrayList<>();
        accounts.add(login);
        for (Alias alias : aliases) {
            // Aliases that belong to other accounts are skipped.
            if (alias.account.equals(login) && !accounts.contains(alias.alias)) {
                accounts.add(alias.alias);
            }
        }
        for (String email : FolderGrantsManager.getGrantedEmails()) {
            if (!accounts.contains(email)) {
                accounts.add(email);
            }
        }
        accountChooserAdapter.clear();
        accountChooserAdapter.addAll(accounts);
        // Gives -1 when no sender was chosen or the chosen one is no longer listed. The selection
        // is then left alone and false is returned.
        int position = selectedAccount == null ? -1 : accountChooserAdapter.getPosition(selectedAccount);
        if (position != -1) {
            accountSpinner.setSelection(position);
            return true;
        }
        return false;
    }

    protected Configuration.BigBundleSaveConfig getBigBundleSaveConfig() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getBigBundleSaveConfig();
    }

    protected BundleStorageViewModel getBundleStorageViewModel() {
        return bundleStorageViewModel;
    }

    protected CoroutineScope getViewModelScope() {
        return viewModelScope;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the screen's coroutines after the base's onDestroy has run.
        CoroutineScopeKt.cancel(viewModelScope, null);
    }

    protected ViewModelProvider.Factory getViewModelFactory() {
        return getDefaultViewModelProviderFactory();
    }

    @Override
    public void onLoadData(@Nullable BundleLoadData data) {
        // Only a String payload is taken as the body. The stored data is cleared once it has been
        // used.
        if (data != null && data.getData() instanceof String) {
            bodyField.setText((String) data.getData());
            getBundleStorageViewModel().clearBundleData();
        }
    }

    protected boolean isSharingMode() {
        // True only when the screen was opened as SHARE_WITH_MYSELF.
        return getOpenedFrom() == WayToOpenNewEmail.SHARE_WITH_MYSELF;
    }

    protected boolean isSmartReplyActive() {
        NewMailParameters parameters = getNewMailParameters();
        // True only when the parameters exist and report a changed smart reply; this also makes
        // getSendMessageType return SMART_REPLY.
        return parameters != null && parameters.isSmartReplyChanged();
    }

    protected boolean isBodyEditable() {
        return true;
    }

    @Nullable
    protected DraftType getDraftType() {
        return null;
    }

    @Nullable
    protected String getForwardMessageId() {
        return null;
    }

    @Nullable
    protected String getReplyMessageId() {
        return null;
    }

    @Nullable
    protected String getOriginalMessageId() {
        // The reply id takes precedence over the forward id. Both are null here and are supplied
        // by subclasses.
        return getReplyMessageId() != null ? getReplyMessageId() : getForwardMessageId();
    }

    protected String getSendingModeMessageId() {
        return getOriginalMessageId();
    }

    public SendMessageType getSendMessageType() {
        return isSmartReplyActive() ? SendMessageType.SMART_REPLY : SendMessageType.NEW_MAIL;
    }

    public HtmlBodyFactory getHtmlBodyFactory() {
        return HtmlBodyFactory.NEW_MAIL_FRAGMENT;
    }

    protected HtmlBodyFactory createEditHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_DEFAULT;
    }

    public String buildHtmlBody(HtmlBodyFactory.BodyPlain bodyPlain) {
        // Built from the plain body for the current sender and locale, with empty attachment
        // metadata.
        return getHtmlBodyFactory().getBodyHtml(getContext().getApplicationContext(), bodyPlain, getLogin(), getLocale(),
                null, HtmlBodyFactory.AttachMetadata.empty(), true);
    }

    protected SendingMessageStrategy createSendingStrategy() {
        return new SendingMessageStrategy.NewMessage();
    }

    /**
     * Cc and Bcc come from their own rows while those are shown, else the collapsed row goes to
     * Cc.
     */
    public void fillSendParams(SendMessagePersistParamsImpl params) {
        // Login and From are both the current sender, so an alias or granted email picked in the
        // spinner is sent from that address.
        params.setLogin(getLogin());
        params.setFrom(getLogin());
        params.setTo(toField.getRecipientsText());
        if (headerView.isCcBccVisible()) {
            params.setCc(copyField.getRecipientsText());
            params.setBcc(blindCopyField.getRecipientsText());
        } else {
            params.setCc(copyBlindCopyField.getRecipientsText());
            params.setBcc("");
        }
        params.setSubject(subjectField.getText().toString());
        params.setMessageBodyPlain(getBodyText());
        // The plain and HTML bodies come from the same text, and the factory's name is stored with
        // them.
        params.setMessageBodyHtml(buildHtmlBody(HtmlBodyFactory.BodyPlain.of(getBodyText())));
        params.setHtmlBodyFactory(getHtmlBodyFactory().name());
        params.setReplyMessageId(getReplyMessageId());
        params.setForwardMessageId(getForwardMessageId());
        params.setSendingModeMessageId(getSendingModeMessageId());
        params.setDraftType(getDraftType());
        params.setSendMessageType(getSendMessageType());
        // The send date is kept in seconds.
        params.setSendDate(sendDate == null ? 0 : sendDate.getTime() / 1000);
        params.saveAttachmentsEditorState(getAttachmentsEditor().saveState(), 100);
    }

    /**
     * Fills the analytics map with the send type, whether the send is scheduled, and the
     * attachment count; sendMessageParams is not read.
     */
    protected void prepareSendParams(Map<String, String> analyticsParams, SendMessageParams sendMessageParams) {
        analyticsParams.put("type", getSendMessageType().getAnalyticsName());
        analyticsParams.put("scheduled", String.valueOf(sendDate != null));
        analyticsParams.put("attaches", String.valueOf(getAttachmentsEditor().getAllAttachments().size()));
    }

    public List<UserDataValidator.Result> getValidationResults() {
        List<UserDataValidator.Result> results = new ArrayList<>();
        // The Cc row is chosen the same way fillSendParams chooses it.
        CompoundLetterView ccRow = headerView.isCcBccVisible() ? copyField : copyBlindCopyField;
        EmailAddresses addresses = new EmailAddresses(toField.getRecipientTokens(),
                ccRow.getRecipientTokens(), blindCopyField.getRecipientTokens());
        results.add(new RecipientsValidator().getValidationResult(addresses));
        results.add(new EmailAddressesValidator().getValidationResult(addresses));
        // The send date is checked only when the mail is scheduled.
        if (sendDate != null) {
            results.add(new SendDateValidator(getContext()).getValidationResult(sendDate.getTime()));
        }
        // The connection is checked last; sendMessage reports only the first failing result in
        // this order.
        results.add(new InternetConnectionValidator(getContext()).getValidationResult(null));
        return results;
    }

    public void onValidationFailed(UserDataValidator.Result firstErrorResult) {
        AppReporter.from(getContext()).createBuilder()
                .setText(firstErrorResult.getErrorMessage(ContextResourceProvider.from(getContext())))
                .show();
    }

    /**
     * Sends when every check passes; userAction marks a send the user asked for in this screen.
     */
    protected void sendMessage(boolean userAction) {
        if (userAction) {
            // Only sends the user started are counted as a send action in analytics.
            MailAppDependencies.analytics(getContext()).editMessageAction("Send");
        }
        // Checks run in the order getValidationResults returns them. The first error is shown and
        // nothing is sent.
        for (UserDataValidator.Result result : getValidationResults()) {
            if (result.isError()) {
                onValidationFailed(result);
                return;
            }
        }
        onSendRequested();
    }

    protected void onSendRequested() {
        // The keyboard is hidden before the params are built and sent.
        hideKeyboard(this);
        sendFeedback();
    }

    /**
     * Builds the params from the fields and sends them.
     */
    public void sendFeedback() {
        SendMessagePersistParamsImpl params = SendMessagePersistParamsImpl.createInstance();
        fillSendParams(params);
        Map<String, String> analyticsParams = new HashMap<>();
        prepareSendParams(analyticsParams, params);
        // Analytics are logged before the params are handed to the strategy.
        MailAppDependencies.analytics(getContext()).logStartSendingAnalytics(analyticsParams);
        onSendParamsReady(params);
    }

    public void onSendParamsReady(SendMessageParams sendMessageParams) {
        // The cast requires a SendMessagePersistParamsImpl; sendFeedback always passes one, but
        // any other SendMessageParams would throw ClassCastException.
        createSendingStrategy().send(commonDataManager, (SendMessagePersistParamsImpl) sendMessageParams);
        // Runs as soon as send returns, whatever the result.
        onMessageSent();
    }

    /**
     * The message is queued; the host leaves the screen.
     */
    public void onMessageSent() {
        if (getActivity() instanceof OnSendCompleteListener) {
            ((OnSendCompleteListener) getActivity()).onResumeAppAfterInterstitial();
        }
    }

    /**
     * A form in the quoted message can't be submitted from here.
     */
    public void onFormSubmitPrevented() {
        showFormNotSupportedDialog();
    }

    public void refreshContent() {
        reloadContent();
    }

    /**
     * The form counts as empty when nothing but the signature was entered.
     */
    public boolean isEmptyDraft() {
        // Example: a new form whose body is only the signature, with no recipients, an empty
        // subject and an unchanged attachment editor, counts as empty. A single typed character
        // anywhere makes it non-empty.
        return !resolveAttachmentEditor().hasChanges()
                && TextUtils.isEmpty(toField.getRecipientsText())
                && TextUtils.isEmpty(copyField.getRecipientsText())
                && TextUtils.isEmpty(blindCopyField.getRecipientsText())
                && TextUtils.isEmpty(copyBlindCopyField.getRecipientsText())
                && subjectField.getText().length() == 0
                && getBodyText().equals(getSignatureText());
    }

    public boolean isFormEmpty() {
        return isEmptyDraft();
    }

    /**
     * Back leaves at once from an empty form; otherwise the user is asked whether to keep a draft.
     */
    public boolean onBackPressed() {
        // False tells the caller to leave; true means the dialog is shown and the screen stays.
        if (isFormEmpty()) {
            return false;
        }
        showSaveDraftDialog();
        return true;
    }

    public void showSaveDraftDialog() {
        new ru.pelraro.uikit.dialog.AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.mailbox_save_draft_question)
                .setPositiveButton(R.string.mailbox_save_draft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDraft();
                    }
                })
                .setNegativeButton(R.string.mailbox_discard_draft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding finishes the activity without saving anything.
                        getActivity().finish();
                    }
                })
                .setNeutralButton(R.string.cancel, NewMailDialogClickListener.instance)
                .create().show();
    }

    private void saveDraft() {
        // Uses the same params as sending, so the draft keeps recipients, body, attachments and
        // send date. The activity finishes right after the draft is handed to the strategy.
        SendMessagePersistParamsImpl params = SendMessagePersistParamsImpl.createInstance();
        fillSendParams(params);
        createSendingStrategy().saveDraft(commonDataManager, params);
        getActivity().finish();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Always shown in the toolbar; tapping it goes to sendMessage as a user action.
        menu.add(0, R.id.toolbar_action_send, 0, R.string.mailbox_send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.toolbar_action_send) {
            sendMessage(true);
            return true;
        }
        // Up acts like back: an empty form finishes at once, otherwise the save dialog is shown
        // and the screen stays.
        if (item.getItemId() == android.R.id.home) {
            if (!onBackPressed()) {
                getActivity().finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate treats the presence of this key as a restore. 0 stands for no send date, and
        // the selected account may be null.
        outState.putSerializable("attachments_state", resolveAttachmentEditor().saveState());
        outState.putLong("send_date", sendDate == null ? 0 : sendDate.getTime());
        outState.putString("selected_account", selectedAccount);
        super.onSaveInstanceState(outState);
        // Measured again after saving; this still counts only the arguments, not outState.
        savedStateBytes = getArgumentsSize();
    }

    @Override
    public void onSnackbarStateChanged(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
        // An indefinite snackbar covers the bottom panel, so the panel gives way while it shows.
        setBottomPanelVisibility(newParams.getDuration() == SnackbarParams.DURATION_INDEFINITE ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean showSnackbar(@NonNull SnackbarParams params) {
        // Returns false and shows nothing when the fragment is not added or has no view.
        if (!isAdded() || getView() == null) {
            return false;
        }
        SnackbarWrapper.from(this).show(params);
        return true;
    }

    @Override
    public void queueSnackbar(@NonNull final SnackbarParams params) {
        if (getView() != null) {
            // Posting defers the snackbar to the view's message queue. Without a view it is
            // dropped, and showSnackbar checks again when the post runs, since the fragment may be
            // gone by then.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    showSnackbar(params);
                }
            });
        }
    }
}
